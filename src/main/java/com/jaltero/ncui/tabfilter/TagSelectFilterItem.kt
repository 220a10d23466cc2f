/*
 * Shows a list of values as toggleable tags in a four-column grid and records the selection both
 * as values and as indices. Each tag's click handler updates selectTags and selectIndex at once:
 * single-select mode keeps at most one entry, and multi-select mode adds and removes entries.
 * confirmFilter passes both lists to the observer, and clearFilter empties them and deselects
 * every tag. The Builder sets the label callback and mode before setData draws the tags.
 */
package com.jaltero.ncui.tabfilter

import android.content.Context
import androidx.gridlayout.widget.GridLayout
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.jaltero.ncui.R
import com.jaltero.ncui.base.NCTagTextView
import kotlinx.android.synthetic.main.ui_more_tag_select_filter_item.view.*

class TagSelectFilterItem<T> : FrameLayout, ChildFilterItem {

  constructor(context: Context) : super(context) {
    LayoutInflater.from(context).inflate(R.layout.ui_more_tag_select_filter_item, this)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    LayoutInflater.from(context).inflate(R.layout.ui_more_tag_select_filter_item, this)
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    LayoutInflater.from(context).inflate(R.layout.ui_more_tag_select_filter_item, this)
  }

  public fun setData(name: String?, values: List<T>) {
    // A null or blank name hides the title view instead of showing an empty label.
    if (name == null || name.isBlank()) {
      tvName.visibility = View.GONE
    } else {
      tvName.visibility = View.VISIBLE
      tvName.text = name
    }
    // Old tags are dropped on each call so the grid holds exactly one tag per value.
    gridTag.removeAllViews()
    values.forEachIndexed { i, v ->
      val tag = NCTagTextView(context)
      var params = GridLayout.LayoutParams()
      // The column is i % 4 with weight 1, so index 5 lands in column 1 of the second row, and the
      // four columns share extra width equally.
      params.columnSpec = GridLayout.spec(i % 4, 1f)
      val margin = resources.getDimension(R.dimen.dp8).toInt()
      val vMargin = resources.getDimension(R.dimen.dp4).toInt()
      params.setMargins(margin, vMargin, margin, vMargin)
      params.height = resources.getDimension(R.dimen.dp35).toInt()
      tag.layoutParams = params
      tag.maxLines = 2
      tag.ellipsize = TextUtils.TruncateAt.END
      // The label is read once, when the tag is created; with no label callback the text is null
      // and the tag shows no text.
      tag.text = getItemLabel?.invoke(v)
      tag.setOnClickListener {
        tag.isSelected = !tag.isSelected
        if (singleSelectMode) {
          // The previous tag is deselected only when a different tag becomes selected. Tapping the
          // selected tag again just turns it off and leaves mPrevSelectView pointing at it.
          if (tag != mPrevSelectView && tag.isSelected) {
            mPrevSelectView?.isSelected = false
            mPrevSelectView = tag
          }
          // Single mode rebuilds both lists, so they hold either the clicked value with its index
          // or nothing.
          selectTags.clear()
          selectIndex.clear()
          if (tag.isSelected) {
            selectTags.add(v)
            selectIndex.add(i)
          }
        } else {
          if (tag.isSelected) {
            // Membership is checked by value equality, so a value equal to one already recorded is
            // not added a second time.
            if (selectTags.contains(v) == false) {
              selectTags.add(v)
              selectIndex.add(i)
            }
          } else {
            if (selectTags.contains(v)) {
              selectTags.remove(v)
              // On a MutableList<Int> this removes the Int value i, not the element at position i.
              selectIndex.remove(i)
            }
          }
        }
      }
      gridTag.addView(tag)
    }
  }

  private var mPrevSelectView : View? = null

  var singleSelectMode : Boolean = true

  val selectTags = mutableListOf<T>()
  val selectIndex = mutableListOf<Int>()
  private var getItemLabel : ((T)->String)? = null
  override fun confirmFilter() {
    // The observer receives the live lists themselves; nothing happens if no observer was
    // subscribed.
    mObserver?.invoke(selectTags,selectIndex)
  }

  override fun clearFilter() {
    selectTags.clear()
    selectIndex.clear()
    (0 until gridTag.childCount).forEach {
      gridTag.getChildAt(it).isSelected = false
    }
  }

  override fun getChildView(): View = this

  override fun haveSelected(): Boolean {
    return selectTags.isNotEmpty()
  }

  private var mObserver :((List<T>, List<Int>)-> Unit)? = null
  class Builder<T>(val context: Context) {
    private var observer : ((List<T>,List<Int>)-> Unit)? = null
    private var tags : List<T>? = null
    private var name : String? = null
    private var getItemLabel : ((T)->String)? = null
    fun onGetItemLabel(cb: (T)->String) : Builder<T> {
      this.getItemLabel = cb
      return this
    }
    private var  singleSelectMode : Boolean = true
    fun setSingleSelectMode(mode: Boolean) : Builder<T> {
      this.singleSelectMode = mode
      return this
    }
    fun data(name : String?, tags : List<T>) : Builder<T> {
        this.name = name
        this.tags = tags
        return this
    }

    fun subscribe(observer: (List<T>,List<Int>)-> Unit) : Builder<T> {
      this.observer = observer
      return this
    }
    fun build() : TagSelectFilterItem<T> {
      var item = TagSelectFilterItem<T>(context)
      item.singleSelectMode = singleSelectMode
      // The label callback must be assigned before setData because labels are drawn there. If data
      // was never called, the grid is built empty.
      item.getItemLabel = getItemLabel
      item.setData(name, tags ?: emptyList())
      item.mObserver = observer
      return item
    }
  }
}
