/*
 * Factory object that returns a new, empty LinkedList of strings on each call.
 */
package com.brinovia.spp.bean

import java.util.LinkedList

internal object BluetoothDeviceWrapperMAtQueueClosure2 : () -> LinkedList<String> {
    override fun invoke(): LinkedList<String> {
        return LinkedList()
    }
}
