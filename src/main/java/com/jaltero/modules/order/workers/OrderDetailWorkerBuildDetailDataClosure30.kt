package com.jaltero.modules.order.workers

import com.jaltero.modules.order.entities.OrderDetailData

/**
 * Writes the string it receives into the order data's shouldTotalPrice and nothing else.
 */
internal class OrderDetailWorkerBuildDetailDataClosure30(private val data: OrderDetailData) : (String) -> Unit {
    override fun invoke(shouldTotalPrice: String) {
        data.shouldTotalPrice = shouldTotalPrice
    }
}
