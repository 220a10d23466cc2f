package com.jaltero.ncui.tabfilter2.filterview.filters

/**
 * @param F firstLevel type
 * @param S secondLevel type
 */
data class DoubleListFilterResult<F, S>(
    val firstLevel: F,
    val secondLevels: MutableList<S>?
)
