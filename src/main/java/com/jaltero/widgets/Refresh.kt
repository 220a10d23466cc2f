/*
 * Contract for a list that asks callers for refreshes and numbered pages, then takes back the
 * outcome of each load.
 */
package com.jaltero.widgets

interface Refresh {
    fun beginRefreshing()
    fun endRefreshingWithSuccess()
    fun endRefreshingWithFailed(msg: String?)
    fun endRefreshingWithNoMoreData()
    fun setOnRefresh(refresh: (() -> Unit)): Refresh
    fun setOnLoadData(load: ((Int) -> Unit)): Refresh
    fun setRefreshEnable(enable: Boolean)
}
