/*
 * Shows the workshop inventories of an inventory detail as a sectioned list, with one section per
 * workshop whose rows are its inventory items. onCreateView inflates the layout, and
 * onActivityCreated wires the RecyclerView and reads the detail from the view model. The detail is
 * read once here and not observed, so it must already be loaded when the activity is created.
 * Later changes do not reach this list.
 */
package com.jaltero.inventory.manage.ui

import androidx.lifecycle.ViewModelProviders
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jaltero.inventory.R
import com.jaltero.inventory.manage.adapter.WorkshopWarehouseAdapter
import com.jaltero.inventory.manage.viewmodel.InventoryDetailViewModel
import com.jaltero.ncui.holderpage.EmptyPage

//车间仓库
class WorkshopWarehouseFragment : Fragment() {
    private lateinit var mViewModel: InventoryDetailViewModel
    private val mAdapter: WorkshopWarehouseAdapter = WorkshopWarehouseAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_detail_warehouse, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context!!)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

        // Prefers the activity-scoped view model so the detail comes from the activity's shared
        // instance; the fragment-scoped fallback is reached only when activity is null.
        val vm = activity?.run {
            ViewModelProviders.of(this).get(InventoryDetailViewModel::class.java)
        } ?: ViewModelProviders.of(this).get(InventoryDetailViewModel::class.java)
        mViewModel = vm

        // A null detail, a null list and an empty list all take the else branch and show the empty
        // page instead of the list.
        if (mViewModel.inventoryDetail?.workshopInventories?.isNotEmpty() == true) {
            // A workshop whose items are null becomes an empty section rather than causing a
            // failure.
            mAdapter.submitSectionList(mViewModel.inventoryDetail?.workshopInventories!!) { it.inventoryItems
                    ?: emptyList() }
            mAdapter.expandAll()
        } else {
            requireView().findViewById<EmptyPage>(R.id.emptyView).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        }
    }
}
