package com.jaltero.ncui.tabfilter2.filterview.filters

import com.jaltero.ncui.adapters.CheckableData

/**
 * @param first 左侧list一级任务项内容
 * @param secondLevelItems 右侧list二级任务项内容
 * @param forbidSecondLevel 是否禁止右侧选择项 默认不禁止
 * @param selectFirstLevel 左侧任务项是否选中
 * @param selected 左侧list选项是否选中
 */
data class FirstLevelItem<F, S>(
    var first: F,
    val secondLevelItems: List<CheckableData<S>>?,
    val forbidSecondLevel: Boolean = false,
    var selectFirstLevel: Boolean = false,
    var selected: Boolean = false
)
