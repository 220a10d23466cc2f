/*
 * Loads paged purchase-receipt tasks and submits received records through the API service, handing
 * results back on the main thread via RxSchedulers.io_main(). The list listener is stored once
 * with bind and reused by every loadData call, while submit and delete calls each take their own
 * callback. All three request kinds add their Disposable to one shared CompositeDisposable, so
 * unBind cancels whatever is still pending and drops the list listener. The single-record submit
 * methods wrap one record in a list and delegate to batchPurchaseIn.
 */
package com.jaltero.modules.inventory.workers

import android.content.Context
import android.widget.Toast

import com.jaltero.api.ApiManager
import com.jaltero.api.ResultObserver
import com.jaltero.api.RxSchedulers
import com.jaltero.modules.inventory.entities.InventoryParam
import com.jaltero.modules.inventory.entities.PurchaseInTask
import com.jaltero.modules.inventory.entities.PurchaseInTaskRecord
import com.jaltero.modules.inventory.entities.RecordParam
import com.jaltero.modules.inventory.entities.SelectItem
import com.jaltero.modules.inventory.entities.StockBatchParam
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.newcore.R

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class PurchaseIntoWorker(val context: Context) {

    companion object {
        /**
         * Used as both the limit and the offset step, so pages are zero-based: page 2 requests
         * offset 60, the rows after the first 60.
         */
        const val PAGE_SIZE = 30
    }

    /**
     * Cleared rather than disposed, so the same worker can bind and load again after unBind.
     */
    private val disposables = CompositeDisposable()

    private var listCallback: ((
        isSuccess: Boolean,
        message: String,
        page: Int,
        finishTask: List<PurchaseInTask>?
    ) -> Unit)? =
        null

    fun bind(callback: (
        isSuccess: Boolean,
        message: String,
        page: Int,
        finishTask: List<PurchaseInTask>?
    ) -> Unit) {
        // Only one listener is held, so a second bind replaces the first.
        this.listCallback = callback
    }

    fun unBind() {
        // Cancels in-flight list loads, submissions and deletes alike, so their callbacks never
        // run afterwards.
        disposables.clear()
        this.listCallback = null
    }

    fun loadData(
        page: Int,
        receiptOrderNumber: String? = null,
        supplierIds: String? = null,
        itemCode: String? = null,
        sort_order: String = "desc",
        sort_type: String = "create_time"
    ) {
        // The offset is computed from page here, so the caller must keep its own page counter and
        // pass 0 for a refresh.
        val api = ApiManager.getApiService(context).getPurchaseInList(
            receiptOrderNumber, supplierIds, itemCode, PAGE_SIZE, PAGE_SIZE * page
        )

        api.compose(RxSchedulers.io_main())
            .subscribe(object : ResponseObserver<List<PurchaseInTask>?>() {
                override fun onFailed(code: Int, msg: String) {
                    // The page is echoed back so the caller can tell a failed refresh from a
                    // failed later page.
                    listCallback?.invoke(false, msg, page, null)
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onSuccess(data: List<PurchaseInTask>?) {
                    // Prepares each record for editing: its type comes from the parent task, and
                    // the local warehouse and bin are preset from the item's defaults, staying
                    // null when the item or its default warehouse is null.
                    data?.forEach { task ->
                        task.records?.forEach { record ->
                            record.type = task.type
                            record.localWarehouse = record.item?.defaultWarehouse
                            record.localWarehouse?.selectedWarehouseLocation =
                                record.item?.defaultWarehouseBin
                        }
                    }

                    listCallback?.invoke(true, "", page, data)
                }
            })

    }

    fun purchaseQcIn(
        product: PurchaseInTaskRecord,
        comment: String = "",
        callback: (isSuccess: Boolean, message: String?) -> Unit
    ) {
        // Sends the same request as purchaseIn, with finish left false.
        batchPurchaseIn(
            taskLists = arrayListOf(product),
            comments = comment,
            finish = false,
            callback = callback
        )
    }

    fun purchaseIn(
        product: PurchaseInTaskRecord,
        comment: String = "",
        callback: (isSuccess: Boolean, message: String?) -> Unit
    ) {
        batchPurchaseIn(
            taskLists = arrayListOf(product),
            comments = comment,
            finish = false,
            callback = callback
        )
    }

    fun purchaseInFinish(
        product: PurchaseInTaskRecord,
        comment: String = "",
        callback: (isSuccess: Boolean, message: String?) -> Unit
    ) {
        // Same single-record submission, but marks the receipt finished (finish = 1 in the
        // request).
        batchPurchaseIn(
            taskLists = arrayListOf(product),
            comments = comment,
            finish = true,
            callback = callback
        )
    }

    fun batchPurchaseIn(
        comments: String = "",
        taskLists: List<PurchaseInTaskRecord>,
        finish: Boolean = false,
        callback: (isSuccess: Boolean, message: String?) -> Unit
    ) {
        val records = arrayListOf<RecordParam>()
        // Each record becomes one RecordParam, carrying at most one stock batch entry.
        taskLists.forEach {
            val stockBatchParams = arrayListOf<StockBatchParam>()

            //添加批次号
            if (it.localBatchItem != null) {
                val batchItem = StockBatchParam()
                batchItem.stockBatchId = it.localBatchItem?.stockBatchItem?.id
                batchItem.stockBatchNumber = it.localBatchItem?.stockBatchItem?.number
                // A missing quantity becomes 0.0 in the batch entry, while the RecordParam
                // quantity below stays null.
                batchItem.quantity = it.localQuantity?.toDouble() ?: 0.toDouble()

                stockBatchParams.add(batchItem)
            }

            val recordParam = RecordParam(
                recordId = it.recordId,
                itemId = it.item?.itemId,
                quantity = it.localQuantity?.toDouble(),
                warehouseId = it.localWarehouse?.id,
                batchId = it.batchId,
                type = it.type,
                stockBatches = stockBatchParams,
                warehouseBinId = it.localWarehouse?.selectedWarehouseLocation?.id
            )
            records.add(recordParam)
        }
        // The request carries the Boolean finish as 1 or 0.
        val param = InventoryParam(
            batchId = null, comments = comments,
            records = records,
            attachments = null, pOrderId = null,
            finish = if (finish) 1 else 0
        )

        val api = ApiManager.getApiService(context).multiPurchase(param)
        api.compose(RxSchedulers.io_main())
            .subscribe(object : ResultObserver<Any>() {
                override fun onFailed(code: Int, msg: String) {
                    // Failures pass the server message through; success below reports a null
                    // message.
                    callback.invoke(false, msg)
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onSuccess(data: Any?) {
                    callback.invoke(true, null)
                }

            })
    }

    fun deleteProcurementOrderTask(
        batchId: Long?,
        callback: (isSuccess: Boolean, message: String?, data: Any?) -> Unit
    ) {
        // The batchId is passed through even when null.
        val api = ApiManager.getApiService(context).deleteProcurementOrderTask(id = batchId)
        api.compose(RxSchedulers.io_main())
            .subscribe(object : ResultObserver<Any>() {
                override fun onFailed(code: Int, msg: String) {
                    callback.invoke(false, msg, null)
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onSuccess(data: Any?) {
                    // Unlike the submit calls, success also hands back the response data.
                    callback.invoke(true, null, data)
                }

            })
    }


    /**
     * Shows a toast and returns false for a null map or a map with no entries, using a different
     * message for each case; any non-empty map returns true.
     */
    fun checkData(itemMap: Map<String, SelectItem>?): Boolean {
        if (itemMap == null) {
            Toast.makeText(context, context.getString(R.string.no_data_changed), Toast.LENGTH_SHORT)
                .show()
            return false
        } else if (itemMap.values.toList().isEmpty()) {
            Toast.makeText(
                context,
                context.getString(R.string.product_not_changed),
                Toast.LENGTH_SHORT
            ).show()
            return false
        }
        return true
    }
}
