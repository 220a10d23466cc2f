package com.jaltero.modules.order.workers

import com.jaltero.modules.order.entities.OrderDetailProductData

/**
 * Writes the string it receives into productData.baseTotalNoTaxPrice and nothing else.
 */
internal class OrderDetailWorkerBuildDetailDataClosure14(private val productData: OrderDetailProductData) : (String) -> Unit {
    override fun invoke(baseTotalNoTaxPrice: String) {
        productData.baseTotalNoTaxPrice = baseTotalNoTaxPrice
    }
}
