/*
 * Mutable holder for one first-level selected flag and a list of second-level selection flags.
 */
package com.jaltero.ncui.tabfilter2.filterview.filters

data class BackendData(
        var selected: Boolean = false,
        var secondLevelSelected: MutableList<Boolean>)
