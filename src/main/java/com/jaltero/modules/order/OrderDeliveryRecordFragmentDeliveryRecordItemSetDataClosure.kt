/*
 * Callback that writes the currency type string it receives into the record item's currency_type
 * text view.
 */
package com.jaltero.modules.order

import android.widget.TextView
import com.jaltero.newcore.R

class OrderDeliveryRecordFragmentDeliveryRecordItemSetDataClosure(val item: OrderDeliveryRecordFragment.DeliveryRecordItem): (String) -> Unit {
    override fun invoke(type: String) {
        item.findViewById<TextView>(R.id.currency_type).text = type
    }

}
