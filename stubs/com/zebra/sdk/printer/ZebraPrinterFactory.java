// Stand-in for Zebra's Link-OS SDK (com.zebra.sdk; not served, and the printer is a device these machines lack): the ZPL printer behind a connection.
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.graphics.ZebraImageI;

import java.nio.charset.StandardCharsets;

public class ZebraPrinterFactory {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    public static ZebraPrinter getInstance(final Connection connection) {
        return new ZebraPrinter() {
            @Override
            public PrinterStatus getCurrentStatus() throws ConnectionException {
                connection.write("~HS".getBytes(StandardCharsets.US_ASCII));
                String answer = new String(connection.read(2000), StandardCharsets.US_ASCII);
                try {
                    return new PrinterStatus(answer);
                } catch (IllegalArgumentException e) {
                    return null;
                }
            }

            @Override
            public void printImage(ZebraImageI image, int x, int y, int width, int height, boolean insideFormat)
                    throws ConnectionException {
                int w = width > 0 ? width : image.getWidth(), h = height > 0 ? height : image.getHeight();
                int rowBytes = (w + 7) / 8;
                StringBuilder hex = new StringBuilder(rowBytes * h * 2);
                for (int row = 0; row < h; row++) {
                    for (int b = 0; b < rowBytes; b++) {
                        int value = 0;
                        for (int bit = 0; bit < 8; bit++) {
                            int col = b * 8 + bit;
                            if (col >= w) break;
                            int pixel = image.getPixel(col * image.getWidth() / w, row * image.getHeight() / h);
                            int gray = (((pixel >> 16) & 0xFF) * 299 + ((pixel >> 8) & 0xFF) * 587 + (pixel & 0xFF) * 114) / 1000;
                            if ((pixel >>> 24) >= 128 && gray < 128) value |= 0x80 >> bit;
                        }
                        hex.append(DIGITS[value >> 4]).append(DIGITS[value & 0xF]);
                    }
                }
                int total = rowBytes * h;
                String field = "^FO" + x + "," + y + "^GFA," + total + "," + total + "," + rowBytes + "," + hex + "^FS";
                connection.write((insideFormat ? field : "^XA" + field + "^XZ").getBytes(StandardCharsets.US_ASCII));
            }
        };
    }
}
