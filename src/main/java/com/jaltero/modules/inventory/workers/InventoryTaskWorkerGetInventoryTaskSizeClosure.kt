/*
 * Adapts the inventory task count request to a callback taking success flag, message and count.
 * Success passes the count and failure passes the message with a null count. Each subscription
 * joins the worker's disposables for cancellation.
 */
package com.jaltero.modules.inventory.workers

import com.jaltero.api.ResultObserver
import com.jaltero.modules.inventory.entities.InventoryTaskSize
import io.reactivex.disposables.Disposable

/**
 * 说明:库存任务数量
 */
class InventoryTaskWorkerGetInventoryTaskSizeClosure(
    private val callback: (Boolean, String, InventoryTaskSize?) -> Unit,
    private val worker: InventoryTaskWorker
) : ResultObserver<InventoryTaskSize>() {
    override fun onSuccess(data: InventoryTaskSize?) {
        callback(true, "", data)
    }

    override fun onFailed(code: Int, msg: String) {
        callback(false, msg, null)
    }

    override fun onSubscribe(d: Disposable) {
        worker.disposables.add(d)
    }
}
