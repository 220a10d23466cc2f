/*
 * A FrameLayout that inflates its own dashboard layout and fills a grid with one clickable tile
 * per dashboard entry. initDashboard clears the grid, hides the loading and empty views, and lays
 * the tiles out four per row. showEmpty instead shows the empty text. Tile taps go to
 * onDashboardItemClick. Neither method shows gridLoading; both hide it.
 */
package com.jaltero.modules.index.views

import android.content.Context
import androidx.gridlayout.widget.GridLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.jaltero.modules.index.entitties.DashboardEntity
import com.jaltero.newcore.R
import kotlinx.android.synthetic.main.index_dashboard_view.view.*

/**
 * Dashboard 报表主页
 */

class IndexDashboardView : FrameLayout {

    // Receives the entity of the tapped tile; while null, taps do nothing.
    var onDashboardItemClick: ((DashboardEntity) -> Unit)? = null

    constructor(context: Context?) : super(context) {
        // Every constructor inflates the same layout into this view, so the gridLayout,
        // gridLoading and tvEmpty lookups work whichever constructor Android calls.
        LayoutInflater.from(getContext()).inflate(R.layout.index_dashboard_view, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.index_dashboard_view, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.index_dashboard_view, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(getContext()).inflate(R.layout.index_dashboard_view, this)
    }


    fun initDashboard(items: List<DashboardEntity>) {
        // Clearing first makes a repeat call replace the tiles instead of appending; an empty list
        // leaves an empty, visible grid rather than showing tvEmpty.
        gridLayout.removeAllViews()
        gridLayout.visibility = View.VISIBLE
        gridLoading.visibility = View.GONE
        tvEmpty.visibility = View.GONE
        for ((index, item) in items.withIndex()) {
            // Inflated without a parent, so the item root's own layout params are dropped and
            // replaced by the GridLayout params set below.
            val inflate = LayoutInflater.from(context).inflate(R.layout.index_menu_item, null)
            inflate.findViewById<TextView>(R.id.itemText).text = item.name
            // Aliases with no case here keep whatever icon the item layout itself sets.
            when (item.alias) {
                "po_stat" -> {
                    inflate.findViewById<ImageView>(R.id.itemIcon).setImageResource(R.mipmap.ic_dashboard_procurement_2)
                }
                "inventory_analysis_stat" -> {
                    inflate.findViewById<ImageView>(R.id.itemIcon).setImageResource(R.mipmap.ic_dashboard_inventory_2)
                }
                "quality_report_stat" -> {
                    inflate.findViewById<ImageView>(R.id.itemIcon).setImageResource(R.mipmap.ic_dashboard_quality_2)
                }
                "daily_production_stat" -> {
                    inflate.findViewById<ImageView>(R.id.itemIcon).setImageResource(R.mipmap.ic_dashboard_dairy_2)
                }
                "order_stat" -> {
                    inflate.findViewById<ImageView>(R.id.itemIcon).setImageResource(R.mipmap.ic_dashboard_order_2)
                }
                "production_stat" -> {
                    inflate.findViewById<ImageView>(R.id.itemIcon).setImageResource(R.mipmap.ic_dashboard_production_2)
                }
            }
            inflate.setOnClickListener {
                // The lambda captures this iteration's item, so each tile reports its own entity.
                onDashboardItemClick?.invoke(item)
            }
            // four items per row
            val rowSpec = GridLayout.spec(index / 4, 1f)
            // Example: index 5 lands in row 1, column 1; weight 1f shares spare space equally
            // among the rows and the columns.
            val columnSpec = GridLayout.spec(index % 4, 1f)
            val tmpGL = GridLayout.LayoutParams(rowSpec, columnSpec)
            gridLayout.addView(inflate, tmpGL)
        }
    }

    // Only toggles visibility, so any tiles already added stay in the hidden grid.
    fun showEmpty() {
        gridLoading.visibility = View.GONE
        tvEmpty.visibility = View.VISIBLE
        gridLayout.visibility = View.GONE
    }

}
