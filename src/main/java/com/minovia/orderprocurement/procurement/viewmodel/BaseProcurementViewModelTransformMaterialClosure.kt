/*
 * Merges three fetched results into a list of procurement materials by matching rootItemId: prices
 * fill price and taxRate, production records fill productionInfo, and inventory records fill
 * inventory. Materials are mutated in place and the same list is returned. A result whose data is
 * null skips its step and leaves those fields as they were.
 */
package com.minovia.orderprocurement.procurement.viewmodel

import com.minovia.orderprocurement.procurement.model.InventoryModel
import com.minovia.orderprocurement.procurement.model.ProcurementMaterialModel
import com.minovia.orderprocurement.procurement.model.ProcurementPriceModel
import com.minovia.orderprocurement.procurement.model.ProductionCModel
import com.jaltero.ncbase.network.ResultData

import io.reactivex.functions.Function4

internal object BaseProcurementViewModelTransformMaterialClosure : Function4<List<ProcurementMaterialModel>,
        ResultData<ArrayList<ProcurementPriceModel>>,
        ResultData<List<ProductionCModel>>,
        ResultData<ArrayList<InventoryModel>>,
        List<ProcurementMaterialModel>> {

    override fun apply(materialList: List<ProcurementMaterialModel>,
              t2: ResultData<ArrayList<ProcurementPriceModel>>,
              t3: ResultData<List<ProductionCModel>>,
              t4: ResultData<ArrayList<InventoryModel>>): List<ProcurementMaterialModel> {
        // Each material scans every price, so when several prices share its rootItemId the last
        // one wins; materials with no match keep their existing price and tax rate.
        materialList.forEach {  eachMaterial ->
            t2.data?.forEach { eachPrice->
                if (eachMaterial.rootItemId == eachPrice.itemId) {
                    eachMaterial.price = eachPrice.price
                    eachMaterial.taxRate = eachPrice.taxRate
                }
            }
        }
        t3.data?.also {  data->
            materialList.forEach {
                data.forEach { eachProduction ->
                    if (it.rootItemId == eachProduction.rootItemId) {
                        it.productionInfo = eachProduction
                    }
                }
            }
        }
        t4.data?.also { inventoryData->
            materialList.forEach {
                inventoryData.forEach { eachInventory ->
                    if (eachInventory.rootItemId == it.rootItemId) {
                        // Only the qualified quantity is copied from the inventory record, not the
                        // whole record.
                        it.inventory = eachInventory.qualified
                    }
                }
            }
        }
        // Returns the input instance itself, so callers holding materialList already see the
        // merged values.
        return materialList
    }
}
