package com.jaltero.modules.order.workers

import com.jaltero.modules.order.entities.OrderDetailProductData

/**
 * Writes the string it receives into productData.totalTaxMoney and nothing else.
 */
internal class OrderDetailWorkerBuildDetailDataClosure10(private val productData: OrderDetailProductData) : (String) -> Unit {
    override fun invoke(totalTaxMoney: String) {
        productData.totalTaxMoney = totalTaxMoney
    }
}
