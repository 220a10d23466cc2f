/*
 * Opens the logistics editor for an existing delivery record, with every field prefilled. Values
 * come from two places: the selected itemRecord (batch, carrier, time, tracking number) and the
 * fragment (order id, customer name and the order's contact fields). The "update" flag marks the
 * screen as an edit, and the result comes back to the fragment under REFRESH_REQUEST.
 */
package com.jaltero.modules.order

import android.content.Intent
import android.view.View
import com.jaltero.activity.order.LogisticInfoActivity

internal class OrderDeliveryRecordFragmentDeliveryPopviewClosure2(private val popview: OrderDeliveryRecordFragment.DeliveryPopview) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Closes the popup before navigating, so it is not left open when the user returns.
        popview.fragment.mDeliveryPopupWindow!!.dismiss()
        val intent = Intent(popview.fragment.activity, LogisticInfoActivity::class.java)
        intent.putExtra("title", "修改物流")
        intent.putExtra("batchId", popview.itemRecord!!.inventoryBatchId)
        intent.putExtra("orderId", popview.fragment.mOrderId)
        intent.putExtra("customerName", popview.fragment.mCustomerName)
        // mData must be non-null, but a missing order still passes a null contact name or phone
        // through `?.`.
        intent.putExtra("contactName", popview.fragment.mData!!.order?.customerContacts)
        intent.putExtra("contactMobile", popview.fragment.mData!!.order?.customerPhone)
        intent.putExtra("deliveryOrderId", popview.itemRecord!!.deliveryOrderId)
        // The carrier's display name goes under "deliveryCompanyName" and its id under
        // "deliveryCompany", so the receiver reads the id from the shorter key.
        intent.putExtra("deliveryCompanyName", popview.itemRecord!!.deliveryCompany)
        intent.putExtra("deliveryCompany", popview.itemRecord!!.deliveryCompanyId)
        intent.putExtra("deliveryTime", popview.itemRecord!!.deliveryTime)
        intent.putExtra("logisticsNumber", popview.itemRecord!!.logisticsNumber)
        intent.putExtra("update", true)
        // Launched for a result so the fragment's result handling can match REFRESH_REQUEST and
        // refresh after an edit.
        popview.fragment.startActivityForResult(intent, OrderDeliveryRecordFragment.REFRESH_REQUEST)
    }
}
