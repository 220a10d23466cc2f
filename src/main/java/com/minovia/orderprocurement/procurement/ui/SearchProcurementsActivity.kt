/*
 * Runs a two-tab search screen for procurement orders. Tab 0 searches by order number and tab 1 by
 * product, and each tab keeps its own search-history key. Searches, refreshes, load-more requests
 * and tab-filter changes all put the current tab into the refreshing state and then ask the shared
 * ProcurementListViewModel for data. The one subscription registered in initData during onCreate
 * fills the single shared list adapter and ends the refreshing state. Item actions either open the
 * detail screen or run the audit flow, and the audit flow then reloads page 0.
 */
package com.minovia.orderprocurement.procurement.ui

import androidx.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.android.material.tabs.TabLayout
import androidx.recyclerview.widget.RecyclerView

import com.minovia.orderprocurement.helper.ProcurementAuditHelper
import com.minovia.orderprocurement.procurement.ui.adapter.ProcurementListAdapter
import com.minovia.orderprocurement.procurement.ui.adapter.SearchProcurementTabFilterAdapter
import com.minovia.orderprocurement.procurement.viewmodel.ProcurementListViewModel
import com.jaltero.ncbase.utils.addSearchHistory
import com.jaltero.ncbase.utils.clearSearchHistory
import com.jaltero.ncbase.utils.getSearchHistory
import com.jaltero.ncui.activity.MultiSearchActivity
import com.jaltero.ncui.utils.showToast

class SearchProcurementsActivity : MultiSearchActivity() {

    companion object {
        fun newIntent(context: Context) =
                Intent(context, SearchProcurementsActivity::class.java)
    }

    /**
     * Request code passed when the detail screen is started for a result.
     */
    val REFRESH_REQUEST = 1
    internal val mListViewModel by lazy {
        ViewModelProviders.of(this).get(ProcurementListViewModel::class.java)
    }

    private val mTabFilterAdapter by lazy {
        // The filter adapter is created on first use, in onCreate. Each filter change restarts the
        // refresh and passes status, type, date filter type, the two ends of the date range
        // (either may be null) and fields to the view model.
        SearchProcurementTabFilterAdapter(this).subscribe {
            beginRefreshing(currentItem())
            mListViewModel.filter(it.status, it.type, it.dateFilterType, it.filterDate?.first,
                    it.filterDate?.second, it.fields)
        }
    }

    // Action 1 opens the order detail, action 2 starts the audit flow
    private val mAdapter: ProcurementListAdapter = ProcurementListAdapter().subscribe { item, type ->
        when (type) {
            1 -> {
                // Order id and number must be non-null here because they are force-unwrapped. The
                // last argument is true only when the order type equals 2.
                startActivityForResult(ProcurementDetailActivity.newIntent(this, item.procurementOrderId!!,
                        item.procurementOrderNumber!!, item.procurementOrderType == 2), REFRESH_REQUEST)
            }
            2 -> {
                ProcurementAuditHelper(this) {
                    // Runs after the audit callback and reloads from page 0, so the list shows the
                    // audited state.
                    beginRefreshing(currentItem())
                    mListViewModel.loadProcurements(0)
                }.audit(item)
            }
        }
    }


    override fun onSearch(currentItem: Int, search: String) {
        beginRefreshing(currentItem)
        // Any tab index other than 0 is treated as a product search.
        if (currentItem == 0) {
            addSearchHistory("ProcurementNumber", search)
            mListViewModel.search(search)
        } else {
            addSearchHistory("ProcurementProduct", search)
            mListViewModel.searchProduct(search)
        }
    }

    /**
     * Both tabs return the same adapter, so results from either tab land in one list.
     */
    override fun getListAdapter(currentItem: Int): RecyclerView.Adapter<*> = mAdapter
    override fun onRefresh(currentItem: Int) {
        mListViewModel.loadProcurements(0)
    }

    override fun onLoadMore(currentItem: Int, page: Int) {
        mListViewModel.loadProcurements(page)
    }

    override fun getHistoryTags(currentItem: Int): List<String> {
        return if (currentItem == 0) {
            getSearchHistory("ProcurementNumber")
        } else {
            getSearchHistory("ProcurementProduct")
        }
    }

    override fun clearHistoryTags(currentItem: Int) {
        if (currentItem == 0) {
            clearSearchHistory("ProcurementNumber")
        } else {
            clearSearchHistory("ProcurementProduct")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // Switching tabs reruns the current query with the new tab's search type. An empty
            // query triggers nothing.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (queryString.isNotEmpty()) {
                    onSearch(tab?.position ?: 0, queryString)
                }
            }

        })
        setTabFilterAdapter(mTabFilterAdapter)

    }


    fun initData() {
        // Results are applied to whichever tab is current when they arrive, not the tab that made
        // the request.
        mListViewModel.subscribe {
            if (it.success) {
                // On the first page the list is cleared so that a new search replaces old rows.
                // Later pages are appended.
                if (isFirstPage(currentItem())) {
                    mAdapter.clear()
                }
                mAdapter.addAll(it.data)
                // A page shorter than 30 items means there is nothing more to load
                if ((it.data?.size ?: 0) < 30) {
                    // For example, 12 items end with no more data, exactly 30 allow another load,
                    // and null data counts as 0.
                    endRefreshingWithNoMoreData(currentItem())
                } else {
                    endRefreshing(currentItem())
                }

                // This checks the adapter's total count, so an empty later page keeps the earlier
                // rows and the tab filter visible.
                if (mAdapter.itemCount == 0) {
                    showEmptyPage(currentItem())
                    showTabFilter(false)
                } else {
                    hideEmptyPage(currentItem())
                    showTabFilter(true)
                }
            } else {
                // On failure, the existing rows stay and only the refresh ends before the message
                // is shown.
                endRefreshing(currentItem())
                showToast(this, it.msg)
            }
        }
    }


    override fun getSearchHint(currentItem: Int) = if (currentItem == 0) {
        "搜索采购单号"
    } else {
        "搜索产品名称、编号"
    }

    /**
     * Two tabs, matching the index-0-or-other branches used throughout.
     */
    override fun getTabSize(): Int = 2

    override fun getTabTitle(position: Int): String = if (position == 0) {
        "按采购单号搜索"
    } else {
        "按产品搜索"
    }
}
