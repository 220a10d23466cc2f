/*
 * Callback that writes a received currency type string into the delivery record product's
 * item_currency_type text view.
 */
package com.jaltero.modules.order

import android.widget.TextView
import com.jaltero.newcore.R

class OrderDeliveryRecordFragmentDeliveryRecordProductSetDataClosure2(val product: OrderDeliveryRecordFragment.DeliveryRecordProduct): (String) -> Unit {
    override fun invoke(type: String) {
        product.findViewById<TextView>(R.id.item_currency_type).text = type
    }

}
