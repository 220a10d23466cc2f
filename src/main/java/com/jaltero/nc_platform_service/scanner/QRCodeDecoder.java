/*
 * Decodes the first barcode found in an image file with the HMS scan kit, after loading a
 * downsampled bitmap to limit memory use.
 */
package com.jaltero.nc_platform_service.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;

/**
 * 二维码识别解析
 */
public class QRCodeDecoder {
    private QRCodeDecoder() {
    }
    /**
     * Returns null when no code is found. When several codes are found, only the first result's
     * original value is returned.
     */
    public static String syncDecodeQRCode(Context context, String imagePath) {
        HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(context, getDecodeAbleBitmap(imagePath), null);
        if (hmsScans == null || hmsScans.length == 0) {
            return null;
        }
        return hmsScans[0].originalValue;
    }
    private static Bitmap getDecodeAbleBitmap(String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this call only fills in the dimensions and no pixel
            // data is loaded.
            BitmapFactory.decodeFile(path, options);
            // Example: an image 1200 pixels high gives a sample size of 3, while one 300 pixels
            // high gives 0, which is raised to 1.
            int sampleSize = options.outHeight / 400;
            if (sampleSize <= 0) {
                sampleSize = 1;
            }
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            // Any read failure yields a null bitmap, which is then passed straight to the decoder.
            return null;
        }
    }
}
