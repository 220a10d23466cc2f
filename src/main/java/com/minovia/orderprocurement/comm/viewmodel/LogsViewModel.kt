/*
 * Fetches the logs of one order in fixed pages of 30 from commApiService. Each NCResult goes to a
 * single stored callback, which a later subscribe replaces.
 */
package com.minovia.orderprocurement.comm.viewmodel

import com.minovia.orderprocurement.api.commApiService
import com.minovia.orderprocurement.comm.model.LogModel
import com.jaltero.ncbase.network.BaseViewModel
import com.jaltero.ncbase.network.NCResult
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers
import io.reactivex.disposables.Disposable

class LogsViewModel : BaseViewModel() {
    private var mObserver: ((NCResult<List<LogModel>>) -> Unit)? = null

    fun subscribe(observer: (NCResult<List<LogModel>>) -> Unit): LogsViewModel {
        mObserver = observer
        return this
    }

    /**
     * page is multiplied by 30 before sending, so page 0 sends 0 and page 2 sends 60, each with a
     * size of 30. The 30 in both places must change together.
     */
    fun getLogs(orderId: Long?, type: Int, page: Int){
        commApiService().getLogs(orderId, type, page * 30, 30)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<List<LogModel>>(){
                    override fun onSuccess(data: List<LogModel>?) {
                        this@LogsViewModel.mObserver?.invoke(NCResult(true, data =  data))
                    }

                    override fun onFailed(code: Int, msg: String) {
                        // The error code is dropped, so callers see only msg.
                        this@LogsViewModel.mObserver?.invoke(NCResult(false, msg = msg))
                    }

                    override fun onSubscribe(d: Disposable) {
                        this@LogsViewModel.addDisposable(d)
                    }
                })
    }
}
