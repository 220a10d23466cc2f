/*
 * Turns sales-out server responses into task lists ready for display and keeps the state that
 * later calls rely on. getTaskViewList and getProductViewList fetch lists, store the unit map and
 * search info, and fill each record's inventory with converted quantities. Only the task view also
 * caches inventory per product for queryProductInventory. storePrepareMaterialProducts must run
 * before getInventoryInfo, which builds its request from the stored batch ids and maps the reply
 * back to record ids through idToRootItemId. Failures reach the subscriber as an ApiResponse with
 * a false flag instead of an error signal.
 */
package com.jaltero.modules.inventory.salesout.workers

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaltero.api.ApiManager
import com.jaltero.api.ApiResponse
import com.jaltero.api.RxSchedulers
import com.jaltero.api.SimpleResponseObserver2
import com.jaltero.modules.inventory.entities.UnitMapBean
import com.jaltero.modules.inventory.salesout.entities.Inventory
import com.jaltero.modules.inventory.salesout.entities.InventoryInfo
import com.jaltero.modules.inventory.salesout.entities.InventoryInfoResponse
import com.jaltero.modules.inventory.salesout.entities.Record
import com.jaltero.modules.inventory.salesout.entities.SalesOutProductViewResponse
import com.jaltero.modules.inventory.salesout.entities.SalesOutTaskViewResponse
import com.jaltero.modules.inventory.salesout.entities.SearchInfo
import com.jaltero.modules.inventory.salesout.entities.StockOutBillItem
import com.jaltero.modules.inventory.salesout.entities.StockOutResult
import com.jaltero.modules.inventory.salesout.entities.Task

import io.reactivex.Single

import java.math.BigDecimal
import java.util.HashMap
import java.util.LinkedHashMap

class Repository {
    /**
     * Record lists keyed like idToBatchId. getInventoryInfo looks only at these keys, and
     * storePrepareMaterialProducts replaces the whole map on each call.
     */
    var prepareMaterialProducts: HashMap<String, List<Record>> = hashMapOf()
    /**
     * Maps a prepareMaterialProducts key to the batch id sent to the server. Entries pile up
     * across store calls because this map is only added to, never cleared.
     */
    var idToBatchId: HashMap<String, Long> = hashMapOf()
    private var mSearchInfo: SearchInfo? = null//查询辅助信息（查询项）
    /**
     * getInventoryInfo reads this map to hand each product list from the server to every record
     * whose parent id equals that product's key.
     */
    val idToRootItemId: HashMap<String, String> = hashMapOf()//材料清单 recordId -> parentDemandId
    var productNeedMap: HashMap<String, BigDecimal> = hashMapOf()//材料清单 item Id-> required quantity
    private val TAG = "Repo"

    fun getSearchInfo(): SearchInfo? {
        return mSearchInfo
    }

    /**
     * Returns null, after logging, until a task view or product view response carrying data has
     * arrived. Only those two requests assign mUnitMap.
     */
    fun getUnitMap(): LinkedHashMap<String, UnitMapBean>? {
        if (mUnitMap == null) {
            Log.e(TAG, "worker request mUnitMap ,but is null . Something is wrong!!!")
        }
        return mUnitMap
    }

    private var mUnitMap: LinkedHashMap<String, UnitMapBean>? = null //单位对照表

    /**
     * Inventory per product id, emptied and rebuilt on every successful task view response that
     * carries data. The product view never fills it.
     */
    private var productsInventoryInfo: MutableMap<String, Inventory> = mutableMapOf()

    /**
     * 存储备料的材料清单
     */
    fun storePrepareMaterialProducts(
        map: Map<String, List<Record>>,
        needMap: Map<String, BigDecimal>,
        ids: Map<String, Long>,
        rootItemIds: Map<String, String>
    ) {
        // Both content maps are replaced, while the two id maps below only gain or overwrite keys.
        // Ids from an earlier call therefore stay in place.
        prepareMaterialProducts.clear()
        prepareMaterialProducts.putAll(map)
        productNeedMap.clear()
        productNeedMap.putAll(needMap)
        this.idToBatchId.putAll(ids)
        this.idToRootItemId.putAll(rootItemIds)
    }

    /**
     * 根据产品Id查询产品的库存数量
     */
    fun queryProductInventory(productId: String): BigDecimal {
        // A product missing from the cache yields zero rather than null, so callers see no
        // difference between no data and empty stock except in the log.
        return productsInventoryInfo[productId]?.inventoryQuantity
            ?: BigDecimal(0.0).apply { Log.e(TAG, "product $productId has no inventory info") }
    }

    /**
     * 获取待出货列表
     */
    fun getTaskViewList(
        context: Context,
        filterCondition: String = ""
    ): Single<ApiResponse<List<Task>>> {
        // Single.create defers the request until subscription, and each subscriber triggers its
        // own network call.
        return Single.create<ApiResponse<List<Task>>> {
            ApiManager.getApiService(context).getSalesOutTaskView(filterCondition)
                .compose(RxSchedulers.io_main())
                .subscribe(object :
                    SimpleResponseObserver2<SalesOutTaskViewResponse>() {
                    override fun onChanged(apiResponse: ApiResponse<SalesOutTaskViewResponse>) {
                        if (apiResponse.isSuccess) {
                            if (apiResponse.data?.data != null) {
                                // Stored before the converter is built from this repository, so
                                // the new unit map is already set when getProductInventoryQuantity
                                // runs.
                                mUnitMap = apiResponse.data!!.data!!.unitMap
                                val searchInfo = apiResponse.data!!.data!!.searchInfo
                                collectSearchInfo(searchInfo)
                                val unitConverter =
                                    UnitConverter(this@Repository)
                                // After clearing, the cache holds only this response. The first
                                // record of each product sets the converted quantity, and later
                                // records reuse that same Inventory object.
                                productsInventoryInfo.clear()
                                apiResponse.data!!.data!!.tasks.forEach { task ->
                                    task.records.forEach { record ->
                                        val realRecordCount =
                                            record.quantity ?: BigDecimal.ZERO //记录本身的数量
                                        record.count = realRecordCount
                                        val productInfo = productsInventoryInfo[record.item.id]
                                        // Example: for records r1 and r2 of product A, r1 converts
                                        // its qualifiedQty and is cached. r2's own inventory is
                                        // then replaced by r1's instance, so a change made through
                                        // either record shows in both.
                                        if (productInfo == null) {
                                            // 如果当前缓存数据中不包含指定产品，将其放入
                                            record.inventory.inventoryQuantity = unitConverter.getProductInventoryQuantity(
                                                record.item.id, record.inventory.qualifiedQty, null
                                            )
                                            productsInventoryInfo[record.item.id] =
                                                record.inventory
                                        } else {
                                            // 否则使用缓存的库存信息
                                            record.inventory = productInfo
                                        }
                                    }
                                }
                            }
                            // A successful response with no inner data still completes
                            // successfully, with null tasks.
                            it.onSuccess(
                                ApiResponse(
                                    true, apiResponse.errMsg,
                                    apiResponse.data?.data?.tasks
                                )
                            )
                        } else {
                            it.onSuccess(ApiResponse(false, apiResponse.errMsg, null))
                        }
                    }
                })
        }
    }

    /**
     * 根据产品ID查询相应产品的库存信息
     */
    fun getInventoryInfo(context: Context): Single<ApiResponse<LinkedHashMap<String, List<InventoryInfo>>>> {
        // Built when the method is called, not at subscription, so it uses the material list
        // stored at that moment.
        val needRequestProductIdList = arrayListOf<Long>()
        prepareMaterialProducts.forEach {
            val batchId = idToBatchId[it.key]
            if (batchId != null) {
                // Several records can share a batch id, and each id is sent once. For example,
                // batch ids 12, 12 and 15 serialize to the JSON array [12,15].
                if (!needRequestProductIdList.contains(batchId)) {
                    needRequestProductIdList.add(batchId)
                }
            }
        }
        val productIdStr = Gson().toJson(needRequestProductIdList, object : TypeToken<List<Long>>() {}.type)
        return Single.create { single ->
            ApiManager.getApiService(context).getInventoryInfoForProduct(productIdStr)
                .compose(RxSchedulers.io_main())
                .subscribe(object : SimpleResponseObserver2<InventoryInfoResponse>() {
                    override fun onChanged(apiResponse: ApiResponse<InventoryInfoResponse>) {
                        // This first pass copies each entry's warehouseBin onto its warehouse
                        // object before the lists are handed out.
                        if (apiResponse.isSuccess) {
                            apiResponse.data?.data?.forEach {
                                val productId = it.key
                                it.value.forEach { info ->
                                    info.warehouse.warehouseBin = info.warehouseBin
                                }
                            }
                        } else {
                            // A failure ends here with a false response, and no partial result is
                            // built.
                            single.onSuccess(ApiResponse(false, apiResponse.errMsg, null))
                            return
                        }
                        val result = LinkedHashMap<String, List<InventoryInfo>>()
                        // Each product's list goes to every record whose parent id matches the
                        // key. If r1 and r2 both sit under "7", a reply for "7" gives result
                        // entries r1 and r2 sharing one list. Records whose parent gets no reply
                        // are left out.
                        apiResponse.data?.data?.forEach {
                            val productId = it.key
                            idToRootItemId.forEach { (recordId, parentDemandId) ->
                                if (parentDemandId == productId) {
                                    result[recordId] = it.value
                                }
                            }
                        }
                        single.onSuccess(ApiResponse(true, "ok", result))
                    }
                })
        }
    }

    fun stockOutConfirm(
        context: Context, stockOutResult: StockOutResult
    ): Single<ApiResponse<String>> {
        // The confirm request runs in RepositoryStockOutConfirmClosure, which Single.create
        // invokes once per subscriber.
        return Single.create(RepositoryStockOutConfirmClosure(context, stockOutResult))
    }

    fun stockOut(
        context: Context, stockOutResult: StockOutResult
    ): Single<ApiResponse<List<StockOutBillItem>>> {
        // The request runs in RepositoryStockOutClosure, invoked once per subscriber.
        return Single.create(RepositoryStockOutClosure(context, stockOutResult))
    }

    /**
     * 获取产品视图的出货列表，同时整理查询辅助信息
     */
    fun getProductViewList(
        context: Context,
        filterCondition: String = ""
    ): Single<ApiResponse<List<Task>>> {
        return Single.create<ApiResponse<List<Task>>> {
            ApiManager.getApiService(context).getSalesOutProductView(
                filterCondition
            ).compose(RxSchedulers.io_main()).subscribe(object :
                SimpleResponseObserver2<SalesOutProductViewResponse>() {
                override fun onChanged(apiResponse: ApiResponse<SalesOutProductViewResponse>) {
                    if (apiResponse.isSuccess) {
                        // A successful transport whose body has ret false counts as a failure.
                        // This line requires data to be non-null whenever isSuccess is true.
                        if (!apiResponse.data!!.ret) {
                            it.onSuccess(ApiResponse(false, apiResponse.errMsg, null))
                            return
                        }
                        if (apiResponse.data!!.data != null) {
                            mUnitMap = apiResponse.data!!.data!!.unitMap
                            val searchInfo = apiResponse.data!!.data!!.searchInfo
                            collectSearchInfo(searchInfo)

                            val converter = UnitConverter(this@Repository)
                            apiResponse.data!!.data!!.tasks.forEach { task ->
                                val item = task.item
                                val inventory = task.inventory
                                var totalQuantity = BigDecimal(0.0) //total quantity
                                // Converted once per task, because every record of the task is
                                // then pointed at this same item and inventory object.
                                inventory.inventoryQuantity =
                                    converter.getProductInventoryQuantity(item.id, inventory.qualifiedQty, null)
                                task.records.forEach { record ->
                                    record.item = item
                                    record.inventory = inventory
                                    val realRecordCount = record.quantity ?: BigDecimal(0.0)
                                    // task.count becomes the sum of record quantities, with null
                                    // read as zero. For example, 3, null and 2 give 5.
                                    totalQuantity = totalQuantity.add(realRecordCount)
                                }
                                task.count = totalQuantity
                            }
                        }
                        it.onSuccess(
                            ApiResponse(
                                true,
                                apiResponse.errMsg,
                                apiResponse.data?.data?.tasks
                            )
                        )
                    } else {
                        it.onSuccess(ApiResponse(false, apiResponse.errMsg, null))
                    }
                }
            })
        }
    }

    private fun collectSearchInfo(searchInfo: SearchInfo?) { //整理查询辅助信息，补充类型信息，
        // Tags every entry with a fixed type value for the list it came from: items 1, customers
        // 2, order numbers 3, batch numbers 4.
        searchInfo?.batchNumbers?.forEach { it.type = 4 }
        searchInfo?.customers?.forEach { it.type = 2 }
        searchInfo?.orderNumbers?.forEach { it.type = 3 }
        searchInfo?.items?.forEach { it.type = 1 }
        // A null searchInfo still overwrites the previous value, so getSearchInfo then returns
        // null.
        mSearchInfo = searchInfo
    }

}
