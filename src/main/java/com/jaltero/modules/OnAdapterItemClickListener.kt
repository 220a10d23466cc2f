/*
 * Callback for a click on an adapter item, given its value and position.
 */
package com.jaltero.modules

interface OnAdapterItemClickListener<T> {
    fun onItemClick(value: T, position: Int)
}
