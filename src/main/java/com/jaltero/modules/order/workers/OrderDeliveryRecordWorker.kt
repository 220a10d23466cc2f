/*
 * Wraps four order-delivery-record requests from apiService: fetching a record, finance audit,
 * abandoning and deleting. Each request's outcome is turned into a success flag plus a message.
 * Fetch results go to the stored onOrderDeliveryRecordCb, while the other three take a per-call
 * callback. Every subscription is collected in mDisposables so cancel can stop all pending
 * requests at once. Call initParam first, because fetch, abandon and delete send orderId, and it
 * is sent as null if never set.
 */
package com.jaltero.modules.order.workers

import android.content.Context

import com.jaltero.modules.order.api.apiService
import com.jaltero.modules.order.entities.DeliveryRecordEntity
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class OrderDeliveryRecordWorker(val context: Context) {

    /**
     * Holds every subscription made by this worker, so one clear() disposes all in-flight
     * requests.
     */
    private val mDisposables = CompositeDisposable()

    var orderId: Long? = null
        private set

    /**
     * Receives getDeliveryRecord results; if it is still null when a response arrives, the result
     * is silently dropped.
     */
    var onOrderDeliveryRecordCb: ((success: Boolean, reason: String, data: DeliveryRecordEntity?) -> Unit)? = null

    fun initParam(orderId: Long?) {
        this.orderId = orderId
    }

    /**
     * Uses clear() rather than dispose(), so the container stays usable and later requests on this
     * worker are tracked normally.
     */
    fun cancel() {
        mDisposables.clear()
    }


    fun getDeliveryRecord() {
        apiService(context)
            .orderDeliveryRecord(orderId)
            .compose(RxSchedulers.io_main())
            .subscribe(object : ResponseObserver<DeliveryRecordEntity>() {
                override fun onSuccess(data: DeliveryRecordEntity?) {
                    // An empty reason string marks success; data may still be null.
                    onOrderDeliveryRecordCb?.invoke(true, "", data)
                }

                override fun onFailed(code: Int, msg: String) {
                    onOrderDeliveryRecordCb?.invoke(false, msg, null)
                }

                override fun onSubscribe(d: Disposable) {
                    mDisposables.add(d)
                }

            })
    }

    /**
     * The only request here that does not send orderId, so it works even before initParam.
     */
    fun deliveryFinanceAudit(batchId: Long?, isMerge: Int?, cb: (success: Boolean, reason: String) -> Unit) {
        apiService(context)
            .auditOutInventory(batchId, isMerge)
            .compose(RxSchedulers.io_main())
            .subscribe(object : ResponseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    cb(true, "")
                }

                override fun onFailed(code: Int, msg: String) {
                    cb(false, msg)
                }

                override fun onSubscribe(d: Disposable) {
                    mDisposables.add(d)
                }

            })
    }

    fun abandonDeliveryRecord(batchId: Long?, abandonReason: String?, cb: (success: Boolean, reason: String) -> Unit) {
        // Sends the stored orderId together with the given batch.
        apiService(context)
            .abandonInventory(orderId, batchId, abandonReason, null, 1)
            .compose(RxSchedulers.io_main())
            .subscribe(object : ResponseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    cb(true, "")
                }

                override fun onFailed(code: Int, msg: String) {
                    cb(false, msg)
                }

                override fun onSubscribe(d: Disposable) {
                    mDisposables.add(d)
                }

            })
    }

    fun deleteDeliveryRecord(batchId: Long?, cb: (success: Boolean, reason: String) -> Unit) {
        apiService(context)
            .deleteInventory(orderId, batchId, null)
            .compose(RxSchedulers.io_main())
            .subscribe(object : ResponseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    cb(true, "")
                }

                override fun onFailed(code: Int, msg: String) {
                    cb(false, msg)
                }

                override fun onSubscribe(d: Disposable) {
                    mDisposables.add(d)
                }

            })
    }
}
