package com.jaltero.ncui.list.divider

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Vertical dividers to the right of the items of a horizontal list.
 */
class VerticalDividerItemDecoration private constructor(builder: Builder) : FlexibleDividerDecoration(builder) {

    override fun getDividerBound(parent: RecyclerView, child: View, before: Boolean): Rect {
        val params = child.layoutParams as RecyclerView.LayoutParams
        // Here the margins inset the divider from the item's top and bottom.
        val top = child.top + mMarginStart
        val bottom = child.bottom - mMarginEnd
        val left = if (before) {
            // Left of the item's left margin. It follows translationX during item animations.
            child.left - params.leftMargin - mSize + child.translationX.toInt()
        } else {
            child.right + params.rightMargin + child.translationX.toInt()
        }
        return Rect(left, top, left + mSize, bottom)
    }

    override fun setItemOffsets(outRect: Rect, first: Boolean, after: Boolean) {
        // Room on the left only for the first item, and on the right only when a divider follows.
        outRect.set(if (first) mSize else 0, 0, if (after) mSize else 0, 0)
    }

    class Builder(context: Context?) : FlexibleDividerDecoration.Builder<Builder>(context) {

        fun build() = VerticalDividerItemDecoration(this)
    }
}
