/*
 * Turns ResponseObserver callbacks into a single onChanged call carrying an ApiResponse, so
 * subclasses handle success and failure in one place.
 */
package com.jaltero.inventory.manage.api

import com.jaltero.ncbase.network.ResponseObserver
import io.reactivex.disposables.Disposable

abstract class SimpleResponseObserver<T> : ResponseObserver<T>() {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onSuccess(data: T?) {
        onChanged(ApiResponse(true, "ok", data))
    }

    /**
     * The failure code is dropped; only the message reaches ApiResponse, with null data.
     */
    override fun onFailed(code: Int, msg: String) {
        onChanged(ApiResponse(false, msg, null))
    }

    abstract fun onChanged(apiResponse: ApiResponse<T>)
}
