/*
 * Calls onLoadMore when the list is scrolled downward near its end; upward scrolls are ignored.
 */
package com.jaltero.ncui.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class InfiniteScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
    abstract fun onLoadMore()

    private val loadMoreRunnable = Runnable {
        onLoadMore()
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val isScrollDown = dy >= 0
        if (!isScrollDown) {
            return
        }
        val visibleItemCount = recyclerView.childCount
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        // Example: 50 items, 10 visible, first visible 35 gives 40 <= 40, so loading starts.
        val isEndReach = totalItemCount - visibleItemCount <= firstVisibleItem + VISIBLE_THRESHOLD
        if (isEndReach) {
            // Fires on every qualifying scroll event, so subclasses may receive repeated
            // onLoadMore calls.
            recyclerView.post(loadMoreRunnable)
        }
    }

    companion object {
        private const val VISIBLE_THRESHOLD = 5
    }
}
