/*
 * Keeps a list of currency-change observers and pushes a MultiCurrency value to each one in
 * registration order. Registering an observer twice notifies it twice. unregisterObservers removes
 * one matching entry per call.
 */
package com.minovia.orderprocurement.helper

import com.minovia.orderprocurement.base.ICurrencyChangeObserver
import com.minovia.orderprocurement.comm.model.MultiCurrency

class CurrencyChangeControlHelper {
    private val mObservers: ArrayList<ICurrencyChangeObserver> = ArrayList()

    fun registerObservers(observer: ICurrencyChangeObserver): kotlin.Unit {
        mObservers.add(observer)
    }

    fun unregisterObservers(observer: ICurrencyChangeObserver): kotlin.Unit {
        mObservers.remove(observer)
    }

    fun notification(data: MultiCurrency): kotlin.Unit {
        mObservers.forEach {
            it.notificationCurrency(data)
        }
    }

}
