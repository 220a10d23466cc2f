package com.jaltero.ncui.list.expandable

/**
 * 组、项的状态数据
 */
class ExpandableItem(
        var data: Any?,
        var expand: Boolean = false,
        var isSection: Boolean = true,
        var sectionPosition: Int = 0,
        var position: Int = 0,
        var id: Int = 0)
