/*
 * Adapts a server result to a (success, message, data) callback. Success passes data with a null
 * message, and failure passes the message with null data. The subscription is added to
 * worker.disposables.
 */
package com.jaltero.modules.inventory.workers

import com.jaltero.api.ResultObserver

import io.reactivex.disposables.Disposable

class ProductionInWorkerProductionInNewClosure(private val callback: (Boolean, String?, Any?) -> Unit, private val worker: ProductionInWorker) : ResultObserver<Any>() {
    override fun onSuccess(data: Any?) = callback.invoke(true, null, data)

    override fun onFailed(code: Int, msg: String) {
        callback.invoke(false, msg, null)
    }

    override fun onSubscribe(d: Disposable) {
        worker.disposables.add(d)
    }
}
