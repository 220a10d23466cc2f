// Stand-in for Zebra's Link-OS SDK (com.zebra.sdk; not served, and the printer is a device these machines lack): a printer found on USB; its connection writes to the
// bulk OUT endpoint of the device's first interface and reads from its bulk IN endpoint.
package com.zebra.sdk.printer.discovery;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;

import java.util.Arrays;

public class DiscoveredPrinterUsb {
    public final String address;
    private final UsbManager usbManager;
    private final UsbDevice device;

    public DiscoveredPrinterUsb(String address, UsbManager usbManager, UsbDevice device) {
        this.address = address;
        this.usbManager = usbManager;
        this.device = device;
    }

    public Connection getConnection() {
        return new Connection() {
            private UsbDeviceConnection connection;
            private UsbInterface usbInterface;
            private UsbEndpoint outEndpoint;
            private UsbEndpoint inEndpoint;

            @Override
            public void open() throws ConnectionException {
                if (device.getInterfaceCount() == 0) throw new ConnectionException("no USB interface");
                usbInterface = device.getInterface(0);
                for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                    UsbEndpoint endpoint = usbInterface.getEndpoint(i);
                    if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
                    if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) outEndpoint = endpoint;
                    else inEndpoint = endpoint;
                }
                connection = usbManager.openDevice(device);
                if (connection == null || outEndpoint == null || !connection.claimInterface(usbInterface, true)) {
                    close();
                    throw new ConnectionException("cannot open USB printer " + address);
                }
            }

            @Override
            public void close() {
                if (connection != null) {
                    connection.releaseInterface(usbInterface);
                    connection.close();
                }
                connection = null;
            }

            @Override
            public boolean isConnected() {
                return connection != null;
            }

            @Override
            public void write(byte[] data) throws ConnectionException {
                if (connection == null) throw new ConnectionException("not connected");
                if (connection.bulkTransfer(outEndpoint, data, data.length, 5000) < 0) throw new ConnectionException("USB write failed");
            }

            @Override
            public byte[] read(long timeoutMillis) throws ConnectionException {
                if (connection == null) throw new ConnectionException("not connected");
                if (inEndpoint == null) return new byte[0];
                byte[] buffer = new byte[inEndpoint.getMaxPacketSize() * 4];
                int n = connection.bulkTransfer(inEndpoint, buffer, buffer.length, (int) timeoutMillis);
                return n <= 0 ? new byte[0] : Arrays.copyOf(buffer, n);
            }
        };
    }
}
