/*
 * Wraps a RecyclerView in a SwipeRefreshLayout to show a paged grid: a pull resets paging and
 * calls the refresh callback, and stopping the scroll at the last item calls the load callback
 * with the next page number. The busy flag set by either path blocks further loads until
 * endRefreshing or endRefreshingWithNoMoreData clears it, so callers must end each load.
 */
package com.jaltero.ncui.list

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jaltero.ncui.R

class NCGridView constructor(context: Context, attrs: AttributeSet?): SwipeRefreshLayout(context, attrs) {

    private val mRecyclerView: RecyclerView
    /**
     * Each assignment installs a new GridLayoutManager with the new span count.
     */
    private var mSpanCount = 2
        set(value) {
            field = value
            val layoutManager = GridLayoutManager(context, mSpanCount)
            mRecyclerView.layoutManager = layoutManager
        }
    private var mOnRefreshListener: (()->Unit)? = null
    private var mOnLoadMoreListener: ((Int)->Unit)? = null
    private var mLoading = false
    private var mNoMoreData = false
    var page = 0

    var adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>?
        get() = mRecyclerView.adapter
        set(value) {
            mRecyclerView.adapter = value as RecyclerView.Adapter<RecyclerView.ViewHolder>?
        }

    constructor(context: Context): this(context, null)

    init {
        mRecyclerView = RecyclerView(context)
        mRecyclerView.layoutManager = GridLayoutManager(context, mSpanCount)

        addView(mRecyclerView)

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
                    val layoutManager = recyclerView.layoutManager as GridLayoutManager
                    val lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    // Fires only when the last item is fully visible, e.g. with 20 items when
                    // position 19 is, and no load is pending or finished.
                    if (lastItemPosition == adapter!!.itemCount  - 1 && !mNoMoreData && !mLoading) {
                        isRefreshing = true
                        // The first load-more after a refresh asks for page 1, since refreshing
                        // sets page back to 0.
                        page ++
                        mLoading = true
                        mOnLoadMoreListener!!.invoke(page)
                    }
                }
            }

        })

        if (attrs != null) {
            val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.NCGridView)
            // Goes through the setter, so a span count from XML replaces the manager installed
            // above.
            mSpanCount = styledAttrs.getInteger(R.styleable.NCGridView_ncgvSpanCount, 2)
            styledAttrs.recycle()
        }
    }

    /**
     * Only resets state and shows the spinner; unlike a pull, it does not call the refresh
     * callback.
     */
    fun beginRefreshing() {
        page = 0
        isRefreshing = true
        mLoading = true
        mNoMoreData = false
    }
    fun endRefreshing() {
        mLoading = false
        isRefreshing = false
    }
    /**
     * Stops load-more triggering until the next refresh clears the flag.
     */
    fun endRefreshingWithNoMoreData() {
        mLoading = false
        mNoMoreData = true
        isRefreshing = false
    }

    fun setOnRefresh(refresh: ()->Unit): NCGridView {
        mOnRefreshListener = refresh
        return this
    }

    fun setOnLoadData(load: (page: Int)->Unit): NCGridView {
        mOnLoadMoreListener = load
        return this
    }

    fun addOnScrollListener(listener: RecyclerView.OnScrollListener) {
        mRecyclerView.addOnScrollListener(listener)
    }

    fun recyclerView(): RecyclerView {
        return mRecyclerView
    }
}
