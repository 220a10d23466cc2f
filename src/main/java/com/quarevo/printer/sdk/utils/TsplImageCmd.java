/*
 * Builds printer command byte arrays from text: SIZE, CLS and PRINT lines, a BITMAP command
 * wrapping caller-supplied pixel bytes, and a compressed-image job. Most commands are GBK-encoded
 * through hexgetBytes and joined with byteMerger. printCompressA_Image chains CLS, the BITMAP line
 * from imgToComPressA and PRINT into one buffer in that order.
 */
package com.quarevo.printer.sdk.utils;

import android.graphics.Bitmap;

public class TsplImageCmd {

    public TsplImageCmd() {
        super();
    }

    /**
     * Sizes are in millimetres; for example, (60, 40) gives SIZE 60mm,40mm followed by CRLF.
     */
    public static byte[] crtiSize(int width, int high) { //mm mm
        return hexgetBytes("SIZE " + width + "mm" + "," + high + "mm\r\n");
    }

    public static byte[] crtiClear() {
        return hexgetBytes("CLS\r\n");
    }

    /**
     * The copies field is written only when above 1: (1,1) gives PRINT 1, and (2,3) gives PRINT
     * 2,3.
     */
    public static byte[] crtiPrint(int count, int cpies) {
        byte[] biPrint;
        if (cpies > 1) {
            biPrint = hexgetBytes("PRINT " + count + "," + cpies + "\r\n");
        } else {
            biPrint = hexgetBytes("PRINT " + count + "\r\n");
        }

        return biPrint;
    }

    /**
     * Clears the buffer, appends d as the BITMAP data after the header, then prints one set of one
     * copy. width is written as given with no conversion, and the trailing PRINT line ends with a
     * bare LF.
     */
    public byte[] crtiBitmap(int width, int high, int x, int y, int type, byte[] d) {

        StringBuilder commandBitmap = new StringBuilder();
        String cmdB = "";
        cmdB += "CLS\r\n";

        cmdB += "BITMAP " + x + "," + y + "," + width + "," + high + "," + type + ",";
        commandBitmap.append(cmdB);

        byte[] cmdbytes = byteMerger(hexgetBytes(commandBitmap.toString()), d);
        byte[] cmdPrint = hexgetBytes("\r\nPRINT 1,1\n");
        return byteMerger(cmdbytes, cmdPrint);

    }


    public static byte[] hexgetBytes(String cmdText) {
        byte[] result = new byte[cmdText.length()];
        try {
            result = cmdText.getBytes("gbk");
        } catch (Exception e) {
            // keeps the zero-filled buffer if encoding fails
        }
        return result;
    }

    /**
     * Returns a new array holding bt1 followed by bt2; neither input is modified.
     */
    public static byte[] byteMerger(byte[] bt1, byte[] bt2) {
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }

    /**
     * Yields CLS, then the BITMAP line, then PRINT 1 (one copy, so no copies field).
     */
    public static byte[] printCompressA_Image(int x, int y, String type, Bitmap pixmap) throws Exception {

        byte[] bytes = crtiClear();
        byte[] bitmapCmd = imgToComPressA(x, y, type, pixmap);
        byte[] printCmd = crtiPrint(1, 1);
        byte[] result = byteMerger(bytes, bitmapCmd);
        result = byteMerger(result, printCmd);
        return result;
    }

    /**
     * Same as the method of this name in TscBitmaptoCmd: UTF-8 text with the compressA result in
     * the data field.
     */
    public static byte[] imgToComPressA(int x, int y, String type, Bitmap pixmap) throws Exception {
        int w = pixmap.getWidth();
        int h = pixmap.getHeight();

        int spaceW = (8 - w % 8);
        if (w % 8 == 0) { // for 防止整除
            spaceW = 0;
        }

        int breadthByte = (spaceW + w) / 8;
        String bmpCommand = String.format("BITMAP %d,%d,%d,%d,%s,%s\r\n", x, y, breadthByte, h, type, Compress.compressA(pixmap));
        System.out.println(bmpCommand);
        return bmpCommand.getBytes("utf-8");

    }



}
