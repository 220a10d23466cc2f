/*
 * Factory object that returns a new, empty LinkedList of byte arrays on each call.
 */
package com.brinovia.spp.bean

import java.util.LinkedList

internal object BluetoothDeviceWrapperMFacpQueueClosure2 : () -> LinkedList<ByteArray> {
    override fun invoke(): LinkedList<ByteArray> {
        return LinkedList()
    }
}
