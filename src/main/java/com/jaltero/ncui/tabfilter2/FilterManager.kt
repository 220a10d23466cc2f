/*
 * Coordinates a tab header, a filter container and a list of child filters, where a filter's list
 * index is both its tab position and its view position in the container. Tab clicks open or close
 * the container, and callbacks from filters (confirm, clear) and from the container (self-dismiss)
 * update the tab's selected and expanded state. mCurrentIndex tracks the open tab and is -1 when
 * none is open. Instances come only from Builder.
 */
package com.jaltero.ncui.tabfilter2

import android.util.Log
import android.view.View
import com.jaltero.ncui.tabfilter2.filtercontainer.FilterContainer
import com.jaltero.ncui.tabfilter2.filtercontainer.FilterContainerListener
import com.jaltero.ncui.tabfilter2.filtercontainer.containers.PopupWindowContainer
import com.jaltero.ncui.tabfilter2.filterview.ChildFilter
import com.jaltero.ncui.tabfilter2.filterview.ChildFilterCallback
import com.jaltero.ncui.tabfilter2.tabheader.TabHeader
import com.jaltero.ncui.tabfilter2.tabheader.TabHeaderListener
import com.jaltero.ncui.tabfilter2.tabheader.headers.TabFilterHeader

class FilterManager private constructor(private val mTabHeader: TabHeader, private val mContainer: FilterContainer,
                                        private val mChildFilterList: List<ChildFilter>):
        TabHeaderListener, ChildFilterCallback, FilterContainerListener {
    private var mCurrentIndex = -1

    /**
     * Filters are registered in list order, so views and titles line up by index; the container is
     * hidden before the header gets its tabs.
     */
    init {
        val views = ArrayList<View>()
        val titles = ArrayList<String>()
        mChildFilterList.forEachIndexed { index, childFilter ->
            views.add(mChildFilterList[index].filterView)
            titles.add(childFilter.title.toString())
            childFilter.registerCallback(this)
        }
        mContainer.configViews(views)
        mContainer.setFilterContainerListener(this)
        mContainer.hide()
        mTabHeader.setTabFilterHeaderListener(this)
        mTabHeader.configTabs(titles)
    }

    /**
     * While the container is shown, a click on any tab closes the open filter rather than
     * switching to the clicked one.
     */
    override fun onClickTab(pos: Int) {
        if (!mContainer.isContainerShown()) {
            mCurrentIndex = pos
            val filter: ChildFilter = mChildFilterList[pos]
            mContainer.showFilter(pos)
            filter.onShow()
            mTabHeader.updateTabState(pos, filter.isSelected(), true)
        } else {
            val filter: ChildFilter = mChildFilterList[mCurrentIndex]
            filter.onDismiss()
            mTabHeader.updateTabState(mCurrentIndex, filter.isSelected(), false)
            mContainer.hide()
            mCurrentIndex = -1
        }
    }

    override fun onFilterContainerDismissSelf() {
        // Guards against a dismissal when no tab is open.
        if (mCurrentIndex == -1) {
            return
        }
        if (mChildFilterList.isNotEmpty()) {
            val filter: ChildFilter = mChildFilterList[mCurrentIndex]
            filter.onDismiss()
            mTabHeader.updateTabState(mCurrentIndex, filter.isSelected(), false)
        }
        mCurrentIndex = -1
    }

    override fun onConfirmCondition(childFilter: ChildFilter) {
        // Confirm hides the container and marks the tab selected and collapsed; clear below does
        // the same but unselects it.
        val pos = mChildFilterList.indexOf(childFilter)
        mContainer.hide()
        mTabHeader.updateTabState(pos, true, false)
    }

    override fun onClearCondition(childFilter: ChildFilter) {
        val pos = mChildFilterList.indexOf(childFilter)
        mContainer.hide()
        mTabHeader.updateTabState(pos, false, false)
    }

    class Builder {
        private var mTabHeader: TabHeader? = null
        private var mContainer: FilterContainer? = null
        private var mChildFilterList: MutableList<ChildFilter>? = null

        val TAG = "FilterManager"

        fun header(header: TabFilterHeader): Builder {
            mTabHeader = header
            return this
        }

        fun container(container: FilterContainer): Builder {
            mContainer = container
            return this
        }

        /**
         * Appends in argument order, which sets the tab order.
         */
        fun addChildren(vararg filters: ChildFilter): Builder {
            if (mChildFilterList == null) {
                mChildFilterList = ArrayList()
            }
            mChildFilterList!!.addAll(filters)
            return this
        }

        fun addChild(filter: ChildFilter): Builder {
            if (mChildFilterList == null) {
                mChildFilterList = ArrayList()
            }
            mChildFilterList!!.add(filter)
            return this
        }

        /**
         * Requires a header and at least one addChild or addChildren call; the child list itself
         * may be empty.
         */
        fun build(): FilterManager {
            if (mTabHeader == null) throw IllegalStateException()
            if (mChildFilterList == null) throw IllegalStateException()
            // Without a container, a header that is a View becomes the anchor of a default
            // PopupWindowContainer, and a warning is logged.
            if (mContainer == null && mTabHeader is View) {
                mContainer = PopupWindowContainer((mTabHeader as View).context, mTabHeader as View)
                Log.w(TAG, "未设置容器，默认使用PopupWindowContainer")
            }
            return FilterManager(mTabHeader!!, mContainer!!, mChildFilterList!!)
        }
    }
}
