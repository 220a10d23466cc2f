/*
 * Fetches one page of stock batches from the API, wraps each result as a CustomStockBatchItem with
 * 0 as its second argument, and reports to the one bound callback with a success flag, message,
 * page and list. Call bind before requesting and unBind when done. Each response replaces the
 * stored list rather than appending to it.
 */
package com.jaltero.modules.inventory.workers

import android.content.Context

import com.jaltero.api.ApiManager
import com.jaltero.api.ResultObserver
import com.jaltero.api.RxSchedulers
import com.jaltero.modules.inventory.entities.CustomStockBatchItem
import com.jaltero.modules.inventory.entities.StockBatchItem

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class SelectBatchWorker(private val context: Context) {

  companion object {
    const val PAGE_SIZE = 30
  }

  private val disposables = CompositeDisposable()
  private var callback: ((Boolean, String, Int, List<CustomStockBatchItem>?) -> Unit)? = null
  private var stockBatchList: MutableList<CustomStockBatchItem>? = null

  fun bind(callback: (Boolean, String, Int, List<CustomStockBatchItem>?) -> Unit) {
    this.callback = callback
  }

  fun unBind() {
    this.callback = null
    // Clearing disposes in-flight requests but leaves the container usable for later calls.
    this.disposables.clear()
  }

  /**
   * 根据条件获取批次列表
   */
  fun getStockBatch(
    page: Int,
    itemId: String?,
    warehouseId: Long?,
    type: Int?,
    batchId: Long?,
    batchNumber: String?,
    warehouseBinId: Long? = null
  ) {
    // The offset is page times PAGE_SIZE, so pages count from zero: page 2 asks for items 60 to
    // 89.
    ApiManager.getApiService(context).getInventoryStockBatch(
      PAGE_SIZE,
      page * PAGE_SIZE,
      batchId,
      type,
      batchNumber,
      warehouseId,
      itemId,
      warehouseBinId
    ).compose(RxSchedulers.io_main()).subscribe(object : ResultObserver<Any>() {
      override fun onSuccess(data: Any?) {
        @Suppress("UNCHECKED_CAST")
        onSuccess(data as List<StockBatchItem>?)
      }

      fun onSuccess(data: List<StockBatchItem>?) {
        initData(data)
        callback?.invoke(true, "", page, stockBatchList)
      }

      override fun onFailed(code: Int, msg: String) {
        // On failure the list is null, and the page is passed back so callers can tell which
        // request failed.
        callback?.invoke(false, msg, page, null)
      }

      override fun onSubscribe(d: Disposable) {
        disposables.add(d)
      }
    })
  }

  fun initData(data: List<StockBatchItem>?) {
    // A fresh list is built on every call, so null data gives an empty list, not null.
    stockBatchList = ArrayList<CustomStockBatchItem>()
    data?.forEach {
      val customStockBatchItem = CustomStockBatchItem(it, 0)
      stockBatchList?.add(customStockBatchItem)
    }
  }
}
