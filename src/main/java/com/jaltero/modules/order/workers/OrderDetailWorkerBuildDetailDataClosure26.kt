package com.jaltero.modules.order.workers

import com.jaltero.modules.order.entities.OrderExtraPriceData

/**
 * Writes the string it receives into extraPriceData.price and nothing else.
 */
internal class OrderDetailWorkerBuildDetailDataClosure26(private val extraPriceData: OrderExtraPriceData) : (String) -> Unit {
    override fun invoke(price: String) {
        extraPriceData.price = price
    }
}
