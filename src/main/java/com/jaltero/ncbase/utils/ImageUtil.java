package com.jaltero.ncbase.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理工具
 */
public class ImageUtil {
    private static final int QINIU_THUMBNAIL_SIZE = 200;

    /**
     * 七牛图片的缩略图地址(七牛imageView2处理)
     */
    public static String getQiniuThumbnail(String url) {
        // Null or empty URLs are returned unchanged.
        if (url == null || url.isEmpty()) {
            return url;
        }
        // The processing suffix goes after an existing query with "&".
        String separator = url.contains("?") ? "&" : "?";
        return url + separator + "imageView2/1/w/" + QINIU_THUMBNAIL_SIZE + "/h/" + QINIU_THUMBNAIL_SIZE;
    }

    /**
     * 按采样率解码图片，解码后的宽高不小于reqWidth x reqHeight
     */
    public static Bitmap getSmallBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the size into options and returns no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // The sample size doubles while the halved size still meets both bounds. For 4000x3000 and
        // 1000x1000 this gives 2 (2000x1500), because 4 would give a height of 750. An unreadable
        // file leaves outWidth at -1 and the sample size at 1.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 解码图片并等比缩放到width x height以内
     */
    public static Bitmap scaleBitmap(String path, int width, int height) {
        Bitmap bitmap = getSmallBitmap(path, width, height);
        if (bitmap == null) {
            return null;
        }
        // Scale fits both bounds while keeping the aspect ratio. At 1 or more the bitmap is
        // returned as is, so it is never enlarged.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        // max(1, ...) keeps each side at least 1 px for very thin images.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        // createScaledBitmap may return the same instance, which must not be recycled.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * 把图片以JPEG格式保存到文件
     */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return true;
        } catch (IOException e) {
            LogsUtilKt.logError("ImageUtil", "save bitmap failed: " + file.getPath(), e);
            return false;
        }
    }
}
