/*
 * Wraps a header-and-footer RecyclerView in a SwipeRefreshLayout to show a paged vertical list
 * with optional dividers. Pulling resets paging and calls the refresh callback; stopping the
 * scroll at the last row, counting header and footer rows, calls the load callback with the next
 * page. The busy flag set by either path blocks further loads until one of the endRefreshing
 * methods clears it. Swipe refresh stays disabled until a refresh callback is set.
 */
package com.jaltero.ncui.list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jaltero.ncui.R
import com.jaltero.ncui.list.divider.HorizontalDividerItemDecoration
import com.jaltero.ncui.list.hf.HeaderAndFooterRecyclerView

open class NCListView constructor(context: Context, attrs: AttributeSet?): SwipeRefreshLayout(context, attrs) {

    private val mRecyclerView: HeaderAndFooterRecyclerView
    private var mOnRefreshListener: (()->Unit)? = null
    private var mOnLoadMoreListener: ((Int)->Unit)? = null
    private var mLoading = false
    private var mNoMoreData = false
    var page = 0
    private var mDividerHeight: Float = 0f
    private var mDividerColor: Int = 0
    private var mShowFirstDivider: Boolean = false
    private var mShowLastDivider: Boolean = true

    /**
     * Reads back the recycler view's wrappedAdapter rather than its adapter property.
     */
    var adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>?
        get() = mRecyclerView.wrappedAdapter
        /**
         * Renamed on the JVM because a setter named setAdapter would clash with the setAdapter
         * method below, which takes any adapter type.
         */
        @JvmName("updateAdapter") set(value) {
            mRecyclerView.adapter = value as RecyclerView.Adapter<RecyclerView.ViewHolder>?
        }

    fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        this.adapter = adapter
    }

    constructor(context: Context): this(context, null)

    init {
        mRecyclerView = HeaderAndFooterRecyclerView(context)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        addView(mRecyclerView)

        setColorSchemeResources(R.color.colorPrimary)

        setOnRefreshListener {
            page = 0
            mLoading = true
            mNoMoreData = false
            mOnRefreshListener?.invoke()
        }

        mRecyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (adapter != null && mOnLoadMoreListener != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    // Positions include header and footer rows: with 20 items, one header and one
                    // footer, the trigger position is 21.
                    if (lastItemPosition == adapter!!.itemCount + mRecyclerView.headerViewCount + mRecyclerView.footerViewCount - 1 && !mNoMoreData && !mLoading) {
                        isRefreshing = true
                        page ++
                        mLoading = true
                        mOnLoadMoreListener!!.invoke(page)
                    }
                }
            }

        })

        // Re-enabled by setOnRefresh, so a list with no refresh callback cannot be pulled.
        isEnabled = false

        if (attrs != null) {
            val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.NCListView)
            mDividerHeight = styledAttrs.getDimension(R.styleable.NCListView_nclvDividerHeight, 0f)
            mDividerColor = styledAttrs.getColor(R.styleable.NCListView_nclvDividerColor, 0)
            mShowFirstDivider = styledAttrs.getBoolean(R.styleable.NCListView_nclvShowFirstDivider, false)
            mShowLastDivider = styledAttrs.getBoolean(R.styleable.NCListView_nclvShowLastDivider, true)

            styledAttrs.recycle()

            // The divider decoration is added only when XML attributes are present; otherwise none
            // exists until setDivider or a decoration method adds one.
            updateItemDecoration()
        }


    }

    private fun updateItemDecoration() {
        // The float height is truncated to whole pixels, e.g. 1.5 becomes 1.
        val builder = HorizontalDividerItemDecoration.Builder(context)
            .size(mDividerHeight.toInt())
            .color(mDividerColor)

        if (mShowFirstDivider) builder.showFirstDivider()
        if (mShowLastDivider) builder.showLastDivider()

        mRecyclerView.addItemDecoration(builder.build())
    }

    fun setDivider(height: Float, mDividerColor: Int, showFirst: Boolean = false, showLast: Boolean = true) {
        mDividerHeight = height
        this.mDividerColor = mDividerColor
        mShowFirstDivider = showFirst
        mShowLastDivider = showLast

        // Removes whatever decoration sits at index 0 before adding the new divider, so repeated
        // calls do not stack dividers when the divider is that first decoration.
        if (mRecyclerView.itemDecorationCount > 0) {
            mRecyclerView.removeItemDecorationAt(0)
        }

        updateItemDecoration()
    }

    /**
     * Replaces the first decoration, unlike addItemDecoration which keeps existing ones.
     */
    fun setItemDecoration(decoration: RecyclerView.ItemDecoration) {
        if (mRecyclerView.itemDecorationCount > 0) {
            mRecyclerView.removeItemDecorationAt(0)
        }
        mRecyclerView.addItemDecoration(decoration)
    }

    fun addItemDecoration(decoration: RecyclerView.ItemDecoration) {
        mRecyclerView.addItemDecoration(decoration)
    }

    fun beginRefreshing() {
        page = 0
        isRefreshing = true
        mLoading = true
        mNoMoreData = false
    }
    fun endRefreshingFailed() {
        // Undoes the page increment from the load-more trigger, so the next trigger asks for the
        // same page again.
        page--
        mLoading = false
        isRefreshing = false
    }
    fun endRefreshing() {
        mLoading = false
        isRefreshing = false
    }
    /**
     * Blocks further load-more triggers until a pull or beginRefreshing clears the flag.
     */
    fun endRefreshingWithNoMoreData() {
        mLoading = false
        mNoMoreData = true
        isRefreshing = false
    }

    fun setOnRefresh(refresh: ()->Unit): NCListView {
        mOnRefreshListener = refresh
        isEnabled = true
        return this
    }

    fun setOnLoadData(load: (page: Int)->Unit): NCListView {
        mOnLoadMoreListener = load
        return this
    }

    fun addOnScrollListener(listener: RecyclerView.OnScrollListener) {
        mRecyclerView.addOnScrollListener(listener)
    }

    fun addHeaderView(header: View) {
        mRecyclerView.addHeaderView(header)
    }

    fun addFooterView(footer: View) {
        mRecyclerView.addFooterView(footer)
    }

    fun getHeaderContainer(): ViewGroup {
        // Throws if the recycler view has no header container.
        return mRecyclerView.headerContainer!!
    }

    fun recyclerView(): RecyclerView {
        return mRecyclerView
    }

}
