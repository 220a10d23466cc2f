/*
 * Base for grouped lists in which each entry of dataList is a group header and subclasses supply
 * the child rows. Header rows sit at the positions stored in mHeaderIndex, which subclasses must
 * keep in step with dataList. The view type comes from that index, and onCreateViewHolder maps
 * each type to one of three abstract factories. If no header positions are stored, the list shows
 * a single empty row.
 */
package com.jaltero.modules.inventory.adapters

import android.util.SparseBooleanArray
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<T, C, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    protected val mHeaderIndex: ArrayList<Int> by lazy { ArrayList<Int>()}
    protected val mContentMap: HashMap<Int, List<C>> by lazy { HashMap<Int, List<C>>()}
    protected val mBooleanMap: SparseBooleanArray by lazy { SparseBooleanArray() }
    var dataList = ArrayList<T>()

    override fun onBindViewHolder(holder: VH, position: Int) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return when (viewType) {
            TYPE_EMPTY -> createEmptyHolder(parent)
            TYPE_HEADER -> createGroupViewHolder(parent)
            TYPE_CHILD -> createChildViewHolder(parent)
            else -> createEmptyHolder(parent)
        }
    }

    /**
     * Groups plus children, but 1 whenever mHeaderIndex is empty, even if dataList holds items.
     */
    override fun getItemCount(): Int {
        val count = getGroupCount() + getProductCount()
        return if (mHeaderIndex.isEmpty()) {
            1
        } else {
            count
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            mHeaderIndex.isEmpty() -> {
                TYPE_EMPTY
            }
            isHeaderView(position) -> {
                TYPE_HEADER
            }
            else -> {
                TYPE_CHILD
            }
        }
    }

    abstract fun createEmptyHolder(parent: ViewGroup): VH

    abstract fun createGroupViewHolder(parent: ViewGroup): VH

    abstract fun createChildViewHolder(parent: ViewGroup): VH

    protected fun isHeaderView(position: Int) = mHeaderIndex.contains(position)

    abstract fun getProductCount(): Int

    /**
     * Returns the group number of a header position, or -1 if the position is not a header.
     */
    protected fun getGroupRealCount(position: Int) = mHeaderIndex.indexOf(position)

    // Index of the group whose header is the last one at or before the position
    protected fun getPersonOfGroup(position: Int):Int {
        // With headers at [0, 3, 7], position 5 gives 2 - 1 = 1 and position 9 finds nothing,
        // giving 3 - 1 = 2; an empty index gives -1.
        return (mHeaderIndex.indices.find { mHeaderIndex[it] > position } ?: mHeaderIndex.size) - 1
    }

    abstract fun getCountOfGroup(groupIndex:Int): Int

    private fun getGroupCount() = dataList.size

    companion object {
        const val TYPE_HEADER = 2
        const val TYPE_CHILD = 3
        const val TYPE_EMPTY = 4
    }
}
