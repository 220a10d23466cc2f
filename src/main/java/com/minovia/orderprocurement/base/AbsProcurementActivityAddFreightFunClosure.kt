/*
 * Click handler that adds a freight price row to the activity. It creates a FreightPLayout in
 * input mode with the activity's currency, subscribes it to price changes, appends it to
 * llFreightRoot and registers it for currency changes. Its delete callback undoes this: it removes
 * the row, recomputes the total in specialLayout and unregisters the row.
 */
package com.minovia.orderprocurement.base

import android.view.View
import android.widget.LinearLayout
import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.view.FreightPLayout
import com.minovia.orderprocurement.view.SpecialPriceLayout

internal class AbsProcurementActivityAddFreightFunClosure(val activity: AbsProcurementActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val freightPlayout = FreightPLayout(activity)
        freightPlayout.mCurrency = activity.mCurrency
        freightPlayout.onDelete = { view ->
            activity.findViewById<LinearLayout>(R.id.llFreightRoot).removeView(view)
            activity.findViewById<SpecialPriceLayout>(R.id.specialLayout)
                    .setPrice(activity.getTotalPrice())
            activity.mCurrencyChangeHelper.unregisterObservers(view)
        }
        freightPlayout.mode = DISTYPE.INPUT
        freightPlayout.observerPrice(activity.mPriceChangeObservable)
        activity.findViewById<LinearLayout>(R.id.llFreightRoot).addView(freightPlayout)
        activity.mCurrencyChangeHelper.registerObservers(freightPlayout)
    }
}
