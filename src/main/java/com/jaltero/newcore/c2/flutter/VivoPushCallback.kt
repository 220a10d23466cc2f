/*
 * Logs under the PUSH tag whether turning on vivo push succeeded; the Boolean result is ignored,
 * and a failure also prints the exception's stack trace.
 */
package com.jaltero.newcore.c2.flutter

import android.util.Log
import cn.leancloud.LCException
import cn.leancloud.callback.LCCallback

/**
 * vivo Push 通知。
 */

class VivoPushCallback: LCCallback<Boolean?>() {
    override fun internalDone0(t: Boolean?, avException: LCException?) {
        if (null != avException) {
            Log.d("PUSH", "failed to turn on vivo push. cause:")
            avException.printStackTrace()
        } else {
            Log.d("PUSH", "succeed to turn on vivo push.")
        }
    }
}
