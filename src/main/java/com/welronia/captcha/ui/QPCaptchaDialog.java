/*
 * Shows a captcha web page inside a dialog's WebView and relays the page's messages to the
 * callback held by QPCaptchaConfig. The page is loaded from a file returned by
 * QPUtils.getSDKH5File when that file exists, otherwise from a bundled asset. The page talks to
 * native code by navigating to URLs of a custom scheme, which callNativeFunctionByUrl intercepts
 * and decodes into a functionName, a data object and a callbackId for callNativeFunction. That
 * method either answers the page through sendResponseMessage or reports to the callback, often
 * dismissing the dialog. The captcha stays transparent until the page reports afterStart, and
 * dismiss releases the WebView and nulls its field, while init, which creates the page setup, runs
 * only from the constructor.
 */
package com.welronia.captcha.ui;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welronia.captcha.QPCaptchaConfig;
import com.welronia.captcha.R;
import com.welronia.captcha.utils.LogUtils;
import com.welronia.captcha.utils.QPUtils;
import com.welronia.captcha.utils.SPUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class QPCaptchaDialog extends Dialog implements View.OnClickListener {

    private final QPCaptchaConfig config;
    /**
     * Width of the dialog window in pixels, taken from config.getWidth() or derived from the
     * screen width and padding; it is also sent to the page in sp as winWidth.
     */
    private int captchaViewWith = -1;
    private WebView mWebView;
    private View captchaView;
    private View loadingView;
    private View closeView;//关闭按钮

    /**
     * init runs here, so the page starts loading when the dialog is built, before show() is
     * called.
     */
    public QPCaptchaDialog(QPCaptchaConfig config, int themeResId) {
        super(config.getContext(), themeResId);
        this.config = config;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_captcha);
        loadingView = findViewById(R.id.qp_loading_pb);
        captchaView = findViewById(R.id.qp_captcha_ll);
        mWebView = findViewById(R.id.qp_webview);
        closeView = findViewById(R.id.qp_close_iv);

        // The root layout and the close icon both go to onClick, which dismisses and reports
        // onCancel.
        findViewById(R.id.qp_root).setOnClickListener(this);
        closeView.setOnClickListener(this);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        CookieManager cookieManager = CookieManager.getInstance();
        // The page's origin is a file URL, so file-scheme cookies must be accepted for it to keep
        // cookies.
        CookieManager.setAcceptFileSchemeCookies(true);
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        }
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url;
                // WebResourceRequest.getUrl() exists only from Lollipop on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    url = request.getUrl().toString();
                } else {
                    url = request.toString();
                }

                // The system calls this overload from N on and the String overload below N; the
                // version checks make each URL reach the bridge from one overload only, and
                // returning true stops the WebView from navigating to a bridge URL.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !callNativeFunctionByUrl(url)) {
                    return super.shouldOverrideUrlLoading(view, request);
                } else {
                    return true;
                }
            }

            // 7.0 以下系统走此回调
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && callNativeFunctionByUrl(url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            // 旧版 API 的加载错误回调
            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                String error = "errorCode = " + errorCode + " description = " + description
                        + " failingUrl = " + failingUrl;
                // Only logs the failure; the default handling still runs.
                LogUtils.log(getContext(), "onReceivedError2", "error = " + error);

                super.onReceivedError(view, errorCode, description, failingUrl);

            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                String errorString = error == null ? "null error" : error.toString();
                LogUtils.log(getContext(), "onReceivedError", "error = " + errorString);
                super.onReceivedError(view, request, error);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                String errorResponseString = errorResponse == null ? "null error" : errorResponse.toString();
                LogUtils.log(getContext(), "onReceivedHttpError", "error = " + errorResponseString);
                super.onReceivedHttpError(view, request, errorResponse);
            }

            // The SSL error is neither proceeded nor cancelled here; the handler is passed to the
            // callback, and when no callback is set nothing is called on it.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                LogUtils.log(getContext(), "onReceivedSslError", "error");
                if (config.getCallback() != null) {
                    config.getCallback().onReceivedSslError(view, handler, error);
                }
            }
        });

        // A file from QPUtils.getSDKH5File takes priority over the bundled asset page.
        File file = QPUtils.getSDKH5File(getContext());

        if (file.exists()) {
            String url = "file://" + file.getAbsolutePath();
            mWebView.loadUrl(url);
        } else {
            mWebView.loadUrl("file:////android_asset/yunpian.html");
        }

        captchaViewWith = config.getWidth();
        // With paddingDp 16, a density of 3 and a screen 1080 px wide, the width is 1080 - 48 * 2
        // = 984 px.
        if (config.getPaddingDp() != -1) {
            captchaViewWith = QPUtils.getScreenWidth(getContext()) - dpToPxCompat(config.getPaddingDp()) * 2;
        }

        // The views are laid out but invisible while the page loads; afterStart sets their alpha
        // back to 1.
        captchaView.setAlpha(0);
        closeView.setAlpha(0);

        setCanceledOnTouchOutside(true);
        Window mWindow = getWindow();
        if (mWindow != null) {
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            lp.dimAmount = config.getAlpha();
            // A width of -1 equals WindowManager.LayoutParams.MATCH_PARENT.
            lp.width = captchaViewWith;
            mWindow.setAttributes(lp);
        }
        if (!config.isShowLoadingView()) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true for every URL of the custom scheme, even when its JSON cannot be parsed, so the
     * WebView never navigates to it; any other scheme returns false and loads normally. For
     * example, the scheme followed by %7B%22functionName%22%3A%22afterStart%22%7D decodes to
     * {"functionName":"afterStart"}.
     */
    private boolean callNativeFunctionByUrl(String url) {

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String yunpian = "yunpian";

        if (TextUtils.equals(scheme, yunpian)) {
            //e.g. url = "yunpian:%7B%22functionNam %22
            String strippedUrl = url.replace(yunpian + ":", "");

            String encode = "utf-8";
            String decodeUrl = urlDecode(strippedUrl, encode);

            try {
                JSONObject jsonObject = new JSONObject(decodeUrl);
                // optString yields "" when the key is missing, which matches no case in
                // callNativeFunction and so takes its default branch; optJSONObject yields null
                // when data is absent or not an object.
                String functionName = jsonObject.optString("functionName");
                JSONObject data = jsonObject.optJSONObject("data");
                String callbackId = jsonObject.optString("callbackId");

                callNativeFunction(functionName, data, callbackId);
            } catch (JSONException e) {
                // The error is sent to the callback as JSON with a msg key, then uploaded and
                // logged; the dialog stays open on this path.
                String errorMessage = "scheme == " + yunpian + " url = " + url + " json error";
                if (config.getCallback() != null) {
                    config.getCallback().onError(new JsonBuilder()
                            .put("msg", errorMessage).json.toString());
                }
                uploadErrorInfo("shouldOverrideUrlLoading", errorMessage, "error");
                LogUtils.log(getContext(), "shouldOverrideUrlLoading", errorMessage);
            }

            return true;
        }
        LogUtils.log(getContext(), "shouldOverrideUrlLoading", "scheme != " + yunpian + " url = " + url);

        return false;

    }

    /**
     * First maps the name to a code, then acts on it; switching on a String would throw on null,
     * but the only caller passes optString results, which are never null.
     */
    private void callNativeFunction(String functionName, JSONObject data, String callbackId) {
        try {
            final int START_VERIFY = 0;
            final int ON_SUCCESS = 1;//关闭dialog
            final int ON_ERROR = 2;
            final int ON_FAIL = 3;
            final int AFTER_START = 4;

            JSONObject jsonObject = null;
            // -1 matches no case, so any unknown name reaches the default branch.
            int FUNCTION_TYPE = -1;

            switch (functionName) {
                case "startVerify":
                    FUNCTION_TYPE = START_VERIFY;
                    break;
                case "onSuccess":
                    FUNCTION_TYPE = ON_SUCCESS;
                    break;
                case "onError":
                    FUNCTION_TYPE = ON_ERROR;
                    break;
                case "onFail":
                    FUNCTION_TYPE = ON_FAIL;
                    break;
                case "afterStart":
                    FUNCTION_TYPE = AFTER_START;
                    break;
            }
            switch (FUNCTION_TYPE) {
                case START_VERIFY: {

                    // startVerify builds the reply the page needs to begin: the stored app id
                    // (empty if none was saved), expiry, window width, language, device info,
                    // username and additions.
                    final JSONObject langPackModel = config.getLangPackModel();
                    JSONObject nativeInfo = QPUtils.getDeviceInfos(getContext());
                    String appId = SPUtils.getInstance(getContext()).getString("KEY_STRING_APP_ID", "");
                    jsonObject = new JSONObject();
                    JSONObject responseData = new JSONObject();
                    responseData.put("appId", appId);
                    responseData.put("expired", config.getExpired());
                    // For example, 984 px with a scaled density of 3 gives (int)(984 / 3 + 0.5) =
                    // 328.
                    responseData.put("winWidth", pxToSpCompat(captchaViewWith));
                    // A language pack takes precedence; the plain lang value is sent only when no
                    // pack is set.
                    if (langPackModel != null) {
                        responseData.put("langPack", langPackModel);
                    } else {
                        responseData.put("lang", config.getLang());
                    }
                    responseData.put("nativeInfo", nativeInfo);
                    responseData.put("username", config.getUsername());
                    responseData.put("additions", QPUtils.convertToAdditionsJson(config.getAdditionsOrElseNew()));

                    // Echoing callbackId as responseId lets the page match this reply to its
                    // request.
                    jsonObject.put("responseId", callbackId);
                    jsonObject.put("responseData", responseData);
                    break;
                }
                case ON_SUCCESS: {
                    // The dialog closes before the callback runs, and a null data object is
                    // reported as the text "msg == null".
                    dismiss();
                    if (config.getCallback() != null) {
                        String msg;
                        if (data != null) {
                            msg = data.toString();
                        } else {
                            msg = "msg == null";
                        }
                        config.getCallback().onSuccess(msg);
                    }
                    break;
                }
                case ON_ERROR: {
                    dismiss();
                    String msg;
                    if (data != null) {
                        msg = data.toString();
                    } else {
                        msg = "error reason == null";
                    }

                    if (config.getCallback() != null) {
                        config.getCallback().onError(msg);
                    }

                    LogUtils.log(getContext(), "H5_error", msg);

                    break;
                }
                // Unlike onSuccess and onError, onFail leaves the dialog open.
                case ON_FAIL: {
                    String msg;
                    if (data != null) {
                        msg = data.toString();
                    } else {
                        msg = "error reason == null";
                    }

                    if (config.getCallback() != null) {
                        config.getCallback().onFail(msg);
                    }

                    break;
                }
                // The page signals it has rendered, so the loading indicator is removed and the
                // captcha and close icon become visible.
                case AFTER_START: {
                    if (config.getCallback() != null) {
                        config.getCallback().onLoaded();
                    }
                    loadingView.setVisibility(View.GONE);
                    closeView.setAlpha(1);
                    captchaView.setAlpha(1);
                    break;
                }
                // An unknown name is reported to the callback as an error, uploaded, and the
                // dialog is closed.
                default: {
                    String msg;
                    if (data != null) {
                        msg = data.toString();
                    } else {
                        msg = "unknown callback " + functionName;
                    }

                    if (config.getCallback() != null) {
                        config.getCallback().onError(msg);
                    }
                    uploadErrorInfo("H5_default", msg, "error");
                    dismiss();
                    LogUtils.log(getContext(), "H5_default", msg);
                    break;
                }
            }
            // Only startVerify sets jsonObject, so it is the only message that gets a reply.
            if (jsonObject != null) {
                sendResponseMessage(jsonObject);
            }
        } catch (Exception e) {
            // Any exception in building or handling the message is reported as an error and closes
            // the dialog; the data object is preferred over the exception text as the message.
            String msg;
            if (data != null) {
                msg = data.toString();
            } else {
                msg = "callNativeFunction error " + e.toString();
            }

            if (config.getCallback() != null) {
                config.getCallback().onError(msg);
            }
            dismiss();
            LogUtils.log(getContext(), "H5_exception", e.toString());
            uploadErrorInfo("H5_exception", msg, "error");
        }
    }

    private void sendResponseMessage(JSONObject jsonObject) {
        // 以转义后的 JS 字符串传入，避免内容中的引号破坏脚本
        String url = "javascript:_sendResponseMessage(" + JSONObject.quote(jsonObject.toString()) + ")";
        mWebView.loadUrl(url);
    }

    /**
     * The argument is a dp value. The result starts from QPUtils.dip2px; if the AutoSizeConfig
     * class can be loaded by reflection and is not stopped, its initial density is used instead,
     * e.g. 16 dp at 2.75 gives (int)(44 + 0.5) = 44. Any reflection failure, including the class
     * being absent, keeps the QPUtils value.
     */
    private int dpToPxCompat(int pixel) {
        Context context = getContext();

        int i = QPUtils.dip2px(context, pixel);

        try {
            Class clz = Class.forName("me.jessyan.autosize.AutoSizeConfig");
            Object o = clz.getMethod("getInstance").invoke(clz);
            boolean isStop = (boolean) clz.getMethod("isStop").invoke(o);
            if (!isStop) {
                float density = (float) clz.getMethod("getInitDensity").invoke(o);
                i = (int) (pixel * density + 0.5f);
            }

        } catch (Exception e) {

        }

        return i;
    }

    /**
     * Same reflection fallback as dpToPxCompat, dividing by the initial scaled density instead of
     * multiplying by the density.
     */
    private int pxToSpCompat(int px) {
        Context context = getContext();

        int i = QPUtils.px2sp(context, px);

        try {
            Class clz = Class.forName("me.jessyan.autosize.AutoSizeConfig");
            Object o = clz.getMethod("getInstance").invoke(clz);
            boolean isStop = (boolean) clz.getMethod("isStop").invoke(o);
            if (!isStop) {
                float initScaledDensity = (float) clz.getMethod("getInitScaledDensity").invoke(o);
                i = (int) (px / initScaledDensity + 0.5f);
            }

        } catch (Exception e) {

        }

        return i;
    }

    @Override
    public void dismiss() {
        // The dialog is hidden first; the WebView is then blanked, detached from its parent and
        // freed. The null check makes a second dismissal skip the teardown, and an exception
        // thrown partway leaves the field set.
        super.dismiss();

        if (mWebView != null) {
            try {

                //删除view视图
                mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                mWebView.clearHistory();
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
                mWebView.clearCache(true);
                mWebView.freeMemory();
                mWebView = null;

            } catch (Exception e) {

            }

        }
    }

    /**
     * A null encoding falls back to UTF-8, which every Java platform must support. URLDecoder also
     * turns each '+' into a space.
     */
    private static String urlDecode(String url, String enc) {
        if (enc == null) {
            enc = "utf-8";
        }
        try {
            return URLDecoder.decode(url, enc);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("url decode error, enc: " + enc, e);
        }
    }

    /**
     * put swallows JSONException and returns this so calls can be chained; the outer class reads
     * json directly.
     */
    final class JsonBuilder {
        private JSONObject json = new JSONObject();

        public JsonBuilder put(String key, String value) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }
    }

    /**
     * Each call starts a new thread and does not wait for it, so the upload runs off the UI thread
     * and its failure cannot reach the caller.
     */
    private void uploadErrorInfo(final String where, final String msgInfo, final String level) {
        // 开启工作线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                com.welronia.captcha.utils.ErrorUploader.upload(getContext(), where, msgInfo, level);
            }
        }).start();
    }

    /**
     * Both the root layout and the close icon cancel: the dialog closes first, then onCancel is
     * reported.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.qp_root || id == R.id.qp_close_iv) {
            dismiss();
            if (config.getCallback() != null) {
                config.getCallback().onCancel();
            }
        }
    }
}
