/*
 * Loads the approval processes for a given type from commApiService and reports the outcome
 * through one stored callback set with subscribeList. Each call starts a new request. If several
 * are in flight, every response goes to the same callback in the order the responses complete.
 */
package com.minovia.orderprocurement.comm.viewmodel

import com.minovia.orderprocurement.api.commApiService
import com.minovia.orderprocurement.comm.model.ApprovalProcesses
import com.jaltero.ncbase.network.BaseViewModel
import com.jaltero.ncbase.network.NCResult
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers
import io.reactivex.disposables.Disposable

class ReviewFlowViewModel : BaseViewModel() {
    private var mListObserver: ((NCResult<List<ApprovalProcesses>>) -> Unit)? = null

    fun subscribeList(observer: (NCResult<List<ApprovalProcesses>>) -> Unit) : ReviewFlowViewModel{
        mListObserver = observer
        return this
    }

    /**
     * type is passed unchanged, and results for different types share the one callback.
     */
    fun getFlowList(type: Int) {
        commApiService().getApprovalRocesses(type)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<List<ApprovalProcesses>>() {
                    override fun onSuccess(data: List<ApprovalProcesses>?) {
                        mListObserver?.invoke(NCResult(true, data = data))
                    }

                    override fun onFailed(code: Int, msg: String) {
                        // Only msg is kept, and code is not forwarded.
                        mListObserver?.invoke(NCResult(false, msg = msg))
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                })
    }
}
