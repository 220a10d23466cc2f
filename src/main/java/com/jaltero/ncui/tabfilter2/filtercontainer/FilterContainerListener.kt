/*
 * Callback for a container that closed by itself rather than through hide().
 */
package com.jaltero.ncui.tabfilter2.filtercontainer

interface FilterContainerListener {

    /**
     * 主动关闭
     */
    fun onFilterContainerDismissSelf()
}
