/*
 * Adapts the generic gray/binary image algorithm to Android by decoding the input's compressed
 * image bytes into a Bitmap and wrapping it so the base class can read size and pixels. The input
 * must carry encoded image data that BitmapFactory can decode. bitmap2Bytes goes the other way,
 * from a Bitmap to JPEG bytes.
 */
package com.printer.psdk.algorithm.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.printer.psdk.algorithm.common.image.impls.AbstractGenericGrayBinaryImageAlgorithm;
import com.printer.psdk.algorithm.common.image.impls.CommGrayBinaryImageTrait;
import com.printer.psdk.algorithm.common.image.types.OriginImageInput;
import com.printer.psdk.algorithm.common.thr.AlgorithmException;

import java.io.ByteArrayOutputStream;

public class AndroidGenericGrayBinaryImageAlgorithm extends AbstractGenericGrayBinaryImageAlgorithm<AndroidImageAlgorithmTypes.GrayBinaryImageConfig> {

    @Override
    protected CommGrayBinaryImageTrait imageInfo(OriginImageInput<AndroidImageAlgorithmTypes.GrayBinaryImageConfig> input) throws AlgorithmException {
        // Decoding happens on each call to imageInfo, so every run gets a new Bitmap from the raw
        // bytes.
        Bitmap bitmap = convertCompressedByteArrayToBitmap(input.getImage());
        return new _AndroidGrayBinaryImage(bitmap);
    }

    /**
     * convert image to Bitmap
     *
     * @param compressedData image
     * @return Bitmap obj
     */
    public static Bitmap convertCompressedByteArrayToBitmap(byte[] compressedData) {
        // The whole array is decoded from offset 0, so compressedData must be non-null because its
        // length is read.
        return BitmapFactory.decodeByteArray(compressedData, 0, compressedData.length);
    }

    /**
     * convert Bitmap to byte[]
     *
     * @param bitmap source bitmap
     * @return JPEG-compressed bytes
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting, but JPEG is still lossy and stores no alpha
        // channel, so transparent pixels do not survive the round trip.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        return output.toByteArray();
    }

}
