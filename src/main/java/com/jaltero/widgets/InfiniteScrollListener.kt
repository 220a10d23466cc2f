/*
 * Watches a list scrolled by a linear layout manager and asks the subclass for more items once the
 * end of the data comes within a few rows of view. Scrolling back up is ignored. The request is
 * posted to the view's message queue, so onLoadMore runs after the scroll callback returns.
 */
package com.jaltero.widgets

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class InfiniteScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    abstract fun onLoadMore()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy < 0) return;
        val totalItemCount = recyclerView.childCount
        // With 50 items, 10 attached children and first visible position 36, 50 - 10 = 40 <= 36 +
        // 5 = 41, so a load is posted. Further scroll events that meet the test post again.
        if (layoutManager.itemCount - totalItemCount <= layoutManager.findFirstVisibleItemPosition() + VISIBLE_THRESHOLD) {
            recyclerView.post(loadMoreRunnable)
        }
    }

    private val loadMoreRunnable = object: Runnable {
        override fun run() {
            onLoadMore()
        }
    }

    companion object {
        private const val VISIBLE_THRESHOLD = 5
    }
}
