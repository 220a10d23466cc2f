/*
 * Callback that writes a received currency type string into the record item's currency_type text
 * view, exactly as the first setter does.
 */
package com.jaltero.modules.order

import android.widget.TextView
import com.jaltero.newcore.R

class OrderDeliveryRecordFragmentDeliveryRecordItemSetDataClosure2(val item: OrderDeliveryRecordFragment.DeliveryRecordItem): (String) -> Unit {
    override fun invoke(type: String) {
        item.findViewById<TextView>(R.id.currency_type).text = type
    }

}
