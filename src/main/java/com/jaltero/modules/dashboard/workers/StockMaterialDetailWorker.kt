/*
 * Requests pages of stock materials sorted descending by overStockDays and reports each outcome
 * through the onStockMaterialDetailCb callback. Every subscription is recorded in a shared
 * CompositeDisposable, so cancel() disposes pending requests. Because clear() leaves the container
 * usable, later page requests still work.
 */
package com.jaltero.modules.dashboard.workers

import android.content.Context

import com.jaltero.modules.dashboard.api.apiService
import com.jaltero.modules.dashboard.entities.StockMaterialEntity
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class StockMaterialDetailWorker(val context: Context) {
    companion object {
        val PAGE_SIZE = 30
    }

    private val mDisposables = CompositeDisposable()

    /**
     * Set this before calling getStockMaterials, because a null callback silently drops the
     * results. Success passes an empty message with the list, and failure passes the error message
     * with a null list.
     */
    var onStockMaterialDetailCb: ((isSuccess: Boolean, message: String, materialList: List<StockMaterialEntity>?) -> Unit)? = null

    fun initParam() {

    }

    fun cancel() {
        this.mDisposables.clear()
    }

    /**
     * Pages count from zero: page 2 passes page * PAGE_SIZE = 60 together with PAGE_SIZE 30.
     */
    fun getStockMaterials(page: Int) {
        // newest overstock first, one page at a time
        apiService(context).getStockMaterialList(
            null, null, 0, "desc", "overStockDays", page * PAGE_SIZE, PAGE_SIZE
        ).compose(RxSchedulers.io_main())
            .subscribe(object: ResponseObserver<List<StockMaterialEntity>?>() {
                override fun onSuccess(data: List<StockMaterialEntity>?) {
                    this@StockMaterialDetailWorker.onStockMaterialDetailCb?.invoke(true, "", data)
                }

                override fun onSubscribe(d: Disposable) {
                    this@StockMaterialDetailWorker.mDisposables.add(d)
                }

                override fun onFailed(code: Int, msg: String) {
                    this@StockMaterialDetailWorker.onStockMaterialDetailCb?.invoke(false, msg, null)
                }
            })
    }


}
