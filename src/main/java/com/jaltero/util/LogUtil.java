/*
 * Logging entry points with empty bodies, so every call, including one with an exception, is
 * discarded.
 */
package com.jaltero.util;

public class LogUtil {
    public static void debug(String tag, String message) {
    }

    public static void info(String tag, String message) {
    }

    public static void error(String tag, String message) {
    }

    public static void error(String tag, String message, Exception e) {
    }
}
