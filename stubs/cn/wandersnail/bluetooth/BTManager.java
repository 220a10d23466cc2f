// Stand-in for the wandersnail Bluetooth library's cn.wandersnail.bluetooth.BTManager (not served here): makes
// classic Bluetooth connections to a device address.
package cn.wandersnail.bluetooth;

import android.bluetooth.BluetoothAdapter;

public class BTManager {
    private static final BTManager INSTANCE = new BTManager();

    public static BTManager getInstance() {
        return INSTANCE;
    }

    /**
     * The observer is ignored here, unlike the library, which reports connection events to it.
     */
    public Connection createConnection(String address, EventObserver observer) {
        return new Connection(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address));
    }
}
