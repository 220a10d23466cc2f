package com.jaltero.ncbase.utils

import android.app.Activity
import android.os.Build
import android.view.View

object StatusBarUtil {
    /**
     * dark为true时状态栏文字和图标为深色(用于浅色背景)，否则为浅色
     */
    fun statusBarDarkMode(activity: Activity, dark: Boolean) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23; below that, nothing changes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        val decor = activity.window.decorView
        // Only the light status bar bit is set or cleared; the other flags are kept.
        decor.systemUiVisibility = if (dark) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
