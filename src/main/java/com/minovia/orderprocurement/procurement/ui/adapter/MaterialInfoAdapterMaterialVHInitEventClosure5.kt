/*
 * Click listener that asks the adapter to copy this row's material item. Because of the text check
 * on tvCopy, the click does nothing whenever that label has been changed.
 */
package com.minovia.orderprocurement.procurement.ui.adapter

import android.view.View
import android.widget.TextView
import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.procurement.model.ProcurementMaterialModel

class MaterialInfoAdapterMaterialVHInitEventClosure5(val holder: MaterialInfoAdapter.MaterialVH,val item:ProcurementMaterialModel): View.OnClickListener {

    override fun onClick(v: View?) {
        val tv = holder.itemView.findViewById<TextView>(R.id.tvCopy)
        // only copy while the button still shows the copy label
        if(tv.text == "复制")
            holder.adapter.copyItem(item)
    }
}
