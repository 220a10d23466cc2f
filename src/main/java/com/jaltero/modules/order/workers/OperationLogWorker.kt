/*
 * Loads one page of an order's operation log and passes the result to a single bound callback. The
 * worker registers itself with the activity's lifecycle. On destroy it disposes of pending
 * requests and drops the callback, so no result is delivered after that point. While one request
 * is in flight, new load requests are ignored.
 */
package com.jaltero.modules.order.workers

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.appcompat.app.AppCompatActivity
import android.util.Log

import com.jaltero.api.ApiManager
import com.jaltero.api.ResultObserver
import com.jaltero.api.RxSchedulers
import com.jaltero.modules.order.entities.OperationLogBean

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class OperationLogWorker(val ctx: AppCompatActivity) : LifecycleObserver {
    private val TAG = "OperationLogWorker"
    private val mDisposables = CompositeDisposable()
    private var callback: ((success: Boolean, error: String?, data: List<OperationLogBean>?) -> Unit)? = null
    /**
     * Set to true before each request and cleared to false when it succeeds or fails.
     */
    private var loading: Boolean = false

    init {
        // Registration happens at construction, so `unbind` runs automatically when the activity
        // is destroyed.
        ctx.lifecycle.addObserver(this)
    }

    fun bind(callback: (success: Boolean, error: String?, data: List<OperationLogBean>?) -> Unit) {
        this.callback = callback
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun unbind() {
        mDisposables.clear()
        callback = null
    }


    /**
     * `start` and `length` are passed to the server unchanged to select the page. A call made
     * while another request is loading returns without fetching anything and never invokes the
     * callback.
     */
    fun loadData(orderId: Long, type: Int, start: Int, length: Int) {
        if (loading) {
            Log.i(TAG, "worker is loading data,so refuse this request")
            return
        }
        loading = true

        ApiManager.getApiService(ctx)
                .getOperationLogs(orderId, type, start, length)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResultObserver<List<OperationLogBean>>() {
                    override fun onSuccess(data: List<OperationLogBean>?) {
                        // The flag is reset before the callback runs, so the callback can start
                        // the next load straight away.
                        loading = false
                        callback?.invoke(true, null, data)
                    }

                    override fun onFailed(code: Int, msg: String) {
                        loading = false
                        callback?.invoke(false, msg, null)
                    }

                    override fun onSubscribe(d: Disposable) {
                        mDisposables.add(d)
                    }
                })

    }
}
