// Stand-in for a missing part of the PSDK printer SDK (com.printer.psdk, used for iData printers; the vendor SDK is
// not served and the printer is a device these machines lack): makes classic Bluetooth connections.
package com.printer.psdk.device.bluetooth;

import android.app.Application;
import android.bluetooth.BluetoothDevice;

public class Bluetooth {
    private static final Bluetooth INSTANCE = new Bluetooth();
    private Application application;

    public static Bluetooth getInstance() {
        return INSTANCE;
    }

    public void initialize(Application application) {
        this.application = application;
    }

    public Connection createConnectionClassic(BluetoothDevice device, ConnectListener listener) {
        if (application == null) throw new IllegalStateException("Bluetooth is not initialized");
        return new Connection(device, listener);
    }
}
