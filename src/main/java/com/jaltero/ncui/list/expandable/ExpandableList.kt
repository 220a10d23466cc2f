package com.jaltero.ncui.list.expandable

/**
 * 组、项的关联数据
 */
class ExpandableList(var sectionData: ExpandableItem, var childData: List<ExpandableItem>)
