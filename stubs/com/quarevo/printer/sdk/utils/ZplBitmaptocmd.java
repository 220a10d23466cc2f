// Stand-in for the KuaiMai printer SDK's com.quarevo.printer.sdk.utils.ZplBitmaptocmd (the vendor SDK is not
// served): a bitmap as a ZPL graphic field at (x, y): ^FO x,y ^GFA with one bit a dot, set for a dark dot.
package com.quarevo.printer.sdk.utils;

import android.graphics.Bitmap;

import java.nio.charset.StandardCharsets;

public class ZplBitmaptocmd {
    public static byte[] addImage(int x, int y, Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight(), rowBytes = (width + 7) / 8;
        byte[] data = new byte[rowBytes * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                if (HexUtils.gray(bitmap.getPixel(col, row)) < 128) data[row * rowBytes + col / 8] |= (byte) (0x80 >> (col % 8));
            }
        }
        String command = "^FO" + x + "," + y + "^GFA," + data.length + "," + data.length + "," + rowBytes + ","
                + HexUtils.byteTobyteStr(data) + "^FS\r\n";
        return command.getBytes(StandardCharsets.US_ASCII);
    }
}
