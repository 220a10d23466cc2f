/*
 * Logging helpers that forward to Android's Log at debug, info or error level only while
 * NCVersion.enableDebug is true, and prefix each message with the calling thread's name in
 * brackets.
 */
package com.minovia.ncversion.lib.utils

import android.util.Log
import com.minovia.ncversion.lib.NCVersion

fun logDebug(tag: String, content: String) {
    if (NCVersion.enableDebug) Log.d(tag, "[${Thread.currentThread().name}] $content")
}

fun logInfo(tag: String, content: String) {
    if (NCVersion.enableDebug) Log.i(tag, "[${Thread.currentThread().name}] $content")
}

fun logError(tag: String, content: String) {
    if (NCVersion.enableDebug) Log.e(tag, "[${Thread.currentThread().name}] $content")
}

fun logError(tag: String, content: String, e: Exception) {
    if (NCVersion.enableDebug) Log.e(tag, "[${Thread.currentThread().name}] $content", e)
}
