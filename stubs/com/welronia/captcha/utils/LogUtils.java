// Stand-in for the log helper of Yunpian's captcha SDK (not served).
package com.welronia.captcha.utils;

import android.content.Context;
import android.util.Log;

public class LogUtils {
    public static void log(Context context, String tag, String msg) {
        Log.d("QPCaptcha", tag + ": " + msg);
    }
}
