/*
 * Keeps an order id and a result callback for a delivery step, plus a disposable container that
 * cancel clears.
 */
package com.jaltero.modules.order.workers

import android.content.Context

import com.jaltero.modules.order.entities.DeliveryRecordEntity

import io.reactivex.disposables.CompositeDisposable

class OrderDeliveryWorker(val context: Context) {

    private val mDisposables = CompositeDisposable()

    var orderId: Long? = null
        private set

    var orderDeliveryCb: ((success: Boolean, reason: String, data: DeliveryRecordEntity?) -> Unit)? = null

    /**
     * Takes a non-null id, unlike the record worker's nullable one.
     */
    fun initParam(orderId: Long) {
        this.orderId = orderId
    }

    fun cancel() {
        mDisposables.clear()
    }
}
