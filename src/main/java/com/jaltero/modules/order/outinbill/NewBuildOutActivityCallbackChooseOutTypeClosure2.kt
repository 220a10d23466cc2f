/*
 * Pushes the selected type into the worker; a null selection becomes an empty string, which
 * confirm treats as no type chosen.
 */
package com.jaltero.modules.order.outinbill

class NewBuildOutActivityCallbackChooseOutTypeClosure2(private val callback: NewBuildOutActivity.Callback) : (String?) -> Unit {
    override fun invoke(id: String?) {
        callback.activity.mWorker.stockTypeObservable.onNext(id ?: "")
    }
}
