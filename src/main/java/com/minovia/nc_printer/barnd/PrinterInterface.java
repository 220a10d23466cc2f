/*
 * Defines what a printer implementation must provide for the Flutter plugin: connect by MAC
 * address, disconnect, report connection and status, print a Base64 image from a method call, and
 * start or stop Bluetooth discovery. Connecting and printing answer through a
 * MethodChannel.Result, while the other queries return directly.
 */
package com.minovia.nc_printer.barnd;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public abstract class PrinterInterface {

    public static final String TAG = "PrinterInterface";

    /** 连接打印机 **/
    public abstract void connectPrint(String mac, MethodChannel.Result result);

    /** 断开打印机 **/
    public abstract boolean disconnectPrint();

    /** 是否已连接打印机 **/
    public abstract boolean isConnected();

    /** 获取打印机状态 **/
    public abstract String getPrinterStatus();

    /** 打印图片 **/
    public abstract void printImage(MethodCall call, MethodChannel.Result result, boolean upAreaSize);

    /** 搜索蓝牙设备 **/
    public abstract void startDiscovery(EventChannel.EventSink eventSink, Activity context, boolean showName);
    
    /** 停止搜索蓝牙设备 **/
    public abstract void cancelDiscovery(boolean showName);

    /** 在主线程回复 Flutter（打印机回调多在子线程） **/
    protected static void replyOnMain(final MethodChannel.Result result, final Object value) {
        // A new Handler on the main Looper is created for each call, so this can be used from any
        // thread; success runs later, after this method has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                result.success(value);
            }
        });
    }

}
