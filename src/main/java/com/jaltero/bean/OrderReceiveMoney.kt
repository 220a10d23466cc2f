package com.jaltero.bean

import java.math.BigDecimal

/**
 * 订单的收款（付款）记录：应收、已收和每笔收款
 */
data class OrderReceiveMoney(
        var currency: Int = 1,
        var realPrice: BigDecimal = BigDecimal.ZERO,
        var paid_price: BigDecimal = BigDecimal.ZERO,
        var payType: Int = 0,
        var payments: List<Payment> = emptyList()
) {
    /**
     * One payment. Every field is nullable, so amounts and bank_account need null checks.
     */
    data class Payment(
            var payment_number: String? = null,
            var payment_date: String? = null,
            var state_desc: String? = null,
            var bank_account: BankAccount? = null,
            var payment_money: BigDecimal? = null,
            var baseCurrencyPayment: BigDecimal? = null
    )

    /**
     * Only the bank name is carried; it may be null.
     */
    data class BankAccount(var bank_name: String? = null)
}
