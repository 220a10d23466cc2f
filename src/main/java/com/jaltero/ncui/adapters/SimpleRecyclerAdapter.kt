/*
 * Shows a mutable list of items in one layout, with row filling and per-holder setup supplied as
 * callbacks through Builder. add, addAll, remove and clear edit the list and then call
 * notifyDataSetChanged, so every visible row rebinds. Each holder keeps the item last bound to it,
 * so setup code can reach that item later through a lambda.
 */
package com.jaltero.ncui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SimpleRecyclerAdapter<T>(val layoutResId: Int) : RecyclerView.Adapter<SimpleRecyclerAdapter<T>.SimpleListViewHolder>() {

    private val listData = mutableListOf<T>()

    private var mBindViewObserver: ((view: View, position: Int, value: T) -> Unit)? = null
    private var mInitViewObserver: ((adapter: SimpleRecyclerAdapter<T>, view: View, getViewHolder: () -> T?) -> Unit)? = null

    /**
     * A null value is not stored, but the rebind still happens.
     */
    fun add(value: T?) {
        if (value != null) {
            listData.add(value)
        }
        notifyDataSetChanged()
    }

    fun addAll(values: List<T>?) {
        if (values != null && values.isNotEmpty()) {
            listData.addAll(values)
        }
        notifyDataSetChanged()
    }

    fun clear() {
        listData.clear()
        notifyDataSetChanged()
    }

    fun remove(value: T?) {
        value?.let {
            // Removes only the first element equal to value. If none matches, the list is
            // unchanged but the rebind still happens.
            listData.remove(value)
            notifyDataSetChanged()
        }
    }

    /**
     * Returns the backing list itself, not a copy, so it shows later edits made through this
     * adapter.
     */
    fun getAllItems(): List<T> {
        return listData
    }

    fun getItemPosition(item: T): Int {
        // Matches by equals and returns -1 when the item is absent.
        return listData.indexOf(item)
    }

    fun getItem(position: Int): T? {
        // Out-of-range positions give null instead of throwing; for example, getItem(3) on three
        // items returns null.
        return if (position in 0 until listData.size) {
            listData[position]
        } else {
            null
        }
    }

    inner class SimpleListViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)) {

        var itemValue: T? = null

        init {
            // Runs once per holder before any bind, so the lambda returns null until update sets
            // itemValue.
            mInitViewObserver?.invoke(this@SimpleRecyclerAdapter, itemView) { itemValue }
        }

        fun update(position: Int) {
            itemValue = listData[position]
            // itemValue was just assigned from the list, so the bind observer receives the item at
            // this position.
            mBindViewObserver?.invoke(itemView, position, itemValue!!)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleListViewHolder {
        return SimpleListViewHolder(parent)
    }

    override fun getItemCount() = listData.size

    override fun onBindViewHolder(holder: SimpleListViewHolder, position: Int) {
        holder.update(position)
    }


    class Builder<T>(private val layoutResId: Int) {

        private var mBindViewObserver: ((view: View, position: Int, value: T) -> Unit)? = null
        private var mInitViewObserver: ((adapter: SimpleRecyclerAdapter<T>, view: View, getViewHolder: () -> T?) -> Unit)? = null

        fun onBindView(observer: (view: View, position: Int, value: T) -> Unit): Builder<T> {
            mBindViewObserver = observer
            return this
        }

        fun onInitView(observer: (adapter: SimpleRecyclerAdapter<T>, view: View, getViewHolder: () -> T?) -> Unit): Builder<T> {
            mInitViewObserver = observer
            return this
        }

        fun build(): SimpleRecyclerAdapter<T> {
            return SimpleRecyclerAdapter<T>(layoutResId).apply {
                mBindViewObserver = this@Builder.mBindViewObserver
                mInitViewObserver = this@Builder.mInitViewObserver
            }
        }
    }

}
