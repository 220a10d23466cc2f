// Stand-in for the utilities of Yunpian's captcha SDK (not served): the members QPCaptchaDialog calls.
package com.welronia.captcha.utils;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Map;

public class QPUtils {
    /** The captcha page the SDK keeps in the app's files (absent until downloaded; the dialog then uses the asset). */
    public static File getSDKH5File(Context context) {
        return new File(context.getFilesDir(), "qpcaptcha/yunpian.html");
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static JSONObject getDeviceInfos(Context context) throws JSONException {
        JSONObject info = new JSONObject();
        info.put("platform", "android");
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("model", Build.MODEL);
        info.put("brand", Build.BRAND);
        info.put("packageName", context.getPackageName());
        return info;
    }

    public static JSONObject convertToAdditionsJson(Map<String, String> additions) throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> e : additions.entrySet()) {
            json.put(e.getKey(), e.getValue());
        }
        return json;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2sp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
