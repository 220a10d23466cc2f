package com.example.ncf_base

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.flutter.callAndWait
import standin.flutter.startHost

@RunWith(RobolectricTestRunner::class)
class NcfPluginsTest {
    // F8: the v1 plugins ncf_base / ncf_ui, registered through the host's Registrar
    @Test
    fun f8_platformVersionOnBothChannels() {
        val engine = startHost()
        // The reply carries the Android version Robolectric reports.
        assertEquals("success Android 15", engine.callAndWait("ncf_base", "getPlatformVersion").toString())
        assertEquals("success Android 15", engine.callAndWait("ncf_ui", "getPlatformVersion").toString())
        // Unknown methods answer "not implemented" rather than an error.
        assertEquals("not implemented", engine.callAndWait("ncf_ui", "other").toString())
    }
}
