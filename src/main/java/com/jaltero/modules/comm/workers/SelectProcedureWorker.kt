/*
 * Pages machine procedures from the API using a stored search term and reports each result through
 * the public callback property. Set onSelectProcedureCb before loading, or results are dropped.
 * cancel disposes the requests in flight. refresh and search both restart at page 0.
 */
package com.jaltero.modules.comm.workers

import android.content.Context

import com.jaltero.modules.comm.api.apiService
import com.jaltero.modules.comm.entities.MachineProcedure
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class SelectProcedureWorker(val context: Context) {
    companion object {
        /**
         * Serves as both the page length and the offset unit, so page 3 requests offset 90 with 30
         * items.
         */
        const val PAGE_SIZE = 30
    }

    var onSelectProcedureCb: ((success: Boolean, message: String, data: List<MachineProcedure>?) -> Unit)? = null
    private var mSearch: String? = null
    private val mDisposables = CompositeDisposable()

    fun initParam() {
    }

    fun cancel() {
        // clear disposes the requests but still lets later loadData calls register new ones.
        mDisposables.clear()
    }

    fun loadData(page: Int) {
        apiService(context).getMachineProcedures(mSearch, page * PAGE_SIZE, PAGE_SIZE)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<List<MachineProcedure>?>() {

                    override fun onSuccess(data: List<MachineProcedure>?) {
                        // On success the message is empty and the data may be null.
                        onSelectProcedureCb?.invoke(true, "", data)
                    }

                    override fun onFailed(code: Int, msg: String) {
                        onSelectProcedureCb?.invoke(false, msg, null)
                    }

                    override fun onSubscribe(d: Disposable) {
                        mDisposables.add(d)
                    }
                })
    }

    fun refresh() {
        loadData(0)
    }

    fun search(search: String?) {
        // The term persists for later loadData calls, so paging keeps the filter. Passing null
        // removes it.
        mSearch = search
        loadData(0)
    }
}
