/*
 * Wraps an NCReaderView as a Flutter platform view that shows one local file. The constructor
 * inflates a layout, pulls the reader out of it, binds it to the Activity and displays the
 * "filepath" file. getView returns that reader, and dispose stops the display.
 */
package com.example.filebrower_platform_widget

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.minovia.nccomponents.R
import com.minovia.nccomponents.photoview.NCReaderView

import io.flutter.plugin.platform.PlatformView

import java.io.File

class NativeAndroidWebView(context: Context, viewId: Int, creationParams: Map<String?, Any?>?, activity: Activity): PlatformView {
    private val readerView: NCReaderView;
    init {
        // creationParams must carry "filepath" as a String, or the cast throws and no view is
        // built.
        var file_path = creationParams?.get("filepath") as String;

            val view = LayoutInflater.from(context).inflate(R.layout.activity_file_display, null);
            Log.d("", "生成readerView");
            readerView = view.findViewById<NCReaderView>(R.id.readerView);
            // detach from the inflated layout so the view can be handed to Flutter
            (readerView.parent as ViewGroup).removeView(readerView);
            readerView.initContentView(activity);
            readerView.displayFile(File(file_path));
    }

    override fun getView(): View {
        return readerView;
    }

    override fun dispose() {
        this.readerView.onStopDisplay();
    }
}
