/*
 * Sets the Umeng domain and pre-initializes it before the Flutter application's own onCreate, then
 * initializes AppMain, NCVersion and ARouter in that order.
 */
package com.jaltero.newcore.c2

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltero.AppMain
import com.minovia.ncversion.lib.NCVersion
import com.umeng.commonsdk.UMConfigure

import io.flutter.app.FlutterApplication

class AppApplication: FlutterApplication() {
    override fun onCreate() {
        UMConfigure.setCustomDomain("https://quickaplus-he-api-cn-shanghai.aliyuncs.com", null)
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "C2App")
        super.onCreate()
        // Retrofit的服务器地址
        AppMain.init(this)
        NCVersion.init(this, "C2App")
        ARouter.init(this)
    }
}
