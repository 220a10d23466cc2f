package com.minovia.nc_printer.barnd.kuaimai.km_model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/** Helpers of the print jobs. */
public class UseCase {
    /** The label image the Flutter side sends (base64, with or without a "data:image/...;base64," prefix). */
    public static Bitmap base64ToBufferedImage(String base64) {
        // Without a comma, indexOf gives -1 and +1 keeps the whole string. For example,
        // "data:image/png;base64,AAAA" becomes "AAAA".
        String data = base64.substring(base64.indexOf(',') + 1);
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        // Gives null when the bytes are not an image BitmapFactory can read.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
