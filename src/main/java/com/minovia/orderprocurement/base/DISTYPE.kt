package com.minovia.orderprocurement.base

/**
 * 额外费用项的显示方式：只读显示、可输入
 */
enum class DISTYPE {
    /**
     * Read-only: the extra-cost item shows its value and takes no input.
     */
    DISPLAY,
    INPUT
}
