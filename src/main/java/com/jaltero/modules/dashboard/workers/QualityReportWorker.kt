/*
 * Fetches pages of ProcedureBean records from the API service and reports each result through one
 * callback set by bind. The request runs through RxSchedulers.io_main, and every subscription goes
 * into a CompositeDisposable. This lets unBind cancel requests that are still running. bind must
 * be called before loadProcedure, or results are silently dropped by the safe call.
 */
package com.jaltero.modules.dashboard.workers

import android.content.Context

import com.jaltero.api.ApiManager
import com.jaltero.api.ResultObserver
import com.jaltero.api.RxSchedulers
import com.jaltero.modules.dashboard.entities.ProcedureBean

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class QualityReportWorker(val context: Context) {

    internal var callback: ((isSuccess: Boolean, retMsg: String?, procedureList: List<ProcedureBean>?) -> Unit)? =
        null

    private val disposables = CompositeDisposable()

    fun bind(callback: (isSuccess: Boolean, retMsg: String?, procedureList: List<ProcedureBean>?) -> Unit) {
        this.callback = callback
    }

    /**
     * clear disposes the current requests but keeps the composite usable. Later loads still work,
     * and the callback stays set.
     */
    fun unBind() {
        disposables.clear()
    }

    fun loadProcedure(
        page: Int,
        search: String? = null
    ) {
        // The offset is page times PAGE_SIZE, so pages are 0-based. For example, page 2 requests
        // offset 60 with limit 30.
        ApiManager.getApiService(context).getProcedures(search, page * PAGE_SIZE, PAGE_SIZE)
            .compose(RxSchedulers.io_main()).subscribe(object : ResultObserver<List<ProcedureBean>>() {
                override fun onSuccess(data: List<ProcedureBean>?) {
                    callback?.invoke(true, null, data)
                }
                override fun onFailed(code: Int, msg: String) {
                    callback?.invoke(false, msg, null)
                }

                // Storing the disposable is what lets unBind cancel this request.
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }
            })
    }

    companion object{
        const val PAGE_SIZE = 30
    }

}
