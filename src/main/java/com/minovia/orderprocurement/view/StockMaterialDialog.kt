/*
 * A bottom-sheet dialog that lists stock materials and asks whether to continue. Calling
 * show(items) copies the list into the dialog's own list, sets the title with the item count,
 * refreshes the adapter and shows the sheet. Cancel only dismisses the sheet. The continue button
 * runs the caller's callback and then dismisses it. The inner adapter reads the outer list
 * directly, so both share that one list, and a custom layout manager sizes the list from its first
 * row.
 */
package com.minovia.orderprocurement.view

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.procurement.model.ProcurementStockMaterialModel
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.ncui.base.NCButton
import com.jaltero.ncui.list.divider.HorizontalDividerItemDecoration

class StockMaterialDialog(context: Context, onGoOn: () -> Unit) : BottomSheetDialog(context) {
    /**
     * Shared with the inner adapter. Its contents are replaced on every non-empty show(items)
     * call.
     */
    private val mMaterialItems = mutableListOf<ProcurementStockMaterialModel>()
    private val mAdapter = StockMaterialAdapter()

    init {
        setContentView(R.layout.opt_dialog_stock_material)
        // Cancel dismisses without invoking onGoOn.
        findViewById<NCButton>(R.id.btnCancel)!!.setOnClickListener {
            dismiss()
        }
        findViewById<NCButton>(R.id.btnGoOn)!!.setOnClickListener {
            // The callback runs first and the dismissal follows it. The callback receives no
            // items.
            onGoOn()
            dismiss()
        }
        // Sizes the list to at most five rows, using the first row's height
        findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = object : LinearLayoutManager(context) {
            override fun onMeasure(recycler: RecyclerView.Recycler,
                                   state: RecyclerView.State,
                                   widthSpec: Int,
                                   heightSpec: Int) {

                // All rows are assumed to be as tall as the first. For example, 8 children of 48
                // px give count 5 and a height of 240. Three children give 144.
                if (childCount > 0) {
                    val count = if (childCount > 5) 5 else childCount
                    val measuredChild = recycler?.getViewForPosition(0)
                    measureChild(measuredChild!!, widthSpec, heightSpec)

                    val measuredHeight = measuredChild?.measuredHeight ?: 0

                    val totalHeight = measuredHeight * count

                    // The width is taken as the spec's size, whatever its mode.
                    setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), totalHeight)

                    // The computed height is also written into the RecyclerView's layout params,
                    // so the parent layout uses it.
                    val rvLayoutParams = findViewById<RecyclerView>(R.id.recyclerView)!!.layoutParams
                    rvLayoutParams.height = totalHeight

                    findViewById<RecyclerView>(R.id.recyclerView)!!.layoutParams = rvLayoutParams

                } else {
                    // With no children, measuring falls back to the default behaviour.
                    super.onMeasure(recycler, state, widthSpec, heightSpec)
                }
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView)!!.addItemDecoration(
                HorizontalDividerItemDecoration.Builder(context)
                        .sizeResId(R.dimen.divider)
                        .colorResId(R.color.divider)
                        .build())
        findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = mAdapter
    }

    fun show(items: List<ProcurementStockMaterialModel>?) {
        // A null or empty list returns without showing, and the previous contents stay.
        if (items == null || items.isEmpty()) return
        // The list is cleared before adding, so rows from an earlier call are replaced rather than
        // appended.
        mMaterialItems.clear()
        mMaterialItems.addAll(items)
        findViewById<TextView>(R.id.tvTitle)!!.text = "当前有${items.size}个物料存在呆滞库存，是否继续采购？"
        // A full refresh is done because the whole list was replaced. It happens before the sheet
        // becomes visible.
        mAdapter.notifyDataSetChanged()
        show()
    }

    /**
     * This is an inner class so it can reach the dialog's mMaterialItems and context.
     */
    inner class StockMaterialAdapter : RecyclerView.Adapter<StockMaterialAdapter.StockMaterialViewHolder>() {
        inner class StockMaterialViewHolder(parent: ViewGroup)
            : RecyclerView.ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.opt_procurement_stock_material_item, parent, false)) {

            fun update(position: Int) {
                // The position indexes the shared list directly. The views are looked up again on
                // every bind.
                val model = mMaterialItems[position]
                itemView.findViewById<TextView>(R.id.tvCode).text = model.itemCode
                itemView.findViewById<TextView>(R.id.tvName).text = model.itemName
                // The quantity is displayed through ncFormatDecimal rather than as its raw value.
                itemView.findViewById<TextView>(R.id.tvQuantity).text = ncFormatDecimal(model.quantity)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StockMaterialViewHolder
                = StockMaterialViewHolder(parent)

        /**
         * The count follows the shared list, so it changes whenever show(items) replaces that
         * list.
         */
        override fun getItemCount(): Int = mMaterialItems.size

        override fun onBindViewHolder(holder: StockMaterialViewHolder, position: Int) {
            holder.update(position)
        }
    }
}
