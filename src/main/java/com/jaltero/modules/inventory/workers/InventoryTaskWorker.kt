/*
 * Wraps the inventory module's network calls, each run through RxSchedulers.io_main() so results
 * arrive on the scheduler that transformer picks. Results come back in three ways: per-call
 * lambdas, the warehousesObservable subject, or the single listCallback stored by bindMaterail.
 * The paged task-list loaders report only through that stored callback, so bindMaterail must come
 * before getTaskList or getWipTaskList, or their results are dropped. The WIP loader chains a
 * second warehouse request and rebuilds each task line with its default warehouse and bin before
 * handing the list on. unBind disposes the tracked subscriptions and forgets the callback.
 */
package com.jaltero.modules.inventory.workers

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.jaltero.api.ApiManager
import com.jaltero.api.ApiResponse
import com.jaltero.api.CommonResultObserver
import com.jaltero.api.Resource
import com.jaltero.api.RxSchedulers
import com.jaltero.api.ResultObserver
import com.jaltero.api.SimpleResultObserver
import com.jaltero.bean.Item
import com.jaltero.bean.ItemFetchInventoryInfo
import com.jaltero.bean.Warehouse
import com.jaltero.bean.WarehouseLocation
import com.jaltero.modules.inventory.entities.Bill
import com.jaltero.modules.inventory.entities.CustomTaskBean
import com.jaltero.modules.inventory.entities.DataBean
import com.jaltero.modules.inventory.entities.InventoryTaskSize
import com.jaltero.modules.inventory.entities.ProductInventoryTaskModel
import com.jaltero.modules.inventory.entities.Record
import com.jaltero.modules.inventory.entities.StockTaskBean
import com.jaltero.modules.inventory.entities.StockTaskFilterBean
import com.jaltero.modules.inventory.entities.Task
import com.jaltero.modules.inventory.entities.UnitMapBean
import com.jaltero.modules.inventory.entities.WorkInProcessInventoryTaskParam
import com.jaltero.modules.inventory.utils.inventoryDataFormat
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.service.NCPublicApis
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat

class InventoryTaskWorker(private val context: Context) {

    /**
     * Collects the subscriptions from fetchInventory, getTaskList, getWipTaskList and the nested
     * warehouse lookup in getWipTaskList, so that one clear() in unBind cancels them all.
     */
    internal val disposables = CompositeDisposable()
    /**
     * Arguments in order are success flag, error message, requested page, formatted task list,
     * unit map and total record count. It stays null until bindMaterail is called, and every call
     * site uses ?. so results are silently dropped while it is unbound.
     */
    private var listCallback: ((Boolean, String?, Int, List<CustomTaskBean<Record>>?, LinkedHashMap<String, UnitMapBean>?, Int) -> Unit)? =
        null
    /**
     * Each fetchWarehouses call emits loading and then success or error. A PublishSubject replays
     * nothing, so an observer that subscribes after an emission never sees it.
     */
    val warehousesObservable: PublishSubject<Resource<List<Warehouse>>> = PublishSubject.create()

    fun fetchWarehouses(authority: Int) {
        // Loading is pushed synchronously, before the request starts, so observers can show
        // progress at once.
        warehousesObservable.onNext(Resource.loading(null))
        ApiManager.getApiService(context)
            .getWarehouse(authority)
            .compose(RxSchedulers.io_main())
            .subscribe(object : SimpleResultObserver<List<Warehouse>>() {
                override fun onChanged(apiResponse: ApiResponse<List<Warehouse>>) {
                    // A failed response is sent as an error carrying errMsg and null data, never
                    // as success with empty data.
                    if (apiResponse.isSuccess) {
                        warehousesObservable.onNext(Resource.success(apiResponse.data))
                    } else {
                        warehousesObservable.onNext(Resource.error(apiResponse.errMsg, null))
                    }
                }
            })
    }

    /**
     * Replaces any earlier callback, so only one list consumer can be bound at a time.
     */
    fun bindMaterail(listCallback: (Boolean, String?, Int, List<CustomTaskBean<Record>>?, LinkedHashMap<String, UnitMapBean>?, Int) -> Unit) {
        this.listCallback = listCallback
    }

    fun unBind() {
        // clear() disposes the current subscriptions but leaves the CompositeDisposable usable, so
        // later loads can still be tracked after rebinding.
        disposables.clear()
        listCallback = null
    }

    /**
     * The result is delivered by the closure object, which receives both the callback and this
     * worker.
     */
    fun getInventoryTaskSize(callback: (Boolean, String?, InventoryTaskSize?) -> Unit) {
        ApiManager.getApiService(context)
            .getInventoryTaskSize()
            .compose(RxSchedulers.io_main())
            .subscribe(InventoryTaskWorkerGetInventoryTaskSizeClosure(callback, this))
    }

    fun loadWareHouse(authority: Int, callback: (Boolean, String?, List<Warehouse>?) -> Unit) {
        ApiManager.getApiService(context)
            .getWarehouse(authority)
            .compose(RxSchedulers.io_main())
            .subscribe(InventoryTaskWorkerLoadWareHouseClosure(callback, this))
    }

    /**
     * The optional location, record and item ids are passed through as given, so null values go to
     * the service unchanged.
     */
    fun fetchInventory(
        rootItemId: String,
        warehouseId: Long,
        warehouseLocationId: Long? = null,
        callback: (Boolean, String?, ItemFetchInventoryInfo?) -> Unit,
        recordId: Long? = null,
        itemId: String? = null
    ) {
        ApiManager.getApiService(context)
            .getItemFetchInventoryInfo(
                rootItemId,
                warehouseId,
                warehouseLocationId,
                6,
                recordId,
                itemId
            )
            .compose(RxSchedulers.io_main())
            .subscribe(object : ResultObserver<ItemFetchInventoryInfo>() {
                // The callback receives (true, null, data), and data itself may be null.
                override fun onSuccess(data: ItemFetchInventoryInfo?) {
                    Log.e("data", data.toString())
                    callback(
                        true,
                        null,
                        data
                    )
                }

                // Registering the subscription here lets unBind cancel an inventory lookup that is
                // still running.
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                // Failures reach the caller as (false, msg, null).
                override fun onFailed(code: Int, msg: String) {
                    callback(
                        false,
                        msg,
                        null
                    )
                }
            })
    }

    data class SearchItem(var itemId: String?, var warehouseId: Long?)

    /**
     * The page is zero-based and turned into a row offset: page 2 gives start 2 * 30 = 60 with a
     * length of 30. The result goes to listCallback together with the page, so the consumer knows
     * which page arrived.
     */
    fun getTaskList(
        page: Int,
        itemCode: String?,
        bills: String?,
        billNumber: String?,
        procedureIds: String?,
        taskType: String
    ) {
        ApiManager.getApiService(context)
            .materialReturnListNew(
                page * PAGE_SIZE,
                PAGE_SIZE,
                itemCode,
                bills,
                billNumber,
                procedureIds,
                taskType
            )
            .compose(RxSchedulers.io_main())
            .subscribe(object : CommonResultObserver<StockTaskBean>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                // A response with ret false is sent to onFailed with code 0 and errorMsg, or an
                // empty string if there is none, so both outcomes end in listCallback.
                override fun onNext(t: StockTaskBean) {
                    if (t.ret) {
                        onSuccess(t)
                    } else {
                        onFailed(0, t.errorMsg ?: "")
                    }
                }

                // The total count falls back to 0 when recordsTotal is missing, and the unit map
                // is taken from the nested data.
                override fun onSuccess(data: StockTaskBean?) {
                    listCallback?.invoke(
                        true, null, page,
                        data
                            .inventoryDataFormat(),
                        data?.data?.unitMap,
                        data?.recordsTotal ?: 0
                    )
                }

                override fun onFailed(code: Int, msg: String) {
                    listCallback?.invoke(false, msg, page, null, null, 0)
                }

            })
    }

    /**
     * procedureIds must be JSON array text of integers, for example "[3,5]" becomes [3, 5], while
     * null or empty text gives an empty list. taskType must be numeric text, or toInt() throws
     * before any request is made.
     */
    fun getWipTaskList(
        page: Int,
        itemCode: String?,
        billNumber: String?,
        procedureIds: String?,
        taskType: String
    ) {
        // The type token comes from a closure object so that Gson keeps the generic element type
        // when it parses.
        val procedures =
            if (procedureIds?.isNotEmpty() == true) Gson().fromJson<ArrayList<Int>>(
                procedureIds,
                InventoryTaskWorkerGetWipTaskListClosure().type
            ) else ArrayList()
        // The offset is computed the same way as in getTaskList, PAGE_SIZE * page.
        val param = WorkInProcessInventoryTaskParam(
            start = PAGE_SIZE * page,
            taskType = taskType.toInt(),
            itemCode = itemCode,
            procedureIds = procedures,
            workOrderNumber = billNumber
        )
        ApiManager.getApiService(context)
            .workInProcessInventoryTaskList(
                param
            )
            .compose(RxSchedulers.io_main())
            .subscribe(object : ResponseObserver<ProductInventoryTaskModel>() {

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                // Nothing is reported yet. A second request for all warehouses runs first, and its
                // disposable is tracked too, so unBind also cancels this nested lookup.
                override fun onSuccess(data: ProductInventoryTaskModel?) {
                    disposables.add(
                        NCPublicApis.getWarehouses().subscribe { result ->
                            if (result.success) {
                                // Each task is rebuilt from its lines into Record objects whose
                                // Item carries the default warehouse from the lookup result.
                                val tasks = ArrayList<Task>()
                                //仓库信息加到records中
                                data?.tasks?.forEach { task ->
                                    val records = ArrayList<Record>()
                                    task.lines?.forEach { line ->
                                        val item = Item().apply {
                                            name = line.item?.name
                                            id = line.item?.itemId
                                            rootItemId = line.item?.rootItemId
                                            code = line.item?.code
                                            attributes = line.item?.attributes
                                            unit = line.item?.baseUnitName
                                        }
                                        // Every warehouse is compared with the line's
                                        // defaultWarehouseId. On a match, a new Warehouse is built
                                        // that copies only the id and name.
                                        val warehouses = result.data
                                        warehouses?.forEach { w ->
                                            if (line.item != null && line.item.defaultWarehouseId != null) {
                                                if (w.id == line.item.defaultWarehouseId) {
                                                    val warehouse = Warehouse().apply {
                                                        id = w.id
                                                        name = w.name
                                                    }
                                                    // A bin is searched for only when the default bin id
                                                    // is positive, so a null or 0 bin id leaves
                                                    // selectedWarehouseLocation unset.
                                                    if ((line.item?.defaultWarehouseBinId ?: 0L) > 0) {
                                                        w.warehouseBins?.forEach { wb ->
                                                            if (wb.id == line.item!!.defaultWarehouseBinId) {
                                                                warehouse.selectedWarehouseLocation =
                                                                    WarehouseLocation().apply {
                                                                        id = wb.id
                                                                        name = wb.name
                                                                    }
                                                            }
                                                        }
                                                    }
                                                    // If several warehouses share the id, the last match
                                                    // in the list is the one kept.
                                                    item.defaultWarehouse = warehouse
                                                }
                                            }
                                        }
                                        // A line without an id gets record id 0.
                                        records.add(
                                            Record(
                                                id = line.id ?: 0L,
                                                qualified = line.qualified,
                                                quantity = line.quantity,
                                                warehouseQty = line.warehouseQty,
                                                warehouseQualifiedQty = line.warehouseQualifiedQty,
                                                warehouseUnQualifiedQty = line.warehouseUnQualifiedQty,
                                                item = item
                                            )
                                        )
                                    }
                                    val t = Task().apply {
                                        this.bill = Bill().apply {
                                            // The bill id falls back to 0 when the work order or
                                            // its id is missing.
                                            this.id = task.workOrder?.id ?: 0
                                            this.number = task.workOrder?.number
                                            this.procedureName = task.procedure?.name
                                        }
                                        this.records = records
                                        this.batchId = task.batchId
                                        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm")
                                        // Due and create times are copied only when positive and
                                        // are stored as the raw number's text. For example, a
                                        // dueDate of 0 or null leaves the Task's default value in
                                        // place.
                                        if ((task.dueDate ?: 0) > 0) {
                                            dueDate = task.dueDate?.toString() ?: "0"
                                        }
                                        if ((task.createTime ?: 0) > 0) {
                                            createTime = task.createTime?.toString() ?: "0"
                                        }
                                    }
                                    tasks.add(t)
                                }

                                // The tasks are wrapped in a StockTaskBean so they go through the
                                // same inventoryDataFormat conversion that getTaskList uses.
                                val taskBean = StockTaskBean().apply {
                                    this.data = DataBean(tasks, data?.unitMap)
                                }
                                // The total count is always 0 on this path, unlike getTaskList,
                                // which passes recordsTotal.
                                listCallback?.invoke(
                                    true, null, page,
                                    taskBean
                                        .inventoryDataFormat(),
                                    data?.unitMap,
                                    0
                                )

                            } else {
                                // If the warehouse lookup fails, the already received task data is
                                // discarded and result.msg is reported instead.
                                listCallback?.invoke(false, result.msg, page, null, null, 0)
                            }
                        }
                    )
                }

                // A failure of the first request is reported with its message, and no warehouse
                // lookup is made.
                override fun onFailed(code: Int, msg: String) {
                    listCallback?.invoke(false, msg, page, null, null, 0)
                }

            })
    }

    /**
     * Picks the filter endpoint from type. An unrecognised type gives null, so the ?. chain skips
     * the request and the callback is never called.
     */
    fun getFilterData(
        query: String?,
        type: String,
        callback: (Boolean, StockTaskFilterBean?, String) -> Unit
    ) {
        when (type) {
            "ORDER" -> {
                ApiManager.getApiService(context).getSalesOutFilterList(query)
            }
            "PRODUCTION" -> {
                ApiManager.getApiService(context).productionInFilter(query)
            }
            "PURCHASE" -> {
                ApiManager.getApiService(context).getPurchaseInFilterList(query)
            }
            "MATERIAL_REQUIREMENT" -> {
                // The two material types send a fixed constant and ignore query.
                ApiManager.getApiService(context).materialFilter(TYPE_MATERIAL_PREPARE)
            }
            "MATERIAL_RETURN" -> {
                ApiManager.getApiService(context).materialFilter(TYPE_MATERIAL_RETURN)
            }
            "SALES_RETURN" -> {
                ApiManager.getApiService(context).getSalesReturnInFilterList(query)
            }
            "PURCHASE_RETURN" -> {
                ApiManager.getApiService(context).getPurchaseReturnOutFilterList(query)
            }
            "WIP_OUT" -> {
                // WIP_OUT and WIP_RETURN use the same wipFilter endpoint and differ only in its
                // first argument.
                ApiManager.getApiService(context).wipFilter(1, query)
            }
            "WIP_RETURN" -> {
                ApiManager.getApiService(context).wipFilter(2, query)
            }
            "WIP_IN" -> {
                ApiManager.getApiService(context).workInProcessInFilter(query)
            }
            else -> {
                null
            }
        }?.compose(RxSchedulers.io_main())
            ?.subscribe(
                InventoryTaskWorkerGetFilterDataClosure(
                    callback,
                    this
                )
            )
    }

    companion object {
        /**
         * Used both as the page length and as the multiplier that turns a page number into a row
         * offset.
         */
        const val PAGE_SIZE = 30
        const val TYPE_MATERIAL_PREPARE = 0 //备料申请,
        const val TYPE_MATERIAL_RETURN = 1 //退料申请,
    }
}
