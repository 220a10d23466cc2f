package com.quarevo.printer.sdk.impl;

import android.graphics.Bitmap;

import com.quarevo.printer.sdk.utils.HexUtils;
import com.quarevo.printer.sdk.utils.ZplBitmaptocmd;

/**
 * zpl指令
 */
public class ZPLCreater{

    /**
     * 初始化命令
     *
     * @param width  标签宽度
     * @param height 标签高度
     */
    public byte[] crtiInit(int width, int height) {
        // ^XA opens the label and crtiPrint closes it with ^XZ. This call must come before any
        // field command.
        return hexgetBytes( "^XA\r\n" +
                "^PW" + width + "\r\n" +
                "^LL" + height + "\r\n");
    }


    /**
     * 标签松紧度
     *
     * @param printOrientation Y(y Axis)标签松紧度反向、N(normal)标签松紧度正常
     *                         默认N
     */
    public byte[] crtiPrintOrientation(String printOrientation) {
        return hexgetBytes("^PO" + printOrientation + "\r\n");             // 标签松紧度
    }


    /**
     * 绘制文本,换码指令  ^FH^FD：此文本将按每个排版指令进行打印。支持盲文、菱形和箭头
     *
     * @param x         x 坐标位置
     * @param y         y 坐标位置
     * @param font      字体
     * @param direction 打印方向 N正常 R顺时针旋转90度 I顺时针180  B顺时针270度
     * @param heigth    放大因子 高度
     * @param width     放大因子 宽度
     * @param Text      要打印的文本(不可空)
     */
    public byte[] crtiText(int x, int y, String font, int direction, int heigth, int width, String Text) {
        // Only 0, 90, 180 and 270 are mapped. Any other value falls back to N, the same as 0.
        String directionStr = "N";
        if (direction != 0) {
            if (direction == 90) {
                directionStr = "R";
            } else if (direction == 180) {
                directionStr = "I";
            } else if (direction == 270) {
                directionStr = "B";
            }
        }
        // ^FH/ makes "/" the hex escape character inside Text. The field ends with ^FS and no
        // CRLF, so the next command follows directly.
        return hexgetBytes(String.format("^FO%d,%d\r\n^A@%s,%d,%d,%s\r\n^FH/^FD%s^FS", x, y, directionStr, heigth, width, font, Text));
    }


    /**
     * 绘制条形码
     *
     * @param x          x 坐标位置
     * @param y          y 坐标位置
     * @param barcodeStr 默认"B" 95条码为A
     * @param height     条码的高度
     * @param width      条码宽度
     * @param subtype    可视模式   N无文本 方式为 An A类型 Y 方式为 Bn
     * @param rotation   旋转角度 0、90、180、270
     * @param data       条形码数据
     */
    public byte[] crtiBarcode(int x, int y, String barcodeStr, int height, int width, String subtype, int rotation, String data) {
        String rotationStr = "N";
        if (rotation != 0) {
            if (rotation == 90) {
                rotationStr = "R";
            } else if (rotation == 180) {
                rotationStr = "I";
            } else if (rotation == 270) {
                rotationStr = "B";
            }
        }
        // ^BY sets the module width from width. The last two ^BC fields are always N,N.
        return hexgetBytes(String.format("^FO%d,%d\r\n^BY%d^BC%s,%d,%s,N,N\r\n^FD%s^FS", x, y, width, rotationStr, height, subtype, data));
    }


    /**
     * 绘制二维码
     *
     * @param x                x 坐标位置
     * @param y                y 坐标位置
     * @param correctionLevel  纠错级别  0-10
     * @param numericalControl 数字控制
     * @param Text             展示的数据
     */
    public byte[] crtiQRcode(int x, int y, int correctionLevel, String numericalControl, String Text) {
        // Uses LF line ends, not CRLF. correctionLevel becomes the third ^BQ field, and values
        // outside 0..10 become 7, e.g. -1 or 11 give 7. "MA" in ^FD is fixed.
        return hexgetBytes("^FO" +
                x + "," +
                y + "\n" +
                "^BQN,2," +
                (correctionLevel < 0 ? 7 : (correctionLevel > 10 ? 7 : correctionLevel)) + "," +
                numericalControl
                + "\n^FDMA," + Text + "^FS\n");
    }

    /**
     * 绘制图形（通常为线条）点阵
     * 点阵命令 ^GB以点为单位绘制方框或线条。
     *
     * @param x  x 坐标位置
     * @param y  y 坐标位置
     * @param w  宽度
     * @param h  高度
     * @param lt 厚度
     */
    public byte[] crtiLine(int x, int y, int w, int h, int lt) {
        // Black box with no corner rounding. A line is a box whose width or height equals the
        // thickness.
        String string="^FO%d,%d\r\n^GB%d,%d,%d,B,0\r\n";
        return hexgetBytes(String.format(string,x,y,w,h,lt));
    }

    /**
     * 绘制图片
     * @param x             x 坐标位置
     * @param y             y 坐标位置
     * @param Bitmap        格式化后的图片
     */
    public byte[] crtiBitmap(int x, int y, Bitmap Bitmap) {
        // Any failure while converting the image returns null, so callers must check before
        // joining the bytes.
        try {
            return ZplBitmaptocmd.addImage(x, y, Bitmap);
        } catch (Exception e) {
            e.getStackTrace();
            return null;
        }
    }

    /**
     * 打印
     *
     * @param num  要打印的份数
     */
    public byte[] crtiPrint(int num) {
        // ^PQ sets the copy count and ^XZ ends the label that crtiInit opened.
        return hexgetBytes( "^PQ"+num+"\r\n^XZ\r\n");
    }

    /**
     * All ZPL text is encoded as GBK, so Chinese characters in field data take two bytes each.
     */
    public byte[] hexgetBytes(String s) {
        return HexUtils.hexgetBytes(s, "gbk");
    }
}
