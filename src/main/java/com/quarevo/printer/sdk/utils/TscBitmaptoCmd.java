/*
 * Turns an Android Bitmap into a printer BITMAP command. Each pixel is reduced to one bit by a
 * luminance test. Bits are packed eight to a byte, with each row padded to a whole byte, and the
 * result is framed by an ASCII header and a CRLF. The addImage overloads and imgToInstruct share
 * this pipeline and differ in three ways: how the black/white cut is chosen (a computed threshold
 * from getThreshold or a fixed 128), an optional dot grid, and optional 180-degree reading. Mode 4
 * reverses the bit sense and is sent as mode 3, whose payload is zlib-compressed by ZLibUtils. The
 * methods are all static and read no fields.
 */
package com.quarevo.printer.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.Random;

public class TscBitmaptoCmd {

    // 8x8 threshold matrices (values 0-63)
    public static int[] M3 = {0, 32, 8, 40, 2, 34, 10, 42, 48, 16, 56, 24, 50, 18, 58, 26, 12, 44, 4, 36, 14, 46, 6, 38,
            60, 28, 52, 20, 62, 30, 54, 22, 3, 35, 11, 43, 1, 33, 9, 41, 51, 19, 59, 27, 49, 17, 57, 25, 15, 47, 7, 39,
            13, 45, 5, 37, 63, 31, 55, 23, 61, 29, 53, 21};
    public static int[] M4 = {0, 48, 12, 60, 3, 51, 15, 63, 32, 16, 44, 28, 35, 19, 47, 31, 8, 56, 4, 52, 11, 59, 7, 55,
            40, 24, 36, 20, 43, 27, 39, 23, 2, 50, 14, 62, 1, 49, 13, 61, 34, 18, 46, 30, 33, 17, 45, 29, 10, 58, 6, 54,
            9, 57, 5, 53, 42, 26, 38, 22, 41, 25, 37, 21};

    private ArrayList<Byte> printData;

    public TscBitmaptoCmd() {
        printData = new ArrayList<>();
    }



    /**
     * Scales uniformly so the result is exactly width pixels wide while the height keeps the
     * aspect ratio; for example, 384 to 576 gives scale 1.5, and a 200-high image becomes about
     * 300 high. A bitmap that already has this width is returned as the same instance.
     */
    public static Bitmap scaleLimt(Bitmap bitMap, int width) {

        if (bitMap.getWidth() != width) {

            float scale = (float) width / bitMap.getWidth();
            Matrix mtx = new Matrix();
            mtx.setScale(scale, scale);
            Bitmap dstbmp = Bitmap.createBitmap(bitMap, 0, 0, bitMap.getWidth(),
                    bitMap.getHeight(), mtx, true);
            return dstbmp;
        }
        return bitMap;
    }

    /**
     * Mode 10 is handed to imgToComPressA. Any other mode goes through the bit-packing path with a
     * per-image threshold from getThreshold, and luminance strictly above that threshold counts as
     * white.
     */
    public static byte[] addImage(int x, int y, int type, Bitmap pixmap) throws Exception {

        if (type == 10) {
            return imgToComPressA(x, y, "" + type, pixmap);
        }

        byte[] bytFoot = "\r\n".getBytes("gbk");

        int w = pixmap.getWidth();
        int h = pixmap.getHeight();

        System.out.println("w--" + w + " h---" + h);

        // Pad bits round each row up to a whole byte: width 10 gives 8-2=6 pad bits and a 2-byte
        // row. Width 16 gives 8 here, which the next check resets to 0.
        int spaceW = (8 - w % 8);
        if (w % 8 == 0) { // for 防止整除
            spaceW = 0;
        }

        // Bytes per row, sent as the width field of the header.
        int breadthByte = (spaceW + w) / 8;
        int longitudeByte = (spaceW + h) / 8;

        int[] pixArr = new int[w * h];
        pixmap.getPixels(pixArr, 0, w, 0, 0, w, h); // 得到图像的像素集合

        int threshold = getThreshold(pixArr);

        System.out.println("threshold---" + threshold);

        int R = 0;
        int G = 0;
        int B = 0;
        int A = 0;

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                int pix = pixArr[i * w + j];
                int color = 0;
                R = (pix & 0xff0000) >> 16;
                G = (pix & 0xff00) >> 8;
                B = (pix & 0xff);
                A = (pix >> 24) & 255; // 取透明度
                // A fully transparent pixel is always white, whatever its colour channels hold.
                // Otherwise the weights 0.3/0.59/0.11 sum to 1, giving a 0..255 gray value on the
                // same scale as the histogram in getThreshold.
                if (A == 0) {
                    color = 255;
                } else if ((int) (R * 0.3 + G * 0.59 + B * 0.11) > threshold) { // 二值化步驟，黑白影象二值化
                    color = 255;
                } else {
                    color = 0;
                }
                // Mode 4 writes black as 1 and white as 0; every other mode uses the opposite
                // sense, white 1 and black 0.
                if (type == 4) {
                    if (color == 255) {
                        sb.append("0");
                    } else {
                        sb.append("1");

                    }
                } else {

                    if (color == 255) {

                        sb.append("1");

                    } else {
                        sb.append("0");
                    }

                }

            }

            // Pad bits are written as white in either sense (0 under mode 4, 1 otherwise), so the
            // pad columns print blank.
            for (int k = 0; k < spaceW; k++) { // 空余的位补齐,用于所打印的图形尺寸是8的倍数
                if (type == 4) {
                    sb.append("0");
                } else {
                    sb.append("1");
                }
            }

        }

        String str = sb.toString();

        // The division is exact because every row is a multiple of 8 bits, so str.length() equals
        // breadthByte*8*h.
        byte[] bytResult = new byte[str.length() / 8]; // 该字节数组存有图像数据信息

        // Each 8-character group is parsed as two 4-bit nibbles, which always fit a byte (at most
        // 15), then joined. For example, 10110010 gives 11 and 2, so (11<<4)|2 = 178, stored as
        // the signed byte -78.
        for (int i = 0; i < str.length(); i += 8) {
            String str1 = str.substring(i, i + 4);

            String str2 = str.substring(i + 4, i + 8);
            byte a = Byte.parseByte(str1, 2); // byte a 高位
            byte b = Byte.parseByte(str2, 2); // byte b 低位
            byte c = (byte) ((a << 4) | b); // 组合合并为一个字节
            bytResult[i / 8] = c;
        }
        // 把生成的点阵传递给打印机

        byte[] bytCommand = null;
        // Mode 4 goes to the printer as mode 3; only the bit sense chosen above differs.
        if (type == 4) {
            type = 3;
        }
        String bmpCommand = "";
        if (type == 3) {
            // The mode 3 payload is zlib-compressed, and its compressed length becomes a sixth
            // header field. Other modes send the raw packed rows with no length field.
            bytResult = ZLibUtils.compress(bytResult);
            bmpCommand = String.format("BITMAP %d,%d,%d,%d,%s,%d,", x, y, breadthByte, h, type, bytResult.length);

        } else {
            bmpCommand = String.format("BITMAP %d,%d,%d,%d,%s,", x, y, breadthByte, h, type);
        }

        bytCommand = bmpCommand.getBytes("gbk");


        // Header, pixel bytes and CRLF are concatenated in that order.
        byte[] result = new byte[bytCommand.length + bytResult.length + bytFoot.length];
        System.arraycopy(bytCommand, 0, result, 0, bytCommand.length);
        System.arraycopy(bytResult, 0, result, bytCommand.length, bytResult.length);
        System.arraycopy(bytFoot, 0, result, (bytCommand.length + bytResult.length), bytFoot.length);

        return result;
    }

    /**
     * Same pipeline as the other overload, but with a fixed cut of 128 and a grid overlay. Mode 10
     * is not special-cased here and is bit-packed like any other mode.
     */
    public static byte[] addImage(int x, int y, int type, Bitmap pixmap, int num) throws Exception {
        byte[] bytFoot = "\r\n".getBytes("gbk");

        int w = pixmap.getWidth();
        int h = pixmap.getHeight();

        int spaceW = (8 - w % 8);
        if (w % 8 == 0) { // for 防止整除
            spaceW = 0;
        }

        int breadthByte = (spaceW + w) / 8;
        int longitudeByte = (spaceW + h) / 8;

        int[] pixArr = new int[w * h];
        pixmap.getPixels(pixArr, 0, w, 0, 0, w, h); // 得到图像的像素集合

        int R = 0;
        int G = 0;
        int B = 0;
        int A = 0;

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                int pix = pixArr[i * w + j];
                int color = 0;
                R = (pix & 0xff0000) >> 16;
                G = (pix & 0xff00) >> 8;
                B = (pix & 0xff);
                A = (pix >> 24) & 255; // 取透明度
                // Fixed cut: luminance of 128 or more is white. The threshold overload instead
                // uses strictly greater than its computed value.
                if (A == 0) {
                    color = 255;
                } else if ((int) (R * 0.3 + G * 0.59 + B * 0.11) >= 128) { // 二值化步驟，黑白影象二值化
                    color = 255;
                } else {
                    color = 0;
                }
                if (type == 4) {

                    // A pixel whose column or row index leaves remainder 1 modulo num is forced
                    // white; num 4 blanks columns and rows 1, 5, 9 and so on. num must be non-zero
                    // or the modulus throws ArithmeticException, and num 1 forces nothing because
                    // any index mod 1 is 0.
                    if (j % num == 1 || i % num == 1) {
                        sb.append("0");
                    } else {
                        if (color == 255) {
                            sb.append("0");
                        } else {
                            sb.append("1");

                        }

                    }

                } else {

                    if (j % num == 1 || i % num == 1) {
                        sb.append("1");
                    } else {
                        if (color == 255) {

                            sb.append("1");

                        } else {
                            sb.append("0");
                        }
                    }
                }

            }

            for (int k = 0; k < spaceW; k++) { // 空余的位补齐,用于所打印的图形尺寸是8的倍数
                if (type == 4) {
                    sb.append("0");
                } else {
                    sb.append("1");
                }
            }

        }

        String str = sb.toString();

        byte[] bytResult = new byte[str.length() / 8]; // 该字节数组存有图像数据信息
        for (int i = 0; i < str.length(); i += 8) {
            String str1 = str.substring(i, i + 4);
            String str2 = str.substring(i + 4, i + 8);
            byte a = Byte.parseByte(str1, 2); // byte a 高位
            byte b = Byte.parseByte(str2, 2); // byte b 低位
            byte c = (byte) ((a << 4) | b); // 组合合并为一个字节
            bytResult[i / 8] = c;
        }
        // 把生成的点阵传递给打印机

        byte[] bytCommand = null;
        if (type == 4) {
            type = 3;
        }
        String bmpCommand = "";
        if (type == 3) {
            bytResult = ZLibUtils.compress(bytResult);
            bmpCommand = String.format("BITMAP %d,%d,%d,%d,%s,%d,", x, y, breadthByte, h, type, bytResult.length);

        } else {
            bmpCommand = String.format("BITMAP %d,%d,%d,%d,%s,", x, y, breadthByte, h, type);
        }

        bytCommand = bmpCommand.getBytes("gbk");
        byte[] result = new byte[bytCommand.length + bytResult.length + bytFoot.length];
        System.arraycopy(bytCommand, 0, result, 0, bytCommand.length);
        System.arraycopy(bytResult, 0, result, bytCommand.length, bytResult.length);
        System.arraycopy(bytFoot, 0, result, (bytCommand.length + bytResult.length), bytFoot.length);


        return result;

    }

    /**
     * Returns a uniform random int in 0..num-1, or 0 when num is zero or negative. A new Random is
     * created on each call.
     */
    public static int getNum(int num) {
        if (num > 0) {
            Random rand = new Random();
            return rand.nextInt(num);
        } else {
            return 0;
        }
    }

    /**
     * Same as addImage with a fixed 128 cut, plus optional rotation: reverse 1 reads the pixel
     * array back to front, which turns the image by 180 degrees. Any other reverse value keeps the
     * original orientation.
     */
    public static byte[] imgToInstruct(int x, int y, int type, int reverse, Bitmap pixmap) throws Exception {

        byte[] bytFoot = "\r\n".getBytes("gbk");

        int w = pixmap.getWidth();
        int h = pixmap.getHeight();

        int spaceW = (8 - w % 8);
        if (w % 8 == 0) { // for 防止整除
            spaceW = 0;
        }

        int breadthByte = (spaceW + w) / 8;
        int longitudeByte = (spaceW + h) / 8;

        int[] pixArr = new int[w * h];

        pixmap.getPixels(pixArr, 0, w, 0, 0, w, h); // 得到图像的像素集合
        int temp = 0;
        int R = 0;
        int G = 0;
        int B = 0;
        int A = 0;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                int pix = pixArr[i * w + j];
                if (reverse == 1) {
                    // temp is the index of the last pixel, so output position i*w+j reads source
                    // index temp minus that. For w=3 and h=2, temp=5: output pixel 0 reads source
                    // 5, and output pixel 5 reads source 0.
                    temp = (w - 1) + (h - 1) * w;
                    pix = pixArr[temp - (i * w + j)];

                }
                int color = 0;
                R = (pix & 0xff0000) >> 16;
                G = (pix & 0xff00) >> 8;
                B = (pix & 0xff);
                A = (pix >> 24) & 255; // 取透明度
                if (A == 0) {
                    color = 255;
                } else if ((int) (R * 0.3 + G * 0.59 + B * 0.11) >= 128) { // 二值化步驟，黑白影象二值化
                    color = 255;
                } else {
                    color = 0;
                }
                if (type == 4) {

                    if (color == 255) {
                        sb.append("0");
                    } else {
                        sb.append("1");

                    }

                } else {

                    if (color == 255) {

                        sb.append("1");

                    } else {
                        sb.append("0");
                    }
                }

            }

            for (int k = 0; k < spaceW; k++) { // 空余的位补齐,用于所打印的图形尺寸是8的倍数
                if (type == 4) {
                    sb.append("0");
                } else {
                    sb.append("1");
                }
            }

        }

        String str = sb.toString();

        byte[] bytResult = new byte[str.length() / 8]; // 该字节数组存有图像数据信息

        for (int i = 0; i < str.length(); i += 8) {
            String str1 = str.substring(i, i + 4);

            String str2 = str.substring(i + 4, i + 8);
            byte a = Byte.parseByte(str1, 2); // byte a 高位
            byte b = Byte.parseByte(str2, 2); // byte b 低位
            byte c = (byte) ((a << 4) | b); // 组合合并为一个字节
            bytResult[i / 8] = c;
        }
        // 把生成的点阵传递给打印机

        byte[] bytCommand = null;
        if (type == 4) {
            type = 3;
        }
        String bmpCommand = "";
        if (type == 3) {
            bytResult = ZLibUtils.compress(bytResult);
            bmpCommand = String.format("BITMAP %d,%d,%d,%d,%s,%d,", x, y, breadthByte, h, type, bytResult.length);

        } else {
            bmpCommand = String.format("BITMAP %d,%d,%d,%d,%s,", x, y, breadthByte, h, type);
        }

        bytCommand = bmpCommand.getBytes("gbk");
        byte[] result = new byte[bytCommand.length + bytResult.length + bytFoot.length];
        System.arraycopy(bytCommand, 0, result, 0, bytCommand.length);
        System.arraycopy(bytResult, 0, result, bytCommand.length, bytResult.length);
        System.arraycopy(bytFoot, 0, result, (bytCommand.length + bytResult.length), bytFoot.length);

        return result;
    }

    /**
     * 阈值处理
     *
     * @param pixelArray 像素数组
     * @return int
     */
    public static int getThreshold(int[] pixelArray) {
        // Pixel gray value histogram
        int[] gray = new int[256];
        // Histogram bins use the same 0.3/0.59/0.11 weights as addImage, so the returned threshold
        // is on the scale it is compared against there.
        for (int i = 0; i < pixelArray.length; i++) {
            int color = pixelArray[i];
            if (((color >> 24) & 255) == 0) { // 全透明像素按白色处理，不计入直方图
                continue;
            }
            int r = (color & 0xff0000) >> 16;
            int g = (color & 0xff00) >> 8;
            int b = (color & 0xff);
            gray[(int) (r * 0.3 + g * 0.59 + b * 0.11)]++;
        }
        // The default of 128 survives when no cut scores above zero, for example when every pixel
        // is transparent or the image has a single gray level.
        int threshold = 128;
        // Largest between-class variance found so far
        double deltaMax = 0;
        // Otsu's method: each i is tried as the cut, splitting the bins into 0..i and i+1..255.
        // The i with the largest between-class variance w0*w1*(mean0-mean1)^2 wins, and ties keep
        // the lowest i because only a strictly larger score replaces the best.
        for (int i = 0; i < 256; i++) {
            // Foreground gray value sum
            double u0tmp = 0;
            // Foreground point count
            double w0 = 0;
            // Background gray value sum
            double u1tmp = 0;
            // Background point count
            double w1 = 0;
            for (int j = 0; j < 256; j++) {
                if (j <= i) { // Foreground points
                    w0 += gray[j];
                    u0tmp += gray[j] * j;
                } else { // Background points
                    w1 += gray[j];
                    u1tmp += gray[j] * j;
                }
            }
            // When one side is empty its mean is 0/0 = NaN, so the score is NaN. The comparison
            // below is then false, and that cut is never chosen.
            double deltaTmp = (float) (w0 * w1 * Math.pow(u0tmp / w0 - u1tmp / w1, 2.0));
            if (deltaTmp > deltaMax) {
                deltaMax = deltaTmp;
                threshold = i;
            }
        }
        return threshold;
    }

    /**
     * The mode string and the result of Compress.compressA are placed into the header through %s,
     * with the CRLF inside the format. The whole command is encoded as UTF-8 rather than GBK, and
     * breadthByte uses the same round-up-to-byte width as the other methods.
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
