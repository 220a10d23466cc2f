// Stand-in for a missing part of the PSDK printer SDK (com.printer.psdk, used for iData printers; the vendor SDK is
// not served and the printer is a device these machines lack): an image read pixel by pixel.
package com.printer.psdk.algorithm.common.image.impls;

public interface CommGrayBinaryImageTrait {
    int imageWidth();

    int imageHeight();

    /** ARGB colour of the pixel. */
    int pixel(int x, int y);
}
