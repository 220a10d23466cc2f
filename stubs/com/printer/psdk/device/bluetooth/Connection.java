// Stand-in for a missing part of the PSDK printer SDK (com.printer.psdk, used for iData printers; the vendor SDK is
// not served and the printer is a device these machines lack): an RFCOMM (serial port profile) connection to a printer; the printer at the other end of the socket is the peer.
package com.printer.psdk.device.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.device.adapter.types.ConnectionState;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;

@SuppressWarnings("MissingPermission")
public class Connection {
    private static final UUID SPP = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private final BluetoothDevice device;
    private final ConnectListener listener;
    private volatile BluetoothSocket socket;

    Connection(BluetoothDevice device, ConnectListener listener) {
        this.device = device;
        this.listener = listener;
    }

    /** Connects (blocking) with the given service uuid, the serial port profile when null. */
    public void connect(UUID uuid) {
        listener.onConnectionStateChanged(device, 1);
        try {
            BluetoothSocket s = device.createRfcommSocketToServiceRecord(uuid != null ? uuid : SPP);
            s.connect();
            socket = s;
        } catch (IOException e) {
            listener.onConnectionStateChanged(device, 0);
            listener.onConnectFail(device.getAddress(), e);
            return;
        }
        listener.onConnectionStateChanged(device, 4);
        listener.onConnectSuccess(new Device());
    }

    public void disconnect() {
        BluetoothSocket s = socket;
        socket = null;
        if (s == null) return;
        try {
            s.close();
        } catch (IOException ignored) {
        }
        listener.onConnectionStateChanged(device, 5);
    }

    public boolean isConnected() {
        return socket != null;
    }

    private final class Device implements ConnectedDevice {
        @Override
        public ConnectionState connectionState() {
            return socket != null ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED;
        }

        @Override
        public void write(byte[] data) throws IOException {
            BluetoothSocket s = socket;
            if (s == null) throw new IOException("not connected");
            s.getOutputStream().write(data);
            s.getOutputStream().flush();
        }

        @Override
        public byte[] read(ReadOptions options) throws IOException {
            BluetoothSocket s = socket;
            if (s == null) throw new IOException("not connected");
            InputStream in = s.getInputStream();
            long end = System.currentTimeMillis() + options.getTimeoutMillis();
            while (in.available() <= 0) {
                if (System.currentTimeMillis() >= end) return null;
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
            byte[] buffer = new byte[in.available()];
            int n = in.read(buffer);
            return n <= 0 ? null : Arrays.copyOf(buffer, n);
        }
    }
}
