/*
 * Loads the list of payment conditions from commApiService, with no parameters, and hands success
 * or failure as an NCResult to one stored callback. Set the callback with subscribe before calling
 * getPayCondition, because results that arrive while it is null are dropped. Each request's
 * Disposable goes to addDisposable.
 */
package com.minovia.orderprocurement.comm.viewmodel

import com.minovia.orderprocurement.api.commApiService
import com.minovia.orderprocurement.comm.model.PayConditionModel
import com.jaltero.ncbase.network.BaseViewModel
import com.jaltero.ncbase.network.NCResult
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers
import io.reactivex.disposables.Disposable

class PayConditionViewModel : BaseViewModel() {
    private var mObserver: ((NCResult<List<PayConditionModel>>) -> Unit)? = null

    fun subscribe(observer: (NCResult<List<PayConditionModel>>) -> Unit): PayConditionViewModel {
        mObserver = observer
        return this
    }

    fun getPayCondition() {
        commApiService().getPayCondition()
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<List<PayConditionModel>>() {
                    override fun onSuccess(data: List<PayConditionModel>?) {
                        // A null list from the API is forwarded as data without change.
                        mObserver?.invoke(NCResult(true, data = data))
                    }

                    override fun onFailed(code: Int, msg: String) {
                        mObserver?.invoke(NCResult(false, msg = msg))
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })
    }
}
