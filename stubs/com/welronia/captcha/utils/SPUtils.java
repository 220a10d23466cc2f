// Stand-in for the preferences helper of Yunpian's captcha SDK (not served): the SDK's own preferences file.
package com.welronia.captcha.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    private static SPUtils instance;
    private final SharedPreferences sp;

    private SPUtils(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("qp_captcha", Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance(Context context) {
        if (instance == null) instance = new SPUtils(context);
        return instance;
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }
}
