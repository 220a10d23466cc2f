/*
 * A filter panel that shows the given data as a list of checkable rows and reports the ticked
 * items to an observer when the user presses OK or Clear. onShow saves every row's checked flag.
 * onDismiss restores those flags unless one of the buttons set doConfirm, so ticks the user makes
 * and then abandons are undone. mSelectedItems holds the last confirmed selection and backs
 * isSelected. The Builder gathers the constructor arguments, and subscribe must be called before
 * build.
 */
package com.jaltero.ncui.tabfilter2.filterview.filters

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.jaltero.ncui.R
import com.jaltero.ncui.adapters.CheckableAdapter
import com.jaltero.ncui.adapters.CheckableData
import com.jaltero.ncui.adapters.SimpleAdapter
import com.jaltero.ncui.base.NCButton
import com.jaltero.ncui.base.NCCheckBox
import com.jaltero.ncui.extensions.setDivider
import com.jaltero.ncui.tabfilter2.filterview.ChildFilter

class MultiSelectFilter<T>(context: Context, title: CharSequence? = null, private var mData: List<T>? = null, internal var mLabelCallback: ((T) -> CharSequence?)? = null, private var mObserver: (List<T>) -> Unit) : ChildFilter(context, title) {
    /**
     * Reset to false by onShow and set by either button, which tells onDismiss to keep the current
     * ticks instead of restoring the saved ones.
     */
    private var doConfirm = false
    /**
     * The same list instance is passed to the observer on every notification, so it is cleared and
     * refilled rather than replaced; an observer that keeps the reference will see later changes.
     */
    private val mSelectedItems = ArrayList<T>()
    private lateinit var mAdapter: CheckableAdapter<T>
    // selection state saved in onShow, restored when dismissed without confirming
    private lateinit var backendData: MutableList<Boolean>

    init {
        mView = LayoutInflater.from(context).inflate(R.layout.layout_multi_select_filter, null, false)
        mView.findViewById<NCButton>(R.id.btnClear).setOnClickListener {
            // Clear counts as a confirmation: it empties the selection, notifies the observer with
            // the empty list, unticks every row and reports a cleared condition.
            doConfirm = true
            mSelectedItems.clear()
            mObserver(mSelectedItems)
            mAdapter.selectAllItems(false)
            mChildFilterCallback?.onClearCondition(this)
        }
        mView.findViewById<NCButton>(R.id.btnOk).setOnClickListener {
            doConfirm = true
            mSelectedItems.clear()
            mSelectedItems.addAll(mAdapter.collectSelectedUnWrapperItems())
            // Pressing OK with nothing ticked is reported to the callback as a clear, not a
            // confirm, although the observer gets the (empty) list either way.
            if (mSelectedItems.isNotEmpty()) {
                mObserver(mSelectedItems)
                mChildFilterCallback?.onConfirmCondition(this)
            } else {
                mObserver(mSelectedItems)
                mChildFilterCallback?.onClearCondition(this)
            }
        }
        mView.findViewById<RecyclerView>(R.id.multiListView).layoutManager = LinearLayoutManager(context)
        mView.findViewById<RecyclerView>(R.id.multiListView).setDivider(1, context.resources.getColor(R.color.divider))
        mAdapter = CheckableAdapter(R.layout.layout_item_multi_select_filter, object : SimpleAdapter.BindViewCallback<CheckableData<T>> {
            override fun bindView(itemView: View, item: CheckableData<T>) {
                itemView.findViewById<TextView>(R.id.tvName).text = mLabelCallback?.invoke(item.backend)
                        ?: item.backend.toString()
                // The listener is detached before isChecked is set, so a recycled row's old
                // listener cannot write this item's state into the item the row showed before.
                itemView.findViewById<NCCheckBox>(R.id.cbSelect).setOnCheckedChangeListener(null)
                itemView.findViewById<NCCheckBox>(R.id.cbSelect).isChecked = item.selected
                itemView.findViewById<NCCheckBox>(R.id.cbSelect).setOnCheckedChangeListener { _, isChecked ->
                    item.selected = isChecked
                }
                // Tapping anywhere on the row flips the checkbox, and its listener then updates
                // item.selected.
                itemView.setOnClickListener { itemView.findViewById<NCCheckBox>(R.id.cbSelect).isChecked = !itemView.findViewById<NCCheckBox>(R.id.cbSelect).isChecked }
            }
        })
        mView.findViewById<RecyclerView>(R.id.multiListView).adapter = mAdapter
        mAdapter.submitUnWrapperList(false, mData)
        backendData = ArrayList()
    }

    override fun onShow() {
        doConfirm = false
        backendData.clear()
        // The saved flags line up by index with allItems, for example [true, false, true] for
        // three rows.
        mAdapter.allItems.forEach { backendData.add(it.selected) }
    }

    override fun onDismiss() {
        if (!doConfirm) {
            val allItems = mAdapter.allItems
            // Each row gets back the flag saved at its index when onShow ran.
            allItems.forEachIndexed { index, checkableData ->
                checkableData.selected = backendData[index]
            }
            val newItems = ArrayList<CheckableData<T>>()
            newItems.addAll(allItems)
            mAdapter.submitList(newItems)
        }
    }

    override fun isSelected(): Boolean {
        return mSelectedItems.isNotEmpty()
    }

    /**
     * Replaces the rows and forgets the confirmed selection without notifying the observer or the
     * filter callback.
     */
    fun refreshData(data: List<T>) {
        mData = data
        mSelectedItems.clear()
        mAdapter.submitUnWrapperList(false, data)
    }

    class Builder<T> {
        private var mTitle: CharSequence = "NoTitle"
        private var mData: List<T>? = null
        private var mLabelCallback: ((T) -> CharSequence?)? = null
        /**
         * build reads this, so calling build before subscribe throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var mObserver: (List<T>) -> Unit

        fun title(title: CharSequence): Builder<T> {
            mTitle = title
            return this
        }

        fun data(data: List<T>?): Builder<T> {
            mData = data
            return this
        }

        fun labelCallback(labelCallback: (T) -> CharSequence?): Builder<T> {
            mLabelCallback = labelCallback
            return this
        }

        fun subscribe(observer: (List<T>) -> Unit): Builder<T> {
            mObserver = observer
            return this
        }

        fun build(context: Context) = MultiSelectFilter(context, mTitle, mData, mLabelCallback, mObserver)
    }
}
