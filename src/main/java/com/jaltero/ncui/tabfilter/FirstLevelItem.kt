/*
 * Pairs a first-level value with a mutable list of checkable second-level entries and three flags
 * that default to false.
 */
package com.jaltero.ncui.tabfilter

import com.jaltero.ncui.adapters.CheckableData

data class FirstLevelItem<F, S>(
        var first: F,
        val secondLevelItems: MutableList<CheckableData<S>>,
        val forbidSecondLevel: Boolean = false,
        var selectFirstLevel: Boolean = false,
        var selected: Boolean = false
)
