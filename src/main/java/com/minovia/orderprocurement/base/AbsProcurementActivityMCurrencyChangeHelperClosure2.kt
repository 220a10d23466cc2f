/*
 * Factory function that builds a fresh CurrencyChangeControlHelper on every call.
 */
package com.minovia.orderprocurement.base

import com.minovia.orderprocurement.helper.CurrencyChangeControlHelper

internal object AbsProcurementActivityMCurrencyChangeHelperClosure2 : () -> CurrencyChangeControlHelper {
    override fun invoke(): CurrencyChangeControlHelper {
        return CurrencyChangeControlHelper()
    }
}
