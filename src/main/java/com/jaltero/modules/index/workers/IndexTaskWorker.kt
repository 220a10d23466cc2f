/*
 * Refreshes system config, then loads the index task list and reports it through indexTaskCb,
 * keeping the last successful result in indexTasks. The callback must be set before loadData, or
 * the result is stored but not delivered. cancel() disposes pending requests and drops the
 * callback, so a late response is ignored.
 */
package com.jaltero.modules.index.workers

import android.content.Context
import com.jaltero.api.RxSchedulers
import com.jaltero.helper.SystemConfigHelper
import com.jaltero.modules.index.api.apiService
import com.jaltero.modules.index.entitties.IndexTaskEntity
import com.jaltero.ncbase.network.ResponseObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class IndexTaskWorker(val context: Context) {
    var indexTaskCb: ((Boolean, String, List<IndexTaskEntity>?) -> Unit)? = null
    private val disposables = CompositeDisposable()
    var indexTasks: List<IndexTaskEntity>? = null
        private set

    fun cancel() {
        disposables.clear()
        indexTaskCb = null
    }

    fun loadData() {
        SystemConfigHelper.loadConfig(context)
        apiService(context = context).indexTasks()
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<List<IndexTaskEntity>>() {
                    override fun onSuccess(data: List<IndexTaskEntity>?) {
                        // Stores a copy, so later changes to the delivered list do not reach
                        // indexTasks; a null payload sets it to null.
                        indexTasks = data?.toMutableList()
                        indexTaskCb?.invoke(true, "", data)
                    }

                    override fun onFailed(code: Int, msg: String) {
                        // On failure indexTasks keeps its previous value.
                        indexTaskCb?.invoke(false, msg, null)
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }
                })
    }
}
