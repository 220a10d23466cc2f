package com.jaltero.modules.order.workers

import com.jaltero.modules.order.entities.OrderDetailProductData

/**
 * Writes the string it receives into productData.taxPrice and nothing else.
 */
internal class OrderDetailWorkerBuildDetailDataClosure21(private val productData: OrderDetailProductData) : (String) -> Unit {
    override fun invoke(taxPrice: String) {
        productData.taxPrice = taxPrice
    }
}
