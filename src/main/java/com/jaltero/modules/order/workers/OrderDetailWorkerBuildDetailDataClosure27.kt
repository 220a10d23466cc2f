package com.jaltero.modules.order.workers

import com.jaltero.modules.order.entities.OrderDetailData

/**
 * Writes the string it receives into the order data's totalTaxMoney and nothing else.
 */
internal class OrderDetailWorkerBuildDetailDataClosure27(private val data: OrderDetailData) : (String) -> Unit {
    override fun invoke(totalTaxMoney: String) {
        data.totalTaxMoney = totalTaxMoney
    }
}
