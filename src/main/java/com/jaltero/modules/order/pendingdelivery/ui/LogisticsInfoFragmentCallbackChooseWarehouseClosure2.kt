/*
 * Records the chosen warehouse on the fragment, then shows its name in the deliveryWarehouse text
 * view; a null warehouse clears both the selection and the text.
 */
package com.jaltero.modules.order.pendingdelivery.ui

import android.widget.TextView
import com.jaltero.modules.order.pendingdelivery.entities.Warehouse
import com.jaltero.newcore.R

internal class LogisticsInfoFragmentCallbackChooseWarehouseClosure2(private val callback: LogisticsInfoFragment.Callback) : (Warehouse?) -> Unit {
    override fun invoke(it: Warehouse?) {
        callback.fragment.mSelectedWarehouse = it
        callback.fragment.view!!.findViewById<TextView>(R.id.deliveryWarehouse).text = it?.name
    }
}
