package com.jaltero.modules.order.workers

import com.jaltero.modules.order.entities.OrderDetailProductData

/**
 * Writes the string it receives into productData.baseTotalTaxPrice and nothing else.
 */
internal class OrderDetailWorkerBuildDetailDataClosure2(private val productData: OrderDetailProductData) : (String) -> Unit {
    override fun invoke(baseTotalTaxPrice: String) {
        productData.baseTotalTaxPrice = baseTotalTaxPrice
    }
}
