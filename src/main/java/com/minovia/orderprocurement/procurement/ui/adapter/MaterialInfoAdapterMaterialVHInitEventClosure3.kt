/*
 * Click listener that asks the owning adapter to delete the material item this row was created
 * with.
 */
package com.minovia.orderprocurement.procurement.ui.adapter

import android.view.View
import com.minovia.orderprocurement.procurement.model.ProcurementMaterialModel

class MaterialInfoAdapterMaterialVHInitEventClosure3(val holder: MaterialInfoAdapter.MaterialVH,val item:ProcurementMaterialModel): View.OnClickListener {

    override fun onClick(v: View?) {

        holder.adapter.deleteItem(item)
    }
}
