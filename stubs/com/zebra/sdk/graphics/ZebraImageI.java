// Stand-in for Zebra's Link-OS SDK (com.zebra.sdk; not served, and the printer is a device these machines lack): an image to print.
package com.zebra.sdk.graphics;

public interface ZebraImageI {
    int getWidth();

    int getHeight();

    /** ARGB colour of the pixel. */
    int getPixel(int x, int y);
}
