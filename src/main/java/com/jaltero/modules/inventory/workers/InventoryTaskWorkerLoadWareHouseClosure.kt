/*
 * Delivers a warehouse list request to a callback. Success logs the list and passes it with a null
 * message, and failure passes the message with a null list. Subscriptions join the worker's
 * disposables so they can be cancelled later.
 */
package com.jaltero.modules.inventory.workers

import android.util.Log
import com.jaltero.api.ResultObserver
import com.jaltero.bean.Warehouse
import io.reactivex.disposables.Disposable

/**
 * 说明:仓库查询
 */
class InventoryTaskWorkerLoadWareHouseClosure(
        private val callback: (Boolean, String?, List<Warehouse>?) -> Unit,
        private val worker: InventoryTaskWorker
) : ResultObserver<List<Warehouse>>() {
    override fun onSuccess(data: List<Warehouse>?) {
        Log.e("data", data.toString())
        callback(true, null, data)
    }

    override fun onFailed(code: Int, msg: String) {
        callback(false, msg, null)
    }

    override fun onSubscribe(d: Disposable) {
        worker.disposables.add(d)
    }
}
