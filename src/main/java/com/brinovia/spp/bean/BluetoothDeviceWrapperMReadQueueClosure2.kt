/*
 * Factory object that returns a new, empty LinkedList of Bluetooth GATT characteristics on each
 * call, so callers never share a list.
 */
package com.brinovia.spp.bean

import android.bluetooth.BluetoothGattCharacteristic
import java.util.LinkedList

internal object BluetoothDeviceWrapperMReadQueueClosure2 : () -> LinkedList<BluetoothGattCharacteristic> {
    override fun invoke(): LinkedList<BluetoothGattCharacteristic> {
        return LinkedList()
    }
}
