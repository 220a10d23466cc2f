/*
 * Shows a dialog for choosing one staff member from a list loaded for a customer, and reports the
 * choice through a listener. StaffView inflates the list layout, binds OrderStaffAuthWorker to its
 * callback, then starts the load. The callback either fills OrderStaffAdapter or shows a failure
 * state.
 */
package com.jaltero.modules.order.widgets

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.jaltero.bean.Staff
import com.jaltero.modules.order.adapters.OrderStaffAdapter
import com.jaltero.modules.order.workers.OrderStaffAuthWorker
import com.jaltero.ncui.list.divider.HorizontalDividerItemDecoration
import com.jaltero.newcore.R
import kotlinx.android.synthetic.main.order_staff_dialog.view.*

class OrderStaffDialog {
    // The positive button reads view.selectStaff when tapped, so the listener gets whatever the
    // adapter holds selected then, possibly null.
    fun show(context: Context, customerId: Long?, selectStaffId: Long?, listener: OnSelectStaffListener) {
        val view = StaffView(context, customerId)
        AlertDialog.Builder(context).setTitle("选择订单负责人")
                .setView(view).setPositiveButton("确定") { _: DialogInterface, _: Int -> listener.onSelectStaff(view.selectStaff) }.setNegativeButton("取消", null)
                .show()
    }
    interface OnSelectStaffListener {
        fun onSelectStaff(staff: Staff?)
    }
    inner class StaffView(context: Context, val customerId: Long?) : FrameLayout(context) {
        private val orderAdapter by lazy { OrderStaffAdapter(context) }
        private val orderStaffWorker by lazy { OrderStaffAuthWorker(context) }
        /**
         * Success expects non-null data and failure expects a non-null message; either null throws
         * here.
         */
        private val orderStaffCb: (Boolean, String?, List<Staff>?) -> Unit = { success, res, data ->
            if (success) {
                loading_view.dismiss()
                orderAdapter.setData(data!!)
            } else {
                // failure page retries the load when tapped
                loading_view.fail(res!!) {
                    orderStaffWorker.loadData()
                }
            }
        }

        /**
         * Inflation must come first so the synthetic view references exist, and bind must precede
         * loadData so results reach orderStaffCb.
         */
        init {
            LayoutInflater.from(context).inflate(R.layout.order_staff_dialog, this@StaffView)
            orderStaffWorker.bind(customerId, orderStaffCb)
            recycler_view.layoutManager = LinearLayoutManager(context)
            recycler_view.addItemDecoration(HorizontalDividerItemDecoration.Builder(context)
                    .sizeResId(R.dimen.line)
                    .colorResId(R.color.line).build())

            recycler_view.adapter = orderAdapter
            orderStaffWorker.loadData()
        }
        /**
         * Delegates to the adapter on each read rather than caching a value.
         */
        val selectStaff:Staff? get() = orderAdapter.selectStaff
    }
}
