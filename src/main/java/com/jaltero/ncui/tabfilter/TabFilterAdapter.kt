/*
 * Supplies tab count, titles and filter contents by position; notifyDataSetChanged only invokes
 * the assigned callback.
 */
package com.jaltero.ncui.tabfilter

abstract class TabFilterAdapter {

  abstract fun getCount(): Int

  var onAdapterDataSetChanged: (() -> Unit)? = null

  fun notifyDataSetChanged() {
    onAdapterDataSetChanged?.invoke()
  }

  abstract fun getTitle(position: Int): String

  abstract fun getFilterContent(position: Int): TabFilterContent?
}
