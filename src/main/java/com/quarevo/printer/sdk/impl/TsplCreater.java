package com.quarevo.printer.sdk.impl;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.quarevo.printer.sdk.api.AbsTsplCreater;
import com.quarevo.printer.sdk.utils.HexUtils;

public class TsplCreater extends AbsTsplCreater {
    public static final String TAG = "TsplCreater";

    /**
     * 加粗设置
     * @param delayTime
     * @return
     */
    @Override
    public byte[] crtiBold(int delayTime) {
        return HexUtils.hexgetBytes( "BOLD " + delayTime + "\r\n");
    }

    @Override
    public byte[] crtiBline(float height, float offset) {
        return HexUtils.hexgetBytes( "BLINE " + height + "mm," + offset + "mm" + "\r\n");
    }

    @Override
    public byte[] crtiOffset(float offset) {
        return HexUtils.hexgetBytes("OFFSET "+offset+"mm\r\n");
    }

    /**
     * QRC命令在指定的位置打印二维条形码。
     *
     * @param x
     * @param y
     * @param eccLeve   qrcod纠错等级，用以完善qrcode纠错码 L:7% M:15% Q:25% H:30%
     * @param cellWidth qrcod单元宽度
     * @param mode      0:默认mode 1：mode1 M:mode2
     * @param rotation  顺时针方向旋转角度
     * @param model     预设字符集
     * @param mask      遮罩值
     * @param data      二维码的信息内容
     * @return
     */
    @Override
    public byte[] crtiQRCode(int x, int y, String eccLeve, int cellWidth, String mode, int rotation,
                             String model, String mask, String data) {
        return HexUtils.hexgetBytes( "QRCODE " + x + "," + y + "," + eccLeve + "," + cellWidth + "," + mode + "," + rotation + "," + model + "," + mask + ",\"" + data + "\"" + "\r\n");
    }


    /**
     * BARCODE 命令在指定的位置打印一维条形码。
     *
     * @param x         条码在标签上起始位置的 X 坐标
     * @param y         条码在标签上起始位置的 Y 坐标
     * @param type      条码类型
     * @param height    条码高度
     * @param readable  是否打印可识读字符
     * @param rotation  条码旋转角度
     * @param narrow    窄元素宽度
     * @param wide      宽元素宽度
     * @param checkDigit 是否有校验位
     * @param data      条码数据内容
     * @return
     */
    @Override
    public byte[] crtiBarcode(int x, int y, String type, int height, int readable, int rotation,
                              int narrow, int wide, int checkDigit, String data) {
        if (checkDigit == 0) {//不需要校验
            return HexUtils.hexgetBytes( "BARCODE " + x + "," + y + ",\"" + type + "\"," + height + "," + readable + "," + rotation + "," + narrow + "," + wide + ",\"" + data + "\"\r\n");
        } else {
            return HexUtils.hexgetBytes( "BARCODE " + x + "," + y + ",\"" + type + "\"," + height + "," + readable + "," + rotation + "," + narrow + "," + wide + "," + checkDigit + ",\"" + data + "\"\r\n");
        }
    }

    /**
     * 自检
     * @param mode
     * @return
     */
    @Override
    public byte[] crtiSelftest(String mode) {
        return HexUtils.hexgetBytes( "SELFTEST " + mode + "\r\n");
    }

    /**
     * 延时打印开关
     * @param delayTime
     * @return
     */
    @Override
    public byte[] crtiDelay(int delayTime) {
        return HexUtils.hexgetBytes("DELAY "+delayTime+"\r\n");
    }

    /**
     * cut命令
     * @return
     */
    @Override
    public byte[] crtiCut() {
        return  HexUtils.hexgetBytes( "CUT"+"\r\n");
    }

    @Override
    public byte[] crtiSound(int level, int interval) {
        return HexUtils.hexgetBytes("SOUND "+level+","+interval+"\r\n");
    }

    /**
     * 方向设置和镜像打印设置
     * @param direction 0：不镜像打印 1：镜像打印
     * @param mode 0：从标签首端打印 1：从标签末端打印
     * @return
     */
    @Override
    public byte[] crtiDirection(int direction,int mode) {
        return HexUtils.hexgetBytes( "DIRECTION " + mode + "," + direction + "\r\n");
    }


    /**
     * 设置标签纸的垂直隙缝大小和对齐偏移量
     * @param gap
     * @param offset
     * @return
     */
    @Override
    public byte[] crtiGap(int gap, int offset) {
        return HexUtils.hexgetBytes("GAP "+gap+"mm,"+offset+"mm\r\n");
    }


    @Override
    public byte[] crtiReference(int x, int y) {
        return  HexUtils.hexgetBytes("REFERENCE "+x+","+y+"\r\n");
    }

    @Override
    public byte[] crtiShift(int shift) {
        return HexUtils.hexgetBytes( "SHIFT "+shift+"\r\n");
    }

    /**
     *  打印速度设置
     * @param speed 速度
     * @return
     */
    @Override
    public byte[] crtiSpeed(String speed) {
        return HexUtils.hexgetBytes("SPEED "+speed+"\r\n");
    }

    /**
     * 清除RAM中存储的图像
     * @return
     */
    @Override
    public byte[] crtiClear() {
        return HexUtils.hexgetBytes( "CLS\r\n");
    }

    /**
     * 走纸
     * @param len 走纸需要的dot个数
     * @return
     */
    @Override
    public byte[] crtiFeed(int len) {
        return HexUtils.hexgetBytes( "FEED "+len+"\r\n");
    }

    @Override
    public byte[] crtiFormFeed() {
        return HexUtils.hexgetBytes("FORMFEED "+"\r\n");
    }


    @Override
    public byte[] crtiBackFeed(int len) {
        return HexUtils.hexgetBytes( "BACKFEED "+len+"\r\n");
    }

    @Override
    public byte[] crtiBackup(int len) {
        return HexUtils.hexgetBytes( "BACKUP "+len+"\r\n");
    }

    /**
     * 设置打印标签的宽度和高度
     * @param w
     * @param h
     * @return
     */
    @Override
    public byte[] crtiSize(int w, int h) {
        return  HexUtils.hexgetBytes( "SIZE "+w+"mm,"+h+"mm"+"\r\n");
    }

    /**
     * 打印出指定份数的标签
     * @param count 标签份数
     * @param num 大于1时才写入命令
     * @return
     */
    @Override
    public byte[] crtiPrint(int count,int num) {
        if (num>1){
            return HexUtils.hexgetBytes( "PRINT "+count+","+num+"\r\n");
        }else {
            return HexUtils.hexgetBytes( "PRINT "+count+"\r\n");
        }

    }

    /**
     * BAR命令在指定的位置打印一个实心的黑色的图形
     * @param x
     * @param y
     * @param w
     * @param h
     * @return
     */
    @Override
    public byte[] crtiBar(int x, int y, int w, int h) {
        return HexUtils.hexgetBytes( "BAR "+x+","+y+","+w+","+h+"\r\n");
    }

    /**
     * box命令在指定的位置打印矩形框、正方形框或圆角的矩形边框。
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @param lt
     * @param radius
     * @return
     */
    @Override
    public byte[] crtiBox(int x1, int y1, int x2, int y2, int lt, int radius) {
        if (radius==0){//直角
            return HexUtils.hexgetBytes( "BOX "+x1+","+y1+","+x2+","+y2+","+lt+"\r\n");
        }else {
            return HexUtils.hexgetBytes( "BOX "+x1+","+y1+","+x2+","+y2+","+lt+","+radius+"\r\n");
        }
    }

    /**
     * 设置热敏头能量大小
     * @param value
     * @return
     */
    @Override
    public byte[] crtiDensity(String value) {
        return HexUtils.hexgetBytes( "DENSITY "+value+"\r\n");
    }

    /**
     * CIRCLE在指定的位置打印圆
     * @param x
     * @param y
     * @param d
     * @param w
     * @return
     */
    @Override
    public byte[] crtiCircle(int x, int y, int d, int w) {
        return HexUtils.hexgetBytes( "CIRCLE "+x+","+y+","+d+","+w+"\r\n");
    }

    /**
     * 在指定的位置打印椭圆
     * @param x
     * @param y
     * @param xd
     * @param yd
     * @param w
     * @return
     */
    @Override
    public byte[] crtiEllipse(int x, int y, int xd, int yd, int w) {
        return HexUtils.hexgetBytes( "ELLIPSE "+x+","+y+","+xd+","+yd+","+w+"\r\n");
    }

    /**
     * 擦除下特定区域里的图像
     * @param x
     * @param y
     * @param w
     * @param h
     * @return
     */
    @Override
    public byte[] crtiErase(int x, int y, int w, int h) {
        return HexUtils.hexgetBytes( "ERASE "+x+","+y+","+w+","+h+"\r\n");
    }

    /**
     * 将指定区域图像反白
     * @param x
     * @param y
     * @param w
     * @param h
     * @return
     */
    @Override
    public byte[] crtiReverse(int x, int y, int w, int h) {
        return HexUtils.hexgetBytes( "REVERSE "+x+","+y+","+w+","+h+"\r\n");
    }

    /**
     *  字符块打印命令
     * @param x
     * @param y
     * @param w
     * @param h
     * @param font
     * @param size
     * @param space
     * @param align
     * @param line
     * @param rotation
     * @param content
     * @return
     */
    @Override
    public byte[] crtiBlock(int x, int y,int w,int h, String font, int size, int space, int align, int line,int rotation, String content) {

        if (rotation==0) {
            return HexUtils.hexgetBytes( "BLOCK "+x+","+y+","+w+","+h+",\"" + font + "\"," + size + "," + space +","+align+","+line+",\""+content+"\"\r\n");
        }else {
            return HexUtils.hexgetBytes( "BLOCK "+x+","+y+","+w+","+h+",\"" + font + "\"," + size + "," + space +","+align+","+line+","+rotation+",\""+content+"\"\r\n");
        }
    }

    /**
     * 获取打印机状态
     * @return
     */
    @Override
    public byte[] critGetDevStat() {
        return HexUtils.strTobytes( "1B213F");
    }


    @Override
    public byte[] critRestart() {
        return HexUtils.strTobytes( "1B2143");
    }

    @Override
    public byte[] critReset() {
        return HexUtils.strTobytes("1B2152");
    }

    @Override
    public byte[] crtiWaterMark(String topic) {
        return HexUtils.hexgetBytes( "WATERMARK "+topic+"\r\n");
    }

    /**
     * TEXT在指定位置打印内部文字
     * @param x
     * @param y
     * @param font
     * @param rotation
     * @param xm
     * @param ym
     * @param bold
     * @param content
     * @return
     */
    @Override
    public byte[] crtiText(int x, int y, String font, int rotation, int xm, int ym, int bold, String content) {
        if (bold==0){
            return HexUtils.hexgetBytes( "TEXT "+x+","+y+",\"" + font + "\"," + rotation + "," + xm + "," + ym+",\""+content+"\"\r\n");
        }else {
            return HexUtils.hexgetBytes( "TEXT "+x+","+y+",\"" + font + "\"," + rotation + "," + xm + "," + ym+","+bold+",\""+content+"\"\r\n");
        }
    }

    /**
     * 在指定位置打印位图
     * @param x
     * @param y
     * @param width
     * @param height
     * @param mode
     * @param fname
     * @param data
     * @return
     */
    @Override
    public byte[] crtiBitmap(int x, int y, int width, int height, int mode, String fname, byte[] data) {
        byte[] b1 = HexUtils.byteMerger(HexUtils.hexgetBytes(String.format("BITMAP %d,%d,%d,%d,%d,",x,y,width,height,mode)), data);
        return HexUtils.byteMerger(b1, ("\r\n").getBytes());
    }


    @Override
    public byte[] crtiInitPage(int mmWidth, int mmHeight, int offsetWidth, int offsetHeight, boolean mirror, boolean reverse,
                               int printSpeed, int deepSpeed, boolean del) {
        byte[] a = crtiClear();
        byte[] b = crtiSize(mmWidth, mmHeight);
        byte[] ab;
        // 擦除模板
        if (del) {
            ab=  HexUtils.byteMerger(a, b);
        } else {
            ab = b;

        }
        byte[] c = crtiReference(offsetWidth, offsetHeight);// 坐标

        byte[] ac = HexUtils.byteMerger(ab, c);

        byte[] e = crtiDirection(mirror?1:0, reverse?1:0);// 上下颠倒 方向
        byte[] ae = HexUtils.byteMerger(ac, e);
        byte[] f = crtiSpeed(""+printSpeed);
        byte[] af= ae;
        if (printSpeed!=-1){
            af=HexUtils.byteMerger(ae, f);
        }
        byte[] g = crtiDensity(""+deepSpeed);
        byte[] ag=af;
        if (deepSpeed!=-1){
            ag=HexUtils.byteMerger(af, g);
        }
        return ag;
    }


    /**
     * 将位图缩放到宽度100后，以灰度字符串生成BITMAP命令
     * @param x
     * @param y
     * @param fileName              图片名称
     * @param bitmap
     * @return
     */
    public byte[] crtiBitmap_a1(int x, int y,  String fileName,Bitmap bitmap) {
        /**进行位图按宽度放大缩小处理*/
        if (bitmap.getWidth()!=100){
            double sx=100.0f/(bitmap.getWidth());
            System.out.println("sx---"+sx);
            Matrix matrix=new Matrix();
            matrix.setScale((float)sx,(float)sx);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        /**获取灰度值字符串*/
        String gray = HexUtils.getGrayString(bitmap);
        /**获取图像的宽度*/
        int width = bitmap.getWidth();
        int height=bitmap.getHeight();
        int widthData=(width+7)/8; // 每行的数据宽度（实际上是字节数）
        fileName.substring(0, 1);
        String printBitmap = String.format("BITMAP %d,%d,%d,%d,%d,%s\r\n", x, y, widthData, height, 0, gray);
        return printBitmap.getBytes();
    }
}
