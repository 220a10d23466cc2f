/*
 * Contract exposing one read-only BigDecimal, foreignCurrencyPrice, to callers.
 */
package com.minovia.orderprocurement.base

import java.math.BigDecimal

interface ICurrencyTotalPrice {
    val foreignCurrencyPrice: BigDecimal
}
