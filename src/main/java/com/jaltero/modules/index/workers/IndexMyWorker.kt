/*
 * Fetches a remind-message count through the index API and performs logout. The count request is
 * collected in one CompositeDisposable, so cancel() disposes a pending request and its callback
 * then never fires. quit() unsubscribes push channels, calls the server quit endpoint, then clears
 * cookies, in that order.
 */
package com.jaltero.modules.index.workers

import android.content.Context
import com.avos.avoscloud.AVInstallation
import com.avos.avoscloud.PushService
import com.jaltero.api.ApiManager
import com.jaltero.api.RxSchedulers
import com.jaltero.helper.AuthUserHelper
import com.jaltero.modules.index.api.apiService
import com.jaltero.ncbase.auth.clearCookie
import com.jaltero.ncbase.network.ResponseObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class IndexMyWorker(val context: Context) {
    private val disposables = CompositeDisposable()

    fun cancel() {
        disposables.clear()
    }

    /**
     * The callback gets 0 both when the payload is null and when the request fails, so a caller
     * cannot tell a failure from an empty count.
     */
    fun remindMessage(callback: ((Int) -> Unit)) {
        apiService(context = context).remindMessage()
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<Int>() {
                    override fun onSuccess(data: Int?) {
                        if (data == null) {
                            callback.invoke(0)
                        } else {
                            callback.invoke(data)
                        }
                    }

                    override fun onFailed(code: Int, msg: String) {
                        callback.invoke(0)
                    }

                    override fun onSubscribe(d: Disposable) {
                        // Registering here lets cancel() dispose this request; clear() rather than
                        // dispose() keeps the container usable for later calls.
                        disposables.add(d)
                    }
                })
    }

    fun quit() {
        //退出登录
        //销毁固定参数
        AuthUserHelper.getAuthUser(context).channels?.let {
            // With null or empty channels nothing is unsubscribed and the installation is not
            // saved.
            if (it.size > 0) {
                it.forEach {
                    PushService.unsubscribe(context, it)
                    // The installation is saved once per channel, inside the loop.
                    AVInstallation.getCurrentInstallation().saveInBackground()
                }
            }
        }
        ApiManager.getApiService(context).quit()
        //清空cookie
        clearCookie(context)
    }
}
