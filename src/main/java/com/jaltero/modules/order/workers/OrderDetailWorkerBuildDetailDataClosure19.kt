package com.jaltero.modules.order.workers

import com.jaltero.modules.order.entities.OrderDetailProductData

/**
 * Writes the string it receives into productData.totalNoTaxPrice and nothing else.
 */
internal class OrderDetailWorkerBuildDetailDataClosure19(private val productData: OrderDetailProductData) : (String) -> Unit {
    override fun invoke(totalNoTaxPrice: String) {
        productData.totalNoTaxPrice = totalNoTaxPrice
    }
}
