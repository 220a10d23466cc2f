package com.jaltero.modules.order

import android.app.DatePickerDialog
import android.view.View
import kotlinx.android.synthetic.main.activity_modify_order.*
import java.text.SimpleDateFormat
import java.util.Calendar

/** 选择客户要求的到货日期 */
class NeedDeadLineClickListener(private val activity: ModifyOrderActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val c = Calendar.getInstance()
        // The picker opens on today's date. The zero-based month goes straight into Calendar.set,
        // and the result is saved to customerRequestDeadLine as yyyy-MM-dd text.
        DatePickerDialog(activity, { _, year, month, dayOfMonth ->
            c.set(year, month, dayOfMonth)
            activity.mWorker.customerRequestDeadLine = SimpleDateFormat("yyyy-MM-dd").format(c.time)
            activity.need_dead_line.text = activity.mWorker.customerRequestDeadLine
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show()
    }
}
