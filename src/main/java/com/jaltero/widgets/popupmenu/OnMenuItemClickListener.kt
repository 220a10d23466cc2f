/*
 * Callback that receives the clicked item's position, counted in the order items were added.
 */
package com.jaltero.widgets.popupmenu

interface OnMenuItemClickListener {
    fun onMenuItemClick(index: Int)
}
