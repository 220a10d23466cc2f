package com.jaltero.modules.order.workers

import com.jaltero.modules.order.entities.OrderDetailProductData

/**
 * Writes the string it receives into productData.noTaxPrice and nothing else.
 */
internal class OrderDetailWorkerBuildDetailDataClosure18(private val productData: OrderDetailProductData) : (String) -> Unit {
    override fun invoke(noTaxPrice: String) {
        productData.noTaxPrice = noTaxPrice
    }
}
