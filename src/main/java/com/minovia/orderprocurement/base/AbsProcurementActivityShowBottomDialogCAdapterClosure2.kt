/*
 * Row binder for the bottom-sheet picker that puts each SelectValueModel's value text into the
 * row's tvData view. The index is not used.
 */
package com.minovia.orderprocurement.base

import android.view.View
import android.widget.TextView
import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.procurement.model.SelectValueModel

internal object AbsProcurementActivityShowBottomDialogCAdapterClosure2 : (View, Int, SelectValueModel) -> Unit {
    override fun invoke(itemView: View, index: Int, itemValue: SelectValueModel) {
        itemView.findViewById<TextView>(R.id.tvData).text = itemValue.value
    }
}
