/*
 * Observes an LCObject stream, ignoring subscription, values and completion, and only logs errors
 * under the PUSH tag as an installId save failure.
 */
package com.jaltero.newcore.c2.flutter

import android.util.Log
import cn.leancloud.LCObject
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class InstallIdObserver : Observer<LCObject> {
    override fun onComplete() {}

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(avObject: LCObject) {}

    override fun onError(e: Throwable) {
        Log.d("PUSH", "installId 保存失败：" + e.message)
    }
}
