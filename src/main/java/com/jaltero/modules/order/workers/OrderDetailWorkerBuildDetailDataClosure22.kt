package com.jaltero.modules.order.workers

import com.jaltero.modules.order.entities.OrderDetailProductData

/**
 * Writes the string it receives into productData.totalTaxPrice and nothing else.
 */
internal class OrderDetailWorkerBuildDetailDataClosure22(private val productData: OrderDetailProductData) : (String) -> Unit {
    override fun invoke(totalTaxPrice: String) {
        productData.totalTaxPrice = totalTaxPrice
    }
}
