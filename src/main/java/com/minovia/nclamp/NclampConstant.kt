/*
 * Holds the method-channel names, the command argument key and the USB permission action string
 * that NclampPlugin uses.
 */
package com.minovia.nclamp

class NclampConstant {
    companion object {
        const val ARGS_COMMAND = "args_command"
        const val METHOD_INIT = "init"
        const val METHOD_OPEN = "open"
        const val METHOD_CLOSE = "close"
        const val METHOD_OPERATION = "operation"
        const val ACTION_USB_PERMISSION = "cn.wch.wchusbdriver.USB_PERMISSION"
    }
}
