/*
 * Lets a tag flow layout fold down to its first row and unfold again. After each data change, the
 * first layout pass copies the rows the superclass laid out into copyAllViews. expandOrCollapse
 * flips mExpanded and shows or hides whole rows from that copy, then asks for a new layout.
 */
package com.jaltero.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.zhy.view.flowlayout.TagFlowLayout

class CollapsingTagFlowLayout  @JvmOverloads constructor( context: Context,  attrs: AttributeSet? = null,   defStyleAttr: Int = 0)  : TagFlowLayout(context, attrs, defStyleAttr) {
    private var needCopy = false
    /**
     * Holds the row grouping from the first layout after a data change, so rows hidden later still
     * belong to the same rows.
     */
    private val copyAllViews: ArrayList<List<View>> = ArrayList()


    // 是否展开，默认展开
    private var mExpanded: Boolean = true

    fun expandOrCollapse() {
        // 设置展开与收缩的取反
        mExpanded = !mExpanded
        // 展开
        if (mExpanded) {
            copyAllViews.forEach() {
                it.forEach { view ->
                    view.visibility = View.VISIBLE
                }
            }
        } else {
            // Row 0 stays visible. With three rows, the range is 1..2 and two rows are hidden.
            // With no rows, lastIndex is -1, so the range is empty.
            for (index in 1..copyAllViews.lastIndex) {
                copyAllViews[index].forEach { view ->
                    view.visibility = View.GONE
                }
            }
        }

        // 重新布局
        requestLayout()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Only the first layout after onChanged takes a copy; later layouts with rows hidden keep
        // the old copy.
        if (needCopy) {
            mAllViews.forEach {
                var lineViews: ArrayList<View> = ArrayList<View>()
                it.forEach{view ->
                    lineViews.add(view)
                }
                copyAllViews.add(lineViews)
            }
        }
        needCopy = false
    }

    override fun onChanged() {
        super.onChanged()
        // Drops the old rows, so the next onLayout copies the new ones.
        copyAllViews.clear()
        needCopy = true

    }

    fun isExpand() = mExpanded
}
