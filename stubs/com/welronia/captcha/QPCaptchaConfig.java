// Stand-in for the configuration of Yunpian's behaviour-captcha SDK (com.welronia.captcha, not served; a sign-in
// service that is not rebuilt). Only the members QPCaptchaDialog reads, with the dialog's defaults.
package com.welronia.captcha;

import android.content.Context;
import android.view.ViewGroup;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class QPCaptchaConfig {
    private final Context context;
    private final QPCaptchaListener callback;
    private Map<String, String> additions;

    public QPCaptchaConfig(Context context, QPCaptchaListener callback) {
        this.context = context;
        this.callback = callback;
    }

    public Context getContext() { return context; }

    public QPCaptchaListener getCallback() { return callback; }

    public int getWidth() { return ViewGroup.LayoutParams.MATCH_PARENT; }

    public int getPaddingDp() { return -1; }

    public float getAlpha() { return 0.5f; }

    public boolean isShowLoadingView() { return true; }

    public JSONObject getLangPackModel() { return null; }

    public int getExpired() { return 30; }

    public String getLang() { return "zh-cn"; }

    public String getUsername() { return ""; }

    public Map<String, String> getAdditionsOrElseNew() {
        if (additions == null) additions = new HashMap<>();
        return additions;
    }
}
