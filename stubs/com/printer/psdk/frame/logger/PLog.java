// Stand-in for a missing part of the PSDK printer SDK (com.printer.psdk, used for iData printers; the vendor SDK is
// not served and the printer is a device these machines lack): the SDK's log, on the device log ("{}" in a message takes the next argument).
package com.printer.psdk.frame.logger;

import android.util.Log;

public class PLog {
    private static final String TAG = "PSDK";

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void debug(String message, Object... args) {
        String text = message;
        for (Object arg : args) text = text.replaceFirst("\\{\\}", java.util.regex.Matcher.quoteReplacement(String.valueOf(arg)));
        Log.d(TAG, text);
    }

    public static void error(String message, Throwable e) {
        Log.e(TAG, message, e);
    }
}
