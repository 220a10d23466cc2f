package com.jaltero.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.io.File;

public class AppUtil {
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing service or a null view does nothing.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Gives an empty string when the package isn't found.
            return "";
        }
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The app's cache folder on external storage (SystemUtil's CACHE_DIR), created when missing; ends with "/".
     */
    public static String getCacheDir() {
        SystemUtilKt.createAppCache();
        String sdCard = SystemUtilKt.getSDCard();
        if (sdCard == null) {
            // Falls back to the primary external storage when getSDCard gives null.
            sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        String dir = sdCard + SystemUtilKt.getCACHE_DIR();
        // An existing folder is left as it is, so calling this again is harmless.
        new File(dir).mkdirs();
        return dir;
    }

    public static void setImageViewTint(Context context, ImageView imageView, int drawableRes, int colorRes) {
        // mutate() keeps the tint from changing other users of the same resource drawable.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableRes).mutate());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorRes));
        imageView.setImageDrawable(drawable);
    }
}
