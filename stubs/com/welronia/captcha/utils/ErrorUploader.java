// Stand-in for the error reporter of Yunpian's captcha SDK (not served): the reports went to Yunpian's servers,
// which are not here, so they are logged.
package com.welronia.captcha.utils;

import android.content.Context;
import android.util.Log;

public class ErrorUploader {
    public static void upload(Context context, String where, String msg, String level) {
        Log.w("QPCaptcha", level + " at " + where + ": " + msg);
    }
}
