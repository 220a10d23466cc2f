package com.jaltero.ncui.adapters

import androidx.recyclerview.widget.RecyclerView

/**
 * A [SingleTypeAdapter] over values wrapped into [CheckableData].
 */
abstract class CheckableSingleTypeAdapter<T> : SingleTypeAdapter<CheckableData<T>>() {

    /**
     * Held only while attached, so that selectAllItems can tell whether a layout pass is running.
     */
    protected var mRecyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        mRecyclerView = null
    }

    fun submitUnWrapperList(selected: Boolean, list: List<T>?) {
        submitList(wrapCheckableData(list, selected))
    }

    fun selectAllItems(select: Boolean) {
        for (i in 0 until itemCount) {
            getItem(i).selected = select
        }
        // RecyclerView throws when it is notified during a layout pass, so the notification is
        // skipped then. The flags are still set and show on the next bind. A detached adapter
        // notifies as usual.
        if (mRecyclerView?.isComputingLayout != true) {
            notifyDataSetChanged()
        }
    }

    fun collectSelectedItems(): List<CheckableData<T>> {
        return (0 until itemCount).map { getItem(it) }.filter { it.selected }
    }

    fun collectSelectedUnWrapperItems(): List<T> {
        return collectSelectedItems().map { it.backend }
    }

    fun selectedItemCount(): Int {
        return collectSelectedItems().size
    }
}
