// Stand-in for WCH's CH34x USB-to-serial driver cn.wch.ch34xuartdriver.CH34xUARTDriver (not served; it drives a
// device these machines lack). The CH34x serial device is the stand-in's peer: attachDevice() plugs one in (an
// OutputStream receiving what the app writes to the serial line), attachDevice(null) unplugs it.
package cn.wch.ch34xuartdriver;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import java.io.IOException;
import java.io.OutputStream;

public class CH34xUARTDriver {
    private static volatile OutputStream attachedDevice;

    public UsbDeviceConnection mDeviceConnection;

    private final Context context;
    private OutputStream device;
    private boolean configured;

    /**
     * usbManager and permissionAction are ignored here; WCH's driver uses them to find the device
     * and request USB permission.
     */
    public CH34xUARTDriver(UsbManager usbManager, Context context, String permissionAction) {
        this.context = context;
    }

    /** Plugs in (or with null unplugs) the CH34x device the driver finds. */
    public static void attachDevice(OutputStream serialLine) {
        attachedDevice = serialLine;
    }

    public boolean UsbFeatureSupported() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_USB_HOST);
    }

    /** Looks for a plugged-in device and opens it: 0 when one is open, -1 when none is found. */
    public int ResumeUsbList() {
        device = attachedDevice;
        configured = false;
        return device == null ? -1 : 0;
    }

    public boolean UartInit() {
        return device != null;
    }

    public boolean isConnected() {
        return device != null;
    }

    public boolean SetConfig(int baudRate, byte dataBits, byte stopBits, byte parity, byte flowControl) {
        configured = device != null && baudRate > 0 && dataBits >= 5 && dataBits <= 8 && (stopBits == 1 || stopBits == 2)
                && parity >= 0 && parity <= 4 && (flowControl == 0 || flowControl == 1);
        return configured;
    }

    /** Writes {@code length} bytes to the serial line: the count written, or -1 when no configured device is open. */
    public int WriteData(byte[] data, int length) {
        if (device == null || !configured) return -1;
        try {
            device.write(data, 0, length);
            device.flush();
            return length;
        } catch (IOException e) {
            return -1;
        }
    }

    public void CloseDevice() {
        device = null;
        configured = false;
    }
}
