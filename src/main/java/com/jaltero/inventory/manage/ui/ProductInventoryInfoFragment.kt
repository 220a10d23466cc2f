/*
 * Shows one product's inventory at a location in a bottom sheet: a header with code, name,
 * attributes and totals, and a list of per-batch quantities. Data can arrive before or after the
 * view exists. setData stores it and renders at once only when a view is present, and
 * onActivityCreated renders data stored earlier, so initUI runs only with both a view and non-null
 * data. The batch adapter is a field, so it is reused across renders and cleared before each
 * refill.
 */
package com.jaltero.inventory.manage.ui

import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jaltero.ncui.extensions.setImage
import com.jaltero.inventory.R
import com.jaltero.inventory.manage.model.BatchInventory
import com.jaltero.inventory.manage.model.InventoryLocationDetail
import com.jaltero.ncbase.utils.ncFormatAttributes
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.ncbase.utils.ncFormatDouble
import com.jaltero.ncui.adapters.SimpleRecyclerAdapter
import com.jaltero.ncui.list.divider.HorizontalDividerItemDecoration

import java.math.BigDecimal

class ProductInventoryInfoFragment: BottomSheetDialogFragment() {
    /**
     * Each batch row shows its number, the unqualified quantity only when above zero, and a total
     * of qualified plus unqualified.
     */
    private val mAdapter = SimpleRecyclerAdapter.Builder<BatchInventory>(R.layout.item_inventory_location_batch)
            .onBindView { itemView, position, itemValue ->
                itemView.findViewById<TextView>(R.id.tv_name).text = itemValue.batchNumber
                // Both branches set visibility because a recycled row may still show the label
                // from an earlier batch.
                if (itemValue.unqualifiedQty > 0) {
                    itemView.findViewById<TextView>(R.id.tv_unqualified).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_unqualified).text = ncFormatDecimal(BigDecimal.valueOf(itemValue.unqualifiedQty))
                } else {
                    itemView.findViewById<TextView>(R.id.tv_unqualified).visibility = View.GONE
                }
                // Summing as BigDecimal keeps decimal values exact: 0.1 + 0.2 gives 0.3, where
                // double addition would give 0.30000000000000004.
                itemView.findViewById<TextView>(R.id.tv_total).text = ncFormatDecimal(BigDecimal.valueOf(itemValue.qualifiedQty).plus(BigDecimal.valueOf(itemValue.unqualifiedQty)))
            }
            .build()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
            = inflater.inflate(R.layout.fragment_product_inventory_info, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Renders data that setData stored before the view was created.
        mDataSource?.let { initUI() }
        requireView().findViewById<TextView>(R.id.close_btn).setOnClickListener {
            dismiss()
        }
    }

    private var mDataSource: InventoryLocationDetail? = null
    fun setData(data: InventoryLocationDetail) {
        mDataSource = data
        // Without a view, requireView in initUI would throw, so rendering waits for
        // onActivityCreated.
        if (view != null) {
            initUI()
        }
    }

    private fun initUI() {
        // Non-null is guaranteed by both callers: setData assigns first, and onActivityCreated
        // checks before calling.
        val dataSource = mDataSource!!
        // A null or empty batch list hides the list entirely instead of showing an empty one.
        if (dataSource.batchInventories.isNullOrEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
        } else {
            // Clearing first keeps repeated setData calls from appending the same batches twice.
            mAdapter.clear()
            mAdapter.addAll(dataSource.batchInventories)
            requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context!!)
            requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(HorizontalDividerItemDecoration.Builder(context!!)
                    .colorResId(R.color.divider)
                    .sizeResId(R.dimen.divider)
                    .build())
            requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
            requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
        }
        requireView().findViewById<ImageView>(R.id.image).setImage(dataSource.imageUrl)
        requireView().findViewById<TextView>(R.id.tv_name).text = "${dataSource.itemCode} | ${dataSource.itemName}"
        requireView().findViewById<TextView>(R.id.tv_attrs).text = ncFormatAttributes(dataSource.attributes)
        // Labelling depends on inventoryUnit. With unitId 3, the main total is labelled with
        // inventoryUnit.unitName, and the extra rows show inventoryUnit's own quantities beside
        // dataSource.unitName. With a null inventoryUnit or unitId 0, the extra rows are hidden
        // and dataSource.unitName labels everything.
        var unitName = dataSource.unitName
        val total = BigDecimal.valueOf(dataSource.qualifiedQty).plus(BigDecimal.valueOf(dataSource.unqualifiedQty))
        if (dataSource.inventoryUnit != null && dataSource.inventoryUnit!!.unitId > 0) {
            unitName = dataSource.inventoryUnit!!.unitName
            val unitTotal = BigDecimal.valueOf(dataSource.inventoryUnit!!.qualifiedQty).plus(BigDecimal.valueOf(dataSource.inventoryUnit!!.unqualifiedQty))
            val unqualified = BigDecimal.valueOf(dataSource.inventoryUnit!!.unqualifiedQty)
            requireView().findViewById<ImageView>(R.id.ic_total_unit).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_total_base_qty).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_total_base_qty_unit).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.tv_total_base_qty).text = ncFormatDecimal(unitTotal)
            requireView().findViewById<TextView>(R.id.tv_total_base_qty_unit).text = dataSource.unitName
            requireView().findViewById<ImageView>(R.id.ic_unqualified_unit).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_unqualified_base_qty).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_unqualified_base_qty_unit).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.tv_unqualified_base_qty).text = ncFormatDecimal(unqualified)
            requireView().findViewById<TextView>(R.id.tv_unqualified_base_qty_unit).text = dataSource.unitName
        } else {
            // All six extra views are hidden explicitly because an earlier render may have made
            // them visible.
            requireView().findViewById<ImageView>(R.id.ic_total_unit).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_total_base_qty).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_total_base_qty_unit).visibility = View.GONE

            requireView().findViewById<ImageView>(R.id.ic_unqualified_unit).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_unqualified_base_qty).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_unqualified_base_qty_unit).visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.tv_total_qty).text = ncFormatDecimal(total)
        requireView().findViewById<TextView>(R.id.tv_total_qty_unit).text = unitName
        // The unqualified row appears only for a positive quantity and is formatted from the
        // double directly rather than through BigDecimal.
        if (dataSource.unqualifiedQty > 0) {
            requireView().findViewById<LinearLayout>(R.id.ll_unqualified).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_unqualified_qty).text = ncFormatDouble(dataSource.unqualifiedQty)
            requireView().findViewById<TextView>(R.id.tv_unqualified_qty_unit).text = unitName
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_unqualified).visibility = View.GONE
        }
    }
}
