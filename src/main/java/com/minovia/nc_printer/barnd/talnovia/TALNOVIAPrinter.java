/*
 * Drives a network label printer through the CDFPTKAndroid library. connectPrint opens a socket to
 * the host and port taken from a URL, and printImage turns a Base64 image into printed labels. The
 * IsConnected flag is the shared state: connectPrint sets it, disconnectPrint clears it, and the
 * printing and status calls check it. Connecting and printing run on new threads and answer
 * Flutter through replyOnMain.
 */
package com.minovia.nc_printer.barnd.talnovia;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.minovia.nc_printer.barnd.PrinterInterface;
import com.minovia.nc_printer.barnd.kuaimai.km_model.UseCase;
import com.talnovia.cdfpsk.CDFPTKAndroid;
import com.talnovia.cdfpsk.CDFPTKAndroidImpl;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.net.MalformedURLException;
import java.net.URL;

public class TALNOVIAPrinter extends PrinterInterface {

    private CDFPTKAndroid cdf;
    /**
     * Reflects only the last connect or disconnect call, not a polled socket state.
     */
    private boolean IsConnected = false;

    public TALNOVIAPrinter(Context mContext){
        cdf = new CDFPTKAndroidImpl(mContext);
    }
    @Override
    public void connectPrint(String host, MethodChannel.Result result) {
        new Thread(()->{
            // When already connected, report success at once without opening a second socket.
            if (IsConnected) {
                replyOnMain(result, true);
                return;
            }
            try {
                URL url = new URL(host);
                String IPHost  = url.getHost();
                int IPPort = url.getPort();
                System.out.println("IP:"+IPHost+",PORT:"+IPPort);
                IsConnected = cdf.PTK_SocketConnect(IPHost, IPPort, 5000);
                if (IsConnected) System.out.println("连接成功");
                replyOnMain(result, IsConnected);
            } catch (MalformedURLException e) {
                Log.e("PrinterInterface",e.toString() );
                replyOnMain(result, false);
            }
        }).start();


    }

    /**
     * Closes the socket and clears the flag unconditionally, returning true even if nothing was
     * open.
     */
    @Override
    public boolean disconnectPrint() {
        cdf.PTK_SocketClose();
        IsConnected = false;
        return true;
    }

    @Override
    public boolean isConnected() {
        return IsConnected;
    }

    @Override
    public void startDiscovery(EventChannel.EventSink events, Activity activity, boolean gbkEncoding) {

    }

    @Override
    public void cancelDiscovery(boolean gbkEncoding) {

    }

    @Override
    public String getPrinterStatus() {
        if (IsConnected)
            return "打印机正常";
        else
            return "未连接";
    }

    /**
     * Printing runs on a worker thread, and isTSPLPrinter is only logged. The reply is the success
     * string only if every copy returned 0; otherwise it is the failure string.
     */
    @Override
    public void printImage(MethodCall call, MethodChannel.Result result, boolean isTSPLPrinter) {
        int printWidth = call.argument("printWidth");
        int printHeight = call.argument("printHeight");
        int printCount = call.argument("printCount");
        String imageBase64 = call.argument("imageBase64");
        Log.d("PrinterInterface","call printImage printWidth:"+printWidth+", printHeight:"+printHeight+", printCount:"+printCount+", isTSPLPrinter:"+isTSPLPrinter);
        new Thread(()->{
            if (!IsConnected) {
                replyOnMain(result, "打印失败");
                return;
            }
            try{
                int resultCode = 0;
                // Each copy resends the setup and the image, and the loop stops at the first
                // non-zero code: with printCount 3 and copy 2 failing, copy 3 is never sent. A
                // printCount of 0 skips the loop and leaves 0, so success is replied.
                for (int i = 0; i < printCount; i++) {
                    resultCode = printGraphics(printWidth,printHeight,imageBase64);
                    if (resultCode != 0)
                        break;
                }
                if ( resultCode== 0)
                    replyOnMain(result, "打印成功");
                else
                    replyOnMain(result, "打印失败");
            }catch (Exception e){
                Log.e("PrinterInterface",e.toString() );
                replyOnMain(result, "打印失败");
            }
        }).start();
    }

    /**
     * Steps run in a fixed order, and each library call returns 0 on success. The first non-zero
     * code is logged and returned, skipping the remaining steps, and -1 means not connected.
     */
    private int printGraphics(int printWidth,int printHeight,String imageBase64) {
        if (!IsConnected) {
            Log.e("PrinterInterface","打印机未连接" );
            return -1;
        }
        //清空打印缓冲区
        int result = cdf.PTK_ClearBuffer();
        if (result != 0) {
            System.out.println("PTK_ClearBuffer:" + result);
            return result;
        }
        //设置打印浓度
        result = cdf.PTK_SetDarkness(12);
        if (result != 0) {
            System.out.println("PTK_SetDarkness:" + result);
            return result;
        }
        //设置打印速度
        result = cdf.PTK_SetPrintSpeed(35);
        if (result != 0) {
            System.out.println("PTK_SetPrintSpeed:" + result);
            return result;
        }
        //设置标签方向左，右，上，下
        result = cdf.PTK_SetDirection("B");
        if (result != 0) {
            System.out.println("PTK_SetDirection:" + result);
            return result;
        }
        //设置标签高度
        result = cdf.PTK_SetLabelHeight(printHeight*12, 24, 0, true);
        if (result != 0) {
            System.out.println("PTK_SetLabelHeight:" + result);
            return result;
        }
        //设置标签宽度
        result = cdf.PTK_SetLabelWidth(printWidth*12);
        if (result != 0) {
            System.out.println("PTK_SetLabelWidth:" + result);
            return result;
        }

        // The image is stretched to exactly those sizes without keeping its aspect ratio, so a
        // 100x100 image on a 50x30 label becomes 600x360.
        Bitmap image = UseCase.base64ToBufferedImage(imageBase64);
        image = Bitmap.createScaledBitmap(image, printWidth*12, printHeight*12, true);
        result = cdf.PTK_PrintGraphics(10, 10, image, 1.0f, 128);
        if (result != 0) {
            System.out.println("PTK_PrintGraphics:" + result);
            return result;
        }

        //只打印一张标签
        result = cdf.PTK_PrintLabel(1,1);
        if (result != 0) {
            System.out.println("PTK_PrintGraphics:" + result);
            return result;
        }
        //删除生成的标签图片
        result = cdf.PTK_PcxGraphicsDel("test");
        if(result != 0){
            System.out.println("PTK_PcxGraphicsDel:" + result);
            return result;
        }
        return 0;
    }

}
