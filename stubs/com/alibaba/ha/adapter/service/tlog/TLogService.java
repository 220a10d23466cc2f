// Stand-in for Aliyun EMAS TLog's com.alibaba.ha.adapter.service.tlog.TLogService (the Aliyun remote-logging
// service is not served here): once AliHaAdapter started with TLog, lines at or above the set level go to the
// device log as "[model] message" under the tag, with the user nick and app version; positiveUploadTlog, which
// would send the log to the service, logs the request.
package com.alibaba.ha.adapter.service.tlog;

import android.util.Log;

import com.alibaba.ha.adapter.AliHaAdapter;
import com.alibaba.ha.adapter.AliHaConfig;

public class TLogService {
    private static volatile TLogLevel level = TLogLevel.DEBUG;

    public static void updateLogLevel(TLogLevel logLevel) {
        level = logLevel;
    }

    public static void logv(String model, String tag, String message) {
        log(TLogLevel.VERBOSE, model, tag, message);
    }

    public static void logd(String model, String tag, String message) {
        log(TLogLevel.DEBUG, model, tag, message);
    }

    public static void logi(String model, String tag, String message) {
        log(TLogLevel.INFO, model, tag, message);
    }

    public static void logw(String model, String tag, String message) {
        log(TLogLevel.WARN, model, tag, message);
    }

    public static void loge(String model, String tag, String message) {
        log(TLogLevel.ERROR, model, tag, message);
    }

    public static void positiveUploadTlog(String comment) {
        AliHaConfig config = AliHaAdapter.getInstance().tlogConfig();
        if (config != null) Log.i("TLog", "upload requested by " + config.userNick + ": " + comment);
    }

    private static void log(TLogLevel lineLevel, String model, String tag, String message) {
        AliHaConfig config = AliHaAdapter.getInstance().tlogConfig();
        if (config == null || lineLevel.priority < level.priority) return;
        Log.println(lineLevel.priority, tag, "[" + model + "] " + message + " (" + config.userNick + ", " + config.appVersion + ")");
    }
}
