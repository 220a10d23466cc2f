/*
 * Connects a Flutter app to printers through a vendor SDK over USB or classic Bluetooth, and
 * prints images on them. The constructor opens one transport, startDiscovery reports printers to
 * an event sink, connectPrint links to one, and printImage turns a base64 image into a TSPL or
 * CPCL command buffer and writes it. The usbModel flag is set in the constructor and again by
 * startDiscovery, and it picks the transport used by isConnected, disconnectPrint,
 * getPrinterStatus and printImage. Bluetooth discovery fills list, which connectPrint searches by
 * address. USB discovery and connection share mDevice, and a background wait covers the case where
 * no USB device is known yet.
 */
package com.minovia.nc_printer.barnd.kuaimai;

import android.app.Activity;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quarevo.printer.sdk.km_bluetooth.Kmbluetooth;
import com.quarevo.printer.sdk.km_bluetooth.KmbluetoothAdapter;
import com.quarevo.printer.sdk.km_usb.KmUsb;
import com.quarevo.printer.sdk.km_usb.KmUsbAdapter;
import com.minovia.nc_printer.barnd.PrinterInterface;
import com.minovia.nc_printer.barnd.kuaimai.km_model.FastCase;
import com.minovia.nc_printer.barnd.kuaimai.km_model.UseCase;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the transport choice and connection state between Flutter calls, while the SDK work goes
 * through KmUsb.getInstance() and Kmbluetooth.getInstance().
 */
public class KMPrinter extends PrinterInterface {
    /**
     * Set true only by a successful Bluetooth connect callback; isConnected does not read it and
     * asks the SDK instead.
     */
    boolean connected = false;
    /**
     * Bluetooth devices from the current scan, in discovery order; connectPrint looks an address
     * up here to reuse the BluetoothDevice object.
     */
    List<BluetoothDevice> list = new ArrayList<>();
    /**
     * Cleared together with list at each scan start, so a device is sent to the sink at most once
     * per scan.
     */
    List<String> foundDeviceMacList = new ArrayList<>();//每次扫描时初始化
    private boolean usbModel = false;//USB 或者蓝牙
    /**
     * Meaningful only in USB mode: reset to false at each connectPrint and disconnectPrint, set
     * true by the startUsbConnect success callback, and returned by isConnected.
     */
    private boolean usbConnectSuccess = false;

    /**
     * Written by USB discovery and by USB address matching in connectPrint, and polled by
     * waitConnect from its background thread.
     */
    private UsbDevice mDevice;
    private Activity activity;
    private final static String ACTION_USB_PERMISSION = "com.raycloud.kmprint";
    private PendingIntent pendingIntent;

    //SDK 初始化时打开 USB 或蓝牙
    public KMPrinter(Activity activity, boolean usbModel) {
        // USB mode opens USB and starts the SDK device search at once, so KmUsb's device list may
        // already hold devices when startDiscovery reads it; Bluetooth mode only opens the
        // adapter.
        Log.d("PrinterInterface", "新建 KMPrinter  usbModel:" + usbModel);
        if (usbModel) {
            this.usbModel = true;
            KmUsb.getInstance().openUsb(activity);//选择打印模式为USB方式之后只需要打开USB即可，无需初始化蓝牙模块
            // Builds a broadcast PendingIntent for ACTION_USB_PERMISSION, limited by setPackage to
            // this app's package.
            pendingIntent = PendingIntent.getBroadcast(activity, 0, new Intent(ACTION_USB_PERMISSION).setPackage(activity.getPackageName()), PendingIntent.FLAG_MUTABLE);
            Log.d("PrinterInterface", "快麦USB模式 KmUsb.getInstance().starUsbDevicesDiscovery() ");
            KmUsb.getInstance().starUsbDevicesDiscovery(); // 自动触发开始USB设备搜索。

        } else {
            this.usbModel = false;
            Kmbluetooth.getInstance().openBluetoothAdapter(activity);
        }
    }

    //发现快麦 USB/蓝牙设备
    @Override
    public void startDiscovery(final EventChannel.EventSink discoverySink, Activity activity, boolean usbModel) {
        // Overrides the mode chosen in the constructor, so the transport used by later calls
        // follows the latest discovery request.
        this.activity = activity;
        this.usbModel = usbModel;
        if (usbModel) {
            //USB 发现设备
            ArrayList<UsbDevice> usbDevices = KmUsb.getInstance().usbDevices;
            Log.d("PrinterInterface", "快麦USB模式 usbDevices size： " + usbDevices.size());
            for (int i = 0; i < usbDevices.size(); i++) {
                UsbDevice usbDevice = usbDevices.get(i);
                Log.d("PrinterInterface", "device getSerialNumber:" + usbDevice.getSerialNumber() + "  getProductName:" + usbDevice.getProductName() + "  getVendorId:" + usbDevice.getVendorId());
                String serialNumber = usbDevice.getSerialNumber();
                // Only serials starting with "KM" are reported and a null serial is skipped;
                // serial KM123 becomes address "usb:KM123", the form connectPrint recognises by
                // its "usb:" prefix.
                if (serialNumber != null && serialNumber.startsWith("KM")) {
                    Map<String, Object> deviceinfo = new HashMap<String, Object>();
                    deviceinfo.put("address", "usb:" + serialNumber);
                    String productName = usbDevice.getProductName();
                    deviceinfo.put("name", productName);
                    deviceinfo.put("deviceType", 1000);//USBPrinter 1000
                    // USB entries are always reported as connected, whatever the link state.
                    deviceinfo.put("isConnected", true);
                    Log.d("PrinterInterface", "device getSerialNumber:" + usbDevice.getSerialNumber() + "  getProductName:" + productName + "  getVendorId:" + usbDevice.getVendorId());
                    if (discoverySink != null) {
                        discoverySink.success(deviceinfo);
                    }
                    // Each match overwrites mDevice, so with several printers the last one in the
                    // list is the one connected below.
                    mDevice = usbDevice;
                }
            }
            // Connects at once with no address and no result, so the outcome shows only through
            // isConnected; with no match, the waitConnect background wait starts.
            connectPrint(null, null);
        } else {
            //经典蓝牙 发现设备
            foundDeviceMacList.clear();
            list.clear();
            Kmbluetooth.getInstance().openBluetoothAdapter(activity);
            System.out.println("快麦 开始openBluetoothAdapter  startBluetoothDevicesDiscovery");
            Kmbluetooth.getInstance().startBluetoothDevicesDiscovery(new KmbluetoothAdapter() {
                @Override
                public void findDevice(BluetoothDevice bluetoothDevice) {
                    System.out.println("经典发现新设备" + bluetoothDevice.getName() + "  " + bluetoothDevice.getAddress() + "");
                    Map<String, Object> deviceinfo = new HashMap<String, Object>();
                    deviceinfo.put("address", bluetoothDevice.getAddress());
                    deviceinfo.put("name", bluetoothDevice.getName());
                    deviceinfo.put("type", bluetoothDevice.getType());
                    // Bluetooth entries carry the major device class as deviceType, while USB
                    // entries use the fixed 1000.
                    deviceinfo.put("deviceType", bluetoothDevice.getBluetoothClass().getMajorDeviceClass());
                    deviceinfo.put("isConnected", checkIsDeviceConnected(bluetoothDevice));
                    deviceinfo.put("bondState", bluetoothDevice.getBondState());
                    //经典扫描添加固定值
                    deviceinfo.put("rssi", 50);
                    BluetoothDevice device = bluetoothDevice;
                    Log.d("PrinterInterface", "Discovered " + device.getName() + "   " + device.getAddress());
                    // Only the first sighting of an address is recorded and reported; with a null
                    // sink nothing is added, so connectPrint will not find the device in list.
                    if (discoverySink != null
                            && !foundDeviceMacList.contains(device.getAddress())) {
                        list.add(device);
                        foundDeviceMacList.add(device.getAddress());
                        discoverySink.success(deviceinfo);
                    }
                }
            });

        }
    }

    @Override
    public void cancelDiscovery(boolean usbModel) {
        // USB mode has nothing to stop; an exception from the SDK stop call is logged and dropped.
        if (!usbModel) {
            try {
                Kmbluetooth.getInstance().stopBluetoothDevicesDiscovery();
            } catch (Exception e) {
                System.out.println("KM cancelDiscovery Exception:");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void connectPrint(String bluetoothAddress, MethodChannel.Result result) {
        System.out.println("usbModel:" + usbModel + "快麦 connectPrint 开始连接 进程id:" + android.os.Process.myPid() + "    线程id:" + android.os.Process.myTid());
        try {
            // A null address means USB: connect to the device discovery chose, or wait for one.
            if (bluetoothAddress == null) {
                // Cleared first so isConnected reads false until the connect callback reports
                // success.
                usbConnectSuccess = false;
                if (mDevice != null) {
                    startUsbConnect(result);
                } else {
                    //mDevice 未准备好 会走这里
                    waitConnect(result);
                }
            } else {
                // Any address without the "usb:" prefix is taken as a Bluetooth MAC.
                if (!bluetoothAddress.startsWith("usb:")) {
                    System.out.println("开始蓝牙连接");
                    //bluetoothAddress 是 蓝牙连接
                    BluetoothDevice bluetoothDevice = null;
                    for (int i = 0; i < list.size(); i++) {
                        if (bluetoothAddress.equals(list.get(i).getAddress())) {
                            bluetoothDevice = list.get(i);
                            break;
                        }
                    }

                    // An address not seen in this scan falls back to the SDK's connect-by-address
                    // call, where 0 counts as success, and the reply is sent synchronously.
                    if (bluetoothDevice == null) {
                        int connectedBlutooth = Kmbluetooth.getInstance().getConnectedBlutooth(bluetoothAddress);
                        System.out.println("直接通过 蓝牙地址连接 0-成功 -1-失败  result：" + connectedBlutooth);
                        result.success(connectedBlutooth == 0 ? true : false);
                        return;
                    }

                    // The reply comes from whichever callback the SDK invokes; only the success
                    // path also sets the connected field.
                    Kmbluetooth.getInstance().getConnectDeviceOnly(bluetoothDevice, new KmbluetoothAdapter() {
                        @Override
                        public void connectFailed(String str) {
                            System.out.println("连接失败 reason:" + str);
                            result.success(false);
                        }

                        @Override
                        public void connectSuccess() {
                            connected = true;
                            System.out.println("连接成功");
                            result.success(true);
                        }
                    });
                } else {
                    usbConnectSuccess = false;
                    //bluetoothAddress 是usb连接格式
                    ArrayList<UsbDevice> usbDevices = KmUsb.getInstance().usbDevices;
                    System.out.println(" usb开头的 bluetoothAddress" + bluetoothAddress + "  usbDevices.size:" + usbDevices.size());
                    // Clearing mDevice first means a failed match waits for a device rather than
                    // reusing one chosen earlier; the loop does not break, so the last matching
                    // serial wins.
                    mDevice = null;
                    for (UsbDevice usbDevice : usbDevices) {
                        if (bluetoothAddress.equals("usb:" + usbDevice.getSerialNumber())) {
                            mDevice = usbDevice;
                            Log.d("PrinterInterface", "匹配到 mDevice SerialNumber:" + usbDevice.getSerialNumber() + "  getProductName:" + usbDevice.getProductName());
                        }
                    }
                    if (mDevice == null) {
                        System.out.println(" 未匹配到 mDevice   waitConnect");
                        waitConnect(result);
                    } else {
                        startUsbConnect(result);
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions thrown on this thread reply false when a result exists; callbacks that
            // run later are outside this try block.
            Log.e("PrinterInterface", "connectPrint createConnectionClassic error:" + e);
            if (result != null) {
                result.success(false);
            }
        }
    }

    @Override
    public boolean disconnectPrint() {
        // USB mode only clears the local flag, while Bluetooth asks the SDK whether a link exists
        // before disconnecting; true is returned in both cases.
        if (usbModel) {
            usbConnectSuccess = false;
        } else {
            boolean connected = Kmbluetooth.getInstance().connectStatus();
            System.out.println("KM disconnectPrint  connected：" + connected);
            if (connected) {
                System.out.println("KM 开始断开连接");
                Kmbluetooth.getInstance().disconnectPrint();
            }
        }
        return true;
    }

    @Override
    public boolean isConnected() {
        // USB reads the flag this class keeps, while Bluetooth queries the SDK on every call.
        if (usbModel) {
            return usbConnectSuccess;
        } else {
            return Kmbluetooth.getInstance().connectStatus();
        }
    }

    @Override
    public String getPrinterStatus() {
        String status = "";
        try {
            // USB mode returns a fixed normal status without asking the printer, and a Bluetooth
            // SDK exception maps to that same fixed text.
            if (usbModel) {
                status = "打印机正常";
            } else {
                status = Kmbluetooth.getInstance().getPrinterStatus();
            }
        } catch (Exception e) {
            System.out.println("KM getPrinterStatus Exception!! KM-118DB暂未支持状态读取  暂时返回 打印机正常");
            status = "打印机正常";
        }
        return status;
    }


    /**
     * @param printTSPL true 使用 TSPL 指令打印，false 使用 CPCL 指令打印
     */
    @Override
    public void printImage(MethodCall call, final MethodChannel.Result result, boolean printTSPL) {
        // call.argument is unboxed to int, so a missing printWidth, printHeight or printCount
        // argument throws a NullPointerException here.
        int printWidth = call.argument("printWidth");
        int printHeight = call.argument("printHeight");
        int printCount = call.argument("printCount");
        String imageBase64 = call.argument("imageBase64");

        Log.d("PrinterInterface", "call printImage printWidth:" + printWidth + ", printHeight:" + printHeight + ", printCount:" + printCount + ", isTSPLPrinter:" + printTSPL);
        Bitmap bitmap = UseCase.base64ToBufferedImage(imageBase64);

        FastCase fc = new FastCase();
        // TSPL gets printWidth and printHeight unscaled in its size command, while the CPCL branch
        // below multiplies them by 8.
        if (printTSPL) {
            fc.addCls().
                    //紧接CLS
                            addSize(printWidth, printHeight).
                    //t添加图片，参数从前到后：图片x轴坐标、图片y轴坐标、x轴镜像打印、图片数据
                            addBitmap(0, 0, 0, bitmap).
                            addPrint(1, printCount);
        } else {
            // With the IN-DOTS unit, printWidth 40 and printHeight 30 become a page width of 320
            // and a height of 240, and printCount goes to the init command.
            fc.cpcl_addInit(printHeight * 8, printCount).cpcl_addUnit("IN-DOTS").cpcl_addWidth(printWidth * 8).cpcl_addBitmap(0, 0, 0, bitmap).cpcl_form().cpcl_print();
        }
        // printCmd holds the full command bytes built by the chained calls, and the same buffer
        // goes to whichever transport is active.
        byte[] buffer = fc.printCmd;
        // Read only by the Bluetooth success callback to log how long the write took.
        Date start = new Date(System.currentTimeMillis());
        if (usbModel) {
            // Both outcomes answer with result.success and a text message, never result.error, so
            // the caller tells success from failure by the text; USB callbacks reply through
            // replyOnMain.
            KmUsb.getInstance().writeData(buffer, new KmUsbAdapter() {
                @Override
                public void writeSuccess() {
                    super.writeSuccess();
                    System.out.println("KmUsb  writeData 写入成功");
                    replyOnMain(result, "打印成功");
                }

                @Override
                public void writeFail(String str) {
                    System.out.println("写入失败：" + str);
                    replyOnMain(result, "打印失败！" + str);
                }
            });
        } else {
            // Bluetooth callbacks call result.success directly, with the SDK's reason appended on
            // failure.
            Kmbluetooth.getInstance().writeData(buffer, new KmbluetoothAdapter() {
                @Override
                public void writeSuccess() {
                    Date end = new Date(System.currentTimeMillis());
                    long seconds = getSeconds(start, end);
                    String msg = "写入成功，数据长度：" + buffer.length + "耗时：" + seconds + "s";
                    System.out.println(msg);
                    result.success("打印成功");
                }

                @Override
                public void writeFail(String reason) {
                    System.out.println("写入失败：" + reason);
                    result.success("打印失败！" + reason);
                }

            });
        }
    }

    /**
     * Whole seconds between the two dates, truncated by integer division: 1999 ms gives 1 and 999
     * ms gives 0, and the result is negative if date2 is earlier.
     */
    public static long getSeconds(Date date1, Date date2) {
        System.out.println(date2);
        System.out.println(date1);
        long diff = date2.getTime() - date1.getTime();
        long seconds = diff / 1000;
        return seconds;
    }

    /**
     * Looks up a no-argument isConnected method by reflection; any exception during lookup or
     * invocation yields false.
     */
    private static boolean checkIsDeviceConnected(BluetoothDevice bluetoothDevice) {
        try {
            Method m = bluetoothDevice.getClass().getMethod("isConnected");
            return (boolean) m.invoke(bluetoothDevice);
        } catch (Exception e) {
            return false;
        }
    }


    private void startUsbConnect(final MethodChannel.Result result) {
        System.out.println(" 开始连接 mDevice  KmUsb.getInstance().usbConnect  start");
        // Only connectSuccess and writeFail are overridden, and writeFail answers the connect call
        // with false; a null result, as passed from startDiscovery, gets no reply.
        KmUsb.getInstance().usbConnect(mDevice, new KmUsbAdapter() {
            @Override
            public void connectSuccess() {
                super.connectSuccess();
                System.out.println("快麦 USB 连接成功");
                usbConnectSuccess = true;
                if (result != null) {
                    result.success(true);
                }
            }

            @Override
            public void writeFail(String s) {
                System.out.println("快麦 USB 连接失败  writeFail");
                if (result != null) {
                    result.success(false);
                }
                super.writeFail(s);
            }
        });
    }

    // 在后台线程中最多等待约 16 秒，直到 mDevice 可用后再连接
    private void waitConnect(final MethodChannel.Result result) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Polls every 300 ms within a 16000 ms budget; mDevice is checked only after
                    // each sleep, so the wait lasts at least 300 ms, and with no device it loops
                    // 54 times (16000 − 54·300 = −200), about 16.2 s.
                    int time = 1000 * 16;
                    while (time > 0) {
                        Log.e("PrinterInterface", "mDevice 为空 while 等待:" + time);
                        Thread.sleep(300);
                        time -= 300;
                        // mDevice is set from other calls on other threads; seeing it ends the
                        // loop after the current sleep.
                        if (mDevice != null) {
                            time = 0;
                        }
                    }
                    Log.e("PrinterInterface", "while结束 mDevice 是否为空:" + (mDevice == null));
                    // The final mDevice check and startUsbConnect run on the main looper, which
                    // also sends the reply.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (mDevice == null) {
                                if (result != null) {
                                    result.success(false);
                                }
                            } else {
                                startUsbConnect(result);
                            }
                        }
                    });
                } catch (Exception e) {
                    // If the wait fails with an exception, the caller still gets false through
                    // replyOnMain.
                    if (result != null) {
                        replyOnMain(result, false);
                    }
                    Log.e("PrinterInterface", "connectPrint Exception 为空 while 等待:" + e);
                }
            }
        }).start();
    }


}
