package com.minovia.nc_printer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import io.flutter.plugin.common.EventChannel;

/**
 * Classic Bluetooth discovery shared by the printer brands: found devices go to the discovery event stream as maps
 * {address, name, type, deviceType, isConnected, bondState, rssi}.
 */
public class CommonBluetoothScanner {
    /**
     * Tag used in the log of discovery events.
     */
    private static final String TAG = "CommonBluetoothScanner";
    /** Serial port profile: the classic Bluetooth printers' service. */
    public static final UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * This stays null until init runs. startDiscovery, getBondedList and getDeviceByAddress use it
     * without a check, so init must come first.
     */
    public BluetoothAdapter bluetoothAdapter;
    private Activity activity;
    private EventChannel.EventSink discoverySink;

    public final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // RSSI is carried as a short extra. Short.MIN_VALUE is used when the broadcast has
                // none.
                int rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
                // Devices found after cancelDiscovery has cleared the sink are dropped.
                if (device != null && discoverySink != null) discoverySink.success(toMap(device, rssi));
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                Log.d(TAG, "discovery finished");
            }
        }
    };

    public void init(Activity activity) {
        this.activity = activity;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @SuppressWarnings("MissingPermission")
    public void startDiscovery(EventChannel.EventSink sink) {
        discoverySink = sink;
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Unregister first so that calling startDiscovery again never registers the receiver
        // twice. The exception only means it was not registered.
        try {
            activity.unregisterReceiver(discoveryReceiver);
        } catch (IllegalArgumentException ignored) {
        }
        activity.registerReceiver(discoveryReceiver, filter);
        // A running scan is cancelled first, so each call starts a fresh discovery.
        if (bluetoothAdapter.isDiscovering()) bluetoothAdapter.cancelDiscovery();
        bluetoothAdapter.startDiscovery();
    }

    @SuppressWarnings("MissingPermission")
    public void cancelDiscovery() {
        // The null checks let cancel run even if init or startDiscovery never did.
        if (bluetoothAdapter != null) bluetoothAdapter.cancelDiscovery();
        try {
            if (activity != null) activity.unregisterReceiver(discoveryReceiver);
        } catch (IllegalArgumentException ignored) {
        }
        discoverySink = null;
    }

    @SuppressWarnings("MissingPermission")
    public List<Map<String, Object>> getBondedList() {
        List<Map<String, Object>> list = new ArrayList<>();
        // Bonded devices come without a signal reading, so rssi is reported as 0.
        for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) list.add(toMap(device, 0));
        return list;
    }

    public BluetoothDevice getDeviceByAddress(String address) {
        // Android's getRemoteDevice throws IllegalArgumentException for an address not in the
        // uppercase "00:11:22:AA:BB:CC" form.
        return bluetoothAdapter.getRemoteDevice(address);
    }

    @SuppressWarnings("MissingPermission")
    private static Map<String, Object> toMap(BluetoothDevice device, int rssi) {
        Map<String, Object> map = new HashMap<>();
        map.put("address", device.getAddress());
        map.put("name", device.getName());
        map.put("type", device.getType());
        // deviceType is 0 when the device reports no Bluetooth class.
        map.put("deviceType", device.getBluetoothClass() != null ? device.getBluetoothClass().getDeviceClass() : 0);
        // This is always false here. Neither discovery nor bonding tells whether a connection is
        // open.
        map.put("isConnected", false);
        map.put("bondState", device.getBondState());
        map.put("rssi", rssi);
        return map;
    }
}
