/*
 * Callback run with the chosen materials. It asks the activity's base view model to load
 * productions for those materials and the current customer. The first callback makes the material
 * info view visible and fills it with the returned list. The second callback shows the returned
 * tip as a toast.
 */
package com.minovia.orderprocurement.procurement.ui

import android.view.View

import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.procurement.model.ProcurementMaterialModel
import com.minovia.orderprocurement.view.MaterialInfoLayout
import com.jaltero.ncui.utils.showToast

/**
 * 根据所选物料加载产品信息并显示物料信息
 */
internal class RedactProcurementActivityInitProductionClosure(private val activity: RedactProcurementActivity) : (ArrayList<ProcurementMaterialModel>) -> Unit {
    override fun invoke(materials: ArrayList<ProcurementMaterialModel>) {
        activity.mBaseViewModel.getProductions(materials, activity.mCustomer, { materialsList ->
            activity.findViewById<MaterialInfoLayout>(R.id.materialInfo).setVisibility(View.VISIBLE)
            activity.findViewById<MaterialInfoLayout>(R.id.materialInfo).setMaterialsInfo(materialsList, false)
        }, {
            tip -> showToast(activity, tip)
        })
    }

}
