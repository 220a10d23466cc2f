/*
 * Callback that receives the index of the tab the user clicked.
 */
package com.jaltero.ncui.tabfilter2.tabheader

interface TabHeaderListener {
    fun onClickTab(pos: Int)
}
