/*
 * Holds one order's payment figures: order, paid, extra, real, return and total prices, most also
 * given in a base currency, plus the order number, currency and pay type codes, and its Payment
 * entries, all nullable.
 */
package com.jaltero.modules.comm.entities

import com.minovia.orderprocurement.comm.model.Payment
import java.math.BigDecimal

data class PaymentRecordModel(
        val orderPrice: BigDecimal?,
        val paidPrice: BigDecimal?,
        val extraPrice: BigDecimal?,
        val realPrice: BigDecimal?,
        val returnPrice: BigDecimal?,
        val totalPrice: BigDecimal?,
        val orderNumber: String?,
        val currency: Int?,
        val baseCurrencyOrderPrice: BigDecimal?,
        val baseCurrencyPaidPrice: BigDecimal?,
        val baseCurrencyRealPrice: BigDecimal?,
        val baseCurrencyExtraPrice: BigDecimal?,
        val baseCurrencyReturnPrice: BigDecimal?,
        val payType: Int?,
        val payments: List<Payment>?
)
