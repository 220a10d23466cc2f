/*
 * Shows a menu with one item when clicked; choosing it removes this procedure from the activity's
 * selected list and rebuilds the procedures view.
 */
package com.jaltero.modules.procedure

import android.view.View
import com.jaltero.modules.comm.entities.MachineProcedure
import com.jaltero.ncui.dialog.MenuDialog

class NewDeviceActivityInitProceduresViewClosure(private val activity: NewDeviceActivity, private val procedure: MachineProcedure) : View.OnClickListener {

    override fun onClick(v: View?) {
        MenuDialog.Builder(activity).addMenuItem("删除").setOnMenuClickListener { _, _ ->
            activity.mSelectProcedures?.remove(procedure)
            activity.initProceduresView()
        }.show()
    }
}
