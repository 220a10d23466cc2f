/*
 * Loads a paged, filtered product inventory list and marks each row whose qualified quantity falls
 * outside its safety range. search and filter save query state in private fields and restart at
 * page 0. loadInventoryList sends all of that state with every request, then looks up global
 * quantity settings for the returned root item ids before passing the marked response to the
 * single list callback. loadWarehouse builds the warehouse-to-bins map that filter later takes,
 * adding a marker bin to each warehouse that has no bins.
 */
package com.jaltero.inventory.manage.viewmodel

import com.google.gson.Gson
import com.jaltero.inventory.manage.api.apiService
import com.jaltero.inventory.manage.model.AttributeFilterParam
import com.jaltero.inventory.manage.model.CategoryInfo
import com.jaltero.inventory.manage.model.ItemGlobalQuantity
import com.jaltero.inventory.manage.model.MaterialAttributeModel
import com.jaltero.inventory.manage.model.ProductInventoryInfoResponse
import com.jaltero.inventory.manage.model.Warehouse
import com.jaltero.inventory.manage.model.WarehouseLocation
import com.jaltero.inventory.manage.model.WarehouseSearchInfo
import com.jaltero.ncbase.network.BaseViewModel
import com.jaltero.ncbase.network.NCResult
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.ResponseObserver2
import com.jaltero.ncbase.network.RxSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import java.math.BigDecimal
import java.util.HashMap

class InventoryListViewModel : BaseViewModel() {
    companion object {
        /**
         * Rows per page; it also turns a page number into the row offset sent to the server.
         */
        val pageSize = 30
    }

    private var mSearch: String? = null
    private var mWarehouse: String? = null
    private var mState: Int? = null
    private var mAttributes: String? = null
    private var mCategory: String? = null
    private var mIsOversStock = false
    private var mType: String? = null
    /**
     * Single list callback. subscribeList replaces any earlier one, and responses that arrive
     * while it is null are dropped.
     */
    private var mListObserver: ((NCResult<ProductInventoryInfoResponse>) -> Unit)? = null

    fun subscribeList(observer: (NCResult<ProductInventoryInfoResponse>) -> Unit): InventoryListViewModel {
        mListObserver = observer
        return this@InventoryListViewModel
    }

    private fun getGlobalQuantity(ids: List<String>): Observable<NCResult<Map<String, ItemGlobalQuantity?>>> {
        // A BehaviorSubject replays its latest value to later subscribers, so the caller still
        // gets the result if the request finishes first. Failures arrive as values rather than
        // errors, and the subject never completes.
        val observer: Subject<NCResult<Map<String, ItemGlobalQuantity?>>> = BehaviorSubject.create()
        apiService().getItemGlobalQuantity(Gson().toJson(ids))
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<Map<String, ItemGlobalQuantity>>() {
                    override fun onSuccess(data: Map<String, ItemGlobalQuantity>?) {
                        observer.onNext(NCResult(true, data = data))
                    }


                    override fun onFailed(code: Int, msg: String) {
                        observer.onNext(NCResult(false, msg))
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })
        return observer
    }

    fun loadInventoryList(page: Int) {
        // The offset is page * pageSize, so page 2 asks for 30 rows starting at row 60; every
        // stored filter goes along, null ones included.
        apiService().getProductInventoryInfos(mWarehouse, mState, mAttributes, mCategory, mIsOversStock, mType, mSearch, page * pageSize, pageSize)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver2<ProductInventoryInfoResponse?>() {
                    override fun onResponseSuccess(data: ProductInventoryInfoResponse?) {
                        // Rows with a null or blank rootItemId are left out of the lookup; a
                        // missing list yields an empty id list, which is still sent.
                        val rootItemIdList = data?.data?.filter { !it.rootItemId.isNullOrBlank() }
                                ?.map { it.rootItemId!! }
                                ?: listOf()
                        getGlobalQuantity(rootItemIdList)
                                .subscribe { result ->
                                    val all = data?.data
                                    // If the quantity lookup fails, the rows are passed on
                                    // unmarked and the list is still reported as a success.
                                    if (result.success && !all.isNullOrEmpty()) {
                                        for (oInfo in all) {
                                            if (!result.data.isNullOrEmpty()) {
                                                // A row whose id was left out, or that the server
                                                // did not return, finds no entry here and stays
                                                // unmarked.
                                                val quantity = result.data!![oInfo.rootItemId]
                                                // The checks apply only when useSafetyInventory is
                                                // 1, and null quantities count as zero. With
                                                // qualified 5 and safety 10 the row is marked low.
                                                // With qualified 120, safety 10 and largest 100 it
                                                // is marked high. The high check runs only when the
                                                // low one fails, so a row is never marked both.
                                                if (quantity != null && quantity.useSafetyInventory == 1) {
                                                    if ((oInfo.qualifiedQuantity
                                                                    ?: BigDecimal.ZERO) < (quantity.safetyQuantity
                                                                    ?: BigDecimal.ZERO)) {
                                                        oInfo.lowerSafetyQuantity = true
                                                    } else if ((oInfo.qualifiedQuantity
                                                                    ?: BigDecimal.ZERO) > (quantity.largestQuantity
                                                                    ?: BigDecimal.ZERO)) {
                                                        oInfo.higherLargestQuantity = true
                                                    }
                                                }
                                            }

                                        }
                                    }
                                    // The callback fires only once the lookup answers, and it
                                    // carries the same response object with the flags set in
                                    // place.
                                    mListObserver?.invoke(NCResult(true, data = data))
                                }
                                .apply {
                                    // The inner subscription is also handed to addDisposable,
                                    // because the subject never completes on its own.
                                    addDisposable(this)
                                }
                    }

                    override fun onFailed(code: Int, msg: String) {
                        mListObserver?.invoke(NCResult(false, msg))
                    }

                    override fun onSubscribe(disposable: Disposable) {
                        addDisposable(disposable)
                    }
                })
    }

    fun search(search: String?) {
        // Only the search text changes; earlier filters stay in effect.
        mSearch = search
        loadInventoryList(0)
    }

    /**
     * Each argument replaces its stored filter, and a null argument clears it. The map and list
     * filters become JSON strings before the reload from page 0, and the search text is kept.
     */
    fun filter(warehouse: HashMap<Warehouse, List<WarehouseLocation>>?, state: Int?, attributes: HashMap<MaterialAttributeModel, List<String>>?, category: List<CategoryInfo>?, isOverStock: Boolean = false, type: String?) {
        mWarehouse = warehouse?.run {
            val array = mutableListOf<WarehouseSearchInfo>()
            for (key in keys) {
                val info = WarehouseSearchInfo(key.id)
                get(key)?.run {
                    // A first bin with id -1 is the marker that loadWarehouse adds, so that
                    // warehouse is sent by its own id alone. A warehouse chosen with bins 4 and 7
                    // sends both bin ids.
                    if (isNotEmpty() && this[0].id != -1L) {
                        info.warehouseBinIds = this.map { it.id }
                    }
                }
                array.add(info)
            }
            Gson().toJson(array, WarehouseSearchInfoListToken().type)
        }
        mState = state
        mCategory = category?.run {
            Gson().toJson(this.map { it.id }, LongListToken().type)
        }

        mAttributes = attributes?.run {
            val array = mutableListOf<AttributeFilterParam>()
            for (key in keys) {
                val param = AttributeFilterParam(key.specId)
                // The chosen value strings for this attribute go under its specId.
                param.value = get(key)
                array.add(param)
            }
            Gson().toJson(array, AttributeFilterParamListToken().type)
        }
        mIsOversStock = isOverStock
        mType = type
        loadInventoryList(0)
    }

    fun loadWarehouse(): Observable<NCResult<HashMap<Warehouse, List<WarehouseLocation>>>> {
        val observer: Subject<NCResult<HashMap<Warehouse, List<WarehouseLocation>>>> = BehaviorSubject.create()
        apiService().getWarehouses(authority = null)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<List<Warehouse>>() {
                    override fun onSuccess(data: List<Warehouse>?) {
                        // A null response gives an empty map, which is still reported as a
                        // success.
                        val dict = HashMap<Warehouse, List<WarehouseLocation>>()
                        data?.forEach {
                            val list = mutableListOf<WarehouseLocation>()
                            if (!it.warehouseBins.isNullOrEmpty()) {
                                list.addAll(it.warehouseBins!!)
                            } else {
                                // A warehouse with no bins gets one entry with id -1L so it can
                                // still be picked; filter recognises that id and leaves out bin
                                // ids.
                                list.add(WarehouseLocation(-1L, "当前仓库", 0))
                            }
                            dict[it] = list
                        }
                        observer.onNext(NCResult(true, data = dict))
                    }

                    override fun onFailed(code: Int, msg: String) {
                        observer.onNext(NCResult(false, msg))
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })
        return observer
    }
}
