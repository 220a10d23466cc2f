/*
 * Listener for a pending delivery group's checkbox. Toggling it resets the checkbox drawable and
 * pushes the new checked state to every product row in the group's products container.
 */
package com.jaltero.modules.order

import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import com.jaltero.newcore.R

class OrderDeliveryRecordFragmentPendingDeliveryGroupClosure(val group: OrderDeliveryRecordFragment.PendingDeliveryGroup): CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        group.findViewById<CheckBox>(R.id.group_check_box)!!.setButtonDrawable(R.drawable.check_box_state)
        for (i in 0 until group.findViewById<LinearLayout>(R.id.products_container)!!.childCount) {
            group.findViewById<LinearLayout>(R.id.products_container)!!.getChildAt(i).apply {
                ((this) as OrderDeliveryRecordFragment.PendingDeliveryProduct).setChecked(isChecked)
            }
        }
    }

}
