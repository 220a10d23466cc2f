/*
 * Finds the external storage root when it is mounted and creates the app's cache folder under it.
 */
package com.jaltero.util

import android.os.Environment
import java.io.File

/**
 * The leading slash lets it append directly to the root path.
 */
val CACHE_DIR = "/nucore/"

fun getSDCard(): String? {
    return if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        Environment.getExternalStorageDirectory().absolutePath//获取跟目录
    } else {
        null
    }
}

fun createAppCache() {
    // When storage is not mounted nothing is created.
    getSDCard()?.let {
        val f = File("$it$CACHE_DIR")
        if (!f.exists()) {
            // mkdirs also creates missing parents; failure is ignored.
            f.mkdirs() // 创建文件夹
        }
    }
}
