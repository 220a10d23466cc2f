/*
 * Serves the Flutter method channel "ncf_base": registerWith attaches a new handler to the
 * registrar's messenger, and onMethodCall then answers each call arriving on that channel.
 */
package com.example.ncf_base

import android.os.Build
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar
import kotlin.jvm.JvmStatic

class NcfBasePlugin : MethodCallHandler {

  companion object {
    @JvmStatic
    fun registerWith(registrar: Registrar) {
      val channel = MethodChannel(registrar.messenger(), "ncf_base")
      channel.setMethodCallHandler(NcfBasePlugin())
    }
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    // Only getPlatformVersion gets a reply, "Android " plus the OS release string; any other
    // method name is reported as notImplemented.
    if (call.method == "getPlatformVersion") {
      result.success("Android ${Build.VERSION.RELEASE}")
    } else {
      result.notImplemented()
    }
  }
}
