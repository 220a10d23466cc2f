package com.jaltero.modules.order.workers

import com.jaltero.modules.order.entities.OrderDetailData

/**
 * Writes the string it receives into the order data's deliveryPrice and nothing else.
 */
internal class OrderDetailWorkerBuildDetailDataClosure32(private val data: OrderDetailData) : (String) -> Unit {
    override fun invoke(deliveryPrice: String) {
        data.deliveryPrice = deliveryPrice
    }
}
