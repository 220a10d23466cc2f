/*
 * Writes a chosen logistic company name into the fragment's logisticCompany text view; a null name
 * clears the text, and a missing fragment view throws.
 */
package com.jaltero.modules.order.pendingdelivery.ui

import android.widget.TextView
import com.jaltero.newcore.R

internal class LogisticsInfoFragmentCallbackChooseLogisticCompanyClosure2(private val callback: LogisticsInfoFragment.Callback) : (String?) -> Unit {
    override fun invoke(it: String?) {
        callback.fragment.view!!.findViewById<TextView>(R.id.logisticCompany).text = it
    }
}
