/*
 * Callback contract for objects told the newly selected MultiCurrency.
 */
package com.minovia.orderprocurement.base

import com.minovia.orderprocurement.comm.model.MultiCurrency

interface ICurrencyChangeObserver {
    fun notificationCurrency(data: MultiCurrency)
}
