package com.jaltero.modules.order

import android.app.DatePickerDialog
import android.view.View
import kotlinx.android.synthetic.main.activity_modify_order.*
import java.text.SimpleDateFormat
import java.util.Calendar

/** 选择承诺交期 */
class DeadLineClickListener(private val activity: ModifyOrderActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val c = Calendar.getInstance()
        // The picker opens on today's date. The month is zero-based, as Calendar.set expects, and
        // the date is stored and shown as yyyy-MM-dd text.
        DatePickerDialog(activity, { _, year, month, dayOfMonth ->
            c.set(year, month, dayOfMonth)
            activity.mWorker.deadLine = SimpleDateFormat("yyyy-MM-dd").format(c.time)
            activity.dead_line.text = activity.mWorker.deadLine
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show()
    }
}
