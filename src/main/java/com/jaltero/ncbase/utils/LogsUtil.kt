/*
 * Writes debug, info and error lines to the Android log, each prefixed with the calling thread's
 * name, only while IS_DEBUG is true; logError can attach an exception's stack trace.
 */
package com.jaltero.ncbase.utils

import android.util.Log
import com.jaltero.ncbase.IS_DEBUG

fun logDebug(tag:String,content:String){
    if (IS_DEBUG) {
        Log.d(tag, "[${Thread.currentThread().name}] $content")
    }
}

fun logInfo(tag:String,content:String){
    if (IS_DEBUG) {
        Log.i(tag, "[${Thread.currentThread().name}] $content")
    }
}

fun logError(tag:String,content:String,e:Exception?=null){
    if (IS_DEBUG) {
        if (e != null) {
            Log.e(tag, "[${Thread.currentThread().name}] $content", e)
        } else {
            Log.e(tag, "[${Thread.currentThread().name}] $content")
        }
    }
}
