/*
 * Loads production and work-in-process inbound task lists and submits inbound confirmations for
 * them. Each list request runs in two steps: first the task list is fetched, then the warehouse
 * list, so each line's item can get its default warehouse and bin. The tasks are then reshaped
 * into Task and Record objects, formatted with inventoryDataFormat, and handed to the callback
 * stored by bind. The confirm calls turn a CustomTaskBean into an InventoryParam through
 * inventoryParam. List subscriptions are collected in disposables and cleared by unBind. bind must
 * come before a list request, or its result is dropped.
 */
package com.jaltero.modules.inventory.workers

import android.content.Context

import com.google.gson.Gson
import com.jaltero.toMultiUnit
import com.jaltero.api.ApiManager
import com.jaltero.api.RxSchedulers
import com.jaltero.bean.Item
import com.jaltero.bean.Warehouse
import com.jaltero.bean.WarehouseLocation
import com.jaltero.modules.inventory.entities.Bill
import com.jaltero.modules.inventory.entities.CustomTaskBean
import com.jaltero.modules.inventory.entities.DataBean
import com.jaltero.modules.inventory.entities.InventoryParam
import com.jaltero.modules.inventory.entities.ProductInventoryTaskModel
import com.jaltero.modules.inventory.entities.ProductInventoryTaskParam
import com.jaltero.modules.inventory.entities.Record
import com.jaltero.modules.inventory.entities.RecordParam
import com.jaltero.modules.inventory.entities.StockBatchParam
import com.jaltero.modules.inventory.entities.StockTaskBean
import com.jaltero.modules.inventory.entities.Task
import com.jaltero.modules.inventory.entities.UnitMapBean
import com.jaltero.modules.inventory.entities.WorkInProcessInventoryTaskParam
import com.jaltero.modules.inventory.utils.inventoryDataFormat
import com.jaltero.modules.inventory.utils.isProductionUnitEmpty
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.service.NCPublicApis

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.math.BigDecimal
import java.text.SimpleDateFormat

/**
 * The context is used only to get the API service for each request.
 */
class ProductionInWorker(val context: Context){

    companion object {
        /**
         * The list requests turn a page number into an item offset with this value. Page 0 starts
         * at 0, and page 2 starts at 60.
         */
        const val PAGE_SIZE = 30
    }

    /**
     * The arguments are: success flag, message, requested page, formatted task list, unit map, and
     * a trailing Int that every call here passes as 0. On failure the list and map are null. While
     * this is null, all list results are silently discarded.
     */
    private var listCallback: ((Boolean, String?, Int, List<CustomTaskBean<Record>>?, LinkedHashMap<String, UnitMapBean>?, Int?) -> Unit)? =
        null

    fun bind(listCallback: (Boolean, String?, Int, List<CustomTaskBean<Record>>?, LinkedHashMap<String, UnitMapBean>?, Int?) -> Unit) {
        this.listCallback = listCallback
    }

    /**
     * Holds the network and warehouse subscriptions of both list requests, so unBind can cancel
     * any still running.
     */
    internal val disposables = CompositeDisposable()

    fun productionInventoryTaskList(page: Int, procedureIds: List<Int>?, billNumber: String?) {
        // The page becomes an offset, not a page index. A null procedureIds stays null in the
        // request instead of becoming an empty list.
        val param = ProductInventoryTaskParam(page * PAGE_SIZE, procedureIds = procedureIds?.toMutableList(), workOrderNumber = billNumber)
        ApiManager.getApiService(context).productionInventoryTaskList(param)
            .compose(RxSchedulers.io_main())
            .subscribe(object : ResponseObserver<ProductInventoryTaskModel>() {

                // The nested warehouse request starts only after the task list arrives. Its
                // subscription is added separately at the end of this method, so unBind also
                // cancels the second step.
                override fun onSuccess(data: ProductInventoryTaskModel?) {
                    // Tasks are built once the warehouse list is known, so default warehouses and bins can be resolved
                    val disposable = NCPublicApis.getWarehouses().subscribe { ret ->
                        if (ret.success) {
                            // If the task model or its task list is null, this stays empty and an
                            // empty success result is still delivered.
                            var tasks: MutableList<Task> = mutableListOf()
                            data?.tasks?.forEach { task ->
                                var records = mutableListOf<Record>()
                                // Each task line becomes one Record wrapping a freshly built Item.
                                // A null line.item leaves every Item field null.
                                task.lines?.forEach { line ->
                                    val item =
                                        Item().apply {
                                            name = line.item?.name
                                            id = line.item?.itemId
                                            rootItemId = line.item?.rootItemId
                                            code = line.item?.code
                                            attributes = line.item?.attributes
                                            unit = line.item?.baseUnitName
                                            imageUrl = line.item?.imageUrl
                                        }
                                    // Inside this line loop, this shadows the task model with the
                                    // warehouse list. The DataBean built after the loop still
                                    // reads the outer task model's unitMap.
                                    val data = ret.data
                                    data?.forEach { whResult ->
                                        line.item?.apply {
                                            // The item gets a default warehouse only when a
                                            // warehouse id equals its defaultWarehouseId. With no
                                            // match, defaultWarehouse and defaultWarehouseBin are
                                            // not assigned.
                                            if (whResult.id == defaultWarehouseId) {
                                                val warehouse = Warehouse().apply {
                                                    id = whResult.id
                                                    name = whResult.name
                                                    // A null or non-positive defaultWarehouseBinId skips
                                                    // the bin lookup, and a bin id absent from this
                                                    // warehouse's bins also leaves no location assigned
                                                    // here.
                                                    if ((defaultWarehouseBinId
                                                            ?: 0) > 0
                                                    ) {
                                                        whResult.warehouseBins?.forEach { binResult ->
                                                            if (defaultWarehouseBinId == binResult.id) {
                                                                selectedWarehouseLocation =
                                                                    WarehouseLocation().apply {
                                                                        id = binResult.id
                                                                        name = binResult.name
                                                                    }
                                                            }
                                                        }
                                                    }
                                                }
                                                item.defaultWarehouse = warehouse
                                                // The bin is copied from the warehouse just built,
                                                // so it is only set when the bin lookup above
                                                // matched.
                                                item.defaultWarehouseBin = warehouse.selectedWarehouseLocation
                                            }
                                        }

                                    }
                                    val record =
                                        Record(
                                            id = line.id ?: 0,
                                            quantity = line.quantity,
                                            qualified = line.qualified,
                                            warehouseQualifiedQty = line.warehouseQualifiedQty,
                                            warehouseUnQualifiedQty = line.warehouseUnQualifiedQty,
                                            item = item
                                        )
                                    records.add(record)
                                }
                                // Inside apply, the unqualified names batchId, inspect and
                                // unqualified on the right refer to the API task captured by the
                                // lambda, not to the new Task.
                                val task = Task().apply {
                                    batchId = task.batchId
                                    this.records = records
                                    inspect = task.inspect
                                    unqualified = task.unqualified
                                    bill = Bill(
                                        id = task.workOrder?.id ?: 0,
                                        number = task.workOrder?.number,
                                        procedureName = task.procedure?.name
                                    )
                                    // Dates are copied as their numeric string only when positive.
                                    // A null or 0 dueDate or createTime keeps the Task's own
                                    // default.
                                    if ((task.dueDate ?: 0) > 0) {
                                        dueDate = task.dueDate?.toString() ?: "0"
                                    }
                                    if ((task.createTime ?: 0) > 0) {
                                        createTime = task.createTime?.toString() ?: "0"
                                    }
                                }
                                tasks.add(task)
                            }
                            // The unit map comes from the task response, not from the warehouse
                            // response.
                            val dataBean = DataBean(tasks = tasks, unitMap = data?.unitMap)
                            val result = StockTaskBean().apply { this.data = dataBean }
                            // A successful load reports an empty message.
                            listCallback?.invoke(
                                true,
                                "",
                                page,
                                result.inventoryDataFormat(),
                                data?.unitMap,
                                0
                            )
                        } else {
                            // A failed warehouse request fails the whole page with the warehouse
                            // error message, even though the task list loaded.
                            listCallback?.invoke(false, ret.msg, page, null, null, 0)
                        }
                    }
                    disposables.add(disposable)
                }

                override fun onFailed(code: Int, msg: String) {
                    // Here the message comes from the task-list request itself.
                    listCallback?.invoke(false, msg, page, null, null, 0)
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }
            })
    }

    /**
     * Unlike productionInventoryTaskList, this takes the procedure ids as a JSON array string, for
     * example "[3,5]", and parses it with Gson.
     */
    fun getWipList(page: Int, procedureIds: String?, billNumber: String?){
        // A null or empty string sends an empty id list rather than null.
        val procedureIdList = if(procedureIds.isNullOrEmpty()){
            ArrayList<Int>()
        }else{
            // Gson needs the generic list type at runtime. That type comes from the token object
            // returned by ProductionInWorkerGetWipListClosure.
            Gson().fromJson<ArrayList<Int>>(procedureIds, ProductionInWorkerGetWipListClosure().type)
        }
        // Uses the same offset rule as the production list: page * PAGE_SIZE.
        val param = WorkInProcessInventoryTaskParam(page * PAGE_SIZE, workOrderNumber = billNumber, procedureIds = procedureIdList)
        ApiManager.getApiService(context).workInProcessInventoryTaskInList(param)
            .compose(RxSchedulers.io_main())
            .subscribe(object : ResponseObserver<ProductInventoryTaskModel>() {

                override fun onSuccess(data: ProductInventoryTaskModel?) {
                    // Tasks are built once the warehouse list is known, so default warehouses and bins can be resolved
                    val disposable = NCPublicApis.getWarehouses().subscribe { ret ->
                        if (ret.success) {
                            var tasks: MutableList<Task> = mutableListOf()
                            data?.tasks?.forEach { task ->
                                var records = mutableListOf<Record>()
                                val sdf =
                                    SimpleDateFormat("yyyy-MM-dd HH:mm")
                                task.lines?.forEach { line ->
                                    val item =
                                        Item().apply {
                                            // Unlike the production list, no imageUrl is copied
                                            // onto these items.
                                            name = line.item?.name
                                            id = line.item?.itemId
                                            rootItemId = line.item?.rootItemId
                                            code = line.item?.code
                                            attributes = line.item?.attributes
                                            unit = line.item?.baseUnitName
                                        }
                                    val data = ret.data
                                    // Same default warehouse and bin matching as the production
                                    // list, against the warehouse list fetched for this request.
                                    data?.forEach { whResult ->
                                        line.item?.apply {
                                            if (whResult.id == defaultWarehouseId) {
                                                val warehouse = Warehouse().apply {
                                                    id = whResult.id
                                                    name = whResult.name
                                                    if ((defaultWarehouseBinId
                                                            ?: 0) > 0
                                                    ) {
                                                        whResult.warehouseBins?.forEach { binResult ->
                                                            if (defaultWarehouseBinId == binResult.id) {
                                                                selectedWarehouseLocation =
                                                                    WarehouseLocation().apply {
                                                                        id = binResult.id
                                                                        name = binResult.name
                                                                    }
                                                            }
                                                        }
                                                    }
                                                }
                                                item.defaultWarehouse = warehouse
                                                item.defaultWarehouseBin = warehouse.selectedWarehouseLocation
                                            }
                                        }

                                    }
                                    val record =
                                        Record(
                                            id = line.id ?: 0,
                                            quantity = line.quantity,
                                            qualified = line.qualified,
                                            warehouseQualifiedQty = line.warehouseQualifiedQty,
                                            warehouseUnQualifiedQty = line.warehouseUnQualifiedQty,
                                            item = item
                                        )
                                    records.add(record)
                                }
                                // Unlike the production task, inspect and unqualified are not
                                // copied here.
                                val task = Task().apply {
                                    batchId = task.batchId
                                    this.records = records
                                    bill = Bill(
                                        id = task.workOrder?.id ?: 0,
                                        number = task.workOrder?.number,
                                        procedureName = task.procedure?.name
                                    )
                                    if ((task.dueDate ?: 0) > 0) {
                                        dueDate = task.dueDate?.toString() ?: "0"
                                    }
                                    if ((task.createTime ?: 0) > 0) {
                                        createTime = task.createTime?.toString() ?: "0"
                                    }
                                }
                                tasks.add(task)
                            }
                            val dataBean = DataBean(tasks = tasks, unitMap = data?.unitMap)
                            val result = StockTaskBean().apply { this.data = dataBean }
                            // A successful load here reports a null message, not an empty string.
                            listCallback?.invoke(
                                true,
                                null,
                                page,
                                result.inventoryDataFormat(),
                                data?.unitMap,
                                0
                            )
                        } else {
                            listCallback?.invoke(false, ret.msg, page, null, null, 0)
                        }
                    }
                    disposables.add(disposable)
                }

                override fun onFailed(code: Int, msg: String) {
                    listCallback?.invoke(false, msg, page, null, null, 0)
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }
            })
    }

    /**
     * Builds the request through inventoryParam and submits it as a production inbound. Success
     * and failure reach the caller through callback, by way of the closure object that receives
     * this worker.
     */
    fun productionInNew(
        taskBean: CustomTaskBean<Record>,
        comment: String,
        isScan: Boolean = false,
        qrCodes: List<String>? = null,
        unitMap: LinkedHashMap<String, UnitMapBean>? = null,
        callback: (Boolean, String?, Any?) -> Unit
    ) {
        val param = inventoryParam(taskBean, isScan, unitMap, qrCodes, comment)
        ApiManager.getApiService(context).productionInNew(param)
            .compose(RxSchedulers.io_main())
            .subscribe(ProductionInWorkerProductionInNewClosure(callback, this))
    }

    /**
     * Builds the same request shape as productionInNew but submits it to the work-in-process
     * confirm endpoint.
     */
    fun wipInConfirm(
        taskBean: CustomTaskBean<Record>,
        comment: String,
        isScan: Boolean = false,
        qrCodes: List<String>? = null,
        unitMap: LinkedHashMap<String, UnitMapBean>? = null,
        callback: (Boolean, String?, Any?) -> Unit
    ) {
        val param = inventoryParam(taskBean, isScan, unitMap, qrCodes, comment)
        ApiManager.getApiService(context).wipInConfirm(param)
            .compose(RxSchedulers.io_main())
            .subscribe(ProductionInWorkerWipInConfirmClosure(callback, this))
    }

    /**
     * Builds one RecordParam per child row of the task, choosing the quantity by mode. In scan
     * mode it uses scanQuantity; otherwise it uses qualifiedQuantity. The task-level batchId and
     * the comment go on the outer InventoryParam.
     */
    private fun inventoryParam(
        taskBean: CustomTaskBean<Record>,
        isScan: Boolean,
        unitMap: LinkedHashMap<String, UnitMapBean>?,
        qrCodes: List<String>?,
        comment: String
    ): InventoryParam {
        // mapNotNull lets a child be dropped by returning null, so the records list can be shorter
        // than childsList or empty.
        val records: List<RecordParam> = taskBean.childsList.mapNotNull { child ->
            val qualifiedQuantity: Double = when (isScan) {
                true -> {
                    // In scan mode a missing scan quantity counts as 0.0, and that child is then
                    // dropped below.
                    var newScanQuantity = child.scanQuantity ?: 0.0
                    unitMap?.let { map ->
                        map[child.soreData?.item?.id]?.let {
                            // The scanned quantity is converted with the production-unit ratios
                            // only when unitMap has an entry for the item id and its production
                            // unit is not empty. Otherwise the raw scanned value is kept. Going
                            // through toString gives BigDecimal the printed decimal, for example
                            // 0.1, instead of the double's exact binary value.
                            if (!it.isProductionUnitEmpty()) newScanQuantity = BigDecimal(newScanQuantity.toString()).toMultiUnit(
                                map[child.soreData?.item?.id]!!.productionEquivalent!!.unitToBaseRatio,
                                map[child.soreData?.item?.id]!!.productionEquivalent!!.baseToUnitRatio
                            )?.toDouble() ?: 0.0
                        }

                    }
                    newScanQuantity
                }
                else -> child.qualifiedQuantity?.toDouble() ?: 0.0
            }
            // Rows with a zero quantity are left out. A child with qualifiedQuantity 0 sends
            // nothing, while one with 5 sends a record of quantity 5.
            if (qualifiedQuantity == 0.0) {
                return@mapNotNull null
            }
            val batch = child.batchItem
            // At most one batch is sent, carrying the row's whole quantity. A missing batchItem
            // gives an empty list.
            val stockBatches: List<StockBatchParam> = (batch?.let { batchItem ->
                //创建批次，type 0为选择，1为输入
                val stockBatch = StockBatchParam().apply {
                    // A type other than 0 or 1 still produces a batch entry with only the quantity
                    // set.
                    if (batchItem.type == 0) {
                        stockBatchId = batchItem.stockBatchItem.id
                    } else if (batchItem.type == 1) {
                        stockBatchNumber = batchItem.stockBatchItem.number
                    }
                    quantity = qualifiedQuantity
                }
                mutableListOf(stockBatch)
            }) ?: mutableListOf()
            // The same qrCodes list is attached to every record. The per-record batchId is always
            // null; the batch id is sent once on the InventoryParam.
            RecordParam(
                recordId = child.soreData?.id,
                itemId = child.soreData?.item?.id,
                quantity = qualifiedQuantity,
                warehouseId = child.qualifiedWarehouse?.id,
                type = (if (child.soreData?.qualified == true) 1 else 0) xor 1,
                stockBatches = stockBatches,
                qrCodes = qrCodes,
                batchId = null,
                warehouseBinId = child.qualifiedWarehouse?.selectedWarehouseLocation?.id
            )
        }
        return InventoryParam(
            batchId = taskBean.task?.batchId,
            comments = comment,
            records = records,
            attachments = null,
            pOrderId = null
        )
    }

    /**
     * CompositeDisposable.clear disposes every subscription added so far but keeps the container
     * usable. The worker can therefore still run new list requests afterwards.
     */
    fun unBind() {
        disposables.clear()
    }

}
