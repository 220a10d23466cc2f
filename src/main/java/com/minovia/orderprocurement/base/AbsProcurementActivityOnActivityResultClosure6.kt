/*
 * Callback run with the materials picked on another screen. It copies each MaterialItemModel field
 * by field into a ProcurementMaterialModel, then asks the activity's view model to transform the
 * list for the current customer and currency. On success it shows the result in materialInfo and
 * refreshes the total in specialLayout. On failure the message is shown as a toast.
 */
package com.minovia.orderprocurement.base

import com.minovia.nccomponents.materials.model.MaterialItemModel
import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.procurement.model.ProcurementMaterialModel
import com.minovia.orderprocurement.view.MaterialInfoLayout
import com.minovia.orderprocurement.view.SpecialPriceLayout
import com.jaltero.ncui.utils.showToast
import java.math.BigDecimal

internal class AbsProcurementActivityOnActivityResultClosure6(val activity: AbsProcurementActivity) :
        (List<MaterialItemModel>?) -> Unit {

    override fun invoke(list: List<MaterialItemModel>?) {
        val finalList = ArrayList<ProcurementMaterialModel>()
        // A null list leaves finalList empty, and the empty list is still sent to the view model.
        list?.forEach {
            finalList.add(ProcurementMaterialModel(
                    quantity = it.quantity,
                    itemId = it.itemId,
                    rootItemId = it.rootItemId,
                    name = it.name, unit = it.unit,
                    type = it.type,
                    category = it.category,
                    code = it.code,
                    imageUrl = it.imageUrl,
                    comments = it.comments,
                    attributes = it.attributes,
                    price = it.price,
                    taxRate = it.taxRate,
                    product_unit = it.product_unit,
                    applyReceiveQuantity = it.applyReceiveQuantity,
                    default_warehouse = it.default_warehouse
            ))
        }

        activity.mBaseViewModel.transformMaterial(finalList,
                activity.mCustomer,
                activity.mCurrency,
                onSuccess = { result ->
                    // keep only materials with a non-zero quantity
                    val finalResult = ArrayList<ProcurementMaterialModel>()
                    result.forEach {
                        // Drops null quantities as well as zero ones. compareTo is used so that 0
                        // and 0.00 both count as zero, which BigDecimal equals would treat as
                        // different.
                        if (it.quantity != null && it.quantity?.compareTo(BigDecimal.ZERO) != 0) finalResult.add(it)
                    }
                    activity.findViewById<MaterialInfoLayout>(R.id.materialInfo).setMaterialsInfo(finalResult)
                    activity.findViewById<SpecialPriceLayout>(R.id.specialLayout)
                            .setPrice(activity.getTotalPrice())
                }, onFailed = { msg ->
                    showToast(activity, msg)
                }
        )

    }

}
