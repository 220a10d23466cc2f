package com.jaltero.ncui.activity

import android.os.Bundle
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.jaltero.ncui.R
import com.jaltero.ncui.fragment.BaseSearchFragment
import com.jaltero.ncui.utils.ncHideKeyboard

/**
 * A search screen: a search box in the tool bar above a [BaseSearchFragment] that shows the search
 * history until a search is made, then the results of [getListAdapter].
 */
abstract class SimpleSearchActivity : BaseActivity(), BaseSearchFragment.OnSearchFragmentListener {

    private lateinit var mQueryView: SearchView
    private lateinit var mSearchFragment: BaseSearchFragment
    /**
     * Holds a search submitted before the fragment has a view; onStart runs it.
     */
    private var mPendingSearch: String? = null

    abstract fun getHistoryTags(): List<String>

    abstract fun clearHistoryTags()

    abstract fun onSearch(search: String)

    abstract fun getSearchHint(): String

    abstract fun getListAdapter(): RecyclerView.Adapter<*>

    abstract fun onRefresh()

    abstract fun onLoadMore(page: Int)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_search)
        supportActionBar?.hide()
        setAutoCloseImeEnable(true)

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

        mQueryView = findViewById(R.id.searchView)
        mQueryView.setIconifiedByDefault(false)
        mQueryView.queryHint = getSearchHint()
        mQueryView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                if (!query.isNullOrBlank()) {
                    submitSearch(query)
                }
                // Returning true marks the submit as handled here; blank queries do nothing.
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Clearing the search box brings the history back.
                if (newText.isNullOrEmpty()) {
                    mSearchFragment.showSearchHistory()
                }
                return false
            }
        })

        // A fragment restored after re-creation is reused. commitNow attaches a new one at once,
        // though its view may still be missing until onStart.
        mSearchFragment = supportFragmentManager.findFragmentById(R.id.container) as BaseSearchFragment?
                ?: BaseSearchFragment.newInstance().also {
                    supportFragmentManager.beginTransaction().add(R.id.container, it).commitNow()
                }
    }

    override fun onStart() {
        super.onStart()
        mPendingSearch?.let {
            // Cleared before submitting, so a search that still finds no view is stored again
            // rather than lost.
            mPendingSearch = null
            submitSearch(it)
        }
    }

    private fun submitSearch(search: String) {
        if (mSearchFragment.view == null) {
            // the results list is not shown yet: search once it is (onStart)
            mPendingSearch = search
            return
        }
        mSearchFragment.hideSearchHistory()
        ncHideKeyboard(this, mQueryView)
        onSearch(search)
    }

    /** Puts [search] into the search box and searches it. */
    fun setSearch(search: String) {
        // submit=false keeps setQuery from firing the query listener, so the search runs once.
        mQueryView.setQuery(search, false)
        submitSearch(search)
    }

    fun beginRefreshing() = mSearchFragment.beginRefreshing()

    fun endRefreshing() = mSearchFragment.endRefreshing(false)

    fun endRefreshingWithNoMoreData() = mSearchFragment.endRefreshing(true)

    fun isFirstPage(): Boolean = mSearchFragment.isFirstPage()

    fun showEmptyPage() = mSearchFragment.showEmptyPage()

    fun hideEmptyPage() = mSearchFragment.hideEmptyPage()

    override fun getHistoryTags(fragment: BaseSearchFragment): List<String> = getHistoryTags()

    override fun clearHistoryTags(fragment: BaseSearchFragment) = clearHistoryTags()

    override fun getListAdapter(fragment: BaseSearchFragment): RecyclerView.Adapter<*> = getListAdapter()

    override fun onSearch(fragment: BaseSearchFragment, search: String) {
        mQueryView.setQuery(search, false)
        submitSearch(search)
    }

    override fun onRefresh(fragment: BaseSearchFragment) = onRefresh()

    override fun onLoadMore(fragment: BaseSearchFragment, page: Int) = onLoadMore(page)
}
