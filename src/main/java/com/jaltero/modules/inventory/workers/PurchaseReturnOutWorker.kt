/*
 * Loads purchase-return outbound tasks page by page and confirms the return of one task.
 * getPurchaseReturnOutList asks for 30 rows at offset page*30 and rebuilds mCustomLists from the
 * reply. It then passes that shared list, the total count and the unit map to the callback from
 * setCallBack, so setCallBack must run first or results go nowhere. purchaseReturnOut turns one
 * task's rows into RecordParams, using qualified or unqualified fields by each record's type. It
 * shows a progress dialog while confirmPurchaseReturnOut runs and dismisses it on either outcome.
 * Every subscription goes into mDisposables.
 */
package com.jaltero.modules.inventory.workers

import android.content.Context

import com.jaltero.api.ApiManager
import com.jaltero.api.CommonResultObserver
import com.jaltero.api.ResultObserver
import com.jaltero.api.RxSchedulers
import com.jaltero.modules.inventory.entities.CustomTaskBean
import com.jaltero.modules.inventory.entities.InventoryParam
import com.jaltero.modules.inventory.entities.Record
import com.jaltero.modules.inventory.entities.RecordParam
import com.jaltero.modules.inventory.entities.StockBatchParam
import com.jaltero.modules.inventory.entities.StockTaskBean
import com.jaltero.modules.inventory.entities.TaskChildBean
import com.jaltero.modules.inventory.entities.UnitMapBean
import com.jaltero.widgets.ProgressDialog

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class PurchaseReturnOutWorker(private val context: Context) {
    /**
     * Arguments are success, message, page, total record count, the mapped task list and the unit
     * map.
     */
    private var mPurchaseReturnOutListCallBack: ((Boolean, String?, Int?, Int?, List<CustomTaskBean<Record>>?, LinkedHashMap<String, UnitMapBean>?) -> Unit)? = null
    private val mDisposables = CompositeDisposable()
    /**
     * This one instance is cleared and refilled on each successful load and handed to the
     * callback, so a caller that keeps the reference sees it change on the next load.
     */
    private var mCustomLists: MutableList<CustomTaskBean<Record>> = mutableListOf()


    /** 创建对话框对象 */
    private val mProgressDialog: ProgressDialog by lazy {
        // Created on the first show, which happens only inside purchaseReturnOut.
        ProgressDialog(context)
    }

    /** 设置回调 */
    fun setCallBack(callback: (Boolean, String?, Int?, Int?, List<CustomTaskBean<Record>>?, LinkedHashMap<String, UnitMapBean>?) -> Unit) {
        mPurchaseReturnOutListCallBack = callback
    }

    /** 获取采购退货出库列表 */
    fun getPurchaseReturnOutList(page: Int, orderNumber: String?, supplierIds: String?, itemCode: String?) {
        // page is zero-based and becomes an offset: page 2 requests offset 60 with limit 30.
        ApiManager.getApiService(context)
                .getPurchaseReturnOutList(page * 30, 30, orderNumber, supplierIds, itemCode)
                .compose(RxSchedulers.io_main())
                .subscribe(object : CommonResultObserver<StockTaskBean>() {
                    override fun onSuccess(data: StockTaskBean?) {
                        // If data is null, no callback fires at all.
                        data?.let {
                            convertDataToCustomBean(data)
                            // On success the message is an empty string and the list is the
                            // refilled mCustomLists.
                            mPurchaseReturnOutListCallBack?.invoke(true, "", page, it.recordsTotal, mCustomLists, data.data?.unitMap)
                        }
                    }

                    override fun onFailed(code: Int, msg: String) {
                        // Failures report a total of 0 and null list and unit map, but keep the
                        // requested page.
                        mPurchaseReturnOutListCallBack?.invoke(false, msg, page, 0, null, null)
                    }

                    override fun onSubscribe(d: Disposable) {
                        mDisposables.add(d)
                    }

                    // Routes on the ret flag: a false ret becomes onFailed with code 0 and an
                    // empty message.
                    override fun onNext(t: StockTaskBean) {
                        if (t.ret) {
                            onSuccess(t)
                        } else {
                            onFailed(0, "")
                        }
                    }
                })
    }

    /** 采购退货出库执行 */
    fun purchaseReturnOut(value: CustomTaskBean<Record>, comments: String, callback: (Boolean, String?) -> Unit) {
        // The dialog is dismissed in both observer branches below.
        mProgressDialog.show()
        val stockTask = value.task
        val taskId = stockTask?.batchId
        val orderId = stockTask?.order?.id
        val results: MutableList<RecordParam> = mutableListOf()
        value.childsList.forEach { customBean ->
            val type = customBean.soreData?.type!!
            val id = customBean.soreData?.id
            val itemId = customBean.soreData?.item?.id
            val quantity: Double
            val stockBatchIdList = arrayListOf<StockBatchParam>()
            var param: StockBatchParam
            var warehouseId: Long? = null
            // Starts at 0 rather than null, so a row with no selected location sends 0.
            var warehouseLocationId: Long? = 0L
            // Only type 0 is treated as qualified; any other value takes the unqualified branch.
            if (type == 0) {
                //--合格品
                quantity = customBean.qualifiedQuantity?.toDouble()!!
                // The qualified quantity must be non-null for type 0 rows, because the line above
                // applies !! to it.
                warehouseId = customBean.qualifiedWarehouse?.id
                if (customBean.qualifiedWarehouse?.selectedWarehouseLocation != null) {
                    warehouseLocationId = customBean.qualifiedWarehouse?.selectedWarehouseLocation?.id
                }
                // The batch param gets both id and number, with the whole row quantity, so each
                // row maps to at most one batch.
                customBean.qualifiedBatch?.let {
                    param = StockBatchParam()
                    param.quantity = quantity
                    param.stockBatchId = customBean.qualifiedBatch!!.stockBatchItem.id
                    param.stockBatchNumber = customBean.qualifiedBatch!!.stockBatchItem.number
                    stockBatchIdList.add(param)
                }
            } else {
                //--不良品
                quantity = customBean.unQualifiedQuantity?.toDouble()!!
                // For non-zero types the unqualified quantity must be non-null, or the !! above
                // throws.
                warehouseId = customBean.unQualifiedWarehouse?.id
                if (customBean.unQualifiedWarehouse?.selectedWarehouseLocation != null) {
                    warehouseLocationId = customBean.unQualifiedWarehouse?.selectedWarehouseLocation?.id
                }
                // Same single-batch rule as the qualified branch, but drawn from the unqualified
                // batch.
                customBean.unQualifiedBatch?.let {
                    param = StockBatchParam()
                    param.quantity = quantity
                    param.stockBatchId = customBean.unQualifiedBatch!!.stockBatchItem.id
                    param.stockBatchNumber = customBean.unQualifiedBatch!!.stockBatchItem.number
                    stockBatchIdList.add(param)
                }
            }
            // Unlike the material-return request, this record carries the task id and the row's
            // real type.
            results.add(RecordParam(id, itemId, quantity, warehouseId, taskId, type, null, stockBatchIdList, null, null, warehouseLocationId))
        }
        // The order id is converted to Long and sent last, next to the task id and comments.
        val inventoryParam = InventoryParam(taskId, comments, results, null, orderId?.toLong())
        ApiManager.getApiService(context).confirmPurchaseReturnOut(inventoryParam)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResultObserver<Any?>() {
                    // The caller learns only whether the call succeeded; no response data is
                    // passed on.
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

    /** 将返回数据映射为自定义数据 */
    private fun convertDataToCustomBean(data: StockTaskBean) {
        // Cleared first, so the list holds only the latest page and never accumulates earlier
        // pages.
        mCustomLists.clear()
        data.data?.tasks?.forEach { taskListItemBean ->
            val customTaskBean = CustomTaskBean<Record>()
            customTaskBean.task = taskListItemBean
            taskListItemBean.records.forEach { record ->
                val childBean = TaskChildBean<Record>()
                childBean.soreData = record
                // Matches the type split in purchaseReturnOut: type 0 fills the qualified fields
                // and other types fill the unqualified ones. Each takes the item's default
                // warehouse, and no batch is set here.
                if (record.type == 0) {
                    //合格品
                    childBean.qualifiedQuantity = record.quantity
                    childBean.qualifiedWarehouse = record.item.defaultWarehouse
                } else {
                    childBean.unQualifiedQuantity = record.quantity
                    childBean.unQualifiedWarehouse = record.item.defaultWarehouse
                }
                // Every record becomes one child row, kept in the server's order.
                customTaskBean.childsList.add(childBean)
            }
            mCustomLists.add(customTaskBean)
        }
    }
}
