/*
 * Declares an empty class with no members or behaviour.
 */
package com.jaltero.ncui.tabfilter

class MultiSelectFilterKt {
}
