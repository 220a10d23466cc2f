package com.jaltero.ncui.tabfilter

import android.view.View

/**
 * One filter row: supplies its child view and manages its own selection state.
 */
interface ChildFilterItem {
    /**
     * 获取每一行（大Item）下显示的Child View
     * @return View child view
     */
    fun getChildView(): View

    /**
     * 当前行是否有选中的筛选条件
     * @return Boolean 是否有选中项
     */
    fun haveSelected(): Boolean

    /**
     * 清除筛选项目
     */
    fun clearFilter()

    /**
     * 点击确定时，执行的事情。
     */
    fun confirmFilter()
}
