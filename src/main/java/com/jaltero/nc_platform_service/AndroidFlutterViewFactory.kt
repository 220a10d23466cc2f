/*
 * Creates the QR scanner platform view for Flutter and keeps the latest one, so error and start
 * can be forwarded to it; both do nothing until create has run.
 */
package com.jaltero.nc_platform_service

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.Lifecycle
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class AndroidFlutterViewFactory(
    private val activity: Activity,
    private val methodCall: MethodChannel,
    val lifecycle: Lifecycle? = null
) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    private var scannerView: QRScannerView? = null

    override fun create(context: Context?, id: Int, args: Any?): PlatformView {
        // Creation arguments are cast unchecked to a string-keyed map, and null args give null
        // params.
        val creationParams: Map<String, Any>? = args as Map<String, Any>?
        scannerView = QRScannerView(activity, methodCall, id, creationParams, lifecycle)
        Log.i("FVFactory", "onCreate")
        return scannerView!!
    }

    fun error(tag: String, message: String) {
        scannerView?.error(tag, message)
    }

    fun start() {
        scannerView?.start()
    }
}
