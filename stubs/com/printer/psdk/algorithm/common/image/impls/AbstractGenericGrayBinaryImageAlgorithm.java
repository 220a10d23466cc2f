// Stand-in for a missing part of the PSDK printer SDK (com.printer.psdk, used for iData printers; the vendor SDK is
// not served and the printer is a device these machines lack): turns an image into a 1-bit image, a dot for each pixel darker than the threshold (transparent pixels stay
// blank); the platform part reads the encoded image (imageInfo).
package com.printer.psdk.algorithm.common.image.impls;

import com.printer.psdk.algorithm.common.image.types.GenericSpecialTypes;
import com.printer.psdk.algorithm.common.image.types.OriginImageInput;
import com.printer.psdk.algorithm.common.thr.AlgorithmException;

public abstract class AbstractGenericGrayBinaryImageAlgorithm<T extends GenericSpecialTypes.GrayBinaryImageConfig> {
    protected abstract CommGrayBinaryImageTrait imageInfo(OriginImageInput<T> input) throws AlgorithmException;

    /** Row by row, (width + 7) / 8 bytes a row, the high bit first; a set bit is a printed dot. */
    public BinaryImage process(OriginImageInput<T> input) throws AlgorithmException {
        if (input.getImage() == null) throw new AlgorithmException("no image");
        CommGrayBinaryImageTrait image = imageInfo(input);
        if (image == null) throw new AlgorithmException("the image cannot be read");
        int threshold = input.getConfig() != null ? input.getConfig().getThreshold() : 128;
        int width = image.imageWidth(), height = image.imageHeight(), rowBytes = (width + 7) / 8;
        byte[] data = new byte[rowBytes * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = image.pixel(x, y);
                int gray = (((pixel >> 16) & 0xFF) * 299 + ((pixel >> 8) & 0xFF) * 587 + (pixel & 0xFF) * 114) / 1000;
                if (((pixel >>> 24) >= 128) && gray < threshold) data[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
            }
        }
        return new BinaryImage(width, height, data);
    }

    public static final class BinaryImage {
        public final int width;
        public final int height;
        public final byte[] data;

        BinaryImage(int width, int height, byte[] data) {
            this.width = width;
            this.height = height;
            this.data = data;
        }
    }
}
