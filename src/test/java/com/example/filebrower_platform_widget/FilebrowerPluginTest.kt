package com.example.filebrower_platform_widget

import android.view.View
import com.minovia.nccomponents.photoview.NCReaderView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.flutter.callAndWait
import standin.flutter.startHost
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FilebrowerPluginTest {
    // F6: initX5Environment answers, and the document preview view shows the file the page names
    @Test
    fun f6_documentPreviewView() {
        val engine = startHost()
        assertEquals("success", engine.callAndWait("filebrower_platform_widget", "initX5Environment").toString())
        val app = RuntimeEnvironment.getApplication()
        val file = File(app.cacheDir, "order.txt").apply { writeText("order 1") }
        // View id 2 and the filepath argument stand for what the page sends. The view is later
        // disposed under the same id.
        val view = engine.platformViewsController.createView(app, "filebrower_platform_view/androidWebView", 2,
            mapOf("filepath" to file.absolutePath), View(app))
        assertTrue(view.view is NCReaderView)
        engine.platformViewsController.disposeView(2)
    }
}
