package com.jaltero.newcore.c2.flutter

import com.alibaba.android.arouter.facade.annotation.Route
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.GeneratedPluginRegistrant

/**
 * Flutter页面容器：extra "route" 为要打开的页面（ncflutter://newcore/<模块>/<页面>?...）
 */
@Route(path = "/flutter/NCMFlutterActivity")
class NCMFlutterActivity : FlutterActivity() {

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        // Registers the generated plugins on this engine so that Dart code can call them.
        GeneratedPluginRegistrant.registerWith(flutterEngine)
    }
}
