package com.jaltero.ncui.utils

import android.view.View
import androidx.core.view.ViewCompat

/**
 * Keeps a vertical offset applied to a view across layouts: call [onViewLayout] after the
 * view is laid out, then [setTopAndBottomOffset] moves it relative to its layout position.
 */
class ViewOffsetHelper(private val view: View) {

    private var layoutTop = 0
    private var offsetTop = 0

    fun onViewLayout() {
        // Records the new layout position, then reapplies the offset that the layout dropped.
        layoutTop = view.top
        updateOffsets()
    }

    fun setTopAndBottomOffset(offset: Int): Boolean {
        if (offsetTop != offset) {
            offsetTop = offset
            updateOffsets()
            return true
        }
        return false
    }

    private fun updateOffsets() {
        // Moves by the gap between the wanted and the current offset. E.g. layoutTop 100, top 110
        // and offsetTop 30 move the view down 20.
        ViewCompat.offsetTopAndBottom(view, offsetTop - (view.top - layoutTop))
    }
}
