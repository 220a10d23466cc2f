/*
 * Loads pages of customer items from the API. Type 1 queries enterprises and type 2 queries
 * suppliers, and results go to the single bound callback. bind should come before loading, because
 * results that arrive with no callback set are dropped. unBind disposes the requests collected in
 * the composite. refresh and search both reload page 0, and search first stores the key that every
 * later load sends.
 */
package com.jaltero.modules.comm.workers

import android.content.Context

import com.jaltero.api.ApiManager
import com.jaltero.bean.CustomerItem
import com.jaltero.modules.order.workers.OrderListWorker
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class EnterprisesWorker(private val context: Context, private val type: Int) {
    /**
     * Stays bound after unBind, so only cleared subscriptions stop delivery.
     */
    private var callback: ((success: Boolean, message: String?, data: List<CustomerItem>?) -> Unit)? = null
    private var disposables = CompositeDisposable()
    private var searchKey: String? = null

    companion object {
        /**
         * Settable only inside this class. The loads below compute offsets from
         * OrderListWorker.PAGE_SIZE, not from this value.
         */
        var PAGE_SIZE = 30
            private set
    }

    fun bind(callback: (success: Boolean, message: String?, data: List<CustomerItem>?) -> Unit) {
        this.callback = callback
    }

    fun unBind() {
        // clear disposes the current requests but keeps the composite usable, so later loadData
        // calls can still subscribe.
        disposables.clear()
    }

    /**
     * page is zero-based and becomes an item offset. With a page size of 30, page 2 sends page=60
     * and size=30.
     */
    fun loadData(page: Int) {
        val observer = object : ResponseObserver<List<CustomerItem>?>() {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onSuccess(data: List<CustomerItem>?) {
                callback?.invoke(true, null, data)
            }

            override fun onFailed(code: Int, msg: String) {
                callback?.invoke(false, msg, null)
            }
        }
        when {
            (type == 1) -> {
                // Both branches send the same offset and size and differ only in the endpoint
                // called.
                ApiManager.getApiService(context)
                        .enterprises(searchKey, type = type,
                                page = page * OrderListWorker.PAGE_SIZE,
                                size = OrderListWorker.PAGE_SIZE)
                        .compose(RxSchedulers.io_main())
                        .subscribe(observer)
            }
            // Any other type makes no request, and the callback is never invoked.
            type == 2 -> {
                ApiManager.getApiService(context)
                        .suppliers(searchKey, type = type,
                                page = page * OrderListWorker.PAGE_SIZE,
                                size = OrderListWorker.PAGE_SIZE)
                        .compose(RxSchedulers.io_main())
                        .subscribe(observer)
            }
        }

    }

    fun refresh() {
        loadData(0)
    }

    fun search(key: String?) {
        searchKey = key
        loadData(0)
    }
}
