/*
 * Contract for the surface that holds filter views; configViews is called first, then showFilter
 * and hide switch what is visible.
 */
package com.jaltero.ncui.tabfilter2.filtercontainer

import android.view.View

interface FilterContainer {

    fun setFilterContainerListener(listener: FilterContainerListener)

    fun isContainerShown(): Boolean

    fun configViews(views: List<View>)

    fun showFilter(pos: Int)

    fun hide()

}
