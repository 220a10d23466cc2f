package com.jaltero.modules.order.workers

import com.jaltero.modules.order.entities.OrderDetailData

/**
 * Writes the string it receives into the order data's shouldTotalNoTaxPrice and nothing else.
 */
internal class OrderDetailWorkerBuildDetailDataClosure31(private val data: OrderDetailData) : (String) -> Unit {
    override fun invoke(shouldTotalNoTaxPrice: String) {
        data.shouldTotalNoTaxPrice = shouldTotalNoTaxPrice
    }
}
