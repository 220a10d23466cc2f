/*
 * One confirmed pick: a first-level value plus its chosen children, or null.
 */
package com.jaltero.ncui.tabfilter

data class DoubleListFilterResult<F, S>(val firstLevel: F, val secondLevels: MutableList<S>?)
