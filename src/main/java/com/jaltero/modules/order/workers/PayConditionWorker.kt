/*
 * Fetches the available pay conditions and reports them through one callback set by bind. loadData
 * takes no arguments, so each call sends the same request. Every subscription is added to a
 * composite, so unBind can drop the callback and cancel pending requests in one step.
 */
package com.jaltero.modules.order.workers

import android.content.Context

import com.jaltero.api.ApiManager
import com.jaltero.api.ResultObserver
import com.jaltero.api.RxSchedulers
import com.jaltero.bean.PayConditionItem

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class PayConditionWorker(val context: Context) {
    private val disposables = CompositeDisposable()
    /**
     * Private, so it can only be set through bind and cleared through unBind.
     */
    private var callback: ((isSuccess: Boolean, msg: String?, data: List<PayConditionItem>?) -> Unit)? = null

    fun bind(callback: (isSuccess: Boolean, msg: String?, data: List<PayConditionItem>?) -> Unit) {
        this.callback = callback
    }

    fun unBind() {
        callback = null
        // clear, unlike dispose, keeps the composite reusable for later loadData calls.
        disposables.clear()
    }

    fun loadData() {
        ApiManager.getApiService(context).payCondition
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResultObserver<List<PayConditionItem>>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onSuccess(data: List<PayConditionItem>?) {
                        // The list is passed on as received and may be null; callers must handle
                        // that.
                        callback?.invoke(true, null, data)
                    }

                    override fun onFailed(code: Int, msg: String) {
                        // Only the message reaches the callback; the error code is discarded.
                        callback?.invoke(false, msg, null)
                    }
                })
    }
}
