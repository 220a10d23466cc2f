/*
 * Drives a printer through the static HPRTPrinterHelper API, so the connection state lives in that
 * helper and not in this object. Discovery is passed to the shared CommonBluetoothScanner, and
 * connectPrint opens a Bluetooth port. printImage checks getPrinterStatus and printAreaSize on the
 * caller's thread, then decodes and sends the image on a new thread. Integer codes from the helper
 * become the Chinese status strings that printImage and Flutter compare; only the exact text
 * "打印机正常" lets printing go ahead.
 */
package com.minovia.nc_printer.barnd.hanyin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.minovia.nc_printer.CommonBluetoothScanner;
import com.minovia.nc_printer.barnd.PrinterInterface;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Objects;

import tspl.HPRTPrinterHelper;

public class HYPrinter extends PrinterInterface {

    /**
     * Shared scanner that both discovery methods pass their work to.
     */
    CommonBluetoothScanner bluetoothScanner;

    public HYPrinter(CommonBluetoothScanner bluetoothScanner) {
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

    /** 连接打印机 **/
    @Override
    public void connectPrint(String mac, MethodChannel.Result result) {
        try {
            boolean isConnected = false;
                // PortOpen receives "Bluetooth," followed by the MAC, and only a return of 0
                // counts as connected; the reply is sent synchronously on the caller's thread.
                isConnected = HPRTPrinterHelper.PortOpen("Bluetooth," + mac) == 0;
            result.success(isConnected);
        } catch (Exception e) {
            Log.e(TAG, "HYPrinter PortOpen error:" + e);
            result.success(false);
        }
    }

    /** 断开打印机 **/
    @Override
    public boolean disconnectPrint() {
        try {
            // When no port is open, disconnecting counts as already done and returns true without
            // calling PortClose.
            boolean isConnected = HPRTPrinterHelper.IsOpened();
            Log.e(TAG, "HYPrinter disconnectPrint isConnected:" + isConnected);
            if (isConnected) {
                return HPRTPrinterHelper.PortClose();
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "HYPrinter PortClose error:" + e);
            return false;
        }
    }

    /** 是否已连接打印机 **/
    @Override
    public boolean isConnected() {
        return HPRTPrinterHelper.IsOpened();
    }

    /** 获取打印机状态 **/
    @Override
    public String getPrinterStatus() {
        int reporter = HPRTPrinterHelper.getPrinterStatus();
        String msg = "未知状态";
        // Codes other than 0 to 4, -1 and -2 keep "未知状态"; printImage continues only on code 0.
        switch (reporter) {
            case 0:msg = "打印机正常";break;
            case 1:msg = "打印机处于开盖状态";break;
            case 2:msg = "打印机缺纸";break;
            case 3:msg = "打印机过热";break;
            case 4:msg = "打印中";break;
            case -1:msg = "打印机已断开连接";break;
            case -2:msg = "查询打印机状态超时";break;
        }
        return msg;
    }

    /**
     *  打印图片
     * */
    @Override
    public void printImage(MethodCall call, MethodChannel.Result result, final boolean showName) {

        String brand = call.argument("brand");
        final int printWidth = call.argument("printWidth");
        final int printHeight = call.argument("printHeight");
        final int printCount = call.argument("printCount");
        final String base64Image = call.argument("imageBase64");


        final long currentTimeMillis = System.currentTimeMillis();
        Log.d(TAG, "call printImage printWidth:"+ printWidth +", printHeight:" +printHeight +", printCount:" +
                printCount +"  currentTimeMillis:" + currentTimeMillis);

        // 检查打印机状态是否正常
        String printerStatus = this.getPrinterStatus();
        // Any other status, including "打印中" or a timeout, is sent back to Flutter as the reply
        // text and nothing is printed.
        if (!Objects.equals(printerStatus, "打印机正常")) {
            Log.d(TAG, "再次检查通过，状态异常: " + printerStatus + " 终止打印...");
            result.success(printerStatus);
            return;
        }

        // 读取配置纸张类型，设置标签尺寸
        int areaSize = 0;
        try {
            areaSize = HPRTPrinterHelper.printAreaSize(String.valueOf(printWidth), String.valueOf(printHeight));
        } catch (Exception e) {
            Log.e(TAG, "HYPrinter printAreaSize error:" + e);
        }
        // An exception leaves areaSize at 0, so a thrown error and a non-positive return are both
        // reported as a disconnected printer.
        if (areaSize <= 0) {
            result.success("打印机已断开连接");
            return;
        }

        // 检查无误后，使用子线程启动打印
        Log.d(TAG, "再次检查通过，打印机正常，连接正常，开始打印图片...");
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // From here the reply comes later from the worker thread, so printImage returns before
        // printing ends; every reply path is posted to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // CLS is sent before the decoded image is drawn at 0,0.
                    HPRTPrinterHelper.CLS();

                    // 解码base64图片
                    byte[] decode = Base64.decode(base64Image, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    HPRTPrinterHelper.printImage("0", "0", bitmap, true);

                    // printCount is passed as a string; a return above 0 means success, and any
                    // other value replies "打印失败".
                    int printState = HPRTPrinterHelper.Print("1", String.valueOf(printCount));

                    Log.d(TAG, "print 返回结果：" + printState +"   大于0正常，否则异常 ");

                    // The bitmap is recycled right after Print and before the reply, so it must
                    // not be used past this point.
                    bitmap.recycle();


                    if(printState > 0) {
                        Log.d(TAG, "print 收到base64Image 到 HPRTPrinterHelper.Print res "
                                +" 打印耗时："+(System.currentTimeMillis() -currentTimeMillis) +"  time:" + System.currentTimeMillis());
                        replyOnMain(result, "打印成功");
                    } else {
                        replyOnMain(result, "打印失败");
                    }

                } catch(Exception e) {
                    // Exceptions, such as a Base64 string that cannot be decoded, become a Flutter
                    // error with code "print_exception" and not a status string.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            result.error("print_exception", "打印时发生未知异常", null);
                        }
                    });
                    e.printStackTrace();
                }

            }
        }).start();

    }

}
