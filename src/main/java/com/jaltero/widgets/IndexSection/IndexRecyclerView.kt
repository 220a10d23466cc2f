/*
 * Hosts a refreshable list next to a letter side bar and scrolls the list to the section the user
 * picks on the bar. Each constructor inflates the same layout, adds a divider between rows and
 * wires the side bar to the list, so the three constructors must be kept in step. The refresh
 * calls pass straight through to the inner list view. The side bar's letters come from the adapter
 * given to setAdapter and follow its later letter changes, so setAdapter must be called before any
 * letter is picked.
 */
package com.jaltero.widgets.IndexSection

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.jaltero.ncui.list.divider.HorizontalDividerItemDecoration
import com.jaltero.newcore.R
import com.jaltero.widgets.Refresh

import kotlinx.android.synthetic.main.index_recycler_view.view.*

class IndexRecyclerView : FrameLayout, Refresh {

    // Reads the inner list's current adapter and casts it to a non-null type, so reading it before
    // setAdapter throws instead of returning null.
    val adapter: IndexSectionAdapter<*, *>
        get() = refresh_recycler_view.adapter as IndexSectionAdapter<*, *>

    constructor(context: Context): super(context) {
        LayoutInflater.from(context).inflate(R.layout.index_recycler_view, this)
        refresh_recycler_view.addItemDecoration(HorizontalDividerItemDecoration.Builder(context)
                .sizeResId(R.dimen.line)
                .colorResId(R.color.light_background)
                .build())
        // Maps a picked letter to a list position: "↑" gives 0, "#" gives the last position, and
        // any other letter gives the position the adapter reports for its section.
        side_bar.setOnLetterUpdateListener(object : IndexSideBar.OnLetterUpdateListener {
            override fun onLetterUpdateListener(letter: String) {
                // "↑" jumps to the top, "#" to the last item
                val index = when (letter) {
                    "↑" -> 0
                    "#" -> adapter.itemCount - 1
                    else -> adapter.positionOfSection(letter)
                }
                // A negative index is skipped, so nothing scrolls. For example, "#" on an empty
                // adapter gives 0 - 1 = -1.
                if (index >= 0) {
                    // The scroll needs a layout manager, so with none attached the call does
                    // nothing.
                    refresh_recycler_view.recyclerView().layoutManager?.scrollToPosition(index)
                }
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.index_recycler_view, this)
        refresh_recycler_view.addItemDecoration(HorizontalDividerItemDecoration.Builder(context)
                .sizeResId(R.dimen.line)
                .colorResId(R.color.light_background)
                .build())
        side_bar.setOnLetterUpdateListener(object : IndexSideBar.OnLetterUpdateListener {
            override fun onLetterUpdateListener(letter: String) {
                // "↑" jumps to the top, "#" to the last item
                val index = when (letter) {
                    "↑" -> 0
                    "#" -> adapter.itemCount - 1
                    else -> adapter.positionOfSection(letter)
                }
                if (index >= 0) {
                    refresh_recycler_view.recyclerView().layoutManager?.scrollToPosition(index)
                }
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int):
            super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.index_recycler_view, this)
        refresh_recycler_view.addItemDecoration(HorizontalDividerItemDecoration.Builder(context)
                .sizeResId(R.dimen.line)
                .colorResId(R.color.light_background)
                .build())
        side_bar.setOnLetterUpdateListener(object : IndexSideBar.OnLetterUpdateListener {
            override fun onLetterUpdateListener(letter: String) {
                // "↑" jumps to the top, "#" to the last item
                val index = when (letter) {
                    "↑" -> 0
                    "#" -> adapter.itemCount - 1
                    else -> adapter.positionOfSection(letter)
                }
                if (index >= 0) {
                    refresh_recycler_view.recyclerView().layoutManager?.scrollToPosition(index)
                }
            }
        })
    }

    // Each refresh setter returns this view rather than the inner one, so chained calls stay on
    // this widget.
    override fun setOnRefresh(refresh: () -> Unit): Refresh {
        refresh_recycler_view.setOnRefresh(refresh)
        return this
    }

    override fun setOnLoadData(load: (page: Int) -> Unit): Refresh {
        refresh_recycler_view.setOnLoadData(load)
        return this
    }

    override fun beginRefreshing() {
        refresh_recycler_view.beginRefreshing()
    }

    override fun endRefreshingWithSuccess() {
        refresh_recycler_view.endRefreshingWithSuccess()
    }

    override fun endRefreshingWithFailed(msg: String?) {
        refresh_recycler_view.endRefreshingWithFailed(msg)
    }

    override fun endRefreshingWithNoMoreData() {
        refresh_recycler_view.endRefreshingWithNoMoreData()
    }

    override fun setRefreshEnable(enable: Boolean) {
        refresh_recycler_view.setRefreshEnable(enable)
    }

    // The adapter is set first, so the side bar listener's adapter lookups resolve to it. The
    // current letters are then pushed once, and the registered listener keeps the bar in step
    // whenever the adapter reports new letters.
    fun setAdapter(value: IndexSectionAdapter<*, *>) {
        refresh_recycler_view.adapter = value
        side_bar.updateLetters(value.letters())
        value.setDataChangedListener(object : IndexSectionAdapter.OnDataChangedListener {
            override fun onLettersChanged(letters: List<String>) {
                side_bar.updateLetters(letters)
            }
        })
    }

    fun showIndexSideBar() {
        side_bar.visibility = View.VISIBLE
    }

    fun hideIndexSideBar() {
        // GONE also frees the bar's space in the layout, while VISIBLE in showIndexSideBar brings
        // it back.
        side_bar.visibility = View.GONE
    }
}
