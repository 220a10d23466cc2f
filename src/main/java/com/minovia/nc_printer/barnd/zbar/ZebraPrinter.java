/*
 * Drives a Zebra printer over USB or Bluetooth for the Flutter plugin and answers the Flutter
 * calls for discovery, connection, status and image printing. UsbHelper callbacks record the
 * attached USB printer in shared fields. connectPrint picks a path from the address: null for the
 * current USB printer, a usb: prefix for a serial lookup, and anything else for Bluetooth. The
 * opened connection field is then used by isConnected, getPrinterStatus and printImage, so a
 * connect must succeed first. Waiting and printing run on background threads that answer through
 * replyOnMain.
 */
package com.minovia.nc_printer.barnd.zbar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Base64;
import android.util.Log;

import com.minovia.nc_printer.CommonBluetoothScanner;
import com.minovia.nc_printer.UsbHelper;
import com.minovia.nc_printer.barnd.PrinterInterface;
import com.zebra.sdk.comm.BluetoothConnection;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.graphics.internal.ZebraImageAndroid;
import com.zebra.sdk.printer.PrinterStatus;
import com.zebra.sdk.printer.ZebraPrinterFactory;
import com.zebra.sdk.printer.discovery.DiscoveredPrinterUsb;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Objects;

public class ZebraPrinter extends PrinterInterface {

    /**
     * The one open link that status queries, printing, isConnected and disconnectPrint all use;
     * each successful connect in connectPrint or waitConnect replaces it.
     */
    private Connection connection;
    private UsbDevice mDevice;
    /**
     * Marks that the current Flutter result has been answered, so the error paths in connectPrint
     * and waitConnect do not reply twice; connectPrint resets it on each call.
     */
    boolean connectResultFinish = false;

    private UsbManager mUsbManager;
    /**
     * Wrapper for the attached USB printer; non-null means a USB printer is available, and
     * waitConnect polls it from another thread.
     */
    DiscoveredPrinterUsb discoveredPrinterUsb;
    UsbHelper usbHelper;
    CommonBluetoothScanner bluetoothScanner;
    /**
     * Vendor id filter handed to UsbHelper; the callbacks check the same id again before using a
     * device.
     */
    int[] vendorIds = {0x0A5F};
    private Activity activity;
    String printStatus;

    public ZebraPrinter(Activity activity, CommonBluetoothScanner bluetoothScanner, boolean isUsb) {
        // With USB, a helper is registered at once, so a printer that is attached and granted
        // permission later is opened by connectPrint(null, null), which sends no reply.
        if (isUsb) {
            usbHelper = new UsbHelper(activity, vendorIds) {
                @Override
                public void usbConnectedAndPermissionGranted(UsbManager usbManager, UsbDevice usbDevice) {
                    if (usbDevice.getVendorId() == 0x0A5F) {
                        mUsbManager = usbManager;
                        mDevice = usbDevice;
                        discoveredPrinterUsb = new DiscoveredPrinterUsb(usbDevice.getDeviceName(), usbManager, usbDevice);
                        connectPrint(null, null);
                        Log.i("PrinterInterface", "已连接打印机：" + usbDevice.getProductName());
                    }
                }

                @Override
                public void usbDisconnected(UsbManager usbManager, UsbDevice usbDevice) {
                    // Clearing the wrapper makes a later connectPrint with a null address wait for
                    // a new attach instead of reusing the old device.
                    discoveredPrinterUsb = null;
                }
            };
        } else {
            this.bluetoothScanner = bluetoothScanner;
        }
    }

    @Override
    public void startDiscovery(EventChannel.EventSink eventSink, Activity activity, boolean isUsb) {
        this.activity = activity;
        if (isUsb) {
            // The old helper is unregistered first so that only one receiver delivers callbacks.
            if (usbHelper != null) usbHelper.stopRegisterReceiver(activity);
            usbHelper = new UsbHelper(activity, vendorIds) {
                @Override
                public void usbConnectedAndPermissionGranted(UsbManager usbManager, UsbDevice usbDevice) {
                    if (usbDevice.getVendorId() == 0x0A5F) {
                        mUsbManager = usbManager;
                        mDevice = usbDevice;
                        discoveredPrinterUsb = new DiscoveredPrinterUsb(usbDevice.getDeviceName(), mUsbManager, usbDevice);
                        connectPrint(null, null);
                        Log.i("PrinterInterface", "已连接打印机：" + usbDevice.getProductName());
                        // Unlike the constructor's helper, this one also hands the device and the
                        // event sink to discoveryDevice.
                        discoveryDevice(usbDevice, eventSink);
                    }
                }

                @Override
                public void usbDisconnected(UsbManager usbManager, UsbDevice usbDevice) {
                    discoveredPrinterUsb = null;
                }
            };
        } else {
            bluetoothScanner.startDiscovery(eventSink);
        }
    }

    @Override
    public void cancelDiscovery(boolean isUsb) {
        if (isUsb) {
            // activity is only set by startDiscovery, so before any discovery nothing is
            // unregistered.
            if (activity != null) usbHelper.stopRegisterReceiver(activity);
        } else {
            bluetoothScanner.cancelDiscovery();
        }
    }

    @Override
    public void connectPrint(String address, MethodChannel.Result result) {
        connectResultFinish = false;
        try {
            // A null address means the current USB printer: it is opened at once if known,
            // otherwise a background thread polls for one.
            if (address == null) {
                if (discoveredPrinterUsb != null) {
                    connection = discoveredPrinterUsb.getConnection();
                    connection.open();
                    if (result != null) {
                        result.success(true);
                        connectResultFinish = true;
                    }
                } else {
                    waitConnect(result);
                }
            } else {
                if (address.startsWith("usb:")) {
                    UsbDevice device = usbHelper.getDeviceBySn(address);
                    if (device == null) {
                        waitConnect(result);
                    } else {
                        // Reference comparison: a device other than the last one from the callback
                        // gets a new wrapper built with the stored manager.
                        if (mDevice != device) {
                            discoveredPrinterUsb = new DiscoveredPrinterUsb(device.getDeviceName(), mUsbManager, device);
                        }
                        connection = discoveredPrinterUsb.getConnection();
                        connection.open();
                        if (result != null) {
                            result.success(true);
                            connectResultFinish = true;
                        }

                    }
                } else {
                    // Any address without the usb: prefix is taken as a Bluetooth address.
                    connection = new BluetoothConnection(address);
                    connection.open();
                    if (result != null) {
                        result.success(true);
                        connectResultFinish = true;
                    }
                }
            }

        } catch (Exception e) {
            Log.e("PrinterInterface", "connectPrint createConnectionClassic error:" + e);
            // Replies false only if true was not already sent.
            if (!connectResultFinish && result != null) {
                result.success(false);
            }
        }
    }

    /**
     * Polls discoveredPrinterUsb every 300 ms for up to 16000 ms, which gives 54 sleeps or about
     * 16.2 s before giving up. It opens the connection on its own thread and answers through
     * replyOnMain, and sends no reply when result is null.
     */
    private void waitConnect(MethodChannel.Result result) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int delayTime = 16000;
                try {
                    while (delayTime > 0) {
                        Log.e("PrinterInterface", "discoveredPrinterUsb 为空 while 等待:" + delayTime);
                        Thread.sleep(300);
                        delayTime -= 300;
                        if (discoveredPrinterUsb != null) {
                            // Ends the loop at the next check once a USB device has appeared.
                            delayTime = 0;
                        }
                    }
                    Log.e("PrinterInterface", "while结束 discoveredPrinterUsb 是否为空:" + (discoveredPrinterUsb == null));
                    // 执行连接尝试
                    if (discoveredPrinterUsb == null) {
                        if (result != null) {
                            replyOnMain(result, false);
                            connectResultFinish = true;
                        }
                    } else {
                        connection = discoveredPrinterUsb.getConnection();
                        connection.open();
                        if (result != null) {
                            replyOnMain(result, true);
                            connectResultFinish = true;
                        }
                    }
                } catch (Exception e) {
                    if (!connectResultFinish && result != null) {
                        replyOnMain(result, false);
                    }
                    Log.e("PrinterInterface", "connectPrint Exception 为空 while 等待:" + e);
                }
            }
        }).start();
    }

    @Override
    public boolean disconnectPrint() {
        try {
            if (connection != null) {
                connection.close();
            }
            if (usbHelper != null) {
                // Dropping the helper means a later USB session needs startDiscovery to create a
                // new one.
                usbHelper.stopRegisterReceiver(activity);
                usbHelper = null;
            }
            discoveredPrinterUsb = null;
            // Returns false only when closing or unregistering throws.
            return true;
        } catch (Exception e) {
            Log.e("PrinterInterface", "disconnectPrint error:" + e);

        }
        return false;
    }

    @Override
    public boolean isConnected() {
        // Before any connect attempt there is no connection, so the answer is false.
        if (connection != null) {
            return connection.isConnected();
        }
        return false;
    }

    @Override
    public String getPrinterStatus() {
        try {
            PrinterStatus printerStatus = ZebraPrinterFactory.getInstance(connection).getCurrentStatus();
            printStatus = "";
            if (null == printerStatus) {
                printStatus = "未知状态";
            } else {
                // Flags are checked in a fixed priority and the first true one wins. For example,
                // an open head together with paper out reports only the open head. If no flag is
                // set, the empty string assigned above is returned.
                if (printerStatus.isHeadOpen) {
                    printStatus = "打印机处于开盖状态";
                } else if (printerStatus.isHeadTooHot) {
                    printStatus = "打印机过热";
                } else if (printerStatus.isPaperOut) {
                    printStatus = "打印机缺纸";
                } else if (printerStatus.isRibbonOut) {
                    printStatus = "打印机缺少碳带";
                } else if (printerStatus.isReceiveBufferFull) {
                    printStatus = "打印机缓存已满";
                } else if (printerStatus.isPaused) {
                    printStatus = "打印机暂停";
                } else if (printerStatus.isReadyToPrint) {
                    printStatus = "打印机正常";
                }
            }
            return printStatus;

        } catch (Exception e) {
            // Any failure while querying gives a fixed error text instead of an exception.
            Log.e("PrinterInterface", "getPrinterStatus error:" + e);
            e.printStackTrace();
            return "打印机状态异常";
        }

    }

    @Override
    public void printImage(MethodCall call, MethodChannel.Result result, boolean isUsb) {

        String brand = call.argument("brand");//品牌
        int printWidth = call.argument("printWidth"); //打印宽度
        int printHeight = call.argument("printHeight"); //打印高度
        int printCount = call.argument("printCount"); //打印份数
        String imageBase64 = call.argument("imageBase64");//图片base64
        Log.d("PrinterInterface", "call printImage printWidth:" + printWidth + ", printHeight:" + printHeight + ", printCount:" + printCount + "  currentTimeMillis:" + System.currentTimeMillis());

        // Printing goes ahead only when the status text is exactly the ready text. Any other text,
        // including the empty one, is sent back to Flutter as the result and nothing prints.
        String printerStatus = getPrinterStatus();
        if (Objects.equals(printerStatus, "打印中")) {
            result.success("打印中");
            return;
        }
        if (Objects.equals(printerStatus, "打印机正常")) {
            Log.d("PrinterInterface", "再次检查通过，打印机正常，连接正常，开始打印图片...");
        } else {
            Log.d("PrinterInterface", "再次检查通过，状态异常: " + printerStatus + " 终止打印...");
            result.success(printerStatus);
            return;
        }

        // Decoding and sending run off the calling thread, and the reply goes back through
        // replyOnMain.
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] imageBytes = Base64.decode(imageBase64, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                try {
                    Log.d("PrinterInterface", "开始 ZebraPrinter printImage");
                    // The whole image is sent once per copy; a printCount of 0 sends nothing but
                    // still reports success.
                    for (int i = 0; i < printCount; i++) {
                        // The image is drawn at position 0,0, with width and height multiplied by
                        // 8. For example, 50 by 30 becomes 400 by 240.
                        ZebraPrinterFactory.getInstance(connection).printImage(new ZebraImageAndroid(bitmap), 0, 0, printWidth * 8, printHeight * 8, false);
                    }
                    replyOnMain(result, "打印成功");
                } catch (Exception e) {
                    replyOnMain(result, "打印失败");
                    Log.e("PrinterInterface", "print_exception error:" + e);
                } finally {
                    // The bitmap is recycled after both success and failure; decodeByteArray
                    // returns null for data it cannot decode, hence the check.
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
            }
        }).start();
    }


}
