package com.jaltero.ncui.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Hides the soft keyboard that is shown for the window of [view].
 */
fun ncHideKeyboard(context: Context, view: View) {
    // Flags 0 hide the keyboard however it was shown.
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    imm?.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Activity.ncHideKeyboard(view: View) {
    ncHideKeyboard(this, view)
}

/**
 * Shows the soft keyboard when it is hidden and hides it when it is shown.
 */
@Suppress("DEPRECATION")
fun Context.toggleKeyboard() {
    // SHOW_FORCED keeps the keyboard up until it is hidden explicitly. HIDE_IMPLICIT_ONLY hides it
    // only when it was shown implicitly.
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    imm?.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
}
