/*
 * A tag adapter for a FlowLayout. It builds a new TextView for each WarehouseLocation, showing the
 * location's name centered on an outlined background, in small secondary-coloured text.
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

class StockInoutActivityInoutViewHolderLocationsAdapterClosure(val holder: StockInoutActivity.InoutViewHolder, list: List<WarehouseLocation>) : TagAdapter<WarehouseLocation>(list) {
    override fun getView(parent: FlowLayout, position: Int, warehouseLocation: WarehouseLocation): View {
        return TextView(holder.activity).apply {
            this.setBackgroundResource(R.drawable.line_rect_corner)
            this.text = warehouseLocation.name
            // getDimension returns pixels already scaled for the screen as a float; toInt drops
            // any fraction before the values go to setPadding.
            val px6 = holder.activity.resources.getDimension(R.dimen.dp6).toInt()
            val px2 = holder.activity.resources.getDimension(R.dimen.dp2).toInt()
            this.setPadding(px6, px2, px6, px2)
            this.gravity = Gravity.CENTER
            // A float textSize set this way is read as scaled pixels (sp).
            this.textSize = 12f
            this.setTextColor(ContextCompat.getColor(holder.activity, R.color.secondary_text))
        }
    }
}
