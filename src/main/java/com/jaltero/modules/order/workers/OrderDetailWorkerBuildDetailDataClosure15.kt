package com.jaltero.modules.order.workers

import com.jaltero.modules.order.entities.OrderDetailProductData

/**
 * Writes the string it receives into productData.baseTotalTaxMoney and nothing else.
 */
internal class OrderDetailWorkerBuildDetailDataClosure15(private val productData: OrderDetailProductData) : (String) -> Unit {
    override fun invoke(baseTotalTaxMoney: String) {
        productData.baseTotalTaxMoney = baseTotalTaxMoney
    }
}
