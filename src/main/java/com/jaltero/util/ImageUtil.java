package com.jaltero.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {
    private static final int THUMBNAIL_SIZE = 200;

    /** Thumbnail of an image stored on Qiniu, by Qiniu's imageView2 processing. */
    public static String getQiniuThumbnail(String url) {
        return formatQiniuThumbnail(url, THUMBNAIL_SIZE, THUMBNAIL_SIZE);
    }

    public static String formatQiniuThumbnail(String url, int width, int height) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        // Joins an existing query string instead of starting a second one.
        String separator = url.contains("?") ? "&" : "?";
        return url + separator + "imageView2/1/w/" + width + "/h/" + height;
    }

    /** Decodes the image file scaled down to fit in width x height, keeping its aspect ratio. */
    public static Bitmap scaleBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass reads only the size, so no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Largest power of two that still leaves both sides at least width x height. With
        // 4000x3000 into 1000x1000 this gives sample 2 (2000x1500), since 4 would leave 750 high.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // Exact scale to fit inside the box: 2000x1500 into 1000x1000 gives min(0.5, 0.667) = 0.5,
        // so 1000x750.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Already fits, so the image is returned as decoded and never enlarged.
        if (scale >= 1f) {
            return bitmap;
        }
        // Math.max keeps each side at least 1 px, as a scaled size may not be zero.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        // createScaledBitmap may return the same bitmap, and recycling it then would destroy the
        // result.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /** Writes the bitmap as a JPEG file named fileName into dir. */
    public static File saveBitmap(Bitmap bitmap, String fileName, String dir) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 90 of 100; JPEG keeps no transparency.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            LogUtil.error("ImageUtil", "save bitmap failed", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        // The file is returned whether or not the write succeeded; an IOException is only logged.
        return file;
    }
}
