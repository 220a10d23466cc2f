/*
 * Contract for a tab row: set titles, update one tab's state, report clicks.
 */
package com.jaltero.ncui.tabfilter2.tabheader

interface TabHeader {
    fun updateTabState(pos: Int, selected: Boolean, isShowingFilter: Boolean = false)
    fun configTabs(tabs: List<CharSequence>)
    fun setTabFilterHeaderListener(listener: TabHeaderListener)
}
