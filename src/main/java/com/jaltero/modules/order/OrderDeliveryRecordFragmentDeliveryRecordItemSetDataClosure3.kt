/*
 * Callback that writes a received total price string, unchanged, into the record item's
 * tvDrTotalPrice text view.
 */
package com.jaltero.modules.order

import android.widget.TextView
import com.jaltero.newcore.R

class OrderDeliveryRecordFragmentDeliveryRecordItemSetDataClosure3(val item: OrderDeliveryRecordFragment.DeliveryRecordItem): (String) -> Unit {
    override fun invoke(price: String) {
        item.findViewById<TextView>(R.id.tvDrTotalPrice).text = price
    }

}
