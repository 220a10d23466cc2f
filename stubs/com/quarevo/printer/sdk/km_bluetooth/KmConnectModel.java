// Stand-in for the KuaiMai printer SDK's com.quarevo.printer.sdk.km_bluetooth.KmConnectModel (the vendor SDK is not
// served): a connected printer and its socket.
package com.quarevo.printer.sdk.km_bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

public class KmConnectModel {
    private BluetoothDevice device;
    private BluetoothSocket socket;

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothSocket getSocket() {
        return socket;
    }

    public void setSocket(BluetoothSocket socket) {
        this.socket = socket;
    }
}
