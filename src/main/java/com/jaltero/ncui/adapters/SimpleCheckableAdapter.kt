/*
 * Wraps each data item in a CheckableValue that carries a checked flag, and tracks selection in
 * single-select or multi-select mode. Items enter through submitData, add or addAll and always
 * start unchecked. Clicks and setSelectIndex change the flags, and getSelectItems and
 * getSelectIndex read them back in list order. mPrevItem is shared by clicks and setSelectIndex
 * and holds the last item checked, which single-select mode unchecks next. Callbacks can only be
 * set through Builder, which copies them in at build time.
 */
package com.jaltero.ncui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SimpleCheckableAdapter<T>(val layoutResId: Int) : RecyclerView.Adapter<SimpleCheckableAdapter<T>.SimpleCheckableViewHolder>() {

    /**
     * When true, clicks and setSelectIndex uncheck the item held in mPrevItem before checking
     * another. selectAll ignores this flag.
     */
    var isSingleSelect = false
    private val listData = mutableListOf<CheckableValue<T>>()

    private var mBindViewObserver: ((view: View, position: Int, value: CheckableValue<T>) -> Unit)? = null
    private var mInitViewObserver: ((adapter: SimpleCheckableAdapter<T>, view: View, getViewHolder: () -> CheckableValue<T>) -> Unit)? = null
    private var mOnCheckChangedObserver: ((view: View, isChecked: Boolean, data: T) -> Unit)? = null
    private var mPrevItem: CheckableValue<T>? = null

    /**
     * Replaces the whole list with unchecked wrappers. A null or empty list leaves the adapter
     * empty and still triggers a rebind.
     */
    fun submitData(data: List<T>?) {
        listData.clear()
        if (data != null && data.isNotEmpty()) {
            data.forEach { item ->
                listData.add(CheckableValue(false, item))
            }
        }
        notifyDataSetChanged()
    }

    fun add(value: T?) {
        if (value != null) {
            listData.add(CheckableValue(false, value))
        }
        notifyDataSetChanged()
    }

    fun addAll(values: List<T>?) {
        if (values != null && values.isNotEmpty()) {
            values.forEach { item ->
                listData.add(CheckableValue(false, item))
            }
            // Rebinds only when something was added, so a null or empty list leaves the adapter
            // untouched.
            notifyDataSetChanged()
        }
    }

    fun clear() {
        listData.clear()
        notifyDataSetChanged()
    }

    fun selectAll() {
        listData.forEach {
            it.isChecked = true
        }
        notifyDataSetChanged()
    }

    fun unselectAll() {
        listData.forEach {
            it.isChecked = false
        }
        notifyDataSetChanged()
    }

    /**
     * The JvmName annotations give these property accessors JVM names that don't clash with the
     * explicit getSelectItems, getSelectIndex and setSelectIndex methods below.
     */
    val selectItems: List<T>
        @JvmName("selectItemList") get() = getSelectItems()

    var selectIndex: List<Int>
        @JvmName("selectIndexList") get() = getSelectIndex()
        @JvmName("updateSelectIndex") set(value) = setSelectIndex(value)

    fun getSelectItems(): List<T> {
        val selectItems = mutableListOf<T>()
        listData
                .filter { it.isChecked }
                .forEach {
                    selectItems.add(it.data)
                }
        return selectItems
    }

    fun getSelectIndex(): List<Int> {
        val selectIndex = mutableListOf<Int>()
        listData.forEachIndexed { i, it ->
            if (it.isChecked) {
                selectIndex.add(i)
            }
        }
        return selectIndex
    }

    /**
     * Clears every flag, then checks only the listed indices, ignoring any outside the list. In
     * single-select mode each newly checked item unchecks the one before it, so [1, 3] leaves only
     * index 3 checked.
     */
    fun setSelectIndex(list: List<Int>) {
        listData.forEachIndexed { i, item ->
            item.isChecked = false
            if (list.contains(i)) {
                if (isSingleSelect) {
                    mPrevItem?.isChecked = false
                }
                item.isChecked = true
                mPrevItem = item
            }
        }
        notifyDataSetChanged()
    }

    inner class SimpleCheckableViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)) {

        /**
         * Set on every bind by update. Reading it earlier, for example by calling the init
         * observer's lambda during holder creation, throws UninitializedPropertyAccessException.
         */
        lateinit var itemValue: CheckableValue<T>

        init {
            // In single-select mode the previous item is unchecked and the clicked one is checked,
            // then all rows rebind; clicking the already checked row leaves it checked. In
            // multi-select mode only the flag toggles and no rebind is requested. In both modes
            // the clicked item becomes mPrevItem and the observer gets its new state.
            itemView.setOnClickListener {
                if (isSingleSelect) {
                    mPrevItem?.apply {
                        isChecked = false
                    }
                    itemValue.isChecked = true
                    notifyDataSetChanged()
                } else {
                    itemValue.isChecked = !itemValue.isChecked
                }
                mPrevItem = itemValue
                mOnCheckChangedObserver?.invoke(itemView, itemValue.isChecked, itemValue.data)
            }
            // Runs once per holder. The observer receives a lambda instead of a value because the
            // holder is reused across positions, so the lambda returns whichever item is bound at
            // the time it is called.
            mInitViewObserver?.invoke(this@SimpleCheckableAdapter, itemView) { itemValue }
        }

        fun update(position: Int) {
            itemValue = listData[position]
            mBindViewObserver?.invoke(itemView, position, itemValue)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleCheckableViewHolder {
        return SimpleCheckableViewHolder(parent)
    }

    override fun getItemCount() = listData.size

    override fun onBindViewHolder(holder: SimpleCheckableViewHolder, position: Int) {
        holder.update(position)
    }

    class Builder<T>(private val layoutResId: Int) {
        private var mIsSingleSelect = false

        private var mBindViewObserver: ((view: View, position: Int, value: CheckableValue<T>) -> Unit)? = null
        private var mInitViewObserver: ((adapter: SimpleCheckableAdapter<T>, view: View, getViewHolder: () -> CheckableValue<T>) -> Unit)? = null
        private var mOnCheckChangedObserver: ((view: View, isChecked: Boolean, data: T) -> Unit)? = null

        fun onBindView(observer: (view: View, position: Int, value: CheckableValue<T>) -> Unit): Builder<T> {
            mBindViewObserver = observer
            return this
        }

        fun onInitView(observer: (adapter: SimpleCheckableAdapter<T>, view: View, getViewHolder: () -> CheckableValue<T>) -> Unit): Builder<T> {
            mInitViewObserver = observer
            return this
        }

        fun onCheckChanged(observer: (view: View, isChecked: Boolean, data: T) -> Unit): Builder<T> {
            mOnCheckChangedObserver = observer
            return this
        }

        fun setSingleSelect(single: Boolean): Builder<T> {
            mIsSingleSelect = single
            return this
        }

        /**
         * Any callback not set on the builder stays null, so rows are inflated but never filled
         * and clicks notify nobody.
         */
        fun build(): SimpleCheckableAdapter<T> {
            return SimpleCheckableAdapter<T>(layoutResId).apply {
                mBindViewObserver = this@Builder.mBindViewObserver
                mInitViewObserver = this@Builder.mInitViewObserver
                mOnCheckChangedObserver = this@Builder.mOnCheckChangedObserver
                isSingleSelect = mIsSingleSelect
            }
        }
    }

}
