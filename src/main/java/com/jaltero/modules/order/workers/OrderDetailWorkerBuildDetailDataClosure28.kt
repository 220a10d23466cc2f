package com.jaltero.modules.order.workers

import com.jaltero.modules.order.entities.OrderDetailData

/**
 * Writes the string it receives into the order data's totalPrice and nothing else.
 */
internal class OrderDetailWorkerBuildDetailDataClosure28(private val data: OrderDetailData) : (String) -> Unit {
    override fun invoke(totalPrice: String) {
        data.totalPrice = totalPrice
    }
}
