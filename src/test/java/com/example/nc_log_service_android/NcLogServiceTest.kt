package com.example.nc_log_service_android

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.StandardMessageCodec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import standin.flutter.startHost

@RunWith(RobolectricTestRunner::class)
class NcLogServiceTest {
    // F7: NCLogApi calls from the Flutter side reach TLog once initConfig started it
    @Test
    fun f7_logAfterInitConfig() {
        val messenger = startHost().dartExecutor.dartSide
        val replies = mutableListOf<Any?>()
        fun send(method: String, vararg args: String) = BasicMessageChannel(messenger, "dev.flutter.pigeon.NCLogApi.$method",
            StandardMessageCodec.INSTANCE).send(args.toList()) { replies.add(it) }
        // Sent before initConfig, so it is answered with success but logs nothing.
        send("logI", "order", "tag", "before init")
        send("initConfig", "key", "secret", "rsa", "1.0", "c2", "admin")
        // Debug is below the INFO level, so of the two calls after initConfig only the warning is
        // logged.
        send("logD", "order", "tag", "below INFO")
        send("logW", "order", "tag", "saved")
        // All four calls reply [null], meaning success, whether or not anything was logged.
        assertEquals(List(4) { listOf(null) }, replies)
        val lines = ShadowLog.getLogsForTag("tag").map { it.msg }
        // Log line format: "[model] message (nick, appVersion)".
        assertEquals(listOf("[order] saved (admin, 1.0)"), lines)
        // With no arguments, reading args[0] fails and comes back as an error reply naming the
        // exception class.
        send("logI")
        assertTrue((replies.last() as List<*>)[0] == "IndexOutOfBoundsException")
    }
}
