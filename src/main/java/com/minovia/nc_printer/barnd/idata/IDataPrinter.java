/*
 * Drives a printer through the psdk Bluetooth and TSPL libraries, keeping the open Connection and
 * the GenericTSPL built on it as instance state. connectPrint creates a classic connection and
 * connects on a new thread. On success it stores tspl and starts dataListen, whose listener turns
 * one-byte status replies into printStatus. getPrinterStatus clears printStatus, sends a status
 * request and polls that field, so a status can only be read after a successful connect.
 * printImage needs a normal status, then scales the image, builds one TSPL page, writes it and
 * replies on the caller's thread.
 */
package com.minovia.nc_printer.barnd.idata;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.minovia.nc_printer.CommonBluetoothScanner;
import com.minovia.nc_printer.barnd.PrinterInterface;
import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.bluetooth.Bluetooth;
import com.printer.psdk.device.bluetooth.ConnectListener;
import com.printer.psdk.device.bluetooth.Connection;
import com.printer.psdk.frame.father.listener.DataListener;
import com.printer.psdk.frame.father.listener.ListenAction;
import com.printer.psdk.tspl.GenericTSPL;
import com.printer.psdk.tspl.TSPL;
import com.printer.psdk.tspl.args.TDirection;
import com.printer.psdk.tspl.args.TImage;
import com.printer.psdk.tspl.args.TPage;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.ByteArrayOutputStream;
import java.util.Objects;

public class IDataPrinter extends PrinterInterface {

    /**
     * Shared scanner used for discovery and for finding the BluetoothDevice for a MAC.
     */
    CommonBluetoothScanner bluetoothScanner;

    public IDataPrinter(Activity activity, CommonBluetoothScanner bluetoothScanner) {
        // The Bluetooth singleton is initialised with the application context before this class
        // creates any connection.
        Bluetooth.getInstance().initialize(activity.getApplication());
        this.bluetoothScanner = bluetoothScanner;
    }

    /** 搜索蓝牙设备 **/
    @Override
    public void startDiscovery(EventChannel.EventSink eventSink, Activity context, boolean showName) {
        this.bluetoothScanner.startDiscovery(eventSink);
    }

    /** 停止搜索蓝牙设备 **/
    @Override
    public void cancelDiscovery(boolean showName) {
        this.bluetoothScanner.cancelDiscovery();
    }

    /**
     * Replaced on each connectPrint call and used by disconnectPrint and isConnected; it stays
     * null until the first connect attempt.
     */
    private Connection connection;

    /** 连接打印机 **/
    @Override
    public void connectPrint(String mac, MethodChannel.Result result) {
        try {
            BluetoothDevice device = this.bluetoothScanner.getDeviceByAddress(mac);
            // If the address lookup yields null, getName throws and the catch replies false
            // synchronously.
            Log.w(TAG, "connectPrint 开始连接打印机 device:" + device.getName());

            connection = Bluetooth.getInstance().createConnectionClassic(device, new ConnectListener() {

                @Override
                public void onConnectSuccess(ConnectedDevice connectedDevice) {
                    // The TSPL wrapper is created only here, so getPrinterStatus and printImage
                    // depend on a successful connect having happened.
                    tspl = TSPL.generic(connectedDevice);
                    dataListen(connectedDevice);
                    // With the connect running on a worker thread, the outcome reaches Flutter
                    // only from these callbacks through replyOnMain.
                    replyOnMain(result, true);
                    Log.w(TAG, "connectPrint onConnectSuccess");
                }

                @Override
                public void onConnectFail(String address, Throwable e) {
                    replyOnMain(result, false);
                    Log.e(TAG, "connectPrint onConnectFail");
                }

                @Override
                public void onConnectionStateChanged(BluetoothDevice device, int state) {
                    String msg = "";
                    // State codes only feed the log; a code not listed logs an empty message.
                    switch (state) {
                        case 4:msg = "连接成功";break;
                        case 3:msg = "配对成功";break;
                        case 5:msg = "连接已销毁";break;
                        case 2:msg = "配对中...";break;
                        case 1:msg = "连接中";break;
                        case 0:msg = "连接断开";break;
                    }
                    Log.w(TAG, "onConnectionStateChanged msg:" + msg);
                }
            });

            // 使用子线程启动连接
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The connect is started on its own thread, and connectPrint returns right
                    // after starting it; the Result is answered later by the listener.
                    connection.connect(null);
                }
            }).start();

        } catch (Exception e) {
            Log.e(TAG, "connectPrint createConnectionClassic error:" + e);
            result.success(false);
        }
    }

    private void dataListen(ConnectedDevice connectedDevice) {
        DataListener dataListener = DataListener.with(connectedDevice);
        dataListener.listen(new ListenAction() {
            @Override
            public void action(byte[] bytes) {
                Log.w(TAG, "打印机监听 action:" + bytes);
                // Only a single-byte reply counts as a status, and only while printStatus is
                // empty. The first such reply after getPrinterStatus clears the field wins.
                // Replies that arrive before any status query are ignored, because the field
                // starts out null.
                if (1 == bytes.length && Objects.equals(printStatus, "")) {
                    String msg = "未知状态";
                    // Later tests overwrite earlier ones. For 0x05, the lid test matches and then
                    // the paper test, ending at "打印机缺纸". For 0x30, the 16 test follows the 32
                    // test, ending at "打印机暂停". A byte with only bit 8 or 64 set stays "未知状态".
                    if (bytes[0] == 0x00) msg = "打印机正常";
                    if ((bytes[0] & 1) == 1) msg = "打印机处于开盖状态";
                    if ((bytes[0] & 2) == 2) msg = "纸张错误";
                    if ((bytes[0] & 4) == 4) msg = "打印机缺纸";
                    if ((bytes[0] & 32) == 32) msg = "打印中";
                    if ((bytes[0] & 16) == 16) msg = "打印机暂停";
                    if ((bytes[0] & 128) == 128) msg = "打印机过热";

                    printStatus = msg;

                    Log.w(TAG, "监听到打印机状态:" + msg);
                }
            }
        }).start();
    }

    /** 断开打印机 **/
    @Override
    public boolean disconnectPrint() {
        try {
            // With no connection created yet there is nothing to close, and the method still
            // returns true.
            if (connection != null) {
                connection.disconnect();
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "disconnectPrint error:" + e);
            return false;
        }
    }

    /** 是否已连接打印机 **/
    @Override
    public boolean isConnected() {
        // Before any connectPrint call there is no connection, so this reports false.
        if (connection != null) {
            return connection.isConnected();
        }
        return false;
    }

    /**
     * Written by getPrinterStatus and by the listener thread from dataListen; null at first, and
     * "" means a reply is being awaited.
     */
    String printStatus;

    /** 获取打印机状态 **/
    @Override
    public String getPrinterStatus() {
        try {
            // Clearing the field first lets the listener accept the reply to this request.
            printStatus = "";
            Log.w(TAG, "开始读取打印机状态 ");

            // tspl is set only by a successful connect; before that this dereference throws and
            // the catch returns "打印机状态异常".
            GenericTSPL printer = tspl;
            // A failed status write returns at once, without waiting for the listener.
            if (! printer.status().write().isOk()) {
                Log.e(TAG, "打印机状态异常  reporter.isOk() false");
                return "打印机状态异常";
            }
            // 最多等待约3秒，等监听回调写入状态
            float time = 3f;
            // time starts at 3 and drops by 0.1 after each 100 ms sleep, which gives about 30
            // polls; float rounding can add one more pass.
            while (time > 0) {
                if (!Objects.equals(printStatus, "")) {
                    return printStatus;
                }
                Thread.sleep(100);
                time-=0.1f;
            }
            // If no reply is accepted within the wait, the result is "未知状态", and printImage treats
            // that as a reason to stop.
            return "未知状态";
        } catch (Exception e) {
            Log.e(TAG, "getPrinterStatus error:" + e);
            e.printStackTrace();
            return "打印机状态异常";
        }
    }

    /**
     * Set in onConnectSuccess and reused for every status request and print job.
     */
    private GenericTSPL tspl;

    /**
     *  打印图片
     * */
    @Override
    public void printImage(MethodCall call, MethodChannel.Result result, boolean upAreaSize) {

        String brand = call.argument("brand");
        int printWidth = call.argument("printWidth");
        int printHeight = call.argument("printHeight");
        int printCount = call.argument("printCount");
        final String base64Image = call.argument("imageBase64");


        final long time = System.currentTimeMillis();
        Log.d(TAG, "call printImage printWidth:"+ printWidth +", printHeight:" +printHeight +", printCount:" +
                printCount +"  currentTimeMillis:" + time);

        // 检查打印机状态是否正常
        String printerStatus = this.getPrinterStatus();
        // Both checks run synchronously, so this method can block the calling thread for up to
        // about three seconds while getPrinterStatus waits.
        if (Objects.equals(printerStatus, "打印中")) {
            result.success("打印中");
            return;
        }

        if (!Objects.equals(printerStatus, "打印机正常")) {
            Log.d(TAG, "再次检查通过，状态异常: " + printerStatus + " 终止打印...");
            result.success(printerStatus);
            return;
        }

        String printResult = "";
        try {
            // 根据设置尺寸取输出图片
            byte[] decode = Base64.decode(base64Image, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            // The image is scaled to 12 pixels per unit of the requested size; printWidth 40 and
            // printHeight 30 give a 480 by 360 bitmap.
            bitmap = Bitmap.createScaledBitmap(bitmap, printWidth * 12, printHeight * 12, true);

            Log.d(TAG, "开始 tspl.page.print");

            TImage image = TImage.builder().build();
            image.setImage(bitmap2Bytes(bitmap));
            image.clause();
            image.setCompress(true);

            // The page takes the unscaled width and height, followed by label mode, upright
            // direction without mirroring, cutting, a clear, the image and the copy count.
            GenericTSPL printer = tspl.page(TPage.builder().width(printWidth).height(printHeight).build())
                    .label()
                    .direction(TDirection.builder().direction(TDirection.Direction.UP_OUT).mirror(TDirection.Mirror.NO_MIRROR).build())
                    .cut(true)
                    .cls()
                    .image(image)
                    .print(printCount);


            // The built command text is logged before write() sends it.
            Log.e("iData打印指令", printer.command().string());

            printResult = "打印失败";
            try {


                // Only a write whose result is OK changes the reply to "打印成功"; a failed write
                // keeps "打印失败".
                if (printer.write().isOk()) {
                    printResult = "打印成功";
                }

                result.success(printResult);
            } catch (Exception e) {
                result.success("打印失败");
            }

        } catch(Exception e) {
            // Decode, scaling and command errors reply "打印失败" as a normal result, not as a Flutter
            // error.
            result.success("打印失败");
            Log.e(TAG, "print_exception error:" + e);
        }
    }

    /**
     * PNG encoding is lossless, so the quality value of 100 has no effect, and TImage receives
     * encoded PNG bytes rather than raw pixels.
     */
    private byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // 读取图片到ByteArrayOutputStream
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }
}
