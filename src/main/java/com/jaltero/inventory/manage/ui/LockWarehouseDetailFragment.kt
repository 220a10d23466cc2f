/*
 * Bottom-sheet dialog that lists the lock records for one item, narrowed by warehouse and
 * optionally by batch and bin. show() packs the ids and names into the fragment arguments, and
 * onActivityCreated reads them back and fills the header. It then wires the view model's result
 * handler and the list's refresh and load-more callbacks before requesting page 0. Each getDetail
 * result either replaces or extends the adapter rows, depending on the list's current page. A
 * failure offers a retry on the loading page.
 */
package com.jaltero.inventory.manage.ui

import androidx.lifecycle.ViewModelProviders
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.jaltero.inventory.R
import com.jaltero.inventory.manage.model.LockInventoryModel
import com.jaltero.inventory.manage.viewmodel.LockWarehouseViewModel
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.ncui.adapters.SimpleRecyclerAdapter
import com.jaltero.ncui.fragment.FullBottomSheetDialogFragment
import com.jaltero.ncui.holderpage.EmptyPage
import com.jaltero.ncui.holderpage.LoadingPage
import com.jaltero.ncui.list.NCListView
import java.text.SimpleDateFormat
import java.util.Date

class LockWarehouseDetailFragment : FullBottomSheetDialogFragment() {
    /**
     * The view model is created on first access, is scoped to this fragment, and is retained by
     * ViewModelProviders across configuration changes.
     */
    private val mViewModel by lazy { ViewModelProviders.of(this).get(LockWarehouseViewModel::class.java) }
    private val mAdapter = SimpleRecyclerAdapter.Builder<LockInventoryModel>(R.layout.inventory_item_lock_warehouse_detail)
            .onBindView { itemView, _, itemValue ->
                itemView.findViewById<TextView>(R.id.tvTitle).text = itemValue.billNumber
                // A new formatter is made for every bound row. A null lockDate is formatted as
                // epoch time 0 in the default time zone.
                val format = SimpleDateFormat("yyyy.MM.dd HH:mm")
                // The staff name and the lock time are joined with a middle dot. A null staff name
                // is printed as the text null by the string template.
                itemView.findViewById<TextView>(R.id.tvInfo).text = "${itemValue.lockStaffName}·${format.format(Date(itemValue.lockDate ?: 0L))}"
                itemView.findViewById<TextView>(R.id.tvQuantity).text = ncFormatDecimal(itemValue.quantity)
            }
            .build()

    companion object {
        // This is the only entry point shown for building the fragment with its arguments; it
        // shows the fragment under the tag LockWarehouse.
        fun show(
                fragmentManager: FragmentManager,
                rootItemId: String?,
                batchId: Long?,
                batchName: String?,
                warehouseId: Long?,
                warehouseName: String?,
                warehouseBinId: Long?,
                warehouseBinName: String?
        ) {
            LockWarehouseDetailFragment().apply {
                arguments = Bundle().apply {
                    putString("rootItemId", rootItemId)
                    // Null ids are left out of the bundle instead of being stored. The reader's
                    // getLong default of 0 then marks them as absent.
                    batchId?.let { putLong("batchId", it) }
                    putString("batchName", batchName)
                    warehouseId?.let { putLong("warehouseId", it) }
                    putString("warehouseName", warehouseName)
                    warehouseBinId?.let { putLong("warehouseBinId", it) }
                    putString("warehouseBinName", warehouseBinName)
                }
            }.show(fragmentManager, "LockWarehouse")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.inventory_fragment_lock_warehouse_detail, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val rootItemId = arguments?.getString("rootItemId")
        // 0 stands for an id that was not passed
        val batchId = arguments!!.getLong("batchId", 0).let { if (it == 0L) null else it }
        val batchName = arguments?.getString("batchName")
        // Unlike batchId and warehouseBinId, no 0-to-null mapping is applied here, so a missing
        // warehouseId reaches getDetail as 0.
        val warehouseId = arguments?.getLong("warehouseId")
        val warehouseName = arguments?.getString("warehouseName")
        val warehouseBinId = arguments!!.getLong("warehouseBinId", 0).let { if (it == 0L) null else it }
        val warehouseBinName = arguments?.getString("warehouseBinName")

        // A null or blank batch name clears the field, so the text null is never shown.
        if (batchName.isNullOrBlank()) {
            view!!.findViewById<TextView>(R.id.tvBatch).text = ""
        } else {
            view!!.findViewById<TextView>(R.id.tvBatch).text = batchName
        }

        // Without a bin name, only the warehouse name is shown. Otherwise both are joined with a
        // middle dot, where a null warehouseName would print as null.
        if (warehouseBinName.isNullOrBlank()) {
            view!!.findViewById<TextView>(R.id.tvWarehouse).text = warehouseName
        } else {
            view!!.findViewById<TextView>(R.id.tvWarehouse).text = "${warehouseName}·${warehouseBinName}"
        }

        view!!.findViewById<ImageButton>(R.id.btnClose).setOnClickListener {
            dismiss()
        }

        // Handles the results of every getDetail call below: the first load, refresh, load-more
        // and retry.
        mViewModel.subscribe {
            if (it.success) {
                view!!.findViewById<LoadingPage>(R.id.loadingPage).dismiss()
                // The old rows are cleared and the empty view is toggled only on page 0. A later
                // page that returns nothing never shows the empty view.
                if (view!!.findViewById<NCListView>(R.id.ncListView).page == 0) {
                    mAdapter.clear()
                    if (it.data?.lockInventories.isNullOrEmpty()) {
                        view!!.findViewById<EmptyPage>(R.id.viewEmpty).visibility = View.VISIBLE
                    } else {
                        view!!.findViewById<EmptyPage>(R.id.viewEmpty).visibility = View.GONE
                    }
                }
                mAdapter.addAll(it.data?.lockInventories)
                val count = it.data?.lockInventories?.size ?: 0
                // 30 acts as the page size here. For example, 30 rows keeps load-more enabled,
                // while 29 rows or a null list ends loading with no more data.
                if (count < 30) {
                    view!!.findViewById<NCListView>(R.id.ncListView).endRefreshingWithNoMoreData()
                } else {
                    view!!.findViewById<NCListView>(R.id.ncListView).endRefreshing()
                }
            } else {
                // The retry always reloads from page 0 with the same ids read from the arguments.
                // A failure does not end the list's refreshing state here.
                view!!.findViewById<LoadingPage>(R.id.loadingPage).fail(it.msg) {
                    mViewModel.getDetail(
                            rootItemId,
                            batchId,
                            warehouseId,
                            warehouseBinId,
                            0
                    )
                }
            }
        }

        // Pull-to-refresh restarts at page 0, and load-more passes the list's own value as the
        // page argument.
        view!!.findViewById<NCListView>(R.id.ncListView)
                .setOnRefresh {
                    mViewModel.getDetail(
                            rootItemId,
                            batchId,
                            warehouseId,
                            warehouseBinId,
                            0
                    )
                }
                .setOnLoadData {
                    mViewModel.getDetail(
                            rootItemId,
                            batchId,
                            warehouseId,
                            warehouseBinId,
                            it
                    )
                }
        view!!.findViewById<NCListView>(R.id.ncListView).setAdapter(mAdapter)

        // The initial load of page 0 runs only after the result handler, the list callbacks and
        // the adapter are all in place.
        mViewModel.getDetail(
                rootItemId,
                batchId,
                warehouseId,
                warehouseBinId,
                0
        )
    }

}
