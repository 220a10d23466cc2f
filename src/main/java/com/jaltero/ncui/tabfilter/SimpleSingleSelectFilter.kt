/*
 * Builds a scrolling single-choice list for a tab filter, with one inflated row per item and a
 * check icon shown only on the chosen row. setData rebuilds every row and marks the row at
 * selectedPos without notifying anyone. A tap moves the mark, records currentSelect and
 * currentIndex, and then calls onFilterFinished and mObserver in that order. Labels are read from
 * getItemLabel while rows are created, so it must be set before setData, which the Builder does.
 */
package com.jaltero.ncui.tabfilter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.jaltero.ncui.R
import kotlinx.android.synthetic.main.ui_simple_single_select_filter.view.*

class SimpleSingleSelectFilter<T> : ScrollView, TabFilterContent {
    internal var mObserver: ((T, Int) -> Unit)? = null
    private var getItemLabel: ((T) -> String)? = null
    override var onFilterFinished: (() -> Unit)? = null

    // Position of the chosen row; it stays 0 until setData or a tap changes it.
    var currentIndex = 0

    var currentSelect: T? = null

    // Index 0 reads as no filter applied. Choosing the first row makes this false, while choosing
    // the third row (index 2) makes it true.
    override fun isTabSelected(): Boolean {
        return currentIndex > 0
    }

    constructor(context: Context?) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.ui_simple_single_select_filter, this, true)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.ui_simple_single_select_filter, this, true)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.ui_simple_single_select_filter, this, true)
    }

    override fun getContentView(): SimpleSingleSelectFilter<T> {
        return this
    }

    // Calling this again discards the earlier rows and their listeners. If selectedPos is outside
    // the list, for example 5 for three items, no row is marked and currentIndex and currentSelect
    // keep their previous values.
    fun setData(list: List<T>, selectedPos: Int = 0) {
        this.container.removeAllViews()
        list.forEachIndexed { i, item ->
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.ui_single_select_filter_item, null)

            itemView.findViewById<TextView>(R.id.tvName).text = getItemLabel?.invoke(item)

            itemView.setOnClickListener {
                var child: View

                // Clears the mark on every other row so that at most one row shows the check icon;
                // the tapped row is skipped here and marked below.
                for (index in 0 until container.childCount) {
                    child = container.getChildAt(index)

                    if (child != it) {
                        child.isSelected = false

                        child.findViewById<ImageView>(R.id.ivSelect).visibility = View.GONE
                    }
                }

                it.isSelected = true

                it.findViewById<ImageView>(R.id.ivSelect).visibility = View.VISIBLE

                currentSelect = item

                currentIndex = i

                // Completion fires before the observer receives the item and its index.
                onFilterFinished?.invoke()

                mObserver?.invoke(item, i)
            }

            // The initial mark gives the same visual state as a tap but calls neither callback.
            if (i == selectedPos) {
                itemView.isSelected = true

                itemView.findViewById<ImageView>(R.id.ivSelect).visibility = View.VISIBLE

                currentSelect = list[i]

                currentIndex = i
            }

            container.addView(itemView)
        }
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    class Builder<T>(val context: Context) {
        private var listData: List<T>? = null
        private var onGetItemLabel: ((T) -> String)? = null
        private var observer: ((T, Int) -> Unit)? = null
        private var initialIndex = 0

        fun setOnGetItemLabel(cb: ((T) -> String)?): Builder<T> {
            onGetItemLabel = cb
            return this
        }

        fun data(list: List<T>): Builder<T> {
            listData = list
            return this
        }

        fun setInitialIndex(index: Int): Builder<T> {
            initialIndex = index
            return this
        }

        fun subscribe(observer: ((T, Int) -> Unit)?): Builder<T> {
            this.observer = observer
            return this
        }

        /**
         * The label function is assigned before setData so rows are created with text. The
         * observer is attached afterwards, and setData never calls it. Without data(), no rows are
         * added and initialIndex is unused.
         */
        fun build(): SimpleSingleSelectFilter<T> {
            val filter = SimpleSingleSelectFilter<T>(context)
            filter.getItemLabel = onGetItemLabel

            listData?.let {
                filter.setData(it, initialIndex)
            }

            filter.mObserver = observer

            return filter
        }
    }
}
