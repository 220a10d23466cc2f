/*
 * Disables the view for one second after each click, so repeated taps in that window are dropped.
 */
package com.jaltero.ncui.utils

import android.os.Handler
import android.view.View

class DelayClick(val view: View) {
    val handler = Handler()
    fun onClick(l: (View) -> Unit) {
        view.setOnClickListener {
            view.isEnabled = false
            handler.postDelayed({
                view.isEnabled = true
            }, 1000)
            l(it)
        }
    }
}
