package com.jaltero.ncui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.jaltero.ncui.R
import com.jaltero.ncui.fragment.BaseSearchFragment
import com.jaltero.ncui.tabfilter.TabFilterAdapter
import com.jaltero.ncui.tabfilter.TabFilterView
import com.jaltero.ncui.utils.ncHideKeyboard

/**
 * A search screen with one tab per kind of search (the activity form of MultiSearchFragment):
 * each tab is a [BaseSearchFragment]; a tab filter below the tabs can narrow the results.
 */
abstract class MultiSearchActivity : BaseActivity(), BaseSearchFragment.OnSearchFragmentListener {

    /**
     * A fragment's index here is its tab position. Callbacks map a fragment back to its tab with
     * indexOf, which gives -1 for a fragment that is not in the list.
     */
    private val mFragments = mutableListOf<BaseSearchFragment>()
    private lateinit var mQueryView: SearchView
    private lateinit var mViewPager: ViewPager
    private lateinit var mTabLayout: TabLayout
    private lateinit var mTabFilterView: TabFilterView

    /** The last searched text. */
    var queryString: String = ""
        private set

    abstract fun onSearch(currentItem: Int, search: String)

    abstract fun getListAdapter(currentItem: Int): RecyclerView.Adapter<*>

    abstract fun onRefresh(currentItem: Int)

    abstract fun onLoadMore(currentItem: Int, page: Int)

    abstract fun getHistoryTags(currentItem: Int): List<String>

    abstract fun clearHistoryTags(currentItem: Int)

    abstract fun getSearchHint(currentItem: Int): String

    abstract fun getTabSize(): Int

    abstract fun getTabTitle(position: Int): String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_multi_search)
        supportActionBar?.hide()
        setAutoCloseImeEnable(true)

        mQueryView = findViewById(R.id.searchView)
        mViewPager = findViewById(R.id.viewPager)
        mTabLayout = findViewById(R.id.tabLayout)
        mTabFilterView = findViewById(R.id.tabFilterView)

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

        mQueryView.setIconifiedByDefault(false)
        // The hint starts with tab 0's and follows the selected page after that.
        mQueryView.queryHint = getSearchHint(0)
        mQueryView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                if (!query.isNullOrBlank()) {
                    search(query)
                }
                // Returning true keeps SearchView from handling the submit as well; blank queries
                // do nothing.
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                return false
            }
        })

        // the pages kept by the fragment manager after a re-creation come back by their tags
        for (i in 0 until getTabSize()) {
            // This is the tag FragmentPagerAdapter gives its pages. Reusing the restored instances
            // keeps mFragments pointing at the fragments that are actually attached, not at new
            // ones without views.
            val tag = "android:switcher:${R.id.viewPager}:$i"
            mFragments.add(supportFragmentManager.findFragmentByTag(tag) as BaseSearchFragment?
                    ?: BaseSearchFragment.newInstance())
        }
        mViewPager.adapter = SearchPagerAdapter(supportFragmentManager)
        mTabLayout.setupWithViewPager(mViewPager)
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                mQueryView.queryHint = getSearchHint(position)
            }
        })
    }

    private fun search(query: String) {
        queryString = query
        val current = currentItem()
        // The search goes to whichever tab is showing when it is submitted.
        mFragments[current].hideSearchHistory()
        ncHideKeyboard(this, mViewPager)
        onSearch(current, query)
    }

    fun currentItem(): Int = mViewPager.currentItem

    fun addOnTabSelectedListener(listener: TabLayout.OnTabSelectedListener) {
        mTabLayout.addOnTabSelectedListener(listener)
    }

    fun setTabFilterAdapter(adapter: TabFilterAdapter) {
        mTabFilterView.adapter = adapter
    }

    fun showTabFilter(show: Boolean) {
        mTabFilterView.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * currentItem is a tab index; an index outside the tabs throws.
     */
    fun endRefreshing(currentItem: Int) = mFragments[currentItem].endRefreshing(false)

    fun endRefreshingWithNoMoreData(currentItem: Int) = mFragments[currentItem].endRefreshing(true)

    fun beginRefreshing(currentItem: Int) = mFragments[currentItem].beginRefreshing()

    fun isFirstPage(currentItem: Int): Boolean = mFragments[currentItem].isFirstPage()

    fun showEmptyPage(currentItem: Int) = mFragments[currentItem].showEmptyPage()

    fun hideEmptyPage(currentItem: Int) = mFragments[currentItem].hideEmptyPage()

    override fun getListAdapter(fragment: BaseSearchFragment): RecyclerView.Adapter<*> =
            getListAdapter(mFragments.indexOf(fragment))

    override fun onRefresh(fragment: BaseSearchFragment) = onRefresh(mFragments.indexOf(fragment))

    override fun onLoadMore(fragment: BaseSearchFragment, page: Int) =
            onLoadMore(mFragments.indexOf(fragment), page)

    override fun getHistoryTags(fragment: BaseSearchFragment): List<String> =
            getHistoryTags(mFragments.indexOf(fragment))

    override fun clearHistoryTags(fragment: BaseSearchFragment) = clearHistoryTags(mFragments.indexOf(fragment))

    override fun onSearch(fragment: BaseSearchFragment, search: String) {
        // submit=false keeps setQuery from firing the query listener, so the search runs once.
        mQueryView.setQuery(search, false)
        queryString = search
        onSearch(mFragments.indexOf(fragment), search)
    }

    inner class SearchPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * FragmentPagerAdapter calls this only when no fragment with the page's tag is attached;
         * the kept instance is returned.
         */
        override fun getItem(position: Int): Fragment = mFragments[position]

        override fun getCount(): Int = getTabSize()

        override fun getPageTitle(position: Int): CharSequence = getTabTitle(position)

        // the search pages are kept alive instead of being destroyed
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Only positions past the tab count are destroyed; every live tab stays attached with
            // its views and state.
            if (position > count - 1) {
                super.destroyItem(container, position, `object`)
            }
        }
    }
}
