/*
 * Factory object that returns a new, empty LinkedList of Request objects on every call.
 */
package com.brinovia.spp.bean

import com.brinovia.spp.request.Request
import java.util.LinkedList

internal object BluetoothDeviceWrapperMRequestsClosure2 : () -> LinkedList<Request> {
    override fun invoke(): LinkedList<Request> {
        return LinkedList()
    }
}
