/*
 * Lists the normal-warehouse inventories of the product loaded by InventoryDetailActivity, reading
 * them from the activity-scoped InventoryDetailViewModel that the activity fills before it creates
 * this fragment. The view is inflated first, then the list is wired and filled once from the view
 * model's current detail. The empty view replaces the list when there is no detail or no normal
 * inventories. Tapping a lock entry opens a child dialog for that batch and warehouse bin.
 */
package com.jaltero.inventory.manage.ui

import androidx.lifecycle.ViewModelProviders
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jaltero.inventory.R
import com.jaltero.inventory.manage.adapter.CommonWarehouseAdapter
import com.jaltero.inventory.manage.viewmodel.InventoryDetailViewModel
import kotlinx.android.synthetic.main.fragment_detail_warehouse.*

class CommonWarehouseFragment : Fragment() {
    private lateinit var mViewModel: InventoryDetailViewModel
    private val mAdapter = CommonWarehouseAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_detail_warehouse, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        recyclerView.layoutManager = LinearLayoutManager(context!!)
        recyclerView.adapter = mAdapter
        // The listener reads mViewModel only when it fires, so assigning the view model below this
        // line still happens before any tap uses it.
        mAdapter.setOnLockDetailAction { section, data ->
            LockWarehouseDetailFragment.show(childFragmentManager, mViewModel.inventoryDetail?.product?.rootItemId,
                    data.batchId, data.batchNumber, section.warehouseId, section.warehouseName, section.warehouseBinId, section.warehouseBinName)
        }

        // Falls back to a fragment-scoped instance only when there is no host activity, and that
        // instance has no loaded detail, so the empty view shows.
        mViewModel = activity?.run {
            ViewModelProviders.of(this).get(InventoryDetailViewModel::class.java)
        } ?: ViewModelProviders.of(this).get(InventoryDetailViewModel::class.java)

        val shouldShowEmpty = if (mViewModel.inventoryDetail == null) true else {
            if (mViewModel.inventoryDetail?.normalInventories.isNullOrEmpty()) {
                true
            } else {
                // Sections whose inventoryItems is null are given an empty child list rather than
                // failing.
                mAdapter.submitSectionList(mViewModel.inventoryDetail?.normalInventories!!) { it.inventoryItems ?: listOf() }
                mAdapter.expandAll()
                false
            }
        }

        // Visibility is only changed for the empty case; otherwise the layout's defaults stay as
        // they are.
        if (shouldShowEmpty) {
            emptyView.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        }
    }
}
