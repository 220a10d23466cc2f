/*
 * Unwraps ResultData replies so subclasses get the payload in onSuccess or a code and message in
 * onFailed; the parent's onResponseSuccess is bypassed.
 */
package com.jaltero.ncbase.network

abstract class ResponseObserver<T> : ResponseObserver2<ResultData<T>>() {

    override fun onNext(tResultData: ResultData<T>) {
        if (tResultData.ret) {
            onSuccess(tResultData.data)
        } else {
            var errorMsg = tResultData.errorMsg
            // A blank errorMsg falls back to errorAuthMsg, and a missing code becomes 500.
            if (errorMsg.isNullOrBlank()) {
                errorMsg = tResultData.errorAuthMsg
            }
            onFailed(tResultData.errorCode ?: 500, errorMsg ?: "")
        }
    }

    override fun onResponseSuccess(data: ResultData<T>) {

    }

    protected abstract fun onSuccess(data: T?)

}
