/*
 * Loads the approval processes of a given type and turns each one into a ReviewFlowBean that
 * carries a default flag. The callback is a public property that callers assign directly before
 * loadData. cancel drops that callback and disposes every subscription held in the composite, so
 * no result is delivered afterwards.
 */
package com.jaltero.modules.order.workers

import android.content.Context

import com.jaltero.api.ApiManager
import com.jaltero.modules.order.entities.ApprovalProcesses
import com.jaltero.modules.order.entities.ReviewFlowBean
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class ReviewFlowListWorker(val context: Context) {
    private val disposables = CompositeDisposable()
    var callback: ((isSuccess: Boolean, msg: String?, data: List<ReviewFlowBean>?) -> Unit)? = null

    fun init() {

    }

    fun cancel() {
        callback = null
        disposables.clear()
    }

    /**
     * type is passed to the request unchanged.
     */
    fun loadData(type: Int) {
        ApiManager.getApiService(context).getApprovalRocesses(type)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<List<ApprovalProcesses>>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onSuccess(data: List<ApprovalProcesses>?) {
                        callback?.let {
                            // formatData runs before the callback, so a successful call always
                            // delivers a non-null list.
                            it(true, null, formatData(data))
                        }
                    }

                    override fun onFailed(code: Int, msg: String) {
                        callback?.let {
                            // Failure reports the message with null data; the code is not
                            // forwarded.
                            it(false, msg, null)
                        }
                    }
                })
    }

    /**
     * A null input yields an empty list, and input order is kept. For example, entries with
     * isDefault 1 and then 0 become beans flagged true and then false. Any value other than 1
     * counts as not default.
     */
    private fun formatData(data: List<ApprovalProcesses>?): List<ReviewFlowBean> {
        val result = mutableListOf<ReviewFlowBean>()
        data?.forEach {
            result.add(ReviewFlowBean(it, it.isDefault == 1))
        }
        return result
    }
}
