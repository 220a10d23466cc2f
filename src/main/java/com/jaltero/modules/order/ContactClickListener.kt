package com.jaltero.modules.order

import android.view.View
import com.jaltero.bean.Staff
import com.jaltero.modules.order.widgets.OrderStaffDialog
import kotlinx.android.synthetic.main.activity_modify_order.*

/** 选择订单负责人（销售联系人） */
class ContactClickListener(private val activity: ModifyOrderActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        OrderStaffDialog().show(activity, activity.mOrderDetail.customerId, activity.mWorker.contactId,
                object : OrderStaffDialog.OnSelectStaffListener {
                    override fun onSelectStaff(staff: Staff?) {
                        // A null selection changes nothing. Otherwise the stored contactId and the
                        // shown name are updated together.
                        if (staff != null) {
                            activity.mWorker.contactId = staff.id
                            activity.contact.text = staff.name
                        }
                    }
                })
    }
}
