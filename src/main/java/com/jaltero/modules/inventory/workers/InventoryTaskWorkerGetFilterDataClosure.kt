/*
 * Adapts a filter-data request result to a three-argument callback. onNext checks the bean's ret
 * flag and routes to onSuccess or onFailed, which report the data or the failure message. Each
 * subscription's Disposable joins the worker's disposables so the worker can cancel it.
 */
package com.jaltero.modules.inventory.workers

import com.jaltero.api.CommonResultObserver
import com.jaltero.modules.inventory.entities.StockTaskFilterBean
import io.reactivex.disposables.Disposable

/**
 * 说明:过滤数据
 */
class InventoryTaskWorkerGetFilterDataClosure(
    private val callback: (Boolean, StockTaskFilterBean?, String) -> Unit,
    private val worker: InventoryTaskWorker
) : CommonResultObserver<StockTaskFilterBean>() {

    override fun onSuccess(data: StockTaskFilterBean?) {
        callback(true, data, "")
    }

    override fun onFailed(code: Int, msg: String) {
        callback(false, null, msg)
    }

    override fun onSubscribe(d: Disposable) {
        worker.disposables.add(d)
    }

    override fun onNext(t: StockTaskFilterBean) {
        // A false ret is reported as a failure with code 0 and no message text.
        when (t.ret!!) {
            true -> {
                onSuccess(t)
            }
            false -> {
                onFailed(0, "")
            }
        }
    }
}
