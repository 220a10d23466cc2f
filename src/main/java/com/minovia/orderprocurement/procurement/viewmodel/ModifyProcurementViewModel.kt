/*
 * Updates an existing procurement order through procurementApiService and rebuilds
 * ProcurementMaterialModel items from order detail products. The update runs on the io thread,
 * reports back on the main thread, and registers its Disposable with the inherited addDisposable.
 * Building the materials is gated on the inherited getExtraField succeeding. Results reach the
 * caller only through the success and failure lambdas.
 */
package com.minovia.orderprocurement.procurement.viewmodel

import com.minovia.nccomponents.materials.model.MaterialProductUnit
import com.minovia.nccomponents.materials.model.MaterialPurchaseEquivalent
import com.minovia.orderprocurement.api.procurementApiService
import com.minovia.orderprocurement.procurement.model.DetailExtendedFieldModel
import com.minovia.orderprocurement.procurement.model.ProcurementDetailProductModel
import com.minovia.orderprocurement.procurement.model.ProcurementMaterialModel
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers

import io.reactivex.disposables.Disposable

class ModifyProcurementViewModel : BaseProcurementViewModel() {
    /**
     * Every argument is forwarded in this same order to the API call; products and
     * extendedFieldedList arrive already as strings, and hasSpecialPrice defaults to 0 when
     * omitted.
     */
    fun modifyProcurementOrder(customerId: Long?,
                               customerAddressId: Long?,
                               deadLine: String?,
                               hasMoreDeadLine: Int?,
                               payConditionId: Long?,
                               extraPrice: String?,
                               products: String?,
                               extendedFieldedList: String?,
                               procurementOrderId: Long?,
                               approvalProcessId: Long?,
                               exchange_rate: String?,
                               specialPrice: String?,
                               hasSpecialPrice: Int = 0,
                               onSuccess: () -> Unit,
                               onFailed: (String) -> Unit) {
        procurementApiService().
                modifyProcurementOrder(customerId, customerAddressId, deadLine,
                        hasMoreDeadLine, payConditionId, extraPrice, products,
                        extendedFieldedList, procurementOrderId, approvalProcessId,
                        exchange_rate, specialPrice, hasSpecialPrice).compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        onSuccess.invoke()
                    }

                    override fun onFailed(code: Int, msg: String) {
                        onFailed.invoke(msg)
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })
    }


    fun addMaterialExtraField(products: List<ProcurementDetailProductModel>?,
                              onSuccess: (ArrayList<ProcurementMaterialModel>) -> Unit,
                              onFailed: (String) -> Unit) {
        // The material list is built only after getExtraField reports success; on failure its
        // message goes straight to onFailed and no list is produced.
        getExtraField(2, { list ->
            onSuccess.invoke(productionList(products))
        }, {
            onFailed.invoke(it)
        })
    }


    /**
     * Produces one material per product in input order; a null products list yields an empty list
     * rather than null.
     */
    private fun productionList(products: List<ProcurementDetailProductModel>?): ArrayList<ProcurementMaterialModel> {
        val list = ArrayList<ProcurementMaterialModel>()
        products?.run {
            forEach {
                // Extended fields are copied into a new list, so the material does not share the
                // product's list, though the field objects themselves are shared; null or empty
                // fields give an empty list.
                val detailExtendedFields = arrayListOf<DetailExtendedFieldModel>()
                if (it.extendedFields?.isNotEmpty() == true) {
                    it.extendedFields!!.indices.forEach { position ->
                        detailExtendedFields.add(it.extendedFields!![position])
                    }
                }
                // Copies the purchase-unit conversion values; when purchaseUnit is null every one
                // of them is null.
                val purchaseEquivalent = MaterialPurchaseEquivalent(it.purchaseUnit?.base_to_purchase_quantity,
                        it.purchaseUnit?.base_unit_id, it.purchaseUnit?.purchase_to_base_quantity,
                        it.purchaseUnit?.purchase_unit_id, it.purchaseUnit?.purchase_unit_name)
                // The base unit id comes from purchaseUnit while the inventory unit comes from the
                // product itself; the third slot is always null here.
                val materialProductUnit = MaterialProductUnit(it.purchaseUnit?.base_unit_id,
                        it.inventoryUnit, null, purchaseEquivalent)

                // The constructor arguments are positional, so any reordering of
                // ProcurementMaterialModel's parameters must be matched here; the null and false
                // slots are fixed values rather than product data.
                val newModel = ProcurementMaterialModel(it.quantity, it.deadLine, detailExtendedFields, it.totalTaxPrice,
                        null, it.inventoryQuantity, it.baseCurrencyTaxTotalPrice, false, it.productId,
                        it.rootItemId, it.productName, it.unit, it.type, null, it.code, it.imageUrl, it.comment,
                        it.attributes, it.price, it.taxRate, materialProductUnit, it.defaultWarehouse, it.applyReceiveQuantity)
                // Each new model is added in the order of the source products, keeping positions
                // aligned with the input list.
                list.add(newModel)
            }
        }
        return list
    }


}
