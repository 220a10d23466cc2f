/*
 * Callback that writes a received money string, unchanged, into the delivery record product's
 * delivery_money text view.
 */
package com.jaltero.modules.order

import android.widget.TextView
import com.jaltero.newcore.R

class OrderDeliveryRecordFragmentDeliveryRecordProductSetDataClosure(val product: OrderDeliveryRecordFragment.DeliveryRecordProduct): (String) -> Unit {
    override fun invoke(money: String) {
        product.findViewById<TextView>(R.id.delivery_money).text = money
    }
}
