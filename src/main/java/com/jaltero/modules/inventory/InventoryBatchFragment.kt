/*
 * Shows inventory batches in a paged list, with InventoryBatchWorker loading data and
 * InventoryBatchAdapter displaying it. In onActivityCreated the adapter and worker are built, the
 * worker's result callback is bound, the refresh and load-more handlers are wired to the worker,
 * and only then is the first refresh started. The bound callback either fills the list or shows an
 * error with a retry action, and onDestroyView unbinds the worker.
 */
package com.jaltero.modules.inventory

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jaltero.modules.BaseFragment
import com.jaltero.modules.inventory.adapters.InventoryBatchAdapter
import com.jaltero.modules.inventory.workers.InventoryBatchWorker
import com.jaltero.ncui.list.divider.HorizontalDividerItemDecoration
import com.jaltero.newcore.R
import kotlinx.android.synthetic.main.fragment_inventory_batch.*

class InventoryBatchFragment : BaseFragment() {

    private var worker: InventoryBatchWorker? = null
    private var adapter: InventoryBatchAdapter? = null

    companion object {
        fun newInstance(): InventoryBatchFragment {
            return InventoryBatchFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_inventory_batch, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        adapter = InventoryBatchAdapter(context!!, savedInstanceState)
        adapter!!.attachRecyclerView(refresh_recycler_view.recyclerView())
        worker = InventoryBatchWorker(context!!)
        worker!!.bind { ok, msg, data ->
            if (ok) {
                if (loading_view.visibility == View.VISIBLE) {
                    loading_view.visibility = View.GONE
                }
                // Page 0 means a refresh, so the old rows are dropped before the new ones are
                // added.
                if (refresh_recycler_view.page == 0) {
                    adapter!!.clear()
                }
                adapter!!.addAll(data!!)
                // A page shorter than PAGE_SIZE is taken as the last one; for example 12 rows with
                // a larger PAGE_SIZE marks no more data.
                if (data!!.size < InventoryBatchWorker.PAGE_SIZE) {
                    refresh_recycler_view.endRefreshingWithNoMoreData()
                } else {
                    refresh_recycler_view.endRefreshingWithSuccess()
                }
            } else {
                // A visible loading view means the first load failed, so the error and retry show
                // inside it; otherwise refreshing is ended and a separate retry prompt restarts
                // the refresh.
                if (loading_view.visibility == View.VISIBLE) {
                    loading_view.fail(msg!!) {
                        worker!!.refresh()
                    }
                } else {
                    refresh_recycler_view.endRefreshingWithSuccess()
                    loadingFailAndRetry(msg!!) {
                        refresh_recycler_view.beginRefreshing()
                        worker!!.refresh()
                    }
                }
            }
        }
        adapter!!.attachWorker(worker!!)
        refresh_recycler_view.addItemDecoration(HorizontalDividerItemDecoration.Builder(context!!)
                .sizeResId(R.dimen.line).colorResId(R.color.line).showLastDivider().build())
        refresh_recycler_view
                .setOnRefresh {
                    worker!!.refresh()
                }
                .setOnLoadData { page ->
                    worker!!.loadData(page)
                }
        refresh_recycler_view.adapter = adapter!!.wrappedAdapter()
        // Runs after bind and the listener setup so the first result already has a receiver.
        worker!!.refresh()
    }

    override fun onDestroyView() {
        // Unbinds before the view goes away, since the bound callback touches view fields.
        worker?.unBind()
        super.onDestroyView()
    }
}
