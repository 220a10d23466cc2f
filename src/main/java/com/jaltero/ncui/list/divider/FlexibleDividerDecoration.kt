package com.jaltero.ncui.list.divider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a coloured divider of a fixed size between the items of a list; the subclasses decide
 * on which side of an item the divider lies.
 */
abstract class FlexibleDividerDecoration(builder: Builder<*>) : RecyclerView.ItemDecoration() {

    protected val mSize: Int = builder.mSize
    protected val mMarginStart: Int = builder.mMarginStart
    protected val mMarginEnd: Int = builder.mMarginEnd
    private val mShowFirstDivider: Boolean = builder.mShowFirstDivider
    private val mShowLastDivider: Boolean = builder.mShowLastDivider
    private val mPaint = Paint().apply {
        color = builder.mColor
        style = Paint.Style.FILL
    }

    /** Bounds of the divider after [child]; [before] asks for the one before the first item. */
    protected abstract fun getDividerBound(parent: RecyclerView, child: View, before: Boolean): Rect

    /** Makes room for the divider after the item; [first] also asks for the one before it. */
    protected abstract fun setItemOffsets(outRect: Rect, first: Boolean, after: Boolean)

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Nothing is drawn without an adapter.
        val itemCount = parent.adapter?.itemCount ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // Children without an adapter position, such as views being removed, get no divider.
            if (position == RecyclerView.NO_POSITION) continue
            // The divider before the list is drawn only above position 0, and only when
            // showFirstDivider was set.
            if (position == 0 && mShowFirstDivider) {
                c.drawRect(getDividerBound(parent, child, true), mPaint)
            }
            // Every item but the last gets a divider after it. The last one gets it only with
            // showLastDivider.
            if (position < itemCount - 1 || mShowLastDivider) {
                c.drawRect(getDividerBound(parent, child, false), mPaint)
            }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val itemCount = parent.adapter?.itemCount ?: 0
        // Uses the same first and last rules as onDraw, so every drawn divider has room reserved
        // for it.
        setItemOffsets(outRect, position == 0 && mShowFirstDivider, position < itemCount - 1 || mShowLastDivider)
    }

    /**
     * Self-typed builder: each subclass passes itself as T, so the casts hold and chained calls
     * keep the subclass type.
     */
    @Suppress("UNCHECKED_CAST")
    abstract class Builder<T : Builder<T>>(context: Context?) {
        /**
         * A null context fails here, when the builder is created, not at the first resource
         * lookup.
         */
        protected val context: Context = context!!
        internal var mColor: Int = 0xffeeeeee.toInt()
        /**
         * Sizes are in pixels, 1 unless set.
         */
        internal var mSize: Int = 1
        internal var mMarginStart: Int = 0
        internal var mMarginEnd: Int = 0
        internal var mShowFirstDivider = false
        internal var mShowLastDivider = false

        fun color(color: Int): T {
            mColor = color
            return this as T
        }

        fun colorResId(colorId: Int): T = color(ContextCompat.getColor(context, colorId))

        fun size(size: Int): T {
            mSize = size
            return this as T
        }

        /**
         * The dimension resource is converted to whole pixels.
         */
        fun sizeResId(sizeId: Int): T = size(context.resources.getDimensionPixelSize(sizeId))

        fun showFirstDivider(): T {
            mShowFirstDivider = true
            return this as T
        }

        fun showLastDivider(): T {
            mShowLastDivider = true
            return this as T
        }
    }
}
