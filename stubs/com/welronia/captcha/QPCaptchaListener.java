// Stand-in for the result callback of Yunpian's behaviour-captcha SDK (not served): the calls QPCaptchaDialog makes.
package com.welronia.captcha;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

public interface QPCaptchaListener {
    void onLoaded();

    void onSuccess(String msg);

    void onFail(String msg);

    void onError(String msg);

    void onCancel();

    default void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
