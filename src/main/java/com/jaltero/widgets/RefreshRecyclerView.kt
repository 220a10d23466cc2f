/*
 * Wraps a list in a swipe-refresh layout with a scroll-to-top button. The view is inflated from a
 * layout and reached through synthetic view properties. Pulling down resets paging and calls
 * onRefresh. When scrolling settles on the last item, page is advanced and onLoadMore is called
 * with it. The loading and noMoreData flags block repeat requests, so each load must end with one
 * of the endRefreshing methods, which also stop the spinner.
 */
package com.jaltero.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltero.newcore.R
import com.jaltero.util.LogUtil
import kotlinx.android.synthetic.main.refresh_recycler_view.view.*

class RefreshRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Refresh {
    private var onRefresh: (() -> Unit)? = null
    private var onLoadMore: ((Int) -> Unit)? = null
    private var originAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    private var showFab = true
    // Last page requested: 0 after a reset, and raised by one before each load-more call.
    var page = 0
    var tmpPage = 0
    // True from a request until an endRefreshing call; while set, no further load-more starts.
    private var loading = false
    // Set when the caller reports the data is used up; cleared by a refresh.
    private var noMoreData = false

    var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?
        get() = originAdapter
        set(value) {
            originAdapter = value
            recycler_view.adapter = value!!
        }

    init {
        setupView(context)

    }

    private fun setupView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.refresh_recycler_view, this)

        fab.setOnClickListener {
            recycler_view.smoothScrollToPosition(0)
        }

        refresh_layout.setColorSchemeResources(R.color.primary)
        // Acts only once a refresh callback is set. Clearing noMoreData lets load-more run again
        // after the refresh.
        refresh_layout.setOnRefreshListener {
            if (onRefresh != null) {
                resetPage()
                loading = true
                noMoreData = false
                onRefresh!!()
            }
        }

        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val manager = recyclerView.layoutManager as LinearLayoutManager
                if (showFab) {
                    // Shows the button from position 10 on: at position 12 it shows, at 9 it
                    // hides.
                    if (manager.findFirstVisibleItemPosition() >= 10) {
                        fab.show()
                    } else {
                        fab.hide()
                    }
                }

            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                LogUtil.debug("refresh recycler", "scroll state: $newState")
                if (adapter != null && onLoadMore != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager =
                        recyclerView.layoutManager as LinearLayoutManager
                    val lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition()
                    // The last position counts headers and footers. With 20 items, 1 header and 1
                    // footer, it is position 21.
                    if (lastVisibleItem == adapter!!.itemCount + recycler_view.headerViewCount + recycler_view.footerViewCount - 1) {
                        if (!noMoreData && !loading) {
                            refresh_layout.setRefreshing(true)
                            // Raised before the callback, so after a reset the first load-more
                            // asks for page 1.
                            page++
                            loading = true
                            onLoadMore!!(page)
                        }
                    }
                }
            }
        })
    }

    fun addItemDecoration(decoration: RecyclerView.ItemDecoration) {
        recycler_view.addItemDecoration(decoration)
    }

    fun resetPage() {
        page = 0
    }

    override fun beginRefreshing() {
        // Puts the view in the same state as a pull-down, but does not call onRefresh.
        resetPage()
        refresh_layout.setRefreshing(true)
        loading = true
        noMoreData = false
    }

    override fun endRefreshingWithSuccess() {
        loading = false
        refresh_layout.setRefreshing(false)
    }

    override fun endRefreshingWithFailed(msg: String?) {
        // Steps back so the same page is asked for again: a failed page 3 leaves 2, and the next
        // scroll asks for 3.
        page--
        loading = false
        refresh_layout.setRefreshing(false)
    }

    override fun endRefreshingWithNoMoreData() {
        loading = false
        // Blocks load-more until the next refresh or beginRefreshing.
        noMoreData = true
        refresh_layout.setRefreshing(false)
    }

    // Returns this so calls can be chained.
    override fun setOnRefresh(refresh: () -> Unit): Refresh {
        onRefresh = refresh
        return this
    }

    override fun setOnLoadData(load: (Int) -> Unit): Refresh {
        onLoadMore = load
        return this
    }

    fun addOnScrollListener(listener: RecyclerView.OnScrollListener) {
        recycler_view.addOnScrollListener(listener)
    }

    override fun setRefreshEnable(enable: Boolean) {
        // Turns off only the pull gesture; load-more on scroll still runs.
        refresh_layout.isEnabled = enable
    }

    fun addHeaderView(header: View) {
        recycler_view.addHeaderView(header)
    }

    fun addFooterView(footer: View) {
        recycler_view.addFooterView(footer)
    }

    val headerContainer: ViewGroup
        get() = recycler_view.headerContainer!!

    fun recyclerView(): RecyclerView {
        return recycler_view
    }

    fun showfab(show: Boolean) {
        // When false, scrolling no longer changes the button, so it keeps whatever state it had.
        showFab = show
    }

}
