// Stand-in for a missing part of the PSDK printer SDK (com.printer.psdk, used for iData printers; the vendor SDK is
// not served and the printer is a device these machines lack): the outcome of a Bluetooth connection (states: 0 disconnected, 1 connecting, 4 connected, 5 destroyed).
package com.printer.psdk.device.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.printer.psdk.device.adapter.ConnectedDevice;

public interface ConnectListener {
    void onConnectSuccess(ConnectedDevice connectedDevice);

    void onConnectFail(String address, Throwable e);

    void onConnectionStateChanged(BluetoothDevice device, int state);
}
