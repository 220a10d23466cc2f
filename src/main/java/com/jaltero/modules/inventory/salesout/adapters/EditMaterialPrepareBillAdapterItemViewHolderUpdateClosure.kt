/*
 * Toggles the checked state of the checkBox NCCheckBox inside child whenever the view this
 * listener is attached to is clicked.
 */
package com.jaltero.modules.inventory.salesout.adapters

import android.view.View
import com.jaltero.ncui.base.NCCheckBox
import com.jaltero.newcore.R

internal class EditMaterialPrepareBillAdapterItemViewHolderUpdateClosure(val child: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        child.findViewById<NCCheckBox>(R.id.checkBox).isChecked = !child.findViewById<NCCheckBox>(R.id.checkBox).isChecked
    }

}
