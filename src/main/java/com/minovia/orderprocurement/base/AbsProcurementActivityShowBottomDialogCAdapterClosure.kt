/*
 * Binds a row of a bottom-sheet picker. Clicking the row writes the chosen value's text into
 * itemViewC's right-hand text and its id into rightValue, then closes the dialog.
 */
package com.minovia.orderprocurement.base

import android.app.Dialog
import android.view.View
import com.minovia.orderprocurement.procurement.model.SelectValueModel
import com.minovia.orderprocurement.view.ProcurementItemView
import com.jaltero.ncui.adapters.SimpleRecyclerAdapter
import java.util.concurrent.atomic.AtomicReference

internal class AbsProcurementActivityShowBottomDialogCAdapterClosure(private val itemViewC: ProcurementItemView, private val dialog: AtomicReference<Dialog?>) : (
        SimpleRecyclerAdapter<SelectValueModel>, View, () -> SelectValueModel?
) -> Unit {
    override fun invoke(adapter: SimpleRecyclerAdapter<SelectValueModel>, itemView: View, getItemValue: () -> SelectValueModel?) {
        itemView.setOnClickListener {
            // The item is fetched again at click time, so the row always uses whatever item it is
            // bound to when tapped.
            itemViewC.setRightTextStyle(getItemValue()?.value.toString())
            itemViewC.rightValue = getItemValue()?.id.toString()
            // The dialog is read through the AtomicReference at click time, so it can be set after
            // this binder is made. If it is still null, nothing is dismissed.
            dialog.get()?.dismiss()
        }
    }
}
