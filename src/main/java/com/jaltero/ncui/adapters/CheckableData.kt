package com.jaltero.ncui.adapters

/**
 * A list item with its check state: [selected] is the check mark, [visible] hides an item that a
 * search filtered out, [enabled] marks an item that may not be selected together with the others.
 */
class CheckableData<T>(val backend: T,
                       var selected: Boolean = false,
                       var visible: Boolean = true,
                       var enabled: Boolean = true)

/**
 * A null list gives an empty list. Each item is wrapped with the given selected state and is left
 * visible and enabled.
 */
internal fun <T> wrapCheckableData(list: List<T>?, selected: Boolean): List<CheckableData<T>> {
    return list?.map { CheckableData(it, selected) } ?: emptyList()
}
