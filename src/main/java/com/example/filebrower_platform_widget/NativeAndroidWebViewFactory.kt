/*
 * Builds one NativeAndroidWebView per platform-view request, decoding arguments with
 * StandardMessageCodec and passing along the Activity fixed at construction.
 */
package com.example.filebrower_platform_widget

import android.app.Activity
import android.content.Context

import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class NativeAndroidWebViewFactory: PlatformViewFactory {

    private val activity: Activity;

    constructor(activity: Activity): super(StandardMessageCodec.INSTANCE) {
        this.activity = activity
    }

    override fun create(context: Context?, viewId: Int, args:Any?): PlatformView {
        // args must decode to a map and context must be non-null, or the casts throw.
        val creationParams = args as Map<String?, Any?>;
        return NativeAndroidWebView(context!!, viewId, creationParams, this.activity);
    }
}
