package com.jaltero.ncui.list.divider

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Horizontal dividers below the items of a vertical list.
 */
class HorizontalDividerItemDecoration private constructor(builder: Builder) : FlexibleDividerDecoration(builder) {

    override fun getDividerBound(parent: RecyclerView, child: View, before: Boolean): Rect {
        val params = child.layoutParams as RecyclerView.LayoutParams
        // The margins inset the divider from the item's left and right edges.
        val left = child.left + mMarginStart
        val right = child.right - mMarginEnd
        val top = if (before) {
            // Above the item's top margin. It follows translationY so that the divider moves with
            // item animations.
            child.top - params.topMargin - mSize + child.translationY.toInt()
        } else {
            // Below the item's bottom margin, following translationY.
            child.bottom + params.bottomMargin + child.translationY.toInt()
        }
        return Rect(left, top, right, top + mSize)
    }

    override fun setItemOffsets(outRect: Rect, first: Boolean, after: Boolean) {
        // Room above only for the first item, and below only when a divider follows.
        outRect.set(0, if (first) mSize else 0, 0, if (after) mSize else 0)
    }

    class Builder(context: Context?) : FlexibleDividerDecoration.Builder<Builder>(context) {

        /** Insets the divider from the left and the right edge of the item. */
        fun margin(leftMargin: Int, rightMargin: Int): Builder {
            mMarginStart = leftMargin
            mMarginEnd = rightMargin
            return this
        }

        fun build() = HorizontalDividerItemDecoration(this)
    }
}
