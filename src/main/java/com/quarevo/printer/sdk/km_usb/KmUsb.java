/*
 * Drives a USB printer through Android's USB host API using one shared instance. openUsb stores
 * the Activity and gets the UsbManager, starUsbDevicesDiscovery fills usbDevices, usbConnect opens
 * the chosen device and picks its bulk endpoints, and writeData queues bytes for sending. These
 * calls must come in that order, because each later step uses fields that the earlier ones set.
 * Outgoing bytes collect in kmData under the instance lock. A background thread sends them in
 * chunks, and a write reports success only after everything queued, including bytes merged in
 * during the send, has gone out.
 */
package com.quarevo.printer.sdk.km_usb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import com.quarevo.printer.sdk.utils.HexUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;


public class KmUsb {
    String connectState = "1";

    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    Activity activity;
    private UsbManager usbManager;
    private UsbDeviceConnection usbDeviceConnection;
    private UsbEndpoint usbEndpointIn, usbEndpointOut;
    private UsbDevice currentDevice;
    /**
     * connectBack is reused when writeData has to reconnect. writeBack is replaced by every
     * writeData call, so the listener of the latest call hears the outcome of the whole merged
     * queue.
     */
    KmUsbListener connectBack, writeBack;
    public KmUsbListener readBack;
    /**
     * Pending outgoing bytes, guarded by the instance lock. When it is empty, no send is under way
     * and the next writeData starts a thread; otherwise new data is appended and picked up when
     * the running send finishes.
     */
    byte[] kmData;

    int count = 0;

    public ArrayList<UsbDevice> usbDevices = new ArrayList<>();

    /**
     * 单例
     */
    private static class SingletonHolder {
        /**
         * Created when getInstance first loads this holder class; JVM class initialization makes
         * this lazy creation happen once, even across threads.
         */
        private static final KmUsb instance = new KmUsb();
    }

    public static KmUsb getInstance() {
        return SingletonHolder.instance;
    }

    private KmUsb() {
        kmData = new byte[0];
    }

public void  readThread(){

    new Thread(new Runnable() {
        @Override
        public void run() {
        }
    }).start();

}

    /**
     * 打开usb
     *
     * @param activity
     */
    public void openUsb(Activity activity) {
        readThread();
        this.activity = activity;
        PackageManager pm = activity.getPackageManager();
        // Without the USB host feature, usbManager stays null and only a dialog is shown, so later
        // discovery and connect calls cannot work.
        boolean isOtgEnabled = pm.hasSystemFeature(PackageManager.FEATURE_USB_HOST);
        if (isOtgEnabled) {
            usbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
        } else {
            new AlertDialog.Builder(activity).setTitle("提示").setMessage("不支持 USB host").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).setNegativeButton("取消", null).show();
        }
    }

    /**
     * 寻找设备
     */
    public void starUsbDevicesDiscovery() {
        // 遍历获取连接数
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        Iterator<UsbDevice> iterator = deviceList.values().iterator();
        usbDevices.clear();
        System.out.println("deviceNumber" + deviceList);
        while (iterator.hasNext()) {
            UsbDevice usbDevice = iterator.next();
            usbDevices.add(usbDevice);
        }
    }


    /**
     * 连接打印机
     *
     * @param usbdevice
     */
    public void usbConnect(UsbDevice usbdevice, KmUsbListener kmUsbListener) {
        connectBack = kmUsbListener;
        // The permission result is broadcast only to this app's own package, under
        // ACTION_USB_PERMISSION.
        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(activity, 0, new Intent(ACTION_USB_PERMISSION).setPackage(activity.getPackageName()), PendingIntent.FLAG_MUTABLE);
        System.out.println("连接----");

        currentDevice = usbdevice;
        if (currentDevice == null) {
            System.out.println("未选择打印机----");
            return;
        }
        // 检查权限并与设备通信
        if (!usbManager.hasPermission(currentDevice)) {
            // Returns without opening a connection; usbDeviceConnection keeps its old value until
            // a later usbConnect call finds the permission granted.
            usbManager.requestPermission(currentDevice, mPermissionIntent);

        } else {
            System.out.println("连接----1");
            usbDeviceConnection = usbManager.openDevice(currentDevice);
            if (usbDeviceConnection == null) {
                System.out.println("连接出错");
                Toast.makeText(activity, "连接出错", Toast.LENGTH_SHORT).show();
                return;
            }
            UsbInterface usbInterface = currentDevice.getInterface(0);
            int interfaceCount = currentDevice.getInterfaceCount();
            System.out.println(interfaceCount);

            for (int i = 0; i < interfaceCount; i++) {
                UsbInterface currentInterface = currentDevice.getInterface(i);
                // true 其他USB对现有设备的操作将被剥夺  false 其他应有可以操作打印机
                boolean isClaimed = usbDeviceConnection.claimInterface(currentInterface, true);
                if (!isClaimed) {
                    usbDeviceConnection.close();
                    System.out.println("独占失败");

                    Toast.makeText(activity, "独占失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                System.out.println("in-----" + currentInterface.getInterfaceClass());

                int endpointCount = currentInterface.getEndpointCount();
                System.out.println("连接成功 endcount:"+endpointCount);
                // connectSuccess fires once for each interface that is claimed, before that
                // interface's endpoints are scanned.
                kmUsbListener.connectSuccess();
                for (int j = 0; j < endpointCount; j++) {
                    UsbEndpoint endpoint = currentInterface.getEndpoint(j);
                    // Each match overwrites the field, so across all interfaces the last IN
                    // endpoint and the last OUT endpoint found are the ones kept.
                    if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) { // 得到读取数据的节点
                        System.out.println("in-----");
                        usbEndpointIn = endpoint;
                    }
                    if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) { // 得到写入数据的节点
                        usbEndpointOut = endpoint;
                        System.out.println("out-----");

                    }


                }


            }

        }

    }


    /**
     * 写入数据
     *
     * @param data
     */

    public void writeData(byte[] data, KmUsbListener kmUsbListener) {
        writeBack = kmUsbListener;
        if (currentDevice == null) {
            System.out.println("未选择打印机----");
            return;
        }
        if (usbDeviceConnection == null) {
            // Retries the connection with the listener from the previous usbConnect; if permission
            // is still pending, the connection stays null and the write fails at once.
            usbConnect(currentDevice, connectBack);
            if (usbDeviceConnection == null) {
                kmUsbListener.writeFail("连接出错");
                return;
            }
        }
        synchronized (this) {
            // An idle queue starts a new send thread; a busy one only grows. For example, 3000
            // queued bytes plus a 500-byte write become 3500, and the extra 500 are sent after the
            // first 3000.
            if (kmData == null || kmData.length == 0) {
                kmData = data;
                send(data);
                return;
            }
            kmData = HexUtils.byteMerger(kmData, data);
        }

    }


    /**
     * 发送
     */
    public void send(byte[] bytes) {
        new Thread(new Runnable() {
            public void run() {
                int bulkBufferSize = 2000;
                byte[] mBuffer = new byte[bulkBufferSize];
                int i = 0;
                byte[] newBuffer;
                byte[] sending;
                // Works on a snapshot of kmData taken under the lock; the bytes parameter itself
                // is not read.
                synchronized (KmUsb.this) {
                    sending = kmData;
                }
                // Full 2000-byte chunks go out while more than 2000 bytes remain, so the last
                // piece holds 1 to 2000 bytes. For example, 4500 bytes go out as 2000, 2000 and
                // 500, and exactly 4000 go out as 2000 and 2000.
                while (sending.length - i > bulkBufferSize) {
                    System.arraycopy(sending, i, mBuffer, 0, bulkBufferSize);
                    if (!sendOnece(mBuffer)) {
                        sendFailed();
                        return;
                    }
                    i += bulkBufferSize;
                    System.out.println("已发送:" + i+"共:" + sending.length);

                }
                int length = sending.length - i;
                // Only an empty snapshot reaches this return, and it ends without any callback.
                if (length <= 0) {
                    return;
                }
                newBuffer = new byte[length];
                System.arraycopy(sending, i, newBuffer, 0, length);
                if (!sendOnece(newBuffer)) {
                    sendFailed();
                    return;
                }
                i += length;
                System.out.println("已发送:" + i+"共:" + sending.length);
                synchronized (KmUsb.this) {
                    // Bytes appended during the send sit after the sent prefix, so dropping
                    // sending.length bytes leaves just the new ones. A fresh thread sends them
                    // before writeSuccess is reported.
                    if (kmData.length > sending.length) {
                        // data merged in while sending: send it, report once the queue is empty
                        kmData = Arrays.copyOfRange(kmData, sending.length, kmData.length);
                        send(kmData);
                        return;
                    }
                    kmData = new byte[0];
                }
                writeBack.writeSuccess();


            }
        }).start();


    }


    /**
     * 发送
     */
    public boolean sendOnece(byte[] bytes) {
        // bulkTransfer returns the byte count, or a negative value on failure, and waits at most
        // 3000 ms.
        int in = usbDeviceConnection.bulkTransfer(usbEndpointOut, bytes, bytes.length, 3000);
        return in >= 0;
    }

    private void sendFailed() {
        synchronized (this) {
            // Clearing the queue makes the next writeData start a new send instead of appending to
            // the failed data.
            kmData = new byte[0];
        }
        writeBack.writeFail("发送失败");
    }


    /**
     * 发送
     */
    public void read(byte[] bytes) {
        try {
            // Writes the bytes to the OUT endpoint with a 3000 ms timeout and calls writeSuccess
            // whatever count comes back; any exception is swallowed without a callback.
            int in = usbDeviceConnection.bulkTransfer(usbEndpointOut, bytes, bytes.length, 3000);

            writeBack.writeSuccess();
        } catch (Exception e) {
        }

    }


    /**
     * Callbacks for connection and write outcomes. writeSuccess and writeFail can run on the
     * background send thread rather than the caller's thread.
     */
    public interface KmUsbListener {
        void connectSuccess();

        void writeSuccess();

        void writeFail(String des);

        void read(byte[] data);

    }

}
