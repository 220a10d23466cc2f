/*
 * Finds USB devices whose vendor ID is in a given list and obtains permission for each, then
 * notifies subclass hooks. The constructor registers two receivers, one for its own permission
 * broadcast and one for device detach, then scans the attached devices and requests permission for
 * each match. When a grant arrives, the device is recorded under its serial number and
 * usbConnectedAndPermissionGranted runs; a detach runs usbDisconnected. Devices are addressed as
 * "usb:" + serial, both by getDeviceBySn and in the maps sent by discoveryDevice.
 */
package com.minovia.nc_printer;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import androidx.annotation.Nullable;

import io.flutter.plugin.common.EventChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * USB 管理助手
 */
public abstract class UsbHelper {
    //实例化一个PendingIntent，用于向系统申请USB设备的访问权限时，判断用户的意图
    private static final String TAG = "UsbHelper";
    /**
     * The same action string builds the PendingIntent and the IntentFilter, so mUsbReceiver gets
     * the permission replies. setPackage limits delivery to this app.
     */
    private static final String ACTION_USB_PERMISSION = "com.android.newcore.USB_PERMISSION";

    //USB管理器
    UsbManager mUsbManager;
    PendingIntent mPermissionIntent;
    /**
     * These two lists are kept index-aligned: entry i of the serial list belongs to entry i of the
     * device list.
     */
    List<String> foundDeviceMacList = new ArrayList<>();
    List<UsbDevice> foundDeviceList = new ArrayList<>();
    private Activity activity;
    /**
     * Each matching ID triggers a permission request, so an ID listed twice requests twice for the
     * same device.
     */
    int[] vendorIds;

    public abstract void usbConnectedAndPermissionGranted(UsbManager usbManager, UsbDevice usbDevice);

    public abstract void usbDisconnected(UsbManager usbManager, UsbDevice usbDevice);

    /**
     * Registration happens in the constructor. Each instance therefore needs a matching
     * stopRegisterReceiver call with the same activity.
     */
    public UsbHelper(Activity activity, int[] ids) {
        vendorIds = ids;
        startRegisterReceiver(activity);
    }

    /**
     * 通过sn码 获取查到的设备
     *
     * @param sn 查询的sn码
     * @return 查询到的设备或者null
     */
    public UsbDevice getDeviceBySn(String sn) {
        for (UsbDevice device : foundDeviceList) {
            // The query must include the prefix and must be non-null. For example, "usb:X1"
            // matches a device whose serial is "X1".
            if (sn.equals("usb:" + device.getSerialNumber())) {
                return device;
            }
        }
        return null;
    }

    /**
     * 开始注册USB变化监听
     *
     * @param activity 上下文
     */
    public void startRegisterReceiver(Activity activity) {
        this.activity = activity;
        // Re-registering forgets earlier devices. searchDevice then re-requests permission, and
        // grants repopulate the lists.
        foundDeviceMacList.clear();
        foundDeviceList.clear();
        mUsbManager = (UsbManager) this.activity.getSystemService(Context.USB_SERVICE);
        // FLAG_MUTABLE lets the system add the device and grant extras that mUsbReceiver reads.
        mPermissionIntent = PendingIntent.getBroadcast(activity, 0, new Intent(ACTION_USB_PERMISSION).setPackage(activity.getPackageName()), PendingIntent.FLAG_MUTABLE);
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        activity.registerReceiver(mUsbReceiver, filter);
        Log.d(TAG, "开始注册USB 监听");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        activity.registerReceiver(usbDisconnectReceiver, intentFilter);
        // The scan only asks for permission; devices enter the lists later, when the grant
        // broadcast arrives.
        searchDevice();
    }

    /**
     * 反注册USB监听
     *
     * @param activity 上下文
     */
    public void stopRegisterReceiver(Activity activity) {
        try {
            // Any exception is swallowed, including one thrown for a receiver that is not
            // registered.
            activity.unregisterReceiver(mUsbReceiver);
            activity.unregisterReceiver(usbDisconnectReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * 直接查询USB设备
     */
    private void searchDevice() {
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        Iterator<UsbDevice> deviceIterator;
        UsbDevice device;
        Log.d(TAG, deviceList.size() + " USB device(s) found");
        if (deviceList.size() > 0) {
            deviceIterator = deviceList.values().iterator();
            while (deviceIterator.hasNext()) {
                device = deviceIterator.next();
                for (int vendorId : vendorIds) {
                    if (device.getVendorId() == vendorId) {
                        // If permission is already held, Android still delivers the broadcast,
                        // reporting it as granted.
                        requestUsbPermission(device);
                    }
                }
            }
        }
    }

    /**
     * 向DART终端传递发现的设备
     *
     * @param device USB设备
     * @param sink   回调的事件流
     */
    public void discoveryDevice(UsbDevice device, @Nullable EventChannel.EventSink sink) {
        Map<String, Object> deviceMap = new HashMap<>();
        deviceMap.put("address", "usb:" + device.getSerialNumber());
        deviceMap.put("name", device.getProductName());
        // Every USB entry carries the fixed deviceType 1000 and isConnected true. With a null
        // sink, the map is built and dropped.
        deviceMap.put("deviceType", 1000);
        deviceMap.put("isConnected", true);
        if (sink != null) {
            sink.success(deviceMap);
        }
    }

    /**
     * 请求 usb 设备授权
     *
     * @param device USB设备
     */
    public void requestUsbPermission(UsbDevice device) {
        // This local PendingIntent shadows the field but is built the same way, with the same
        // request code and intent.
        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(activity, 0, new Intent(ACTION_USB_PERMISSION).setPackage(activity.getPackageName()), PendingIntent.FLAG_MUTABLE);
        mUsbManager.requestPermission(device, mPermissionIntent);
    }

    /**
     * 监听USB授权设备
     */
    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                Log.i(TAG, "监听到USB设备");
                synchronized (this) {
                    // 成功授权 直接连接
                    UsbDevice lUsbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    boolean hasPermission = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                    // Denied grants are dropped silently; the else branch only logs a grant that
                    // arrived without a device extra.
                    if (hasPermission) {
                        if (lUsbDevice != null) {
                            Log.i(TAG, "已授权USB设备ProductName：" + lUsbDevice.getProductName() + "  DeviceName:" + lUsbDevice.getDeviceName());
                            String serialNumber = lUsbDevice.getSerialNumber();
                            // Duplicates are resolved by serial number. With lists [A, B], a new
                            // grant for A removes index 0 and appends, giving [B, A]. The hook
                            // runs again on repeats.
                            if (foundDeviceMacList.contains(serialNumber)) {
                                int deviceIndex = foundDeviceMacList.indexOf(serialNumber);
                                foundDeviceMacList.remove(deviceIndex);
                                foundDeviceList.remove(deviceIndex);
                            }
                            foundDeviceList.add(lUsbDevice);
                            foundDeviceMacList.add(serialNumber);
                            usbConnectedAndPermissionGranted(mUsbManager, lUsbDevice);
                        } else {
                            Log.e(TAG, "mUsbReceiver  USB设备未授权！！！");
                        }
                    }
                }
            }
        }
    };

    /**
     * 监听USB移除
     */
    private final BroadcastReceiver usbDisconnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                Log.i(TAG, "监听到USB设备移除事件");
                // The found lists are not changed on detach; only the subclass hook is told.
                UsbDevice lUsbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (lUsbDevice != null) {
                    Log.i(TAG, "移除USB设备ProductName：" + lUsbDevice.getProductName() + "  DeviceName:" + lUsbDevice.getDeviceName());
                    usbDisconnected(mUsbManager, lUsbDevice);
                }
            }
        }
    };

}
