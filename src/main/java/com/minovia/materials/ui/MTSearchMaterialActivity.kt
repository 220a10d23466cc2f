/*
 * Provides a material search screen on top of SimpleSearchActivity. Queries are saved under one
 * history key, and searches and page loads go to a lazily created view model. onCreate subscribes
 * once to the view model's results, which fill the adapter and end the refresh state. Tapping a
 * list item opens the detail screen for that item's id.
 */
package com.minovia.materials.ui

import androidx.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.minovia.materials.ui.adapter.MTMaterialListAdapter
import com.minovia.materials.viewmodel.MTMaterialListViewModel
import com.jaltero.ncbase.utils.addSearchHistory
import com.jaltero.ncbase.utils.clearSearchHistory
import com.jaltero.ncbase.utils.getSearchHistory
import com.jaltero.ncui.activity.SimpleSearchActivity
import com.jaltero.ncui.utils.showToast

class MTSearchMaterialActivity : SimpleSearchActivity() {

    /**
     * Getting, clearing and adding history all use this one key, so they share one stored list.
     */
    private val SEARCH_HISTORY_KEY = "material"

    override fun getHistoryTags(): MutableList<String> {
        return getSearchHistory(this, SEARCH_HISTORY_KEY)
    }

    override fun clearHistoryTags() {
        clearSearchHistory(this, SEARCH_HISTORY_KEY)
    }

    override fun onSearch(search: String) {
        addSearchHistory(this, SEARCH_HISTORY_KEY, search)
        // The loading state starts before the search call. The result comes back only through the
        // subscription set up in onCreate.
        beginRefreshing()
        mListViewModel.search(search)
    }

    private val mAdapter: MTMaterialListAdapter by lazy {
        MTMaterialListAdapter(this).subscribe {
            startActivity(MTMaterialDetailActivity.newIntent(this, it.itemId))
        }
    }

    override fun getListAdapter(): RecyclerView.Adapter<*> {
        return mAdapter
    }

    override fun onRefresh() {
        mListViewModel.loadMaterials(0)
    }

    override fun onLoadMore(page: Int) {
        mListViewModel.loadMaterials(page)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mListViewModel.subscribeMaterialList {
            if (it.success) {
                // The first page replaces the old results, including those from an earlier search,
                // while later pages append to them.
                if (isFirstPage()) mAdapter.clear()
                if (it.data?.list.isNullOrEmpty().not()) {
                    mAdapter.addAll(it.data?.list)
                }
                // A page with fewer than 30 items means there is nothing more to load
                if ((it.data?.list?.size ?: 0) < 30) {
                    endRefreshingWithNoMoreData()
                } else {
                    endRefreshing()
                }
            } else {
                // On failure, refreshing ends without the no-more-data flag, so the user can still
                // refresh or load more.
                endRefreshing()
                showToast(this, it.msg)
            }
        }
    }

    /**
     * ViewModelProviders returns the same instance for this activity across configuration changes.
     */
    private val mListViewModel: MTMaterialListViewModel by lazy {
        ViewModelProviders.of(this).get(MTMaterialListViewModel::class.java)
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, MTSearchMaterialActivity::class.java)
        }
    }

    override fun getSearchHint(): String {
        return "搜索物料编号或名称"
    }
}
