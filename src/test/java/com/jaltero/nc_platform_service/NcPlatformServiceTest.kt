package com.jaltero.nc_platform_service

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.huawei.hms.hmsscankit.RemoteView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.flutter.FlutterHostExample
import standin.flutter.callAndWait
import standin.flutter.dartCalls
import standin.flutter.startHost

@RunWith(RobolectricTestRunner::class)
class NcPlatformServiceTest {
    /**
     * This is the channel for PDA scanner calls. dartCalls records what the plugin sends to Dart
     * on it.
     */
    private val pda = "com.jaltero.flutter.plugin/pda/scanner"

    // F2: PDAEnable turns the PDA scanner broadcasts into onPDAScanResult calls, PDADisable stops them
    @Test
    fun f2_pdaBroadcastsReachFlutter() {
        val engine = startHost()
        val calls = engine.dartCalls(pda)
        assertEquals("success Android 15", engine.callAndWait("nc_platform_service", "getPlatformVersion").toString())
        assertEquals("success true", engine.callAndWait(pda, "PDAEnable").toString())
        // For this action the code comes under "barcode_string" and is forwarded as result.
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(URONO_ACTION).putExtra("barcode_string", "SP|A-01"))
        // The receiver runs on the main looper, so the call is recorded only after idling.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("onPDAScanResult {result=SP|A-01}"), calls)
        assertEquals("success true", engine.callAndWait(pda, "PDADisable").toString())
        // After PDADisable, this broadcast must not produce a call, so the count stays at one.
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(SUNMI_ACTION).putExtra("data", "B"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, calls.size)
    }

    // F2: the scanner platform view sends the camera's code once (continueScan false)
    @Test
    fun f2_scannerViewSendsScanResult() {
        val engine = startHost()
        val calls = engine.dartCalls("scanner")
        val app = RuntimeEnvironment.getApplication()
        // continueScan false makes the view report one code and then ignore the rest until it is
        // resumed.
        val view = engine.platformViewsController.createView(app, "com.jaltero.flutter.plugin/scanner", 1,
            mapOf("width" to 200.0, "height" to 200.0, "continueScan" to false, "bound" to false), View(app))
        val camera = view.view.findViewById<ViewGroup>(R.id.container)!!.getChildAt(0) as RemoteView
        camera.handleDecode("LOT-1")
        // This second code is dropped, so only LOT-1 is recorded.
        camera.handleDecode("LOT-2")
        assertEquals(listOf("onScanResult {result=LOT-1}"), calls)
        // resume re-arms the view, so the next code is reported again.
        assertEquals("success", engine.callAndWait("scanner", "resume").toString())
        camera.handleDecode("LOT-3")
        assertEquals("onScanResult {result=LOT-3}", calls.last())
    }

    // F2: pickImages answers an empty list when the user backs out of the gallery
    @Test
    fun f2_cancelledPickAnswersNoImages() {
        val host = Robolectric.buildActivity(FlutterHostExample.HostActivity::class.java).setup().get()
        // The permission is granted up front so that the call goes on to the gallery intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val reply = FlutterHostExample.call(host.flutterEngine, "nc_platform_service", "pickImages", null)
        val gallery = shadowOf(host).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.action)
        // A cancel with no data intent must still answer the pending call, and the answer is an
        // empty list.
        shadowOf(host).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("success []", reply.toString())
    }
}
