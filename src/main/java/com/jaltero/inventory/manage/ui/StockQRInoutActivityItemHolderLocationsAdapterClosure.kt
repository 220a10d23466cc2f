/*
 * Builds the tag views for a row's warehouse locations inside a flow layout. Each location becomes
 * a new centered TextView with a rounded outline and its name, sized and colored from the holder's
 * activity resources. A fresh view is created on every call, so nothing is reused between
 * positions.
 */
package com.jaltero.inventory.manage.ui

import androidx.core.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.jaltero.inventory.R
import com.jaltero.inventory.manage.model.WarehouseLocation
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

/**
 * 库位标签适配器
 */
class StockQRInoutActivityItemHolderLocationsAdapterClosure(private val holder: StockQRInoutActivity.ItemHolder, list: List<WarehouseLocation>) : TagAdapter<WarehouseLocation>(list) {

    override fun getView(parent: FlowLayout, position: Int, warehouseLocation: WarehouseLocation): View {
        val textView = TextView(holder.activity)
        textView.setBackgroundResource(R.drawable.line_rect_corner)
        textView.text = warehouseLocation.name
        // getDimension returns pixels as a float for the current screen density; toInt truncates,
        // so 7.5 becomes 7.
        val dp6 = holder.activity.resources.getDimension(R.dimen.dp6).toInt()
        val dp2 = holder.activity.resources.getDimension(R.dimen.dp2).toInt()
        textView.setPadding(dp6, dp2, dp6, dp2)
        textView.gravity = Gravity.CENTER
        // The one-argument setter takes scaled pixels (sp), so the text follows the user's
        // font-size setting.
        textView.textSize = 12f
        textView.setTextColor(ContextCompat.getColor(holder.activity, R.color.secondary_text))
        return textView
    }
}
