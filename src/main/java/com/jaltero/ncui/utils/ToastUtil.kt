package com.jaltero.ncui.utils

import android.content.Context
import android.widget.Toast

/**
 * One toast shared by every overload, so a new toast can cancel the last.
 */
private var mToast: Toast? = null

/**
 * @param cancelPre if show this specific toast should cancel previous toast
 */
fun showToast(context: Context, msg: String, cancelPre:Boolean = true) {
    // With cancelPre false the old toast keeps showing, but its reference is replaced and later
    // calls cannot cancel it.
    if (mToast != null && cancelPre) {
        mToast?.cancel()
    }
    mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT)
    mToast?.show()
}

/**
 * @param cancelPre if show this specific toast should cancel previous toast
 */
fun showToast(context: Context, resId:Int, cancelPre:Boolean = true) {
    showToast(context, context.getString(resId), cancelPre)
}

/**
 * Shows [msg] as a toast; a failure message ([isSuccess] false) stays longer on screen.
 */
@JvmName("showToastOf")
fun Context.showToast(msg: String?, isSuccess: Boolean = true) {
    // Always cancels the previous toast; a null msg shows empty text.
    if (mToast != null) {
        mToast?.cancel()
    }
    mToast = Toast.makeText(this, msg ?: "", if (isSuccess) Toast.LENGTH_SHORT else Toast.LENGTH_LONG)
    mToast?.show()
}
