/*
 * Parses the fixed PCX image header from a byte array into public fields. The constructor walks
 * the array with a running offset in header order: single bytes are read as they are, two-byte
 * fields as little-endian values, and 16 three-byte palette entries become packed colors. The
 * layout covers 128 bytes: 4 single bytes, 6 two-byte values, 48 palette bytes, 2 single bytes, 2
 * more two-byte values and 58 filler bytes. The width and height getters derive the image size
 * from the inclusive corner coordinates.
 */
package com.talnovia.cdfpsk;

import android.util.Log;

public class PcxHeader {
    public static final String TAG = "PcxHeader";
    public byte id;
    public byte version;
    public byte encoding;
    public byte bitsPerPixel;
    public int xStart;
    public int yStart;
    public int xEnd;
    public int yEnd;
    public int horizontalResolution;
    public int verticalResolution;
    /**
     * Each entry is an opaque ARGB int built from three header bytes.
     */
    public int[] colorPalette = new int[16]; // max 16 colors.
    public byte reserved;
    public byte color_plane;
    public int bytesPerLine;

    public short palette_type;
    public byte[] filler = new byte[58];
    /**
     * Coordinates are inclusive, so xStart 0 and xEnd 639 give a width of 640.
     */
    public int getImageWidth() {
        return xEnd - xStart + 1;
    }

    public int getImageHeight() {
        return yEnd - yStart + 1;
    }

    public byte getId() {
        return id;
    }

    public byte getVersion() {
        return version;
    }

    public byte getEncoding() {
        return encoding;
    }
    /**
     * The array must hold at least 128 bytes, or indexing throws ArrayIndexOutOfBoundsException.
     * id, version and encoding are stored without any check, and bytes past offset 128 are
     * ignored.
     */
    public PcxHeader(byte[] fileHeader) {
        int offset = 0;

        int b1 = 0;
        int b2 = 0;
        int b3 = 0;

        byte id = fileHeader[offset++];
        this.id = id;

        byte version = fileHeader[offset++];
        this.version = version;

        byte encoding = fileHeader[offset++];
        this.encoding = encoding;

        byte bitsPerPixel = fileHeader[offset++];
        this.bitsPerPixel = bitsPerPixel;
        Log.i(TAG, "bitsPerPixel="+this.bitsPerPixel);

        // The mask is needed because Java bytes are signed: without it, byte 0x80 would widen to
        // -128 and set high bits in the OR.
        b1 = (fileHeader[offset++] & 0x000000ff);
        b2 = (fileHeader[offset++] & 0x000000ff);
        // Low byte first. For example, b1 0x7F and b2 0x02 give 0x027F, which is 639. The short
        // cast sign-extends, so the bytes 0xFF, 0xFF give -1, not 65535.
        int xStart = (short)(b1 | (b2<<8));
        this.xStart = xStart;

        b1 = (fileHeader[offset++] & 0x000000ff);
        b2 = (fileHeader[offset++] & 0x000000ff);
        int yStart = (short)(b1 | (b2<<8));
        this.yStart = yStart;

        b1 = (fileHeader[offset++] & 0x000000ff);
        b2 = (fileHeader[offset++] & 0x000000ff);
        int xEnd = (short)(b1 | (b2<<8));
        this.xEnd = xEnd;

        b1 = (fileHeader[offset++] & 0x000000ff);
        b2 = (fileHeader[offset++] & 0x000000ff);
        int yEnd = (short)(b1 | (b2<<8));
        this.yEnd = yEnd;
        Log.i(TAG, "xStart="+this.xStart);
        Log.i(TAG, "yStart="+this.yStart);
        Log.i(TAG, "xEnd="+this.xEnd);
        Log.i(TAG, "yEnd="+this.yEnd);

        b1 = (fileHeader[offset++] & 0x000000ff);
        b2 = (fileHeader[offset++] & 0x000000ff);
        int horizontalResolution = (short)(b1 | (b2<<8));
        this.horizontalResolution = horizontalResolution;

        b1 = (fileHeader[offset++] & 0x000000ff);
        b2 = (fileHeader[offset++] & 0x000000ff);
        int verticalResolution = (short)(b1 | (b2<<8));
        this.verticalResolution = verticalResolution;
        Log.i(TAG, "horizontalResolution="+this.horizontalResolution);
        Log.i(TAG, "verticalResolution="+this.verticalResolution);

        int[] colorPalette = this.colorPalette;
        for (int i = 0; i < 16; i++) {
            b1 = (fileHeader[offset++] & 0x000000ff);
            b2 = (fileHeader[offset++] & 0x000000ff);
            b3 = (fileHeader[offset++] & 0x000000ff);
            // Red, green and blue take bytes 1, 2 and 3, and alpha is forced to opaque. For
            // example, bytes 0x10, 0x20, 0x30 give 0xFF102030.
            colorPalette[i] = 0xff000000 | (b1<<16) | (b2<<8) | b3;
        }

        byte reserved = fileHeader[offset++];
        this.reserved = reserved;
        Log.i(TAG, "reserved="+this.reserved);


        byte color_plane = fileHeader[offset++];
        this.color_plane = color_plane;
        Log.i(TAG, "color_plane="+this.color_plane);

        b1 = (fileHeader[offset++] & 0x000000ff);
        b2 = (fileHeader[offset++] & 0x000000ff);
        int bytesPerLine = (short)(b1 | (b2<<8));
        this.bytesPerLine = bytesPerLine;
        Log.i(TAG, "bytesPerLine="+this.bytesPerLine);

        b1 = (fileHeader[offset++] & 0x000000ff);
        b2 = (fileHeader[offset++] & 0x000000ff);
        int palette_type = (short)(b1 | (b2<<8));
        // The value is narrowed to short to match the field type; the sign has already been
        // extended by the cast above.
        this.palette_type = (short)palette_type;

        // The filler copy advances the offset to exactly 128, the end of the header.
        byte[] filler = this.filler;
        for (int j = 0; j < 58; j++) {
            filler[j] = fileHeader[offset++];
        }

    }

}
