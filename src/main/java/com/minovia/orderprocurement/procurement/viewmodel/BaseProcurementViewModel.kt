/*
 * A base view model for procurement screens that loads custom field definitions and fills
 * procurement material lists with prices, production details and inventory from the procurement
 * API. Each public method builds an RxJava chain, registers its Disposable through addDisposable,
 * and reports through onSuccess and onFailed callbacks. getExtraField caches results in one of two
 * lists, and transformMaterial reads the production list. So materials get empty extra fields
 * unless getExtraField(2) has already succeeded. getDynamicDate and getProductions change the
 * passed material objects in place and hand that same list back.
 */
package com.minovia.orderprocurement.procurement.viewmodel

import com.google.gson.Gson
import com.minovia.orderprocurement.api.procurementApiService
import com.minovia.orderprocurement.comm.model.MultiCurrency
import com.minovia.orderprocurement.procurement.model.DetailExtendedFieldModel
import com.minovia.orderprocurement.procurement.model.ExtendedFieldModel
import com.minovia.orderprocurement.procurement.model.ProcurementMaterialModel
import com.minovia.orderprocurement.procurement.model.ProcurementPriceModel
import com.minovia.orderprocurement.procurement.model.ProcurementPriceParam
import com.minovia.orderprocurement.procurement.model.QuantityItem
import com.jaltero.ncbase.network.BaseViewModel
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.ResultData
import com.jaltero.ncbase.network.RxSchedulers
import com.jaltero.ncbase.service.model.CustomerModel
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal

open class BaseProcurementViewModel : BaseViewModel() {
    /**
     * Set by getExtraField when type is 2 and read by transformMaterial to build each material's
     * extraField.
     */
    var mExtraFieldProcurementProduction = ArrayList<ExtendedFieldModel>()
    /**
     * Set by getExtraField for any type other than 2.
     */
    var mExtraFieldProcurement = ArrayList<ExtendedFieldModel>()

    /**
     * 获取自定义字段
     * @param type 1采购单2生产审单
     */
    fun getExtraField(type: Int,
                      onSuccess: (data: ArrayList<ExtendedFieldModel>?) -> Unit,
                      onFailed: (msg: String) -> Unit) {
        procurementApiService().getExtraField(type)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<ArrayList<ExtendedFieldModel>?>() {
                    override fun onSuccess(data: ArrayList<ExtendedFieldModel>?) {
                        if (type == 2) {
                            // A null response is stored as an empty list so later forEach calls
                            // work, but onSuccess still receives the raw, possibly null, data.
                            mExtraFieldProcurementProduction = data ?: arrayListOf()
                        } else {
                            mExtraFieldProcurement = data ?: arrayListOf()
                        }
                        onSuccess.invoke(data)
                    }

                    override fun onFailed(code: Int, msg: String) {
                        onFailed.invoke(msg)
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })
    }

    /**
     * 从价格接口刷新单价
     */
    fun getDynamicDate(currency: MultiCurrency,
                       customerModel: CustomerModel?,
                       list: List<ProcurementMaterialModel>,
                       onSuccess: (list: List<ProcurementMaterialModel>) -> Unit,
                       onFailed: (msg: String?) -> Unit) {
        // One QuantityItem per material, in list order, passing rootItemId and quantity without
        // the defaults transformMaterial applies.
        val item = ArrayList<QuantityItem>()
        list.forEach {
            item.add(QuantityItem(it.rootItemId, it.quantity))
        }
        getObservableDynamicPrice(
                customerModel,
                currency,
                item
        ).observeOn(AndroidSchedulers.mainThread())
                .map { respon ->
                    val priceList = respon.data ?: arrayListOf()
                    // Every material is checked against every returned price. A match needs the
                    // same rootItemId, the same quantity by compareTo (so 2 and 2.00 match), and
                    // no manual price edit. A null quantity makes the comparison null, not 0, so
                    // it never matches. If several prices match, the last one wins.
                    list.forEach { tran ->
                        priceList.forEach { price ->
                            if (tran.rootItemId == price.itemId && tran.quantity?.compareTo(price.quantity) == 0
                                    && !tran.isEditPrice) {
                                tran.price = price.price
                                // Uses the price's quantity, which the check above made equal to
                                // the material's. For example, 3.50 times 4 gives 14.00.
                                tran.totalPrice = price.price.multiply(price.quantity)
                                tran.taxRate = price.taxRate
                            }
                        }
                    }
                    // Returns the caller's own list instance, now updated.
                    return@map list
                }.subscribe(object : Observer<List<ProcurementMaterialModel>> {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onNext(t: List<ProcurementMaterialModel>) {
                        onSuccess.invoke(t)
                    }

                    override fun onError(e: Throwable) {
                        // The message may be null, which the callback type allows.
                        onFailed.invoke(e.message)
                    }

                    override fun onComplete() {
                    }
                })
    }

    /**
     * Combines four requests for the same materials: the materials stream itself, prices,
     * production details and inventory by warehouse. Their results are merged into one list, which
     * then gets the production custom fields attached.
     */
    fun transformMaterial(list: List<ProcurementMaterialModel>,
                          mCustomer: CustomerModel?,
                          currency: MultiCurrency,
                          onSuccess: (list: List<ProcurementMaterialModel>) -> Unit,
                          onFailed: (msg: String) -> Unit) {
        // material infos;
        val transform = Observable.create(BaseProcurementViewModelTransformMaterialObservable1Closure(list))
        // price info;
        val matItems = arrayListOf<QuantityItem>()

        // These two lists are built in the same index order so the item and warehouse arrays sent
        // to the inventory request line up position by position.
        val itemIds = arrayListOf<String>()
        val warehouseId = arrayListOf<Long?>()
        list.forEach {
            // A missing item id becomes "0" and a missing quantity becomes zero for the price
            // request, while the id lists below use "".
            matItems.add(QuantityItem(it.rootItemId ?: "0", it.quantity ?: BigDecimal.ZERO))
            itemIds.add(it.rootItemId ?: "")
            warehouseId.add(it.default_warehouse?.id)
        }
        val priceGet = getObservableDynamicPrice(
                mCustomer,
                currency = currency,
                item = matItems
        )

        // production mes info；
        val productionGet = procurementApiService()
                .getProductionDetails(Gson().toJson(itemIds), mCustomer?.id)
                .subscribeOn(Schedulers.io())
        // material inverntory Info
        val matInverntoryGet = procurementApiService()
                .getMaterialInverntory(Gson().toJson(warehouseId), Gson().toJson(itemIds))
                .subscribeOn(Schedulers.io())
        // zip waits for one emission from each of the four sources before calling the combining
        // closure. An error in any source ends the whole chain in onError.
        val mergeObservable = Observable.zip(transform, priceGet, productionGet,
                matInverntoryGet, BaseProcurementViewModelTransformMaterialClosure)

        mergeObservable.observeOn(AndroidSchedulers.mainThread())
                .map {
                    // One list is built and the same instance is assigned to every material, so
                    // changing it in place through one material changes it for all of them.
                    val extraField = arrayListOf<DetailExtendedFieldModel>()
                    mExtraFieldProcurementProduction.forEach {
                        extraField.add(DetailExtendedFieldModel(id = it.id, name = it.name))
                    }
                    it.forEach { pm ->
                        pm.extraField = extraField
                    }
                    return@map it
                }
                .subscribe(object : Observer<List<ProcurementMaterialModel>> {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onNext(t: List<ProcurementMaterialModel>) {
                        onSuccess.invoke(t)
                    }

                    override fun onError(e: Throwable) {
                        // A null error message is passed on as an empty string.
                        onFailed.invoke(e.message ?: "")
                    }

                    override fun onComplete() {
                    }
                })
    }

    /**
     * Shared by getDynamicDate and transformMaterial. It sends the customer id as supplierId with
     * the currency id and runs the request on the io scheduler, leaving callers to switch back to
     * the main thread.
     */
    private fun getObservableDynamicPrice(mCustomer: CustomerModel?,
                                          currency: MultiCurrency,
                                          item: ArrayList<QuantityItem>): Observable<ResultData<ArrayList<ProcurementPriceModel>>> {
        return procurementApiService()
                .getProcurementPrice(ProcurementPriceParam(
                        supplierId = mCustomer?.id, currency = currency.id, itemQuantityList = item))
                .subscribeOn(Schedulers.io())
    }

    /**
     * 获取生产审单、库存等
     */
    fun getProductions(materials: ArrayList<ProcurementMaterialModel>,
                       customerModel: CustomerModel?,
                       onSuccess: (list: List<ProcurementMaterialModel>) -> Unit,
                       onFailed: (msg: String) -> Unit) {
        // These strings are captured by the lambdas below. The first map sets them before either
        // flatMap reads them, which works only because the chain runs its steps in sequence.
        var rootItemIds = ""
        var warehouseIdsJson = ""
        // Emits the given materials list once and completes.
        Observable.create<ArrayList<ProcurementMaterialModel>> {
            it.onNext(materials)
            it.onComplete()
        }.map { list ->
            // 根据商品和仓库获取库存信息
            val itemIds = arrayListOf<String>()
            val warehouseIds = arrayListOf<Long?>()
            list.forEach { it ->
                itemIds.add(it.rootItemId ?: "")
                warehouseIds.add(it.default_warehouse?.id)
            }
            rootItemIds = Gson().toJson(itemIds)
            warehouseIdsJson = Gson().toJson(warehouseIds)
            return@map itemIds
        }.flatMap {
            procurementApiService()
                    .getProductionDetails(
                            rootItemIds,
                            customerModel?.id
                    )
        }.subscribeOn(Schedulers.io())
                .map { result ->
                    materials.forEach {
                        // Materials are matched to production records by rootItemId. The last
                        // matching record wins, and materials with no match keep their earlier
                        // productionInfo.
                        val rootItemId = it.rootItemId
                        result.data?.forEach { productionCModel ->
                            if (rootItemId == productionCModel.rootItemId) {
                                it.productionInfo = productionCModel
                            }
                        }
                    }
                    return@map materials
                }
                .flatMap {
                    // 库存信息
                    procurementApiService()
                            .getMaterialInverntory(
                                    warehouseIdsJson,
                                    rootItemIds
                            )
                }
                .subscribeOn(Schedulers.io())
                .map { result ->
                    materials.forEach {
                        val rootItemId = it.rootItemId
                        result.data?.forEach { inventoryModels ->
                            if (rootItemId == inventoryModels.rootItemId) {
                                // Only the qualified quantity of the matching inventory record is
                                // stored; the last match wins.
                                it.inventory = inventoryModels.qualified
                            }
                        }
                    }
                    // Returns the same materials list passed in, now updated with production and
                    // inventory data.
                    return@map materials
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ArrayList<ProcurementMaterialModel>> {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onNext(t: ArrayList<ProcurementMaterialModel>) {
                        onSuccess.invoke(t)
                    }

                    override fun onError(e: Throwable) {
                        // A null error message is turned into an empty string before it reaches
                        // the callback.
                        onFailed.invoke(e.message ?: "")
                    }

                    override fun onComplete() {
                    }
                })
    }
}
