/*
 * Runs when a freight row is deleted. It removes that row's view from the freight container and
 * sets the special price layout to the recomputed total. It then stops currency-change updates for
 * the layout passed in.
 */
package com.minovia.orderprocurement.procurement.ui

import android.widget.LinearLayout

import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.view.FreightPLayout
import com.minovia.orderprocurement.view.SpecialPriceLayout

/**
 * 删除运费项后移除其视图、刷新总价并取消币种变化监听
 */
internal class RedactProcurementActivityInitExtraPriceInlinedLetLambda1(private val pLayout: FreightPLayout, private val activity: RedactProcurementActivity) : (FreightPLayout) -> Unit {
    override fun invoke(layout: FreightPLayout) {
        activity.findViewById<LinearLayout>(R.id.llFreightRoot).removeView(pLayout)
        activity.findViewById<SpecialPriceLayout>(R.id.specialLayout).setPrice(activity.getTotalPrice())
        // The layout passed to invoke is unregistered here, while the view removed above is the
        // captured pLayout.
        activity.mCurrencyChangeHelper.unregisterObservers(layout)
    }
}
