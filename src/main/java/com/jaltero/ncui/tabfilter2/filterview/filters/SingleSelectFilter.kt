/*
 * Shows a list of data items as rows in a container and lets the user pick exactly one. Builder
 * collects the title, data, optional label function and observer; build creates the filter, and
 * its init inflates the panel and adds the rows. Clicking a row hides every row's mark, shows its
 * own, stores the item, calls the observer, then notifies the parent's filter callback.
 * refreshData swaps the list, clears the selection and rows, and rebuilds them.
 */
package com.jaltero.ncui.tabfilter2.filterview.filters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jaltero.ncui.R
import com.jaltero.ncui.extensions.forEach
import com.jaltero.ncui.tabfilter2.filterview.ChildFilter

class SingleSelectFilter<T> private constructor(val context: Context, mTitle: CharSequence,
                                                private var mData: List<T>? = null,
                                                private var mLabelCallback: ((T) -> CharSequence)? = null,
                                                private var mObserver: (T) -> Unit) : ChildFilter(context, mTitle) {

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_single_select_filter, null, false)
        mView = view
        innerRefreshData()
    }

    fun refreshData(data: List<T>) {
        this.mData = data
        // Clearing the selection makes isSelected false until another row is clicked; removing the
        // old rows first keeps the two lists from being mixed in the container.
        mSelectedItem = null
        mView.findViewById<LinearLayout>(R.id.container)?.removeAllViews()
        innerRefreshData()
    }

    private fun innerRefreshData(){
        // A null list adds no rows; each item gets its own row view, and that row's click listener
        // keeps that item.
        mData?.forEach { item ->
            val view = LayoutInflater.from(context).inflate(R.layout.ui_single_select_filter_item, null)
            val tvName = view.findViewById<TextView>(R.id.tvName)
            // Without a label callback the row shows the item's toString, so an Int 5 shows as 5.
            tvName.text = mLabelCallback?.invoke(item) ?: item.toString()

            view.setOnClickListener {
                // Only the clicked item keeps its selection mark
                mView.findViewById<LinearLayout>(R.id.container)?.forEach {
                    it.findViewById<ImageView>(R.id.ivSelect).visibility = View.GONE
                }

                view.findViewById<ImageView>(R.id.ivSelect).visibility = View.VISIBLE
                mSelectedItem = item
                // The item is stored before the observer and the callback run, so both see the new
                // selection.
                mObserver.invoke(item)
                mChildFilterCallback?.onConfirmCondition(this@SingleSelectFilter)
            }

            mView.findViewById<LinearLayout>(R.id.container)?.addView(view)
        }
    }

    private var mSelectedItem: T? = null

    /**
     * True once any row has been clicked since creation or the last refreshData.
     */
    override fun isSelected(): Boolean = mSelectedItem != null


    class Builder<T> {
        private var mTitle: CharSequence = "NoTitle"
        private var mData: List<T>? = null
        private var mLabelCallback: ((T) -> CharSequence)? = null
        /**
         * Lateinit, so calling build without subscribe throws when this is read.
         */
        private lateinit var mObserver: (T) -> Unit


        fun title(title: CharSequence): Builder<T> {
            mTitle = title
            return this
        }

        fun data(data: List<T>): Builder<T> {
            mData = data
            return this
        }

        fun labelCallback(labelCallback: (T) -> CharSequence): Builder<T> {
            mLabelCallback = labelCallback
            return this
        }

        fun subscribe(observer: (T) -> Unit): Builder<T> {
            mObserver = observer
            return this
        }

        fun build(context: Context): SingleSelectFilter<T> {
            return SingleSelectFilter(context, mTitle, mData, mLabelCallback ,mObserver)
        }
    }
}
