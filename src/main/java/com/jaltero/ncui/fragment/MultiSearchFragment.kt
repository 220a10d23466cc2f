/*
 * Hosts a tabbed search screen: one shared SearchView and toolbar above a ViewPager whose pages
 * are BaseSearchFragment instances, one per tab. Each page reports its events through the listener
 * callbacks, which turn the page into its tab index with indexOf and forward to the index-based
 * abstract methods a subclass implements. The subclass also supplies the tab count, titles, hints
 * and list adapters, and drives each page's refresh and empty state through the index-based
 * helpers. mFragments is filled in onCreateView, so the helpers and the adapter work only after
 * the view has been created.
 */
package com.jaltero.ncui.fragment

import android.graphics.Color
import android.os.Bundle
import com.google.android.material.tabs.TabLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jaltero.ncui.R
import com.jaltero.ncui.utils.ncHideKeyboard

abstract class MultiSearchFragment : Fragment(),
        BaseSearchFragment.OnSearchFragmentListener {
    /**
     * Pages in tab order; a page's position here is the index that every callback and helper uses.
     */
    val mFragments = mutableListOf<BaseSearchFragment>()
    private lateinit var mPagerAdapter: SearchPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.activity_multi_search,
                container, false)

        val searchView = view.findViewById<SearchView>(R.id.searchView)
        val viewPager = view.findViewById<ViewPager>(R.id.viewPager)
        val tabLayout = view.findViewById<TabLayout>(R.id.tabLayout)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)

        view.setBackgroundColor(Color.WHITE)

        toolbar.inflateMenu(R.menu.menu_base_search)
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Removes this fragment from whichever manager holds it: the parent's child
                // manager when nested, otherwise the activity's. Nothing is added to the back
                // stack.
                if (parentFragment != null)
                    parentFragment!!.childFragmentManager.beginTransaction()
                            .remove(this@MultiSearchFragment)
                            .commit()
                else
                    activity?.supportFragmentManager?.beginTransaction()!!
                            .remove(this@MultiSearchFragment)
                            .commit()
            }
        })

        searchView.setIconifiedByDefault(false)
        // This runs before the adapter is attached, so it shows the hint for the pager's starting
        // position; the page listener below updates it when the tab changes.
        searchView.queryHint = getSearchHint(viewPager.currentItem)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // The subclass runs the search for the visible tab first, then that tab's history
                // list is hidden and the keyboard dismissed.
                onSearch(viewPager.currentItem, query!!)
                mFragments[viewPager.currentItem].hideSearchHistory()
                ncHideKeyboard(context!!, viewPager)
                return true
            }

            // Returning false leaves typing to SearchView's default handling, so a search starts
            // only on submit.
            override fun onQueryTextChange(newText: String?): Boolean {
                return false
            }
        })

        for (i in 0 until getTabSize()) {
            // FragmentPagerAdapter tags the fragments it adds with this name, and on recreation it
            // reattaches them instead of calling getItem. Reusing them keeps mFragments holding
            // the same instances the pager shows, so indexOf in the callbacks finds them.
            val tag = "android:switcher:${R.id.viewPager}:$i"
            mFragments.add(childFragmentManager.findFragmentByTag(tag) as BaseSearchFragment?
                    ?: BaseSearchFragment.newInstance())
        }
        mPagerAdapter = SearchPagerAdapter(childFragmentManager)
        viewPager.adapter = mPagerAdapter
        tabLayout.setupWithViewPager(viewPager)

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                searchView.queryHint = getSearchHint(position)
            }
        })

        return view
    }

    inner class SearchPagerAdapter(fm: FragmentManager)
        : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getCount(): Int {
            return getTabSize()
        }

        override fun getPageTitle(position: Int): CharSequence {
            return getTabTitle(position)
        }

        // Pages within the tab count are kept alive instead of being destroyed
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // With three tabs, positions 0 to 2 are never above count - 1, so their views stay
            // attached while off screen.
            if (position > count - 1) {
                super.destroyItem(container, position, `object`)
            }
        }
    }

    override fun getListAdapter(fragment: BaseSearchFragment): RecyclerView.Adapter<*> {
        // indexOf gives -1 when the fragment is not in mFragments, and that -1 is passed on
        // unchanged; the callbacks below map pages the same way.
        return getListAdapter(mFragments.indexOf(fragment))
    }

    abstract fun getListAdapter(currentItem: Int): RecyclerView.Adapter<*>

    override fun onRefresh(fragment: BaseSearchFragment) {
        onRefresh(mFragments.indexOf(fragment))
    }

    abstract fun onRefresh(currentItem: Int)

    override fun onLoadMore(fragment: BaseSearchFragment, page: Int) {
        onLoadMore(mFragments.indexOf(fragment), page)
    }

    abstract fun onLoadMore(currentItem: Int, page: Int)

    override fun getHistoryTags(fragment: BaseSearchFragment): List<String> {
        return getHistoryTags(mFragments.indexOf(fragment))
    }

    abstract fun getHistoryTags(currentItem: Int): List<String>

    override fun clearHistoryTags(fragment: BaseSearchFragment) {
        clearHistoryTags(mFragments.indexOf(fragment))
    }

    abstract fun clearHistoryTags(currentItem: Int)

    override fun onSearch(fragment: BaseSearchFragment, search: String) {
        onSearch(mFragments.indexOf(fragment), search)
    }

    abstract fun onSearch(currentItem: Int, search: String)

    fun endRefreshing(currentItem: Int) {
        // The index must lie in 0 until getTabSize(). Passing false leaves more data available,
        // while endRefreshingWithNoMoreData passes true.
        mFragments[currentItem].endRefreshing(false)
    }

    fun endRefreshingWithNoMoreData(currentItem: Int) {
        mFragments[currentItem].endRefreshing(true)
    }

    fun beginRefreshing(currentItem: Int) {
        mFragments[currentItem].beginRefreshing()
    }

    fun isFirstPage(currentItem: Int): Boolean {
        return mFragments[currentItem].isFirstPage()
    }

    fun showEmptyPage(currentItem: Int) {
        mFragments[currentItem].showEmptyPage()
    }

    fun hideEmptyPage(currentItem: Int) {
        mFragments[currentItem].hideEmptyPage()
    }

    abstract fun getTabSize(): Int

    abstract fun getTabTitle(position: Int): String

    abstract fun getSearchHint(currentItem: Int): String
}
