package com.jaltero.modules.order.workers

import com.jaltero.modules.order.entities.OrderDetailProductData

/**
 * Writes the string it receives into productData.baseNoTaxPrice and nothing else.
 */
internal class OrderDetailWorkerBuildDetailDataClosure13(private val productData: OrderDetailProductData) : (String) -> Unit {
    override fun invoke(baseNoTaxPrice: String) {
        productData.baseNoTaxPrice = baseNoTaxPrice
    }
}
