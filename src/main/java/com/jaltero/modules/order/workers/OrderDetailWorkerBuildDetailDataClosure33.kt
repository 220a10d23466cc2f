package com.jaltero.modules.order.workers

import com.jaltero.modules.order.entities.OrderDetailData

/**
 * Writes the string it receives into the order data's unpaidPrice and nothing else.
 */
internal class OrderDetailWorkerBuildDetailDataClosure33(private val data: OrderDetailData) : (String) -> Unit {
    override fun invoke(unpaidPrice: String) {
        data.unpaidPrice = unpaidPrice
    }
}
