package com.jaltero.newcore.c2.push

import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** X1: the manifest hands the broadcasts that wake LeanCloud push to CustomReceiver. */
@RunWith(RobolectricTestRunner::class)
class CustomReceiverTest {
    @Test
    fun x1_userPresentReachesCustomReceiver() {
        // Nothing registers a receiver here, so the broadcast reaches CustomReceiver only through
        // its manifest intent filter.
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        shadowOf(Looper.getMainLooper()).idle()
        // The receiver's log line is the only trace that it ran.
        assertTrue(ShadowLog.getLogsForTag("CustomReceiver").any { it.msg == "onReceive: " + Intent.ACTION_USER_PRESENT })
    }
}
