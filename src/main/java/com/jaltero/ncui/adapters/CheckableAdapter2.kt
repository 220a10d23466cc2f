package com.jaltero.ncui.adapters

/**
 * A [SimpleAdapter] over checkable items ([CheckableData] or a subclass of it).
 */
open class CheckableAdapter2<T, D : CheckableData<T>>(
        layoutId: Int,
        bindViewCallback: BindViewCallback<D>
) : SimpleAdapter<D>(layoutId, bindViewCallback) {

    /**
     * Positions outside 0 until itemCount, including RecyclerView.NO_POSITION (-1), give null
     * instead of reaching getItem.
     */
    fun getWrapperItem(position: Int): D? {
        return if (position in 0 until itemCount) getItem(position) else null
    }

    fun selectAllItems(select: Boolean) {
        allItems.forEach { it.selected = select }
        notifyDataSetChanged()
    }

    fun collectSelectedItems(): List<D> {
        return allItems.filter { it.selected }
    }
}
