/*
 * Shows a bottom sheet with three status buttons when clicked. Each button sets the activity's
 * machine status code to 1, 2 or 3, writes the matching label into the status text view, and
 * closes the sheet.
 */
package com.jaltero.modules.procedure

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.view.View
import android.widget.TextView
import com.jaltero.newcore.R

class NewDeviceActivityOnCreateClosure2(private val activity: NewDeviceActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val dialog = BottomSheetDialog(activity)
        // The layout is inflated with a null parent because the sheet becomes its parent once it
        // is set as content.
        val contentView = activity.layoutInflater.inflate(R.layout.device_status_sheet, null)
        contentView.findViewById<TextView>(R.id.btnStart).setOnClickListener {
            activity.mMachineStatus = 1
            activity.findViewById<TextView>(R.id.tvStatus).text = "启用"
            dialog.dismiss()
        }
        contentView.findViewById<TextView>(R.id.btnStop).setOnClickListener {
            activity.mMachineStatus = 2
            activity.findViewById<TextView>(R.id.tvStatus).text = "停用"
            dialog.dismiss()
        }
        contentView.findViewById<TextView>(R.id.btnDiscard).setOnClickListener {
            activity.mMachineStatus = 3
            activity.findViewById<TextView>(R.id.tvStatus).text = "报废"
            dialog.dismiss()
        }
        // The content view must be set before show, or the sheet opens with no buttons.
        dialog.setContentView(contentView)
        dialog.show()
    }
}
