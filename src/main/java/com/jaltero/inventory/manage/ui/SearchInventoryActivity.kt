/*
 * Runs inventory searches on a generic search screen and shows the results as a paged list.
 * onSearch saves the query to the "inventorySearch" history and asks InventoryListViewModel to
 * search. Refresh and load-more ask for page 0 or the given page. The list subscription set up in
 * initData clears the adapter on the first page, appends each result, and decides whether more
 * pages may exist. Tapping a row opens InventoryDetailActivity for that row's root item.
 */
package com.jaltero.inventory.manage.ui

import androidx.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView

import com.jaltero.inventory.manage.adapter.InventoryManageListAdapter
import com.jaltero.inventory.manage.viewmodel.InventoryListViewModel
import com.jaltero.ncbase.utils.addSearchHistory
import com.jaltero.ncbase.utils.clearSearchHistory
import com.jaltero.ncbase.utils.getSearchHistory
import com.jaltero.ncui.activity.SimpleSearchActivity
import com.jaltero.ncui.utils.showToast

class SearchInventoryActivity : SimpleSearchActivity() {


    /**
     * Created on first use and scoped to this activity through ViewModelProviders.
     */
    private val mViewModel by lazy { ViewModelProviders.of(this).get(InventoryListViewModel::class.java) }

    private val mInventoryAdapter = InventoryManageListAdapter().subscribe {
        // A null rootItemId is passed on as an empty string.
        startActivity(InventoryDetailActivity.newIntent(this@SearchInventoryActivity, it.rootItemId
                ?: ""))
    }


    companion object {
        fun newIntent(context: Context, search: String?): Intent {
            return Intent(context, SearchInventoryActivity::class.java).also {
                it.putExtra("search", search)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }


    override fun getHistoryTags(): MutableList<String> {
        // The same history key is used for reading, clearing and adding entries, so all three work
        // on one list.
        return getSearchHistory("inventorySearch")
    }

    override fun clearHistoryTags() {
        clearSearchHistory("inventorySearch")
    }

    override fun onSearch(search: String) {
        addSearchHistory("inventorySearch", search)
        beginRefreshing()
        mViewModel.search(search)
    }

    override fun getSearchHint(): String {
        return "搜索产品名称、编号"
    }

    override fun getListAdapter(): RecyclerView.Adapter<*> {
        return mInventoryAdapter
    }


    override fun onRefresh() {
        mViewModel.loadInventoryList(0)
    }

    override fun onLoadMore(page: Int) {
        mViewModel.loadInventoryList(page)
    }

    private fun initData() {
        mViewModel.subscribeList {
            if (it.success) {
                // A first-page result replaces the list, and later pages are appended to it.
                if (isFirstPage()) {
                    mInventoryAdapter.clear()
                }
                mInventoryAdapter.addAll(it.data?.data)

                // A null body counts as 0 rows, which ends paging.
                val size = it.data?.data?.size ?: 0
                // A page shorter than pageSize marks the end of the data, and a full page leaves
                // load-more on; if pageSize were 20, a page of 7 rows would stop paging.
                if (size < InventoryListViewModel.pageSize) {
                    endRefreshingWithNoMoreData()
                } else {
                    endRefreshing()
                }
            } else {
                // On failure the loading state is stopped and the message is shown, while rows
                // already loaded are kept.
                endRefreshing()
                showToast(msg = it.msg)
            }
        }

        val search = intent.getStringExtra("search")
        // A non-blank search extra from newIntent is handed to setSearch, and a missing or blank
        // one leaves the field empty.
        if (!search.isNullOrBlank()) {
            setSearch(search)
        }
    }
}
