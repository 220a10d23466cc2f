package com.jaltero.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** S10: the scan screen hands back what the camera, a PDA broadcast or a USB scan gun read, as "content". */
@RunWith(RobolectricTestRunner::class)
class ZXingActivityTest {
    /**
     * A fresh scanner is built for every read. Idling runs posted work before the result is
     * checked.
     */
    private fun scanned(read: (ZXingActivity) -> Unit): String? {
        val scanner = Robolectric.buildActivity(ZXingActivity::class.java).setup().get()
        read(scanner)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
        return shadowOf(scanner).resultIntent.getStringExtra("content")
    }

    @Test
    fun s10_cameraPdaAndScanGunReturnTheContent() {
        assertEquals("SP|3", scanned { it.handleDecode("SP|3", "QR_CODE") })
        assertEquals("A-1", scanned {
            it.sendBroadcast(Intent("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED").putExtra("data", "A-1"))
        })
        assertEquals("m7", scanned {
            // Keys are collected until ENTER, which returns "m7". onKeyDown is called directly
            // here.
            for (key in listOf(KeyEvent.KEYCODE_M, KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_ENTER)) {
                it.onKeyDown(key, KeyEvent(KeyEvent.ACTION_DOWN, key))
            }
        })
        // a capital is typed with SHIFT held: after its release the next letter is lowercase again
        assertEquals("Ab", scanned {
            for ((action, key) in listOf(KeyEvent.ACTION_DOWN to KeyEvent.KEYCODE_SHIFT_LEFT,
                    KeyEvent.ACTION_DOWN to KeyEvent.KEYCODE_A, KeyEvent.ACTION_UP to KeyEvent.KEYCODE_A,
                    KeyEvent.ACTION_UP to KeyEvent.KEYCODE_SHIFT_LEFT, KeyEvent.ACTION_DOWN to KeyEvent.KEYCODE_B,
                    KeyEvent.ACTION_UP to KeyEvent.KEYCODE_B, KeyEvent.ACTION_DOWN to KeyEvent.KEYCODE_ENTER)) {
                // dispatchKeyEvent also delivers the key-up events. The SHIFT tracking needs those
                // to end the capital.
                it.dispatchKeyEvent(KeyEvent(action, key))
            }
        })
    }
}
