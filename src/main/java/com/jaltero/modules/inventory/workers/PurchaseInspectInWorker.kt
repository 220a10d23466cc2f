/*
 * Loads pages of purchase inspection inbound tasks from the API and submits a confirmation for a
 * single task. A load turns each task and its records into CustomTaskBean and TaskChildBean
 * wrappers held in mCustomLists, then reports them with the total count and unit map through the
 * callback from setCallBack. That callback must be set before loading, or the result is dropped. A
 * submission reads the task's first child, takes either its qualified or unqualified quantity,
 * warehouse, bin and batch depending on the record type, and posts them while a progress dialog is
 * shown. Subscriptions from both requests are collected in mDisposables.
 */
package com.jaltero.modules.inventory.workers

import android.content.Context
import com.jaltero.api.ApiManager
import com.jaltero.api.CommonResultObserver
import com.jaltero.api.ResultObserver
import com.jaltero.api.RxSchedulers
import com.jaltero.modules.inventory.adapters.PurchaseInspectInAdapter
import com.jaltero.modules.inventory.entities.CustomTaskBean
import com.jaltero.modules.inventory.entities.PurchaseInspectInParam
import com.jaltero.modules.inventory.entities.Record
import com.jaltero.modules.inventory.entities.StockBatchParam
import com.jaltero.modules.inventory.entities.StockTaskBean
import com.jaltero.modules.inventory.entities.TaskChildBean
import com.jaltero.modules.inventory.entities.UnitMapBean
import com.jaltero.widgets.ProgressDialog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class PurchaseInspectInWorker(private val context: Context) {
    /**
     * Receives each request's subscription in onSubscribe.
     */
    private val mDisposables = CompositeDisposable()
    /**
     * Cleared and rebuilt on every successful load; the callback receives this same list object,
     * so its contents change when the next page arrives.
     */
    private var mCustomLists: MutableList<CustomTaskBean<Record>> = mutableListOf()
    /**
     * Invoked once per completed load with success flag, message, requested page, total record
     * count, task wrappers and unit map; on failure the count is 0 and both the list and the map
     * are null.
     */
    private var mGetPurchaseInspectInListCallBack: ((success: Boolean, msg: String, page: Int, total: Int, lists: List<CustomTaskBean<Record>>?, unitMap: LinkedHashMap<String, UnitMapBean>?) -> Unit)? = null
    /**
     * Created on first use, in purchaseInspectIn.
     */
    private val mProgressDialog: ProgressDialog by lazy { ProgressDialog(context) }
    var mAdapter: PurchaseInspectInAdapter? = null

    //设置回调
    fun setCallBack(callback: (success: Boolean, msg: String, page: Int, total: Int, lists: List<CustomTaskBean<Record>>?, unitMap: LinkedHashMap<String, UnitMapBean>?) -> Unit) {
        mGetPurchaseInspectInListCallBack = callback
    }

    /**
     * 获取采购检验入库单列表
     */
    fun getPurchaseInspectInList(page: Int, orderNumber: String?, itemCode: String?) {
        // The page size is fixed at 30 and the first argument is page * 30, so page 2 sends 60 and
        // 30.
        ApiManager.getApiService(context).getPurchaseInspectInList(page * 30, 30, orderNumber, itemCode).compose(RxSchedulers.io_main()).subscribe(object : CommonResultObserver<StockTaskBean>() {
            override fun onSuccess(data: StockTaskBean?) {
                // A null payload ends the load with no callback at all.
                data?.let {
                    convertDataToCustomBean(it)
                    mGetPurchaseInspectInListCallBack?.invoke(true, "", page, data.recordsTotal, mCustomLists, data.data?.unitMap)
                }
            }

            override fun onFailed(code: Int, msg: String) {
                mGetPurchaseInspectInListCallBack?.invoke(false, msg, page, 0, null, null)
            }

            override fun onSubscribe(d: Disposable) {
                mDisposables.add(d)
            }

            // A response with ret false is reported as a failure with code 0 and an empty message,
            // instead of reaching onSuccess.
            override fun onNext(t: StockTaskBean) {
                if (t.ret) {
                    onSuccess(t)
                } else {
                    onFailed(0, "")
                }
            }
        })
    }

    /**
     * Only childsList[0] is read. Its soreData.type selects the qualified fields when it is 0 and
     * the unqualified fields for any other value. The type and the matching quantity must be
     * non-null, because the !! checks throw before any request is sent.
     */
    fun purchaseInspectIn(value: CustomTaskBean<Record>, comments: String, callback: (success: Boolean, msg: String?) -> Unit) {
        mProgressDialog.show()
        val executionId = value.task?.executionId
        val childsList = value.childsList
        var type = 0
        var qualifiedQuantity = 0.0
        val batchQuantityParams: MutableList<StockBatchParam> = mutableListOf()
        // With an empty childsList, the request goes out with type 0, quantity 0.0, warehouse id
        // 0, no bin and no batches; with a child, warehouseId takes the chosen warehouse's id,
        // which may be null.
        var warehouseId: Long? = 0

        var warehouseLocationId: Long? = null
        if (childsList.isNotEmpty()) {
            val child = childsList[0]
            type = child.soreData?.type!!
            if (type == 0) {
                qualifiedQuantity = child.qualifiedQuantity?.toDouble()!!
                warehouseId = (child.qualifiedWarehouse?.id)
                if (child.qualifiedWarehouse?.selectedWarehouseLocation != null) {
                    warehouseLocationId = (child.qualifiedWarehouse?.selectedWarehouseLocation?.id)
                }
                // At most one batch entry is added, and it carries the same quantity as the whole
                // submission.
                if (child.qualifiedBatch != null) {
                    val item = StockBatchParam()
                    item.quantity = qualifiedQuantity
                    item.stockBatchId = child.qualifiedBatch!!.stockBatchItem.id
                    item.stockBatchNumber = child.qualifiedBatch!!.stockBatchItem.number
                    batchQuantityParams.add(item)
                }
            } else {
                qualifiedQuantity = child.unQualifiedQuantity?.toDouble()!!
                warehouseId = (child.unQualifiedWarehouse?.id)
                if (child.unQualifiedWarehouse?.selectedWarehouseLocation != null) {
                    warehouseLocationId = (child.unQualifiedWarehouse?.selectedWarehouseLocation?.id)
                }
                if (child.unQualifiedBatch != null) {
                    val item = StockBatchParam()
                    item.quantity = qualifiedQuantity
                    item.stockBatchId = child.unQualifiedBatch!!.stockBatchItem.id
                    item.stockBatchNumber = child.unQualifiedBatch!!.stockBatchItem.number
                    batchQuantityParams.add(item)
                }
            }
        }

        // The third constructor argument is always null here.
        val param = PurchaseInspectInParam(executionId, comments, null, quantity = qualifiedQuantity, stockBatches = batchQuantityParams, type = type, warehouseId = warehouseId, warehouseBinId = warehouseLocationId)

        // The response body is ignored; only success or failure reaches callback, and the dialog
        // is dismissed in both cases.
        ApiManager.getApiService(context).confirmPurchaseInspectIn(param).compose(RxSchedulers.io_main()).subscribe(object : ResultObserver<Any?>() {
            override fun onSuccess(data: Any?) {
                mProgressDialog.dismiss()
                callback.invoke(true, null)
            }

            override fun onFailed(code: Int, msg: String) {
                mProgressDialog.dismiss()
                callback.invoke(false, msg)
            }

            override fun onSubscribe(d: Disposable) {
                mDisposables.add(d)
            }
        })
    }

    /**
     * Each record starts as both fully qualified and fully unqualified: both quantities equal
     * record.quantity, and both warehouses start as the item's default warehouse.
     */
    private fun convertDataToCustomBean(data: StockTaskBean) {
        mCustomLists.clear()
        data.data?.tasks?.forEach { task ->
            val customTask: CustomTaskBean<Record> = CustomTaskBean()
            customTask.task = task
            task.records.forEach { record ->
                val customRecord = TaskChildBean<Record>()
                customRecord.soreData = record
                customRecord.qualifiedQuantity = record.quantity
                customRecord.unQualifiedQuantity = record.quantity
                // The default bin is set as the selected location on the record's own default
                // warehouse before both fields take that warehouse; with no default warehouse,
                // both fields stay null.
                if (record.item.defaultWarehouse != null)
                    record.item.defaultWarehouse.selectedWarehouseLocation = record.item.defaultWarehouseBin
                customRecord.qualifiedWarehouse = record.item.defaultWarehouse
                customRecord.unQualifiedWarehouse = record.item.defaultWarehouse
                customTask.childsList.add(customRecord)
            }
            mCustomLists.add(customTask)
        }
    }

}
