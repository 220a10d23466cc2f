package com.jaltero.newcore.c2.flutter

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltero.nc_platform_service.NcPlatformServicePlugin
import com.minovia.nc_printer.NcPrinterPlugin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.flutter.FlutterHostExample

/** F1: the Flutter page host opened at its ARouter path with a route, its engine carrying the tree's plugins. */
@RunWith(RobolectricTestRunner::class)
class NCMFlutterActivityTest {
    @Test
    fun f1_routeOpensTheHostWithThePlugins() {
        // A plain caller activity lets ARouter start the page normally, so the shadow can capture
        // the intent.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // ARouter resolves this path only through the route classes listed by RouteDexFileShadow.
        ARouter.getInstance().build("/flutter/NCMFlutterActivity")
                .withString("route", "ncflutter://newcore/outsource/outsourceList").navigation(caller)
        val page = Robolectric.buildActivity(NCMFlutterActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        // The "route" extra becomes the engine's initial route.
        assertEquals("ncflutter://newcore/outsource/outsourceList", page.initialRoute)
        val engine = page.flutterEngine
        assertTrue(engine.plugins.has(NcPlatformServicePlugin::class.java) && engine.plugins.has(NcPrinterPlugin::class.java))
        val reply = FlutterHostExample.call(engine, "nc_platform_service", "getPlatformVersion", null)
        // The method call answers asynchronously, so the test waits up to 3 s for it.
        reply.await(3000)
        assertEquals("success", reply.kind)
    }
}
