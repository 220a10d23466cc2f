package com.jaltero.ncui.adapters

/**
 * A [SimpleAdapter] that wraps plain values into [CheckableData].
 */
open class CheckableAdapter<T>(
        layoutId: Int,
        bindViewCallback: BindViewCallback<CheckableData<T>>
) : CheckableAdapter2<T, CheckableData<T>>(layoutId, bindViewCallback) {

    /**
     * A null list submits an empty list. Every item starts with the same selected state.
     */
    fun submitUnWrapperList(selected: Boolean, list: List<T>?) {
        submitList(wrapCheckableData(list, selected))
    }

    fun collectSelectedUnWrapperItems(): List<T> {
        return collectSelectedItems().map { it.backend }
    }
}
