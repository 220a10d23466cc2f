package com.jaltero.ncui.utils

import android.content.Context
import android.widget.Toast

private var mToast: Toast? = null

/**
 * @param cancelPre if show this specific toast should cancel previous toast
 */
fun showToast(context: Context, msg: String, cancelPre:Boolean = true) {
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
