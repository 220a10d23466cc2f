// Stand-in for the wandersnail Bluetooth library's cn.wandersnail.bluetooth.Connection (not served here): an RFCOMM
// socket to the device, opened on a worker thread (which pairs an unpaired device); the device is the peer.
package cn.wandersnail.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

@SuppressWarnings("MissingPermission")
public class Connection {
    private final BluetoothDevice device;
    private BluetoothSocket socket;

    Connection(BluetoothDevice device) {
        this.device = device;
    }

    public void connect(UUID uuid, ConnectCallback callback) {
        new Thread(() -> {
            try {
                BluetoothSocket s = device.createRfcommSocketToServiceRecord(uuid);
                s.connect();
                socket = s;
                callback.onSuccess();
            } catch (IOException e) {
                callback.onFail(e.getMessage(), e);
            }
        }).start();
    }

    public void disconnect() {
        try {
            if (socket != null) socket.close();
        } catch (IOException ignored) {
        }
        socket = null;
    }
}
