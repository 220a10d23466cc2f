package com.jaltero.modules.order.workers

import com.jaltero.modules.order.entities.OrderDetailProductData

/**
 * Writes the string it receives into productData.baseTaxPrice and nothing else.
 */
internal class OrderDetailWorkerBuildDetailDataClosure11(private val productData: OrderDetailProductData) : (String) -> Unit {
    override fun invoke(baseTaxPrice: String) {
        productData.baseTaxPrice = baseTaxPrice
    }
}
