/*
 * Shows a searchable single-choice list with a search bar as its header, and serves as a tab
 * filter panel. The Builder copies label, observer, search, refresh and load-more callbacks into a
 * new view. Tapping a row stores its item and position, redraws every row, then calls the observer
 * and onFilterFinished. Selection is kept as currentIndex, and rows derive their checked state
 * from it on each bind.
 */
package com.jaltero.ncui.tabfilter

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jaltero.ncui.R
import com.jaltero.ncui.adapters.SimpleRecyclerAdapter
import com.jaltero.ncui.list.NCListView
import com.jaltero.ncui.search.NCSearchHeaderBar

class SingleSelectFilter<T> : NCListView, TabFilterContent {

  override fun getContentView(): View = this

  override var onFilterFinished: (() -> Unit)? = null

  override fun isFullScreen(): Boolean = false

  override fun isTabSelected(): Boolean {
    // Index -1 means nothing is chosen, and index 0 also counts as not selected here.
    return currentIndex > 0
  }

  private val searchBar = NCSearchHeaderBar(context)
  private val mAdapter: SimpleRecyclerAdapter<T> = SimpleRecyclerAdapter.Builder<T>(R.layout.ui_single_select_filter_item)
      .onInitView { adapter, item, getItemValue ->
        val onClickListener = OnClickListener {
          item.isSelected = true
          // getItemValue gives the item bound to this row at tap time, not the one present when
          // the listener was attached.
          currentSelect = getItemValue()
          if (currentSelect != null) {
            currentIndex = adapter.getItemPosition(currentSelect!!)
          }
          // A full rebind is needed because onBindView compares each row with currentIndex, which
          // is how the previously checked row is cleared.
          adapter.notifyDataSetChanged()
          mObserver?.invoke(currentSelect!!, currentIndex)
          onFilterFinished?.invoke()
        }
        item.setOnClickListener(onClickListener)
      }.onBindView { item, index, data ->
        item.isSelected = currentIndex == index
        // With no label callback set, the name text is set to null.
        item.findViewById<TextView>(R.id.tvName).text = getItemLabel?.invoke(data)
        if (item.isSelected) {
          item.findViewById<ImageView>(R.id.ivSelect).visibility = View.VISIBLE
        } else {
          item.findViewById<ImageView>(R.id.ivSelect).visibility = View.GONE
        }
      }.build()

  private var getItemLabel: ((T) -> String)? = null
  private var mObserver: ((T, Int) -> Unit)? = null
  private var mOnSearch: ((String) -> Unit)? = null
  /**
   * Starts at -1, meaning no selection, unless the Builder passes another initial index.
   */
  var currentIndex: Int = -1
  var currentSelect: T? = null

  constructor(context: Context) : super(context)
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  init {
    setBackgroundColor(Color.WHITE)
    // Full width and a fixed height taken from the dp300 dimension.
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimension(R.dimen.dp300).toInt())

    searchBar.setOnQueryListener {
      // A null query is passed on as an empty string.
      mOnSearch?.invoke(it ?: "")
    }
    addHeaderView(searchBar)

    setAdapter(mAdapter)
  }

  val search: String
    get() {
      return searchBar.getQuery().toString()
    }

  fun addData(values: List<T>?) {
    if (values?.isNotEmpty() == true) {
      mAdapter.addAll(values)
    }
    // Re-reads the selected item after each load, so an initial index set before data arrives
    // resolves to an item once rows exist.
    if (currentIndex >= 0) {
      currentSelect = mAdapter.getItem(currentIndex)
    }
  }

  fun clear() {
    mAdapter.clear()
  }

  /**
   * Only callbacks that were set are passed on, so refresh and load-more are registered only when
   * given.
   */
  class Builder<T>(val context: Context) {
    private var onGetItemLabel: ((T) -> String)? = null
    private var initialIndex: Int = -1
    private var onSearch: ((String) -> Unit)? = null
    private var onRefresh: (() -> Unit)? = null
    private var onLoadMore: ((Int) -> Unit)? = null
    private var observer: ((T, Int) -> Unit)? = null

    fun setOnGetItemLabel(cb: ((T) -> String)?): Builder<T> {
      onGetItemLabel = cb
      return this
    }

    fun setInitialIndex(index: Int): Builder<T> {
      initialIndex = index
      return this
    }

    fun setOnSearch(l: ((String) -> Unit)): Builder<T> {
      onSearch = l
      return this
    }

    fun setOnRefresh(l: (() -> Unit)): Builder<T> {
      onRefresh = l
      return this
    }

    fun setOnLoadMore(l: ((Int) -> Unit)): Builder<T> {
      onLoadMore = l
      return this
    }

    fun subscribe(observer: ((T, Int) -> Unit)?): Builder<T> {
      this.observer = observer
      return this
    }

    fun build(): SingleSelectFilter<T> {
      val singleSelectFilter = SingleSelectFilter<T>(context)
      singleSelectFilter.getItemLabel = onGetItemLabel
      singleSelectFilter.currentIndex = initialIndex
      singleSelectFilter.mObserver = observer
      singleSelectFilter.mOnSearch = onSearch
      onRefresh?.let {
        singleSelectFilter.setOnRefresh(it)
      }
      onLoadMore?.let {
        singleSelectFilter.setOnLoadData(it)
      }
      return singleSelectFilter
    }
  }
}
