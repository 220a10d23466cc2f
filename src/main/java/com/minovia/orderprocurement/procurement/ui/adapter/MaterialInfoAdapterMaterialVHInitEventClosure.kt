/*
 * On click, if the adapter's mRedact callback is set, passes it the item and the holder's material
 * total quantity, computed from mTotalMQty looked up by rootItemId.
 */
package com.minovia.orderprocurement.procurement.ui.adapter

import android.view.View
import com.minovia.orderprocurement.procurement.model.ProcurementMaterialModel

class MaterialInfoAdapterMaterialVHInitEventClosure(val holder: MaterialInfoAdapter.MaterialVH,val item:ProcurementMaterialModel): View.OnClickListener {

    override fun onClick(v: View?) {
        holder.adapter.mRedact?.let{
            it.invoke(item,holder.getMaterialTotalQty(holder.adapter.mTotalMQty?.get(item.rootItemId)))
        }
    }
}
