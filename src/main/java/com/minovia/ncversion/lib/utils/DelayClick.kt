/*
 * Disables the view for one second after each click before running the listener, so repeated taps
 * in that window are ignored.
 */
package com.minovia.ncversion.lib.utils

import android.os.Handler
import android.view.View

class DelayClick constructor(val view: View) {
    val handler = Handler()
    fun onClick(l: (v: View) -> Unit) {
        view.setOnClickListener {
            view.isEnabled = false
            handler.postDelayed(
                {
                    view.isEnabled = true
                }, 1000L
            )
            l(it)
        }
    }
}
