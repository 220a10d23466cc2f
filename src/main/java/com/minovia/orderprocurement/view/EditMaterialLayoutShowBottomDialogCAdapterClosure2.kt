/*
 * Row binder that shows each SelectValueModel's value in the row's tvData view; position is not
 * used.
 */
package com.minovia.orderprocurement.view

import android.view.View
import android.widget.TextView
import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.procurement.model.SelectValueModel

internal object EditMaterialLayoutShowBottomDialogCAdapterClosure2 : Function3<View, Int, SelectValueModel, Unit> {
    override fun invoke(itemView: View, position: Int, itemValue: SelectValueModel) {
        itemView.findViewById<TextView>(R.id.tvData).text = itemValue.value
    }
}
