/*
 * Reports whether turning on HMS Push succeeded by printing a success line, or a failure line with
 * the exception's message.
 */
package com.jaltero.newcore.c2.flutter

import cn.leancloud.LCException
import cn.leancloud.callback.LCCallback

class HmsPushCallback: LCCallback<Void>() {
    override fun internalDone0(aVoid: Void?, avException: LCException?) {
        if (null != avException) {
            println("failed to turn on HMS Push, cause: " + avException.message)
        } else {
            println("succeed to turn on HMS Push.")
        }
    }
}
