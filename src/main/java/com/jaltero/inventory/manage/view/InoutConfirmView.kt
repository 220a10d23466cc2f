/*
 * Lists the products to confirm, each with its product fields, attributes, unit and location tags,
 * and exposes the text typed into an edit field. setItems stores the list and refreshes
 * ProductAdapter, which inflates one row per item and passes it to ProductViewHolder.update. Each
 * holder owns a location list that its own flow-layout tag adapter reads, so update refills that
 * list before it notifies the tag adapter. The list is kept by reference, and rows are redrawn
 * only when setItems is called again.
 */
package com.jaltero.inventory.manage.view

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.jaltero.inventory.R
import com.jaltero.inventory.manage.model.ProductInventoryInfo
import com.jaltero.inventory.manage.model.WarehouseLocation
import com.jaltero.ncui.list.divider.HorizontalDividerItemDecoration
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.md_inventory_dialog_inout_confirm.view.*
import kotlinx.android.synthetic.main.md_inventory_item_confirm_stock.view.*

class InoutConfirmView(context: Context) : FrameLayout(context) {
    // This stays null until setItems is called, and the adapter reports zero rows while it is
    // null.
    private var mItems: List<ProductInventoryInfo>? = null
    private val mAdapter: ProductAdapter

    // Read from the edit field on each access, so the value is whatever is typed at the moment of
    // the call.
    val comments: String
        get() {
            return edit.text.toString()
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.md_inventory_dialog_inout_confirm, this)
        recycler_list.layoutManager = LinearLayoutManager(context)
        recycler_list.addItemDecoration(
                HorizontalDividerItemDecoration.Builder(context).sizeResId(R.dimen.divider).colorResId(R.color.divider).build()
        )

        mAdapter = ProductAdapter()
        recycler_list.adapter = mAdapter
    }

    // Replaces the whole list and redraws every row; no change is signalled for single items.
    fun setItems(items: List<ProductInventoryInfo>) {
        mItems = items
        mAdapter.notifyDataSetChanged()
    }

    inner class ProductAdapter : RecyclerView.Adapter<ProductViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.md_inventory_item_confirm_stock, parent, false)
            return ProductViewHolder(view)
        }

        override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
            // Only reached when getItemCount is above zero, and that needs mItems to have been
            // set.
            holder.update(mItems!![position])
        }

        override fun getItemCount(): Int {
            return if (mItems == null) 0 else mItems!!.size
        }
    }

    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var mValue: ProductInventoryInfo? = null
        /**
         * This is the backing list shared with locationsAdapter. update changes it in place
         * instead of creating a new adapter.
         */
        private val locations = ArrayList<WarehouseLocation>()
        var locationsAdapter: TagAdapter<WarehouseLocation> = object : TagAdapter<WarehouseLocation>(locations) {
            override fun getView(parent: FlowLayout, position: Int, warehouseLocation: WarehouseLocation): View {
                val textView = TextView(context)
                textView.setBackgroundResource(R.drawable.line_rect_corner)
                textView.text = warehouseLocation.name
                // The dimensions resolve to pixels and are cut to whole ints for setPadding.
                val padding = resources.getDimension(R.dimen.dp6).toInt()
                val paddingY = resources.getDimension(R.dimen.dp2).toInt()
                textView.setPadding(padding, paddingY, padding, paddingY)
                textView.gravity = Gravity.CENTER
                textView.textSize = 12f
                textView.setTextColor(ContextCompat.getColor(context, R.color.secondary_text))
                return textView
            }
        }

        init {
            // The tag adapter is attached once per holder and reused for every item bound to it
            // later.
            itemView.viewFlowLayout.adapter = locationsAdapter
        }

        fun update(value: ProductInventoryInfo) {
            mValue = value
            // Cleared first so locations from the holder's previous item never carry over after
            // recycling.
            locations.clear()

            val prod = value.product

            itemView.tvItemTitle.text = prod.name
            itemView.tvItemCode.text = prod.code
            // Trailing zeros are stripped and the number printed without an exponent. For example,
            // 100.00 becomes 1E+2 and then shows as 100, and 12.50 shows as 12.5. A null inventory
            // leaves the text null.
            itemView.tvItemNumber.text = prod.inventory?.stripTrailingZeros()?.toPlainString()
            if (prod.attributes.isEmpty().not()) {
                itemView.viewAttrsLayout.visibility = View.VISIBLE
                // Old attribute views are removed before the rebuild because the holder is reused
                // for other items.
                itemView.viewAttrsContainer.removeAllViews()
                // A leading divider comes first, then each attribute with its own divider after
                // it. With two attributes the container holds divider, attr, divider, attr,
                // divider.
                run {
                    val divider = View(context)
                    divider.layoutParams = LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT)
                    divider.setBackgroundResource(R.color.divider)
                    itemView.viewAttrsContainer.addView(divider)
                }
                for (name in prod.attributes.keys) {
                    val attr = AttrView(context)

                    // Keys and values are cast to String, and a missing value becomes an empty
                    // string before the cast.
                    val key = name as String
                    val attrValue = prod.attributes[key] ?: ""
                    attr.setData(key, attrValue as String)
                    itemView.viewAttrsContainer.addView(attr)
                    val divider = View(context)
                    divider.layoutParams = LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT)
                    divider.setBackgroundResource(R.color.divider)
                    itemView.viewAttrsContainer.addView(divider)
                }
            } else {
                itemView.viewAttrsLayout.visibility = View.GONE
            }
            itemView.tvUnit.text = prod.unit

            // A null or empty location list hides the flow layout. The tag adapter is still
            // notified below, so it drops the entries cleared above.
            if (value.warehouseLocations == null || value.warehouseLocations.isEmpty()) {
                itemView.viewFlowLayout.visibility = View.GONE
            } else {
                locations.addAll(value.warehouseLocations)
                itemView.viewFlowLayout.visibility = View.VISIBLE
            }
            locationsAdapter.notifyDataChanged()
        }
    }
}
