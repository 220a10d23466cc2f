package com.jaltero.util;

import android.content.Context;

import com.jaltero.ncui.utils.ToastUtilKt;

/**
 * Short toasts for the Java screens; shows through ncui's showToast, which cancels the previous toast.
 */
public class ToastUtil {
    public static void show(Context context, String msg) {
        // A null context or message shows nothing instead of being passed on.
        if (context == null || msg == null) {
            return;
        }
        ToastUtilKt.showToast(context, msg, true);
    }
}
