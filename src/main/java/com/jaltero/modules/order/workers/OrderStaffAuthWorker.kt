/*
 * Fetches the staff list for one customer and hands it to a single callback. bind stores the
 * customer id and callback that loadData reads later, so it should run first: without it the
 * request carries a null id and the result reaches no one. Each request's subscription is kept in
 * one composite so unBind can cancel it and drop the callback together.
 */
package com.jaltero.modules.order.workers

import android.content.Context

import com.jaltero.api.ApiManager
import com.jaltero.api.ResultObserver
import com.jaltero.api.RxSchedulers
import com.jaltero.bean.Staff

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class OrderStaffAuthWorker(val context: Context) {
    private val disposables = CompositeDisposable()
    var callback: ((isSuccess: Boolean, msg: String?, data: List<Staff>?) -> Unit)? = null

    private var customerId: Long? = null

    fun bind(customerId: Long?, callback: (isSuccess: Boolean, msg: String?, data: List<Staff>?) -> Unit) {
        this.customerId = customerId
        this.callback = callback
    }

    fun unBind() {
        // clear disposes in-flight requests but leaves the composite usable, so a later bind and
        // loadData still work.
        disposables.clear()
        callback = null
    }

    fun loadData() {
        // customerId goes to the request exactly as stored, which may be null.
        ApiManager.getApiService(context).orderStaffs(customerId)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResultObserver<List<Staff>>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onSuccess(data: List<Staff>?) {
                        callback?.invoke(true, null, data)
                    }

                    override fun onFailed(code: Int, msg: String) {
                        // The error code is dropped; the callback gets only the message, with null
                        // data.
                        callback?.invoke(false, msg, null)
                    }
                })
    }
}
