/*
 * Keeps the search conditions for the sales-out product and task lists, refetches both lists when
 * a condition changes, and checks stock before storing prepared material. Each condition is a
 * BehaviorSubject. Its subscriber writes into the shared searchCondition and calls autoQueryList.
 * That method mirrors the four id-list conditions into collectExtraConditionObservable and then
 * requests both lists from the repository. The blockSearch flag suppresses queries while several
 * subjects change in a row. Progress and results reach callers as Resource values on the public
 * PublishSubjects.
 */
package com.jaltero.modules.inventory.salesout.workers

import android.content.Context

import com.google.gson.GsonBuilder
import com.jaltero.api.ApiResponse
import com.jaltero.api.Resource
import com.jaltero.modules.inventory.salesout.entities.Record
import com.jaltero.modules.inventory.salesout.entities.SearchItem
import com.jaltero.modules.inventory.salesout.entities.SearchMap
import com.jaltero.modules.inventory.salesout.entities.Task
import com.jaltero.ncbase.utils.ncFormatDecimal

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.math.BigDecimal

class SelectProductListWorker(
        val context: Context,
        val repo: Repository
) {
    /**
     * Emits loading and then success or error for each product-list query. Being a PublishSubject,
     * it gives late subscribers no earlier result.
     */
    val productViewListObservable = PublishSubject.create<Resource<List<Task>>>()
    val taskViewListObservable = PublishSubject.create<Resource<List<Task>>>()
    /**
     * While true, autoQueryList returns at once, so the many subject updates in clearCondition and
     * in the collect subscriber start no query per step.
     */
    private var blockSearch = false

    init {

        // The subjects get no initial value, so no subscriber runs and no query starts during
        // construction. searchCondition is initialized later in declaration order and is read only
        // once a subject emits.
        initBatch()
    }

    private fun initBatch() {
        materialPrepareCheckObservable = PublishSubject.create()
        // Each condition subscriber updates its part of searchCondition before calling
        // autoQueryList, so the serialized query holds the new value.
        inventoryConditionObservable = BehaviorSubject.create<Int>().apply {
            subscribe{
                searchCondition.inventoryType = it
                autoQueryList()
            }
        }
        deliveryDateConditionObservable = BehaviorSubject.create<Pair<String, String>>().apply {
            subscribe {
                searchCondition.startDeliveryDate = it.first
                searchCondition.endDeliveryDate = it.second
                autoQueryList()
            }
        }

        createDateConditionObservable = BehaviorSubject.create<Pair<String, String>>().apply {

            subscribe {
                searchCondition.startCreateDate = it.first
                searchCondition.endCreateDate = it.second
                autoQueryList()
            }
        }

        productConditionObservable = BehaviorSubject.create<List<SearchItem>>().apply {
            // Only ids are copied, and an item with a null id still adds a null entry.
            subscribe { searchCondition.itemIds = it.mapTo(mutableListOf<String?>()) { it.id };autoQueryList() }
        }
        orderConditionObservable = BehaviorSubject.create<List<SearchItem>>().apply {
            subscribe { searchCondition.orderIds = it.mapTo(mutableListOf<String?>()) { it.id };autoQueryList() }
        }
        batchConditionObservable = BehaviorSubject.create<List<SearchItem>>().apply {
            subscribe { searchCondition.batchNumbers = it.mapTo(mutableListOf<String?>()) { it.id };autoQueryList() }
        }
        customerConditionObservable = BehaviorSubject.create<List<SearchItem>>().apply {
            subscribe { searchCondition.customerIds = it.mapTo(mutableListOf<String?>()) { it.id };autoQueryList() }
        }
        collectExtraConditionObservable = BehaviorSubject.create<List<SearchItem>>().apply {
            subscribe {
                // The four id lists are emptied first, so a type missing from the new list keeps
                // no stale entries. blockSearch keeps these resets and the regrouping from
                // querying one by one.
                blockSearch = true
                orderConditionObservable.onNext(listOf())
                batchConditionObservable.onNext(listOf())
                productConditionObservable.onNext(listOf())
                customerConditionObservable.onNext(listOf())
                // Items are grouped by type: 3 to orders, 4 to batches, 1 to products and 2 to
                // customers, and other types are dropped. For example, [order A, product B] leaves
                // orders [A], products [B] and the rest empty.
                it.groupBy { it.type }.forEach {
                    when (it.key) {
                        3 -> {
                            orderConditionObservable.onNext(it.value)
                        }
                        4 -> {
                            batchConditionObservable.onNext(it.value)
                        }
                        1 -> {
                            productConditionObservable.onNext(it.value)
                        }
                        2 -> {
                            customerConditionObservable.onNext(it.value)
                        }
                    }
                }
                blockSearch = false
                // Passes false, so the combined list is not pushed back into this same subject,
                // which would call this subscriber again.
                autoQueryList(false)
            }
        }
    }

    lateinit var orderConditionObservable: BehaviorSubject<List<SearchItem>>
    lateinit var customerConditionObservable: BehaviorSubject<List<SearchItem>>
    lateinit var productConditionObservable: BehaviorSubject<List<SearchItem>>
    lateinit var batchConditionObservable: BehaviorSubject<List<SearchItem>>
    lateinit var collectExtraConditionObservable: BehaviorSubject<List<SearchItem>>
        private set
    lateinit var createDateConditionObservable: BehaviorSubject<Pair<String, String>>
    lateinit var deliveryDateConditionObservable: BehaviorSubject<Pair<String, String>>
        private set
    lateinit var inventoryConditionObservable: BehaviorSubject<Int>
        private set
    lateinit var materialPrepareCheckObservable: PublishSubject<Resource<Boolean>>
        private set

    /**
     * Resets every condition to its default without querying. collectExtraConditionObservable
     * keeps its last value, and no list is refetched until the next condition change.
     */
    fun clearCondition() {
        blockSearch = true
        inventoryConditionObservable.onNext(1)
        deliveryDateConditionObservable.onNext(Pair("", ""))
        createDateConditionObservable.onNext(Pair("", ""))
        orderConditionObservable.onNext(listOf())
        batchConditionObservable.onNext(listOf())
        productConditionObservable.onNext(listOf())
        customerConditionObservable.onNext(listOf())
        blockSearch = false
    }

    /**
     * Returns the first order-number entry whose name equals orderNumber, or null when the search
     * info, its list or a match is missing.
     */
    fun getSearchItemForOrderNumber(orderNumber: String?): SearchItem? {
        val item = repo.getSearchInfo()?.orderNumbers?.filter {
            it.name == orderNumber
        }?.firstOrNull()
        return item
    }

    /**
     * With collect true, this concatenates batch, customer, product and order items in that order
     * and publishes them to collectExtraConditionObservable. That subscriber runs synchronously
     * and re-enters here with collect false. Afterwards the product and task lists are requested.
     */
    private fun autoQueryList(collect: Boolean = true) {
        if (blockSearch) return
        if (collect) {
            val list = ArrayList<SearchItem>()
            batchConditionObservable.value?.let {
                list.addAll(it)
            }
            customerConditionObservable.value?.let {
                list.addAll(it)
            }
            productConditionObservable.value?.let {
                list.addAll(it)
            }
            orderConditionObservable.value?.let {
                list.addAll(it)
            }
            collectExtraConditionObservable.onNext(list)
        }
        getProductViewList()
        getTaskViewList()
    }

    /**
     * Mutated in place by the condition subscribers and serialized whole on every list query.
     */
    private val searchCondition = SearchMap(1, null, null, null, null, "", "", null, null)

    fun getProductViewList() {

        // Only braces and double quotes are percent-encoded; for example {"a":1} becomes
        // %7B%22a%22:1%7D, and all other characters pass through unchanged.
        val json = GsonBuilder().create().toJson(searchCondition)
        val encode = json.replace("{", "%7B").replace("}", "%7D").replace("\"", "%22")
        productViewListObservable.onNext(Resource.loading(null))
        // The error Resource still carries the response data, and a null response fails at t!!. No
        // scheduler is set here, so threading follows the repository Observable.
        repo.getProductViewList(context, encode).subscribe { t: ApiResponse<List<Task>>? ->
            if (t!!.isSuccess) {
                productViewListObservable.onNext(Resource.success(t.data))
            } else {
                productViewListObservable.onNext(Resource.error(t.errMsg, t.data))
            }
        }
    }

    fun getTaskViewList() {
        // Loading is published before serialization here, unlike in getProductViewList, while the
        // encoding and result mapping are the same.
        taskViewListObservable.onNext(Resource.loading(null))

        val json = GsonBuilder().create().toJson(searchCondition)
        val encode = json.replace("{", "%7B").replace("}", "%7D").replace("\"", "%22")
        repo.getTaskViewList(context, encode).subscribe { t: ApiResponse<List<Task>>? ->
            if (t!!.isSuccess) {
                taskViewListObservable.onNext(Resource.success(t.data))
            } else {
                taskViewListObservable.onNext(Resource.error(t.errMsg, t.data))
            }
        }
    }

    /**
     * 检查所选条目的产品库存，库存足够时保存备货产品
     */
    fun checkInventoryAndPrePrepareMaterial(taskView: Boolean, tasks: List<Task>) {
        // Loading is published synchronously on the caller's thread, before the check is
        // scheduled.
        materialPrepareCheckObservable.onNext(Resource.loading(false))
        // The check runs on the computation scheduler and its result is delivered on the main
        // thread. Each path emits one Resource and returns.
        Observable.create(ObservableOnSubscribe<Resource<Boolean>> {
            if (tasks.isEmpty()) {
                it.onNext(Resource.error("未选中任何条目", false))
                return@ObservableOnSubscribe
            }

            var checkResult = true
            val converter = UnitConverter(repo)
            //将下架量复制到配货量
            var checkMsg = ""
            val commitCollection: MutableMap<String, MutableList<Record>> = mutableMapOf()
            val itemRequiredMap: MutableMap<String, BigDecimal> = mutableMapOf()
            val prepareBatchMap: MutableMap<String, Long> = hashMapOf()
            val prepareRootMap: MutableMap<String, String> = hashMapOf()
            //tasks 需要从后往前处理
            for (task in tasks.reversed()) {
                var amount = task.count
                task.records.forEach {
                    // In task view a record is kept only if its own count is positive; otherwise
                    // records are kept while the task's remaining amount is positive.
                    if ((!taskView || it.count > BigDecimal.ZERO) && (taskView || amount > BigDecimal.ZERO)) {
                        val mapList = commitCollection[it.item.id] ?: mutableListOf()
                        prepareBatchMap[it.item.id] = task.batchId
                        prepareRootMap[it.item.id] = it.item.rootItemId
                        commitCollection[it.item.id] = mapList
                        mapList.add(it)
                        // Overwrites the record's count in place with min(remaining amount,
                        // quantity). For example, with task count 10 and record quantities 6 and
                        // 8, the first gets 6 leaving 4, the second gets 4 leaving 0, and later
                        // records are skipped.
                        if (!taskView) {
                            //备货量 => 下架量
                            if (amount >= it.quantity!!) {
                                it.count = it.quantity.ncFormatDecimal().toBigDecimal()
                            } else {
                                it.count = amount.ncFormatDecimal().toBigDecimal()
                            }
                            //计数器从 待下架量开始递减
                            amount -= it.count
                        }

                    }
                }

            }
            if (commitCollection.isEmpty()) {
                checkResult = false
                checkMsg = "待发货数量为零，无法备货"
                it.onNext(Resource.error(checkMsg, false))
                return@ObservableOnSubscribe
            }

            // Sums each product's counts converted to inventory units. The first product whose
            // stored inventory is below that sum stops the check with an error, and nothing is
            // stored.
            commitCollection.forEach { (productId, records) ->
                var neededCount = BigDecimal(0)
                records.forEach {
                    neededCount = neededCount.add(converter.saleToInventoryUnit(productId, it.count, it.unit))
                }
                itemRequiredMap[productId] = neededCount
                if (repo.queryProductInventory(productId) < neededCount) {
                    checkMsg = "产品库存不足"
                    checkResult = false
                    it.onNext(Resource.error(checkMsg, false))
                    return@ObservableOnSubscribe
                }
            }
            if (checkResult) {
                // Reached only when every product has enough inventory. It stores the grouped
                // records together with the required totals and the batch and root ids.
                repo.storePrepareMaterialProducts(commitCollection, itemRequiredMap, prepareBatchMap, prepareRootMap)
                it.onNext(Resource.success(true))
            }

        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    materialPrepareCheckObservable.onNext(it)
                }, {
                    // Exceptions thrown during the check, such as a null quantity at the !!
                    // operator, arrive here and become an error Resource with the exception
                    // message or an empty text.
                    materialPrepareCheckObservable.onNext(Resource.error(it.message ?: "", false))
                })
    }
}
