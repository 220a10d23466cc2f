/*
 * Loads the multi-currency list from commApiService and passes the outcome to one stored callback.
 * Call subscribe before getCurrencyList, because a response that arrives while no callback is set
 * is dropped. A later subscribe replaces the earlier callback.
 */
package com.minovia.orderprocurement.comm.viewmodel

import com.minovia.orderprocurement.api.commApiService
import com.minovia.orderprocurement.comm.model.MultiCurrency
import com.jaltero.ncbase.network.BaseViewModel
import com.jaltero.ncbase.network.NCResult
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers
import io.reactivex.disposables.Disposable

class CurrencyViewModel : BaseViewModel() {
    private var mObserver: ((NCResult<List<MultiCurrency>>) -> Unit)? = null

    fun subscribe(observer: (NCResult<List<MultiCurrency>>) -> Unit): CurrencyViewModel {
        mObserver = observer
        return this
    }

    fun getCurrencyList() {
        commApiService().multiCurrency()
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<List<MultiCurrency>>() {
                    override fun onSuccess(data: List<MultiCurrency>?) {
                        mObserver?.invoke(NCResult(true, data = data))
                    }

                    override fun onFailed(code: Int, msg: String) {
                        // Only the message is kept, and the failure code is not passed on.
                        mObserver?.invoke(NCResult(false, msg = msg))
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })
    }
}
