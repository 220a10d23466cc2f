/*
 * Lists stock materials page by page in an NCListView that has a header view. onCreate attaches
 * the worker's callback, points the refresh and load-more handlers at
 * StockMaterialDetailWorker.getStockMaterials, and requests page 0. Results come back through
 * onStockMaterialDetailCb, which fills the adapter and ends the list's refresh state, or shows a
 * failure that can be retried.
 */
package com.jaltero.modules.dashboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.jaltero.BaseActivity
import com.jaltero.modules.dashboard.adapters.StockMaterialDetailAdapter
import com.jaltero.modules.dashboard.entities.StockMaterialEntity
import com.jaltero.modules.dashboard.workers.StockMaterialDetailWorker
import com.jaltero.ncui.utils.showToast
import com.jaltero.newcore.R
import kotlinx.android.synthetic.main.activity_stock_material_detail.*

class StockMaterialDetailActivity : BaseActivity() {
    private lateinit var mAdapter: StockMaterialDetailAdapter

    private lateinit var mWorker: StockMaterialDetailWorker

    // Page 0 replaces the adapter contents, and later pages append to them. A page with fewer
    // records than PAGE_SIZE marks the end of the data, and a null list counts as 0 records.
    private val onStockMaterialDetailCb = { success: Boolean, msg: String, records: List<StockMaterialEntity>? ->
        if (success) {
            loadingPage.dismiss()
            if (ncListView.page == 0) {
                mAdapter.clear()
            }
            if ((records?.size ?: 0) < StockMaterialDetailWorker.PAGE_SIZE) {
                ncListView.endRefreshingWithNoMoreData()
            } else {
                ncListView.endRefreshing()
            }
            mAdapter.addData(records)
        } else {
            // Retrying always reloads from page 0, not from the page that failed.
            loadingPage.fail(msg) {
                mWorker.getStockMaterials(0)
            }
            ncListView.endRefreshing()
            showToast(this, msg)
        }
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, StockMaterialDetailActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stock_material_detail)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finish() }

        mWorker = StockMaterialDetailWorker(this)
        // The callback has to be attached before the first request at the end of onCreate, or its
        // result would go unhandled.
        mWorker.onStockMaterialDetailCb = onStockMaterialDetailCb

        val headerView = layoutInflater.inflate(R.layout.stock_material_detail_header_view, null)
        ncListView.addHeaderView(headerView)

        // Pull-to-refresh restarts at page 0, and load-more passes the list's current page to the
        // worker.
        ncListView
            .setOnRefresh {
                mWorker.getStockMaterials(0)
            }
            .setOnLoadData { currentPage ->
                mWorker.getStockMaterials(currentPage)
            }

        mAdapter = StockMaterialDetailAdapter(this)
        ncListView.setAdapter(mAdapter)

        mWorker.getStockMaterials(0)
    }
}
