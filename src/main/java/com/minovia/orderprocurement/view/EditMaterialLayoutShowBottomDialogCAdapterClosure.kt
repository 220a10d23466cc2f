/*
 * Item binder for a bottom-dialog list. Each row's click writes the chosen SelectValueModel's
 * value as display text and its id as rightValue on itemViewC, then dismisses the dialog held in
 * the shared reference.
 */
package com.minovia.orderprocurement.view

import android.app.Dialog
import android.view.View
import com.minovia.orderprocurement.procurement.model.SelectValueModel
import com.jaltero.ncui.adapters.SimpleRecyclerAdapter
import java.util.concurrent.atomic.AtomicReference

internal class EditMaterialLayoutShowBottomDialogCAdapterClosure(private val itemViewC: ProcurementItemView, private val dialog: AtomicReference<Dialog?>) : Function3<SimpleRecyclerAdapter<SelectValueModel>, View, Function0<SelectValueModel?>, Unit> {
    override fun invoke(adapter: SimpleRecyclerAdapter<SelectValueModel>, view: View, getItemValue: Function0<SelectValueModel?>) {
        view.setOnClickListener {
            // getItemValue runs at click time, so the row's current item is used; a null item
            // gives the text "null".
            itemViewC.setRightTextStyle(getItemValue()?.value.toString())
            itemViewC.rightValue = getItemValue()?.id.toString()
            dialog.get()?.dismiss()
        }
    }
}
