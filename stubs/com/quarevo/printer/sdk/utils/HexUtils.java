// Stand-in for the KuaiMai printer SDK's com.quarevo.printer.sdk.utils.HexUtils (the vendor SDK is not served): the
// byte helpers its command builders use. Command text is encoded in GBK, the printers' Chinese code page.
package com.quarevo.printer.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.charset.Charset;

public class HexUtils {
    private static final Charset GBK = Charset.forName("GBK");
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    /** Command text as the bytes sent to the printer. */
    public static byte[] hexgetBytes(String text) {
        return text.getBytes(GBK);
    }

    public static byte[] hexgetBytes(String text, String charset) {
        return text.getBytes(Charset.forName(charset));
    }

    public static byte[] strTobytes(String text) {
        return text.getBytes(GBK);
    }

    /** "1F1A" (spaces allowed) as bytes {0x1F, 0x1A}. */
    public static byte[] hexStr2ByteArr(String hex) {
        String digits = hex.replace(" ", "");
        if (digits.length() % 2 != 0) throw new IllegalArgumentException("odd number of hex digits: " + hex);
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(digits.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /** Bytes as upper-case hex digits. */
    public static String byteTobyteStr(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[i * 2] = DIGITS[(bytes[i] >> 4) & 0xF];
            chars[i * 2 + 1] = DIGITS[bytes[i] & 0xF];
        }
        return new String(chars);
    }

    public static byte[] byteMerger(byte[] first, byte[] second) {
        byte[] merged = new byte[first.length + second.length];
        System.arraycopy(first, 0, merged, 0, first.length);
        System.arraycopy(second, 0, merged, first.length, second.length);
        return merged;
    }

    public static byte[] subByte(byte[] bytes, int offset, int length) {
        byte[] part = new byte[length];
        System.arraycopy(bytes, offset, part, 0, length);
        return part;
    }

    /** The mean gray level of the pixels: the threshold between dark (printed) and light dots. */
    public static int getThreshold(int[] pixels) {
        if (pixels.length == 0) return 128;
        long sum = 0;
        for (int pixel : pixels) sum += gray(pixel);
        return (int) (sum / pixels.length);
    }

    /** The bitmap row by row, (width + 7) / 8 bytes a row, a set bit for a blank dot (as TSPL's BITMAP), as hex digits. */
    public static String getGrayString(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight(), rowBytes = (width + 7) / 8;
        byte[] data = new byte[rowBytes * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < rowBytes * 8; x++) {
                if (x >= width || gray(bitmap.getPixel(x, y)) >= 128) data[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
            }
        }
        return byteTobyteStr(data);
    }

    static int gray(int pixel) {
        if (Color.alpha(pixel) < 128) return 255;
        return (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
    }
}
