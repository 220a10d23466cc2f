/*
 * Holds one task group with its typed child rows, its group index, and flags for expanded,
 * all-checked and checkable.
 */
package com.jaltero.modules.inventory.entities

data class CustomTaskBean<T>(
    var task: Task? = null,
    var childsList: MutableList<TaskChildBean<T>> = mutableListOf(),
    // 分组下标
    var index: Int = 0,
    // 分组展开或关闭
    var isOpen: Boolean = false,
    // 是否全选
    var isChecked: Boolean = false,
    // 是否可选
    var isCanCheck: Boolean = true
)
