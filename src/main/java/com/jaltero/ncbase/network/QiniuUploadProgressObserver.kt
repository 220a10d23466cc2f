package com.jaltero.ncbase.network

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 七牛上传进度监听，上传的RequestBody写入数据时通过onProgressChange回调进度
 */
abstract class QiniuUploadProgressObserver<T> : Observer<T> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: T) {
        onSuccess(t)
    }

    override fun onComplete() {
    }

    override fun onError(e: Throwable) {
        // The throwable's message may be null and is passed on as is.
        onFailed(e.message)
    }

    fun onProgressChange(bytesWritten: Long, contentLength: Long) {
        // An unknown or zero length reports no progress instead of dividing by zero.
        if (contentLength <= 0) {
            return
        }
        // Computed in Long and truncated to a whole percent: 512 of 2048 bytes gives 25.
        onProgress((bytesWritten * 100 / contentLength).toInt())
    }

    /**
     * 上传成功回调，调用者按需覆写
     */
    open fun onSuccess(t: T) {
    }

    /**
     * 上传失败回调，调用者按需覆写
     */
    open fun onFailed(msg: String?) {
    }

    /**
     * 上传进度变化回调
     */
    abstract fun onProgress(progress: Int)
}
