/*
 * Turns the ResponseObserver success and failure callbacks into one onChanged call with an
 * ApiResponse; a failure keeps only its message, with null data.
 */
package com.jaltero.api

import com.jaltero.ncbase.network.ResponseObserver
import io.reactivex.disposables.Disposable

abstract class SimpleResponseObserver<T> : ResponseObserver<T>() {
    override fun onSuccess(data: T?) {
        onChanged(ApiResponse(true, "ok", data))
    }

    override fun onFailed(code: Int, msg: String) {
        onChanged(ApiResponse(false, msg, null))
    }

    override fun onSubscribe(d: Disposable) {

    }

    abstract fun onChanged(apiResponse: ApiResponse<T>)
}
