/*
 * Loads stock batches page by page and reports each outcome to one callback. refresh makes sure
 * systemConfig is present, fetching it only when it is null, and then requests page 0. loadData
 * can be called directly for later pages. Every request disposable goes into one container, which
 * unBind clears.
 */
package com.jaltero.modules.inventory.workers

import android.content.Context
import com.jaltero.api.ApiManager
import com.jaltero.api.ResultObserver
import com.jaltero.api.RxSchedulers
import com.jaltero.bean.StockBatch
import com.jaltero.bean.SystemConfig
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class InventoryBatchWorker(private val context: Context) {
    /**
     * The arguments are the success flag, the error message on failure, and the batches on
     * success. The field stays null until bind is called.
     */
    private var callback: ((Boolean, String?, List<StockBatch>?) -> Unit)? = null

    private val disposables: CompositeDisposable = CompositeDisposable()

    private var warehouseIds: String? = null
    private var expirationType: Int? = null

    var systemConfig: SystemConfig? = null

    fun bind(callback: (Boolean, String?, List<StockBatch>?) -> Unit) {
        this.callback = callback
    }

    fun unBind() {
        // clear disposes pending requests but keeps the container usable, so the worker can
        // refresh again after unBind. The callback stays bound.
        disposables.clear()
    }

    fun refresh() {
        // Once a config is cached, refresh skips the config request and goes straight to the first
        // page.
        if (systemConfig != null) return loadData(0)
        ApiManager.getApiService(context).systemConfig()
            .compose(RxSchedulers.io_main())
            .subscribe(object : ResultObserver<SystemConfig>() {
                override fun onFailed(code: Int, msg: String) {
                    callback?.invoke(false, msg, null)
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onSuccess(data: SystemConfig?) {
                    // A null config is stored as it is, so the next refresh requests it again.
                    systemConfig = data
                    loadData(0)
                }
            })
    }

    fun loadData(page: Int) {
        // The offset is page * PAGE_SIZE, so with 30 rows, page 2 starts at row 60. The filters
        // are sent as they stand, and both start as null.
        ApiManager.getApiService(context)
            .inventoryBatches(warehouseIds, expirationType, page * PAGE_SIZE, PAGE_SIZE)
            .compose(RxSchedulers.io_main())
            .subscribe(object : ResultObserver<List<StockBatch>>() {

                override fun onFailed(code: Int, msg: String) {
                    callback?.invoke(false, msg, null)
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onSuccess(data: List<StockBatch>?) {
                    callback?.invoke(true, null, data)
                }

            })
    }

    companion object {
        var PAGE_SIZE = 30
            private set
    }
}
