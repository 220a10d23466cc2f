/*
 * Adapts an Observer to upload callbacks. onNext becomes onSuccess, onError passes only the
 * exception message to onFailed, and onProgressChange turns byte counts into a percentage.
 */
package com.jaltero.api

import io.reactivex.Observer

abstract class QiniuUploadProgressObserver<T> : Observer<T> {
    override fun onNext(t: T) {
        onSuccess(t)
    }

    override fun onComplete() {

    }

    override fun onError(e: Throwable) {
        onFailed(e.message)
    }

    fun onProgressChange(bytesWritten: Long, contentLength: Long) {
        // Integer percent, truncated toward zero: 512 of 2048 bytes gives 25.
        val percent = (bytesWritten * 100 / contentLength).toInt()
        onProgress(percent)
    }

    /**
     * 请求成功回调，由调用者实现
     */
    abstract fun onSuccess(t: T)

    /**
     * 请求失败回调，由调用者实现
     */
    abstract fun onFailed(msg: String?)

    /**
     * 网络请求进度变化回调
     */
    abstract fun onProgress(progress: Int)
}
