/*
 * Handles a click on a delivery record row by showing the fragment's delivery popup window below
 * that row's more button.
 */
package com.jaltero.modules.order

import androidx.core.widget.PopupWindowCompat
import android.view.Gravity
import android.view.View
import android.widget.Button
import com.jaltero.newcore.R

class OrderDeliveryRecordFragmentDeliveryRecordItemClosure3(val item: OrderDeliveryRecordFragment.DeliveryRecordItem): View.OnClickListener {
    override fun onClick(v: View?) {
        // The record is set before the popup is shown, so the popup displays the row that was
        // clicked.
        item.fragment.mDeliveryPopview!!.setRecord(item.itemRecord)
        PopupWindowCompat.showAsDropDown(item.fragment.mDeliveryPopupWindow!!, item.findViewById<Button>(R.id.more_btn)!!, 0, 0, Gravity.RIGHT)
    }

}
