/*
 * Lets a ChildFilter tell its host that a confirm or reset has already updated both options and
 * UI.
 */
package com.jaltero.ncui.tabfilter2.filterview

interface ChildFilterCallback {
    /**
     * 已经点击过确定按钮，选项已经更新完成，在ui上的状态也已经更新完成
     */
    fun onConfirmCondition(childFilter: ChildFilter)

    /**
     * 已经点击过重置按钮，选项已经更新完成，在ui上的状态也已经更新完成
     */
    fun onClearCondition(childFilter: ChildFilter)
}
