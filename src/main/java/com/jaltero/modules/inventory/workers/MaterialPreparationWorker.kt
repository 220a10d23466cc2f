/*
 * Builds stock-out requests for material preparation and loads preparation tasks grouped by item,
 * reporting results through callbacks. bind stores the list and grouped-task callbacks.
 * getPolymerizationTaskList rebuilds polyTaskList from the response and reports it through the
 * grouped-task callback. materialPreparationOut and batchStorage turn user-edited task beans into
 * RecordParam lists and report through a per-call callback. Every request's Disposable goes into
 * disposables, and unBind clears them, cancelling pending requests.
 */
package com.jaltero.modules.inventory.workers

import android.content.Context
import android.util.Log
import com.jaltero.api.ApiManager
import com.jaltero.api.CommonResultObserver
import com.jaltero.api.ResultObserver
import com.jaltero.api.RxSchedulers
import com.jaltero.modules.inventory.entities.CustomTaskBean
import com.jaltero.modules.inventory.entities.InventoryParam
import com.jaltero.modules.inventory.entities.PolyMaterialPreparationBean
import com.jaltero.modules.inventory.entities.PolyTask
import com.jaltero.modules.inventory.entities.PolyTaskBean
import com.jaltero.modules.inventory.entities.Record
import com.jaltero.modules.inventory.entities.RecordParam
import com.jaltero.modules.inventory.entities.StockBatchParam
import com.jaltero.modules.inventory.entities.UnitMapBean
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * 说明: 备料管理
 */
class MaterialPreparationWorker(val context: Context) {
    companion object {
        /**
         * Page length for grouped-task queries; page n starts at offset PAGE_SIZE * n, so page 2
         * starts at record 60.
         */
        const val PAGE_SIZE = 30
    }

    // 备料管理结果回调
    private var listCallback: ((Boolean, String, Int, List<CustomTaskBean<Record>>, LinkedHashMap<String, UnitMapBean>, Int) -> Unit)? =
        null

    /**
     * Receives success flag, message, requested page, the rebuilt task list (null on failure) and
     * the total record count.
     */
    private var polymerizationCallback: ((Boolean, String, Int, List<PolyTaskBean>?, Int) -> Unit)? =
        null

    /**
     * Holds every subscription made here; clear in unBind disposes them while leaving the
     * container usable for later requests.
     */
    internal val disposables = CompositeDisposable()


    /**
     * 初始化绑定
     */
    fun bind(
        callback: (
            Boolean, String, Int, List<CustomTaskBean<Record>>,
            LinkedHashMap<String, UnitMapBean>, Int
        ) -> Unit,
        polymerizationCallback: (Boolean, String, Int, List<PolyTaskBean>?, Int) -> Unit
    ){
        listCallback = callback
        this.polymerizationCallback = polymerizationCallback
    }

    /**
     * 解绑
     */
    fun unBind() {
        // Clearing before dropping the callback disposes in-flight requests, so their observers
        // stop delivering results.
        disposables.clear()
        listCallback = null
    }

    /**
     * 领料与工单备料
     */
    fun materialPreparationOut(
        isWip: Boolean,
        taskBean: CustomTaskBean<Record>?,
        comments: String = "",
        callback: (Boolean, String?, Any?) -> Unit
    ) {

        // Builds one record per child task with a nonzero qualified quantity; a null taskBean or
        // child list yields an empty record list that is still sent.
        val recordList = mutableListOf<RecordParam>()
        taskBean?.childsList?.forEach { task ->
            val qualifiedQuantity = task.qualifiedQuantity?.toDouble() ?: 0.0

            // A missing quantity became 0.0 above, so children with a missing or zero quantity are
            // skipped.
            if (qualifiedQuantity != 0.0) {
                val source = task.batchItem
                val sourceList = mutableListOf<StockBatchParam>()
                //添加备料来源
                if (source != null) {
                    val stockBatchParam = StockBatchParam()
                    // Source type 0 refers to the stock batch by id and type 1 by number; any
                    // other type sets neither but still records the quantity.
                    if (source.type == 0) {
                        stockBatchParam.stockBatchId = source.stockBatchItem.id
                    } else if (source.type == 1) {
                        stockBatchParam.stockBatchNumber = source.stockBatchItem.number
                    }
                    stockBatchParam.quantity = qualifiedQuantity
                    sourceList.add(stockBatchParam)
                }
                // Record, item and warehouse ids come from nullable task fields and stay null if
                // missing; the bin is the location selected on the chosen warehouse.
                val param = RecordParam(
                    recordId = task.soreData?.id,
                    itemId = task.soreData?.item?.id,
                    quantity = qualifiedQuantity,
                    warehouseId = task.qualifiedWarehouse?.id,
                    // 仅工单备料且不合格时为 1
                    type = if (!isWip) 0 else if (task.qualified) 0
                    else 1,
                    stockBatches = sourceList,
                    warehouseBinId = task.qualifiedWarehouse?.selectedWarehouseLocation?.id
                )
                recordList.add(param)
            }
        }

        // batchId is null when no taskBean was given.
        val inventoryParam = InventoryParam(
            batchId = taskBean?.task?.batchId,
            comments = comments,
            records = recordList,
            null,
            null
        )
        // isWip picks the endpoint: false calls materialReturn and true calls wipOut, both with
        // the same parameters.
        val serviceObs = if (!isWip) {
            ApiManager.getApiService(context).materialReturn(inventoryParam)
        } else {
            ApiManager.getApiService(context).wipOut(inventoryParam)
        }

        serviceObs.compose(RxSchedulers.io_main())
            .subscribe(object : ResultObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    Log.e("data", data.toString())
                    callback(true, null, data)
                }

                override fun onFailed(code: Int, msg: String) {
                    callback(false, msg, null)
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

            })
    }

    /**
     * 批量备料
     */
    fun batchStorage(
        comments: String = "",
        selectedTasks: List<PolyTaskBean>,
        billNumber: String? = null,
        procedureIds: List<Long>? = null,
        callback: (Boolean, String?, Any?) -> Unit
    ) {
        // Each selected grouped task becomes one record with item id and code plus its chosen
        // warehouse and bin; record id and quantity are left null.
        val recordList = mutableListOf<RecordParam>()
        selectedTasks.forEach { task ->
            val recordParam = RecordParam(
                recordId = null,
                itemId = task.polyTask?.item?.id,
                quantity = null,
                warehouseId = task.qualifiedWarehouse?.id,
                itemCode = task.polyTask?.item?.code,
                warehouseBinId = task.qualifiedWarehouse?.selectedWarehouseLocation?.id
            )
            recordList.add(recordParam)
        }
        // Only comments, records, procedureIds and billNumber carry values; the other slots are
        // passed as null.
        val param = InventoryParam(
            batchId = null,
            comments = comments,
            records = recordList,
            null,
            null,
            null,
            procedureIds = procedureIds,
            null,
            billNumber = billNumber
        )
        ApiManager.getApiService(context).batchMaterialOut(param)
            .compose(RxSchedulers.io_main())
            .subscribe(object : ResultObserver<Any>() {

                override fun onSuccess(data: Any?) {
                    callback(true, null, data)
                }

                override fun onFailed(code: Int, msg: String) {
                    callback(false, msg, null)
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }
            })
    }

    /**
     * 批量备料查询
     */
    fun getPolymerizationTaskList(
        page: Int, billNumber: String?,
        procedureIds: String?, itemCode: String?
    ) {
        // The offset is PAGE_SIZE * page, so pages are zero-based: page 0 fetches records 0 to 29.
        ApiManager.getApiService(context).materialOutGroupByItem(
            PAGE_SIZE * page, PAGE_SIZE, null, procedureIds = procedureIds,
            null, itemCode = itemCode, billNumber = billNumber)
            .compose(RxSchedulers.io_main())
            .subscribe(object : CommonResultObserver<PolyMaterialPreparationBean>() {
                override fun onSuccess(data: PolyMaterialPreparationBean?) {
                    // polyTaskList is rebuilt before the callback runs, and the callback gets that
                    // same list instance, so a later load changes the list the receiver holds.
                    initPolymerizationData(data?.data)
                    polymerizationCallback?.invoke(
                        true,
                        "",
                        page,
                        polyTaskList,
                        data?.recordsTotal ?: 0
                    )
                }

                override fun onFailed(code: Int, msg: String) {
                    polymerizationCallback?.invoke(
                        false,
                        msg,
                        page,
                        null, 0
                    )
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                // A response with ret false becomes a failure with code 0 and no message, so the
                // callback reports a null list and a total of 0.
                override fun onNext(t: PolyMaterialPreparationBean) {
                    if (t.ret) {
                        onSuccess(t)
                    } else {
                        onFailed(0, "")
                    }
                }
            })
    }

    //临时保存聚合任务数据
    private val polyTaskList = ArrayList<PolyTaskBean>()
    private fun initPolymerizationData(
        data: PolyTask?
    ) {
        // Clearing first makes each load replace rather than append; a null response leaves the
        // list empty, and success then reports an empty list.
        polyTaskList.clear()
        data?.tasks?.forEach { entity ->
            val polyTask = PolyTaskBean()
            polyTask.polyTask = entity
            // The item's default bin is written onto its default warehouse object as the
            // preselected location; without a default warehouse nothing is set and
            // qualifiedWarehouse stays null.
            entity.item.defaultWarehouse?.apply {
                selectedWarehouseLocation = entity.item.defaultWarehouseBin
            }
            polyTask.qualifiedWarehouse = entity.item.defaultWarehouse
            polyTaskList.add(polyTask)
        }
    }
}
