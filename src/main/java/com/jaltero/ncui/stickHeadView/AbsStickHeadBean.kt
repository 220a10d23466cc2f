/*
 * Holds a row's child list, expanded flag and head flag, which AbsStickAdapter reads for view type
 * and expand or collapse.
 */
package com.jaltero.ncui.stickHeadView

abstract class AbsStickHeadBean<T> {
    /**当点击展开一级联动时列表的属性，是否收回到列表要与此相关，收回时按此属性的子集个数进行收回*/
    /**一级联动的列表，点击头条目之后的属性*/
    /**联动二级联动的列表，点击次条目的属性*/
    var subList: ArrayList<T> = ArrayList()
    /**是否用于点击时展开列表的，不考虑多级联动*/
    var isExpand: Boolean = false
    /**是否为头条目*/
    var isHead: Boolean = false

    /**是否为吸顶的头条目*/
    fun isHeadStick(): Boolean = isHead

    /**唯一获取position的id*/
    public abstract fun getOnlyId(): Int
}
