/*
 * Click listener that builds a new AttrBubbleView on the adapter's context on every click and
 * shows the item's attributes anchored at the row's ivShowAttrs icon.
 */
package com.minovia.orderprocurement.procurement.ui.adapter

import android.view.View
import android.widget.ImageView
import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.procurement.model.ProcurementMaterialModel
import com.jaltero.ncui.attrbubbleview.AttrBubbleView

class MaterialInfoAdapterMaterialVHInitEventClosure4(val holder: MaterialInfoAdapter.MaterialVH,val item:ProcurementMaterialModel): View.OnClickListener {

    override fun onClick(v: View?) {
        val bubbleView = AttrBubbleView(holder.adapter.context)
        bubbleView.show(holder.itemView.findViewById<ImageView>(R.id.ivShowAttrs),item.attributes)
    }
}
