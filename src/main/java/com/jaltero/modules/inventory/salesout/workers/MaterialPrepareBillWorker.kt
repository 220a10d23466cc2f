/*
 * Builds a warehouse-by-warehouse picking plan for the products held in the repository, lets the
 * user view and change each product's allocation, and turns the plan into a stock-out request.
 * getMaterialPrepareBill loads inventory and fills the lookup maps. It then assigns each product's
 * need across its inventory rows, stores the result in productIdToWarehouseAllocation and
 * publishes a bill grouped by location. getInventoryAllocForProduct and adjustInventoryAlloc read
 * and replace one product's entry in that shared map and republish the bill, so they need a
 * finished load first. stockOut and stockOutConfirm copy the allocation and records, spread the
 * allocated quantities over the prepare records and send the result through the repository. Each
 * public action branches on SystemConfigHelper.useInventoryBatch, and results reach callers only
 * through the PublishSubject fields, so callers must subscribe before calling.
 */
package com.jaltero.modules.inventory.salesout.workers

import android.content.Context
import android.text.TextUtils

import com.jaltero.api.Resource
import com.jaltero.modules.inventory.salesout.entities.InventoryInfo
import com.jaltero.modules.inventory.salesout.entities.Product
import com.jaltero.modules.inventory.salesout.entities.Record
import com.jaltero.modules.inventory.salesout.entities.StockOutBillItem
import com.jaltero.modules.inventory.salesout.entities.StockOutResult
import com.jaltero.modules.inventory.salesout.entities.Warehouse
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncbase.utils.ncFormatDecimal

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.math.BigDecimal

/**
 * Keeps the loaded inventory and the current allocation between calls, so one instance has to
 * serve the whole load, view, edit and stock-out sequence. No method returns a value; each reports
 * by emitting Resource states on one of the subjects below.
 */
class MaterialPrepareBillWorker(
    val context: Context,
    private val repo: Repository
) {

    /**
     * Emits loading, then either an error or the bill as one item per warehouse and bin, each
     * listing the products picked there. It emits again whenever an allocation is adjusted.
     */
    val materialPrepareBillItemsObservable: PublishSubject<Resource<List<MaterialPrepareBillItem>>> =
        PublishSubject.create()

    /**
     * Carries one product's need paired with its inventory locations for the edit screen: one item
     * per inventory row without batches, or one item per warehouse and bin holding its batch rows
     * when batches are on.
     */
    val productInventoryAllocObservable: PublishSubject<Resource<Pair<EditMaterialPrepareBillProductItem, List<EditMaterialPrepareBillWarehouseItem>>>> =
        PublishSubject.create()

    /**
     * Result of stockOut: the repository's stock-out bill items on success, otherwise its error
     * message.
     */
    val stockOutResultObservable: PublishSubject<Resource<List<StockOutBillItem>>> =
        PublishSubject.create()

    /**
     * Result of stockOutConfirm; success is emitted only when the repository answers with the text
     * success in any letter case.
     */
    val stockOutConfirmObservable: PublishSubject<Resource<String>> = PublishSubject.create()

    /**
     * Progress of adjustInventoryAlloc; the loading and success states both carry a Boolean
     * payload.
     */
    val editProductInventoryObservable: PublishSubject<Resource<Boolean>> = PublishSubject.create()

    //库存信息： productId + warehouseId (+ batchId) + warehouseBinId -> InventoryInfo
    internal var inventoryInfoMap: MutableMap<String, InventoryInfo> = mutableMapOf()

    //仓库信息：warehouseId + warehouseBinId -> Warehouse
    internal var warehouseInfoMap: MutableMap<String, Warehouse> = mutableMapOf()

    //产品id -> 仓库信息分配列表 List<Detail>
    private var productIdToWarehouseAllocation: MutableMap<String, List<StockOutResult.Detail>>? =
        null

    //产品id -> 该产品对应的所有仓库库存信息 List<InventoryInfo>
    private var productWarehouseInventoryMap: LinkedHashMap<String, List<InventoryInfo>>? = null

    //产品id + 仓库id + 库位id -> 该产品在某一个仓库的数量
    internal var productWarehouseInventoryCount: MutableMap<String, BigDecimal> =
        mutableMapOf()

    //当前出库产品信息转换工具类
    internal var unitConverter = UnitConverter(repo)

    /**
     * Starts the flow; the result arrives later on materialPrepareBillItemsObservable. It must
     * finish before the edit or stock-out methods are used, because they read the maps it fills.
     */
    fun getMaterialPrepareBill() {
        materialPrepareBillItemsObservable.onNext(Resource.loading(null))
        // Both the need map and the prepare records are required; if either is empty, the method
        // stops here with an error and leaves the stored allocation untouched.
        if (repo.productNeedMap.isEmpty() || repo.prepareMaterialProducts.isEmpty()) {
            materialPrepareBillItemsObservable.onNext(Resource.error("没有选择产品，无法备货", null))
        } else {
            // The flag decides how inventory keys are built and how allocations are stored; the
            // edit and stock-out methods read the flag again rather than remembering which path
            // loaded the data.
            if (SystemConfigHelper.useInventoryBatch) {
                getMaterialPrepareBillWithBatch()
            } else {
                getMaterialPrepareBillNoBatch()
            }
        }
    }

    /**
     * Sends the same collected parameters as stockOut, but through the repository's confirm call.
     * Collection runs on the computation scheduler and no observeOn is applied, so the result is
     * not switched to the main thread here.
     */
    fun stockOutConfirm() {
        stockOutConfirmObservable.onNext(Resource.loading(null))
        collectStockOutParams()
            .subscribeOn(Schedulers.computation())
            .flatMap { stockOut ->
                repo.stockOutConfirm(context, stockOut).toObservable()
            }.subscribe(Consumer {
                // Success needs all three at once: a successful response, non-empty data, and data
                // equal to success ignoring case. Any other reply, including a successful one with
                // different text, becomes an error carrying errMsg.
                if (it.isSuccess && !it.data.isNullOrEmpty() && it.data.equals(
                        "success",
                        ignoreCase = true
                    )
                ) {
                    stockOutConfirmObservable.onNext(Resource.success(it.data))
                } else {
                    stockOutConfirmObservable.onNext(Resource.error(it.errMsg, null))
                }
            })
    }

    /**
     * Builds the stock-out request from the current allocation and prepare records by copying
     * every Detail, StockBatch and Record first. stockOutNoBatch and stockOutWithBatch subtract
     * from record.count and stockBatch.quantity in place, so those decrements land on the copies.
     * If no load has happened, the allocation map is null and the request holds no records.
     */
    private fun collectStockOutParams(): Observable<StockOutResult> {
        return Observable.create(ObservableOnSubscribe<StockOutResult> {
            //收集出库信息
            val prepareProducts = mutableMapOf<String, List<Record>>()
            val allocations = mutableMapOf<String, List<StockOutResult.Detail>>()
            productIdToWarehouseAllocation?.forEach { (t, u) ->
                //产品id
                val productId = t
                //分配明细信息
                val detail = mutableListOf<StockOutResult.Detail>()
                u.forEach {
                    // Builds a fresh list of copied batches, or null when the allocation has none,
                    // as in the no-batch path where stockBatches is always null.
                    val stockBatches =
                        if (it.stockBatches != null) arrayListOf<StockOutResult.StockBatch>().apply {
                            it.stockBatches!!.forEach {
                                add(it.copy())
                            }
                        } else null
                    // The named arguments repeat the values copy would keep anyway; only
                    // stockBatches differs, swapped for the copied list.
                    val innerDetail = it.copy(
                        warehouseId = it.warehouseId,
                        recordId = it.recordId,
                        quantity = it.quantity,
                        stockBatches = stockBatches,
                        warehouseBinId = it.warehouseBinId
                    )
                    detail.add(innerDetail)
                }
                // Allocations and record lists share the product id as key, which is how the
                // builders pair them.
                allocations[productId] = detail
                //备货单信息里包含了备货产品的所有备货记录列表
                repo.prepareMaterialProducts[productId]?.apply {
                    // Records are collected only for products that also have an allocation;
                    // prepare records of a product without an allocation entry are never visited.
                    val records = arrayListOf<Record>()
                    this.forEach {
                        // Both quantity and count go through ncFormatDecimal and are parsed back
                        // into BigDecimal, so the copies hold the formatted values rather than the
                        // raw ones.
                        val count = BigDecimal(
                            ncFormatDecimal(
                                it.quantity
                            )
                        )
                        val record = it.copy(
                            quantity = count,
                            count = BigDecimal(
                                ncFormatDecimal(
                                    it.count
                                )
                            )
                        )
                        records.add(record)
                    }
                    prepareProducts[productId] = records
                }
            }

            //生成最终出库参数
            val stockOut = if (SystemConfigHelper.useInventoryBatch) {
                // Both builders walk allocations in map order and records in list order, so that
                // order decides which record each location serves first.
                stockOutWithBatch(prepareProducts, allocations)
            } else {
                stockOutNoBatch(prepareProducts, allocations)
            }
            // One request object is emitted per subscription, so each stockOut or stockOutConfirm
            // call leads to one repository request.
            it.onNext(stockOut)
        })
    }

    /**
     * Collects the same parameters as stockOutConfirm and sends them to repo.stockOut. Unlike the
     * confirm path, any successful response is passed on with its data unchecked.
     */
    fun stockOut() {
        stockOutResultObservable.onNext(Resource.loading(null))
        collectStockOutParams()
            .subscribeOn(Schedulers.computation())
            .flatMap { stockOut ->
                repo.stockOut(context, stockOut).toObservable()
            }.subscribe(Consumer {
                if (it.isSuccess) {
                    stockOutResultObservable.onNext(Resource.success(it.data))
                } else {
                    stockOutResultObservable.onNext(Resource.error(it.errMsg, null))
                }
            })
    }

    /*
        获取备货对应产品的仓库分配信息
     */
    fun getInventoryAllocForProduct(productId: String?) {
        // TextUtils.isEmpty rejects both null and empty ids before any map lookup.
        if (TextUtils.isEmpty(productId)) {
            productInventoryAllocObservable.onNext(Resource.error("product id is null", null))
        } else {
            //备货单（一个产品单位有多个）
            val prepareBill = repo.prepareMaterialProducts[productId]
            // The display product comes from the first prepare record of this product. A product
            // missing from prepareMaterialProducts gives the error below.
            val product = prepareBill?.get(0)?.item
            if (product == null) {
                productInventoryAllocObservable.onNext(Resource.error("无法获取产品分配信息", null))
            } else {
                // apply returns its receiver, so the elvis branch runs only when the product has
                // no need entry. Both loaders also read the stored allocation with !!, so they
                // throw if getMaterialPrepareBill has not produced an entry for this product.
                repo.productNeedMap[productId]?.apply {
                    if (SystemConfigHelper.useInventoryBatch) {
                        getInventoryAllocWithBath(product)
                    } else {
                        getInventoryAllocNoBath(product)
                    }
                } ?: productInventoryAllocObservable.onNext(Resource.error("无法获取产品需求", null))
            }
        }
    }

    /**
     * Applies an edited allocation for one product from the edit screen and republishes the bill;
     * the batch flag picks which builder interprets the warehouse items.
     */
    fun adjustInventoryAlloc(
        productItem: EditMaterialPrepareBillProductItem,
        warehouseItems: List<EditMaterialPrepareBillWarehouseItem>
    ) {
        if (SystemConfigHelper.useInventoryBatch) {
            adjustInventoryAllocWithBatch(productItem, warehouseItems)
        } else {
            adjustInventoryAllocNoBatch(productItem, warehouseItems)
        }
    }

    //无批次版本逻辑

    //获取产品所有库存信息
    private fun getMaterialPrepareBillNoBatch() {
        // Loads inventory for every product as a map of product id to inventory rows on the io
        // scheduler. The callback, including the map updates and the emission of the bill, runs on
        // that background thread.
        repo.getInventoryInfo(context)
            .subscribeOn(Schedulers.io())
            .subscribe { it ->
                if (!it.isSuccess || it.data == null) {
                    materialPrepareBillItemsObservable.onNext(Resource.error("无法获取产品库存信息", null))
                } else {
                    //构建本地仓库信息列表
                    it.data?.forEach { (t, u) ->
                        val productId = t
                        // Each row's qualified quantity is converted once here, with a null unit,
                        // and stored on the row as inventoryQuantity; the allocation loop below
                        // reads only this converted value.
                        u.forEach {
                            //计算数量
                            it.inventoryQuantity = unitConverter.getProductInventoryQuantity(
                                productId,
                                it.qualified_quantity,
                                null
                            )
                            // The key is product id, warehouse id and bin id joined as text. A row
                            // without a bin adds the text null, so product P1 in warehouse 7 with
                            // no bin is stored under P17null. A later row with the same key
                            // replaces an earlier one.
                            inventoryInfoMap[productId + it.warehouse.id + it.warehouseBin?.id] = it
                            // Warehouses are keyed by warehouse and bin only, so every product at
                            // that location writes the same entry.
                            warehouseInfoMap[it.warehouse.id.toString() + it.warehouseBin?.id] =
                                it.warehouse
                        }
                    }

                    //按照产品记录分配产品在每个仓库的数量
                    val productIdToWarehouseAlloc =
                        mutableMapOf<String, ArrayList<StockOutResult.Detail>>()
                    // Fills each need greedily in the order the rows arrive: each row gives all of
                    // its converted quantity until the need is met, and the last row gives only
                    // the remainder. With a need of 10 and rows of 4, 5 and 8, the details get 4,
                    // 5 and 1. A product without a need entry counts as needing zero, so all its
                    // rows are skipped and it gets no allocation entry.
                    it?.data?.forEach { (t, u) ->
                        //产品需求
                        var needQuantity = repo.productNeedMap[t] ?: BigDecimal.ZERO
                        //产品id
                        val productId = t
                        //分配的产品数量
                        var allocQuantity = BigDecimal.ZERO
                        //分配的产品仓库
                        u.forEach { inventoryInfo ->
                            if (allocQuantity >= needQuantity) {
                                // return@forEach leaves only this lambda call, so it acts as
                                // continue; the remaining rows are still visited but all skipped.
                                return@forEach
                            } else {
                                // The list is created on the first row that is not skipped, so
                                // only products that received a row appear in the map.
                                val warehouseAllocs =
                                    productIdToWarehouseAlloc[productId] ?: run {
                                        productIdToWarehouseAlloc[productId] = arrayListOf()
                                        productIdToWarehouseAlloc[productId]
                                    }
                                // Takes the whole row while it still fits under the need,
                                // otherwise just the shortfall. A row whose converted quantity is
                                // zero still yields a detail of zero here.
                                val inventoryQuantity = if ((allocQuantity + inventoryInfo.inventoryQuantity) <= needQuantity) {
                                    inventoryInfo.inventoryQuantity
                                } else {
                                    (needQuantity - allocQuantity)
                                }
                                allocQuantity += inventoryQuantity
                                // recordId is -1 in every allocation detail; real record ids are
                                // filled in only by stockOutNoBatch and stockOutWithBatch.
                                val alloc = StockOutResult.Detail(
                                    inventoryInfo.warehouse.id,
                                    -1,
                                    inventoryQuantity,
                                    null,
                                    warehouseBinId = inventoryInfo.warehouseBin?.id
                                )
                                warehouseAllocs!!.add(alloc)
                            }
                        }
                    }
                    // Assigning the freshly built map replaces any earlier allocation, including
                    // edits made through adjustInventoryAlloc.
                    @Suppress("UNCHECKED_CAST")
                    productIdToWarehouseAllocation =
                        productIdToWarehouseAlloc as MutableMap<String, List<StockOutResult.Detail>>
                    // Kept so getInventoryAllocForProduct can list every inventory row of a
                    // product, including rows that received no allocation.
                    productWarehouseInventoryMap = it.data
                    updateMaterialBillNoBatch()
                }
            }
    }

    //带批次版本逻辑
    private fun getMaterialPrepareBillWithBatch() {
        // Same load as the no-batch path, but the inventory rows are batch rows, so one warehouse
        // and bin can appear several times for a product.
        repo.getInventoryInfo(context)
            .subscribeOn(Schedulers.io())
            .subscribe { it ->
                if (!it.isSuccess || it.data == null) {
                    materialPrepareBillItemsObservable.onNext(Resource.error("无法获取产品库存信息", null))
                } else {
                    //构建本地仓库信息列表
                    productWarehouseInventoryCount.clear()
                    // productWarehouseInventoryCount is cleared just above because its entries are
                    // running sums; without the clear, a reload would add each quantity again. The
                    // count sums the raw qualified_quantity, not the converted quantity, per
                    // product, warehouse and bin: batches of 3 and 4 at one location give 7. The
                    // other two maps are only overwritten by key.
                    it.data?.forEach { (t, u) ->
                        val productId = t
                        u.forEach {
                            // With batches, the key puts the batch id between warehouse and bin,
                            // so each batch row of a location has its own entry.
                            // updateMaterialBillWithBatch rebuilds this same key from each stock
                            // batch.
                            inventoryInfoMap[productId + it.warehouse.id + it.batchId + it.warehouseBin?.id] =
                                it
                            warehouseInfoMap[it.warehouse.id.toString() + it.warehouseBin?.id] =
                                it.warehouse
                            //统计各个仓库的产品数量
                            productWarehouseInventoryCount[productId + it.warehouse.id + it.warehouseBin?.id] =
                                (productWarehouseInventoryCount[productId + it.warehouse.id + it.warehouseBin?.id]
                                    ?: BigDecimal(0.0)) + it.qualified_quantity
                            //计算数量
                            it.inventoryQuantity =
                                unitConverter.getProductInventoryQuantity(
                                    productId,
                                    it.qualified_quantity,
                                    null
                                )
                        }
                    }

                    //按照产品记录分配产品在每个仓库的数量
                    val productIdToWarehouseAlloc =
                        mutableMapOf<String, ArrayList<StockOutResult.Detail>>()
                    // Same greedy fill as the no-batch path, but the need is read with !!, so a
                    // product in the inventory data without a need entry throws here.
                    it?.data?.forEach { (t, u) ->
                        //产品需求
                        var needQuantity = repo.productNeedMap[t]!!
                        //产品id
                        val productId = t
                        //分配的产品数量
                        var allocQuantity = BigDecimal(0.0)
                        //分配的产品仓库
                        u.forEach { inventoryInfo ->
                            if (allocQuantity >= needQuantity) return@forEach
                            else {
                                // getOrPut creates the product's list on first use.
                                val warehouseAllocs =
                                    productIdToWarehouseAlloc.getOrPut(productId) { arrayListOf() }
                                val inventoryQuantity = if ((allocQuantity + inventoryInfo.inventoryQuantity) <= needQuantity) {
                                    inventoryInfo.inventoryQuantity
                                } else {
                                    (needQuantity - allocQuantity)
                                }
                                allocQuantity += inventoryQuantity
                                // Only positive amounts are recorded, so a location whose rows all
                                // give zero gets no detail.
                                if (inventoryQuantity > BigDecimal.ZERO) {
                                    //每个仓库批次库存信息列表
                                    val stockBatches =
                                        StockOutResult.StockBatch(
                                            inventoryInfo.batchId,
                                            inventoryInfo.batchNumber,
                                            inventoryQuantity,
                                            inventoryInfo.createTime
                                        )
                                    // Several batch rows can share one warehouse and bin. The
                                    // first row creates the detail; later ones raise its quantity
                                    // and add their batch, so a location whose batches give 3 and
                                    // 2 ends as one detail of 5 with two batches.
                                    val existingIndex =
                                        warehouseAllocs.indexOfFirst { it.warehouseId == inventoryInfo.warehouse.id && it.warehouseBinId == inventoryInfo.warehouseBin?.id }
                                    // The updated copy is written back at the same index, and the
                                    // batch below is then appended to whichever Detail now sits
                                    // there.
                                    val detail =
                                        warehouseAllocs.getOrNull(existingIndex)
                                            ?.let { existing -> existing.copy(quantity = existing.quantity + inventoryQuantity).also { warehouseAllocs[existingIndex] = it } }
                                            ?: run {
                                                // A new detail starts with an empty mutable batch
                                                // list so the add below has a list to fill.
                                                val allocation = StockOutResult.Detail(
                                                    inventoryInfo.warehouse.id,
                                                    -1,
                                                    inventoryQuantity,
                                                    arrayListOf(),
                                                    inventoryInfo.warehouseBin?.id
                                                )
                                                warehouseAllocs.add(allocation)
                                                allocation
                                            }
                                    //增加批次记录
                                    detail.stockBatches?.add(stockBatches)
                                }
                            }
                        }
                    }
                    // Replaces any earlier allocation, including manual edits, with the freshly
                    // computed one.
                    @Suppress("UNCHECKED_CAST")
                    productIdToWarehouseAllocation =
                        productIdToWarehouseAlloc as MutableMap<String, List<StockOutResult.Detail>>
                    // Kept so getInventoryAllocForProduct can list every batch row of a product,
                    // including unallocated ones.
                    productWarehouseInventoryMap = it.data
                    updateMaterialBillWithBatch()
                }
            }
    }

    /**
     * Turns the allocation into the bill by grouping details by warehouse and bin. Each group gets
     * one MaterialPrepareBillItem, and each product appears in it through a
     * MaterialPrepareBillProductItem per location. Every lookup uses !!, so an allocation that
     * refers to a product, location or inventory row missing from the maps throws.
     */
    private fun updateMaterialBillNoBatch() {
        val allocMap = mutableMapOf<String, MaterialPrepareBillItem>()
        val productItemMap = mutableMapOf<String, LinkedHashMap<String, MaterialPrepareBillProductItem>>()
        productIdToWarehouseAllocation?.forEach {
            val productId = it.key
            val warehouseAlloc = it.value
            // The display product comes from the first prepare record, as in
            // getInventoryAllocForProduct.
            val prepareProduct = repo.prepareMaterialProducts[productId]!!
            val product = prepareProduct[0].item
            val productNeed = repo.productNeedMap[productId]
            warehouseAlloc.forEach {
                val warehouse = it.warehouseId.toString() + it.warehouseBinId
                // productItemMap remembers items per location and product, so a second detail for
                // the same pair reuses the first item, whose allocCount stays that of the first
                // detail.
                val productItems = productItemMap.getOrPut(warehouse) { linkedMapOf() }
                val productItem = productItems.get(productId) ?: run {
                    // warehouseInventory shows the row's raw qualified quantity, not the converted
                    // inventoryQuantity used during allocation.
                    val inventory = inventoryInfoMap[productId + it.warehouseId + it.warehouseBinId]!!
                    MaterialPrepareBillProductItem(
                        warehouseInventory = inventory.qualified_quantity,
                        needCount = productNeed!!,
                        allocCount = it.quantity,
                        product = product,
                        batchsAlloc = null
                    ).apply {
                        productItems.put(productId, this)
                    }
                }
                // The warehouse bill item is created for the first product seen at that location
                // and reused after that.
                val materialBillItem = allocMap[warehouse] ?: run {
                    val productList = arrayListOf<MaterialPrepareBillProductItem>()
                    val warehouseInfo = warehouseInfoMap[warehouse]!!
                    MaterialPrepareBillItem(
                        warehouseInfo,
                        productList
                    ).apply {
                        allocMap[warehouse] = this
                    }
                }
                // The product item is appended once per detail, so a reused item is listed again
                // in the same warehouse.
                materialBillItem.productList.add(productItem)
            }
        }
        // Emitted on the thread that called this method: the io thread after a load, the
        // computation thread after an edit.
        materialPrepareBillItemsObservable.onNext(Resource.success(
            allocMap.values.toList()
                .sortedWith(MaterialPrepareBillWorkerUpdateMaterialBillNoBatchInlinedSortedByClosure<MaterialPrepareBillItem>())
        ))
    }

    /**
     * Same grouping as updateMaterialBillNoBatch with two differences. warehouseInventory is the
     * summed raw count for the product and location, and each product item collects one batch
     * entry per stock batch of its details.
     */
    private fun updateMaterialBillWithBatch() {
        val allocMap = mutableMapOf<String, MaterialPrepareBillItem>()
        val productItemMap = mutableMapOf<String, LinkedHashMap<String, MaterialPrepareBillProductItem>>()
        productIdToWarehouseAllocation?.forEach {
            val productId = it.key
            val warehouseAlloc = it.value
            val prepareProduct = repo.prepareMaterialProducts[productId]!!
            val product = prepareProduct[0].item
            val productNeed = repo.productNeedMap[productId]
            warehouseAlloc.forEach {
                val warehouseId = it.warehouseId
                val warehouseBinId = it.warehouseBinId
                val warehouse = it.warehouseId.toString() + it.warehouseBinId
                val productItems = productItemMap.getOrPut(warehouse) { linkedMapOf() }
                val productItem = productItems.get(productId) ?: run {
                    // productId + warehouse rebuilds exactly the key used when summing, since
                    // warehouse already holds the warehouse id and bin id as text.
                    val inventoryCount = productWarehouseInventoryCount[productId + warehouse]!!
                    MaterialPrepareBillProductItem(
                        warehouseInventory = inventoryCount,
                        needCount = productNeed!!,
                        allocCount = it.quantity,
                        product = product,
                        batchsAlloc = null
                    ).apply {
                        productItems.put(productId, this)
                    }
                }
                // batchsAlloc is created once per product item; because items are reused per
                // location, batches from several details of one location collect in one list.
                if (productItem.batchsAlloc == null) {
                    productItem.batchsAlloc = arrayListOf()
                }
                it.stockBatches?.forEach {
                    val stockBatchId = it.stockBatchId
                    // Each batch is matched back to its inventory row by product, warehouse, batch
                    // and bin, in the same key order as the loader. A batch id that was not loaded
                    // throws on !!.
                    productItem.batchsAlloc!!.add(MaterialPrepareBillBatchItem(
                        inventoryInfoMap[productId + warehouseId + stockBatchId + warehouseBinId]!!,
                        it.quantity
                    ))
                }
                val materialBillItem = allocMap[warehouse] ?: run {
                    val productList = arrayListOf<MaterialPrepareBillProductItem>()
                    val warehouseInfo = warehouseInfoMap[warehouse]!!
                    MaterialPrepareBillItem(
                        warehouseInfo,
                        productList
                    ).apply {
                        allocMap[warehouse] = this
                    }
                }
                materialBillItem.productList.add(productItem)
            }
        }
        // Like the no-batch version, this is emitted on the calling thread.
        materialPrepareBillItemsObservable.onNext(Resource.success(
            allocMap.values.toList()
                .sortedWith(MaterialPrepareBillWorkerUpdateMaterialBillWithBatchInlinedSortedByClosure<MaterialPrepareBillItem>())
        ))
    }

    /**
     * Spreads each location's allocation, counted in inventory units, over the product's prepare
     * records, counted in their own units. Records are walked in order for each allocation. A
     * record whose converted count fits is taken whole and zeroed; otherwise only what the
     * allocation still covers is converted back to the record's unit, and the record keeps the
     * rest. Because record.count drops in place, the next allocation continues where the last one
     * stopped.
     */
    private fun stockOutNoBatch(
        recordMap: Map<String, List<Record>>,
        warehouseAllocMap: Map<String, List<StockOutResult.Detail>>
    ): StockOutResult {
        val result = mutableListOf<StockOutResult.Record>()

        warehouseAllocMap.forEach { (productId, warehouseAlloc) ->
            val resultDetail = mutableListOf<StockOutResult.Detail>()
            recordMap[productId]?.apply {
                val allocations = warehouseAlloc
                allocations.forEach { alloc ->
                    var allocQuantity = alloc.quantity
                    val warehouseId = alloc.warehouseId
                    val warehouseBinId = alloc.warehouseBinId
                    this.forEach { record ->
                        if (allocQuantity > BigDecimal.ZERO && record.count > BigDecimal.ZERO) {
                            val convertCount = unitConverter.getProductInventoryQuantity(
                                productId,
                                record.count,
                                record.unit
                            )
                            if (convertCount > BigDecimal.ZERO) {
                                // Example, assuming the converter makes one box 10 units: take a
                                // record of 3 boxes and allocations of 25 and 5. The first
                                // allocation sees 30 > 25, so 25 units become 2.5 boxes and 0.5
                                // box remains. The second sees 5 ≤ 5, so the remaining 0.5 box is
                                // taken whole and zeroed.
                                if (convertCount <= allocQuantity) {
                                    // A record taken whole contributes its count in its own unit,
                                    // while allocQuantity drops by the converted amount.
                                    resultDetail.add(
                                        StockOutResult.Detail(
                                            warehouseId,
                                            record.id,
                                            record.count,
                                            null,
                                            warehouseBinId
                                        )
                                    )
                                    allocQuantity -= convertCount
                                    record.count = BigDecimal(0.0)
                                } else {
                                    val inventoryToSalesUnit =
                                        unitConverter.inventoryToSalesUnit(
                                            productId,
                                            allocQuantity,
                                            record.unit
                                        )
                                    resultDetail.add(
                                        StockOutResult.Detail(
                                            warehouseId,
                                            record.id,
                                            inventoryToSalesUnit,
                                            null,
                                            warehouseBinId
                                        )
                                    )
                                    allocQuantity = BigDecimal(0.0)
                                    record.count -= inventoryToSalesUnit
                                }
                            }
                        }
                    }
                }
            }
            // Every allocated product gets a Record, even when no detail was produced, for example
            // when it has no prepare records.
            result.add(
                StockOutResult.Record(
                    productId,
                    resultDetail
                )
            )

        }
        // The request holds one Record per entry of warehouseAllocMap, in that map's order.
        return StockOutResult(result)
    }

    /**
     * @param recordMap 备货记录单Map
     * @param warehouseAllocMap 产品出库仓库分配详情
     */
    private fun stockOutWithBatch(
        recordMap: Map<String, List<Record>>,
        warehouseAllocMap: Map<String, List<StockOutResult.Detail>>
    ): StockOutResult {
        //得到结果 构造 result 出库记录单的集合
        val result = mutableListOf<StockOutResult.Record>()
        //遍历仓库分配明细的Map
        warehouseAllocMap.forEach { (productId, warehouseAlloc) ->
            //出货明细的集合
            val resultDetail = mutableListOf<StockOutResult.Detail>()
            //备货记录单通过productID取对应的备货记录单
            recordMap[productId]?.apply {
                //仓库分配明细
                val allocations = warehouseAlloc
                //遍历仓库分配明细
                allocations.forEach { alloc ->
                    //仓库分配批次数量总和
                    var allocBatchQuantity = BigDecimal(0.0)
                    //根据批次判断批次数量总和是否为有效数量值的判断
                    if (alloc.stockBatches != null && alloc.stockBatches!!.isNotEmpty()) {
                        //批次数量总和
                        allocBatchQuantity = BigDecimal(0.0)
                        //遍历仓库分配明细
                        alloc.stockBatches!!.forEach {
                            //累加求和
                            allocBatchQuantity += it.quantity
                        }
                    }
                    //仓库分配仓库ID
                    val warehouseId = alloc.warehouseId
                    //仓库分配位置ID
                    val warehouseBinId = alloc.warehouseBinId
                    //this 为备货记录单的集合
                    this.forEach { record ->
                        //仓库分配批次数量总和 > 0 并且 备货记录单中的产品数量 > 0
                        if (allocBatchQuantity > BigDecimal.ZERO && record.count > BigDecimal.ZERO) {
                            //备货记录单对应的产品id ， 存货记录单的数量 ， 备货记录单里的产品单位
                            //返回备货记录单里的产品的数量
                            var convertCount = unitConverter.getProductInventoryQuantity(
                                productId,
                                record.count,
                                record.unit
                            )
                            //备货记录单的产品数量 > 0
                            if (convertCount > BigDecimal.ZERO) {
                                //仓库分配批次
                                val allocBatchs = arrayListOf<StockOutResult.StockBatch>()
                                //备货记录总数量 > 仓库分配批次数量总和
                                if (convertCount > allocBatchQuantity) {
                                    //真实的使用量
                                    var realUseCount = BigDecimal(0.0)
                                    //仓库分配的批次列表
                                    alloc.stockBatches?.forEach { stockBatch ->
                                        //如果与仓库分配批次数量 > 0 ，就计算真实使用量
                                        if (stockBatch.quantity > BigDecimal.ZERO) {
                                            //批次数量换算为销售单位
                                            val stockBatchQuantity =
                                                unitConverter.inventoryToSalesUnit(
                                                    record.item.id,
                                                    stockBatch.quantity,
                                                    record.unit
                                                )
                                            // This branch runs when the record needs more than the
                                            // location's batches hold. Every positive batch is
                                            // converted to the record's unit and attached in full,
                                            // the record's count is cut by their total, and
                                            // allocBatchQuantity is zeroed so later records get
                                            // nothing from this location. In both branches the
                                            // detail's quantity is the record's formatted quantity
                                            // field, or zero when it is null, not the portion
                                            // taken.
                                            val currentStockBatch = StockOutResult.StockBatch(
                                                stockBatch.stockBatchId,
                                                stockBatch.stockBatchNumber,
                                                stockBatchQuantity,
                                                stockBatch.createTime
                                            )
                                            //累加真实使用量
                                            realUseCount += stockBatchQuantity
                                            //更新分配批次的列表
                                            allocBatchs.add(currentStockBatch)
                                        }
                                    }
                                    //仓库ID , 存货信息详情ID
                                    //存货信息详情的数量参数
                                    //当前出库明细所使用的批次数列表 , 仓库分配的位置ID
                                    resultDetail.add(
                                        StockOutResult.Detail(
                                            warehouseId,
                                            record.id,
                                            record.quantity ?: BigDecimal.ZERO,
                                            allocBatchs,
                                            warehouseBinId
                                        )
                                    )
                                    //备货记录数量之和
                                    //备货记录数量总和相减
                                    record.count -= realUseCount
                                    //仓库分配批次数量已全部使用
                                    allocBatchQuantity = BigDecimal(0.0)
                                } else {
                                    //备货记录全部参与此次出库
                                    resultDetail.add(
                                        StockOutResult.Detail(
                                            warehouseId,
                                            record.id,
                                            record.quantity ?: BigDecimal.ZERO,
                                            allocBatchs,
                                            warehouseBinId
                                        )
                                    )
                                    //仓库批次分配
                                    alloc.stockBatches?.forEach { stockBatch ->
                                        //剩余可用数量 > 0 && 仓库批次分配数量 > 0
                                        if (convertCount > BigDecimal.ZERO && stockBatch.quantity > BigDecimal.ZERO) {
                                            // This branch runs when the record fits within the
                                            // batches. Its detail is added first and filled
                                            // afterwards, which works because the detail holds the
                                            // same allocBatchs list. Batches are drained in order:
                                            // a batch no larger than the remaining need is taken
                                            // whole and zeroed, and the first larger one gives
                                            // only the remainder. With batches of 4 and 6 and a
                                            // record needing 7, it takes 4 and 3 and leaves the
                                            // second batch at 3 for the next record.
                                            if (stockBatch.quantity <= convertCount) { //当前仓库批次分配消耗光
                                                //当前分配的批次添加到发货的批次列表中
                                                allocBatchs.add(
                                                    StockOutResult.StockBatch(
                                                        stockBatch.stockBatchId,
                                                        stockBatch.stockBatchNumber,
                                                        unitConverter.inventoryToSalesUnit(
                                                            productId,
                                                            stockBatch.quantity,
                                                            record.unit
                                                        ),
                                                        stockBatch.createTime
                                                    )
                                                )
                                                //真实数量减去批次数量
                                                allocBatchQuantity -= stockBatch.quantity
                                                //可用数量减去批次数量
                                                convertCount -= stockBatch.quantity
                                                //批次数量清零
                                                stockBatch.quantity = BigDecimal(0.0)
                                            } else { //当前仓库批次分配未能被完全消耗
                                                //当前分配的批次添加到发货的批次列表中
                                                allocBatchs.add(
                                                    StockOutResult.StockBatch(
                                                        stockBatch.stockBatchId,
                                                        stockBatch.stockBatchNumber,
                                                        unitConverter.inventoryToSalesUnit(
                                                            productId,
                                                            convertCount,
                                                            record.unit
                                                        ),
                                                        stockBatch.createTime
                                                    )
                                                )
                                                //真实数量减去批次数量
                                                allocBatchQuantity -= convertCount
                                                //批次数量更新
                                                stockBatch.quantity -= convertCount
                                                //设置可用数量 = 0
                                                convertCount = BigDecimal(0.0)
                                            }
                                        }
                                    }
                                    // The record counts as fully served once this location covered
                                    // it, so later locations skip it.
                                    record.count = BigDecimal(0.0)

                                }
                            }
                        }
                    }
                }
            }
            // As in the no-batch builder, each allocated product yields one Record, possibly with
            // no details.
            result.add(
                StockOutResult.Record(
                    productId,
                    resultDetail
                )
            )

        }
        return StockOutResult(result)
    }

    /**
     * Builds the batch-aware edit view on the computation scheduler and emits it on the main
     * thread. Allocated batch amounts are first keyed by warehouse, bin and batch id. Inventory
     * rows are then grouped per warehouse and bin: the first row of a location becomes its
     * inventoryInfo, and every batch row becomes a batch item, selected and prefilled when it has
     * an allocation.
     */
    private fun getInventoryAllocWithBath(product: Product) {
        Single.create(SingleOnSubscribe<Pair<EditMaterialPrepareBillProductItem, List<EditMaterialPrepareBillWarehouseItem>>> {
            // The need entry and the stored allocation are both read with !!, so a missing one
            // throws inside the Single and nothing reaches the subject.
            val productNeed = repo.productNeedMap[product.id]!!
            val productItem = EditMaterialPrepareBillProductItem(
                product = product,
                needCount = productNeed
            )
            val inventoryInfo = productWarehouseInventoryMap?.get(product.id)
            val productWarehouseAlloc = productIdToWarehouseAllocation?.get(product.id)
            //构建已经分配批次信息的HashMap
            val batchAllocs = mutableMapOf<String, BigDecimal>()
            productWarehouseAlloc!!.forEach {
                val key = it.warehouseId.toString() + it.warehouseBinId
                it.stockBatches?.forEach {
                    // With warehouse 7, bin 3 and batch 12, the key is the text 7312; the lookup
                    // below builds the same text from each inventory row.
                    batchAllocs[key + it.stockBatchId] = it.quantity
                }
            }
            val warehouseItems = mutableMapOf<String, EditMaterialPrepareBillWarehouseItem>()
            inventoryInfo?.forEach {
                val key = it.warehouse.id.toString() + it.warehouseBin?.id
                val warehouseItem =
                    warehouseItems.getOrPut(key) {
                        EditMaterialPrepareBillWarehouseItem(
                            inventoryInfo = it,
                            allocCount = BigDecimal.ZERO,
                            batchsAlloc = arrayListOf()
                        )
                    }
                // Batch rows without an allocation keep a zero amount and stay unselected, so the
                // edit list shows every batch the location holds. The warehouse-level allocCount
                // stays zero here.
                val allocCount = batchAllocs[key + it.batchId]
                if (allocCount == null) {
                    warehouseItem.batchsAlloc!!.add(
                        EditMaterialPrepareBillBatchItem(
                            batchInventoryInfo = it,
                            batchAllocCount = BigDecimal(0.0),
                            select = false
                        )
                    )
                } else {
                    warehouseItem.batchsAlloc!!.add(
                        EditMaterialPrepareBillBatchItem(
                            batchInventoryInfo = it,
                            batchAllocCount = allocCount,
                            select = true
                        )
                    )
                }
            }
            // warehouseItems keeps insertion order, so locations appear in the order of their
            // first inventory row.
            it.onSuccess(Pair(productItem, warehouseItems.values.toList()))
        })
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { it ->
                productInventoryAllocObservable.onNext(Resource.success(it))
            }
    }

    /**
     * Builds the no-batch edit view synchronously on the caller's thread: one warehouse item per
     * inventory row of the product, carrying its allocated quantity or zero when the row received
     * none.
     */
    private fun getInventoryAllocNoBath(product: Product) {
        val inventoryAlloc = arrayListOf<EditMaterialPrepareBillWarehouseItem>()
        val productNeed = repo.productNeedMap[product.id]!!
        val productItem = EditMaterialPrepareBillProductItem(
            product = product,
            needCount = productNeed
        )
        val inventoryInfo = productWarehouseInventoryMap?.get(product.id)
        val productWarehouseAlloc = productIdToWarehouseAllocation?.get(product.id)
        //构建默认分配结果的HashMap
        val allocs = mutableMapOf<String, BigDecimal>()
        productWarehouseAlloc!!.forEach {
            // Keyed by warehouse and bin as text; if two details share a location, the later
            // quantity wins.
            allocs[it.warehouseId.toString() + it.warehouseBinId] = it.quantity
        }
        inventoryInfo?.forEach {
            val allocCount = allocs[it.warehouse.id.toString() + it.warehouseBin?.id] ?: BigDecimal(0.0)
            inventoryAlloc.add(
                EditMaterialPrepareBillWarehouseItem(
                    inventoryInfo = it,
                    allocCount = allocCount
                )
            )
        }
        // Emitted directly, without the scheduler switch the batch version uses.
        productInventoryAllocObservable.onNext(
            Resource.success(
                Pair(
                    productItem,
                    inventoryAlloc
                )
            )
        )
    }

    /**
     * Rebuilds one product's allocation from the edited warehouse items. Only batches with a
     * positive amount are kept, and the detail quantity is the warehouse item's allocCount as
     * entered rather than the sum of its batches. The new list replaces the product's entry, then
     * the bill is rebuilt and re-emitted from the computation thread before success is posted on
     * the main thread.
     */
    private fun adjustInventoryAllocWithBatch(
        productItem: EditMaterialPrepareBillProductItem,
        warehouseItems: List<EditMaterialPrepareBillWarehouseItem>
    ) {
        // Loading carries false as its payload.
        editProductInventoryObservable.onNext(Resource.loading(false))
        Single.create(SingleOnSubscribe<Boolean> {
            //生成最终的出库参数，替换到 productIdToWarehouseAllocation 里对应的内容
            val allocations = arrayListOf<StockOutResult.Detail>()
            warehouseItems.forEach {
                val stockBatches = arrayListOf<StockOutResult.StockBatch>()
                //将调整后的结果加入 allocations 中
                it.batchsAlloc
                    ?.filter { it.batchAllocCount > BigDecimal.ZERO }
                    ?.forEach {
                        stockBatches.add(
                            StockOutResult.StockBatch(
                                stockBatchId = it.batchInventoryInfo.batchId,
                                stockBatchNumber = it.batchInventoryInfo.batchNumber,
                                quantity = it.batchAllocCount,
                                createTime = it.batchInventoryInfo.createTime
                            )
                        )
                    }
                // A location with no positive batch is dropped, even if its allocCount is above
                // zero.
                if (stockBatches.size > 0) {
                    allocations.add(
                        StockOutResult.Detail(
                            warehouseId = it.inventoryInfo.warehouse.id,
                            recordId = -1,
                            quantity = it.allocCount,
                            stockBatches = stockBatches,
                            warehouseBinId = it.inventoryInfo.warehouseBin?.id
                        )
                    )
                }
            }
            // put is skipped when no load has happened, but the bill is still rebuilt from
            // whatever the map holds. An empty allocations list leaves the product with no
            // location, so it drops out of the bill and gets a Record without details in the
            // stock-out request.
            productIdToWarehouseAllocation?.put(productItem.product.id, allocations)
            updateMaterialBillWithBatch()
            it.onSuccess(true)
        })
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { it ->
                if (it) {
                    editProductInventoryObservable.onNext(Resource.success(it))
                } else {
                    editProductInventoryObservable.onNext(Resource.error("", false))
                }
            }
    }

    /**
     * Rebuilds one product's allocation without batches: every warehouse item with a positive
     * allocCount becomes a detail with recordId -1 and no batches. The new list replaces the
     * product's entry before the bill is rebuilt and success is posted.
     */
    private fun adjustInventoryAllocNoBatch(
        productItem: EditMaterialPrepareBillProductItem,
        warehouseItems: List<EditMaterialPrepareBillWarehouseItem>
    ) {
        editProductInventoryObservable.onNext(Resource.loading(false))
        Single.create(SingleOnSubscribe<Boolean> {
            //生成最终的出库参数，替换到 productIdToWarehouseAllocation 里对应的内容
            val allocations = arrayListOf<StockOutResult.Detail>()
            warehouseItems
                .filter { it.allocCount > BigDecimal.ZERO }
                .forEach {
                    allocations.add(
                        StockOutResult.Detail(
                            warehouseId = it.inventoryInfo.warehouse.id,
                            recordId = -1,
                            quantity = it.allocCount,
                            stockBatches = null,
                            warehouseBinId = it.inventoryInfo.warehouseBin?.id
                        )
                    )
                }
            productIdToWarehouseAllocation?.put(productItem.product.id, allocations)
            updateMaterialBillNoBatch()
            it.onSuccess(true)
        })
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { it ->
                if (it) {
                    // Success is reported only after updateMaterialBillNoBatch has emitted the new
                    // bill, so a bill subscriber sees the change before the edit screen does.
                    editProductInventoryObservable.onNext(Resource.success(it))
                } else {
                    editProductInventoryObservable.onNext(Resource.error("", false))
                }
            }
    }
}
