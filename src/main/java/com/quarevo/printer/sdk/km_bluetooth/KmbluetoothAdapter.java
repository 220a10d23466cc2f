/*
 * Empty implementation of every listener callback, so callers override only the ones they need. It
 * is also the type stored by Kmbluetooth.readLister.
 */
package com.quarevo.printer.sdk.km_bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

public class KmbluetoothAdapter implements Kmbluetooth.KmbluetoothListener {
    @Override
    public void findDevice(BluetoothDevice device) {

    }

    @Override
    public void connectSuccess() {

    }

    @Override
    public void connectSuccess(BluetoothSocket device) {

    }

    @Override
    public void connectFailed(String message) {

    }

    @Override
    public void writeSuccess() {

    }

    @Override
    public void writeFail(String message) {

    }
    /**
     * Extra byte hook outside the listener interface; it does nothing by default.
     */
    public void readByte(byte[] databyte){

    }
}
