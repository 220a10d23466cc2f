/*
 * Supplies display text for first-level values of type F and second-level values of type S.
 */
package com.jaltero.ncui.tabfilter

interface LabelCallback<F, S> {
    fun getLabelForFirstLevel(tag: F): CharSequence
    fun getLabelForSecondLabel(tag: S): CharSequence
}
