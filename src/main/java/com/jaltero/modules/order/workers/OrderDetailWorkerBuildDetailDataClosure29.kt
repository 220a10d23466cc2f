package com.jaltero.modules.order.workers

import com.jaltero.modules.order.entities.OrderDetailData

/**
 * Writes the string it receives into the order data's totalNoTaxPrice and nothing else.
 */
internal class OrderDetailWorkerBuildDetailDataClosure29(private val data: OrderDetailData) : (String) -> Unit {
    override fun invoke(totalNoTaxPrice: String) {
        data.totalNoTaxPrice = totalNoTaxPrice
    }
}
