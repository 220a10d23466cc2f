package com.jaltero.nc_platform_service.scanner

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Vibrator

/** Beeps and vibrates when a code was scanned. */
class BeepManager(context: Context) {
    /**
     * The vibrator service can be missing on a device; the vibration is then skipped.
     */
    private val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
    private var toneGenerator: ToneGenerator? = try {
        ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME)
    } catch (e: RuntimeException) {
        null
    }

    fun playBeepSoundAndVibrate() {
        toneGenerator?.startTone(ToneGenerator.TONE_PROP_BEEP, 150)
        @Suppress("DEPRECATION")
        vibrator?.vibrate(200L)
    }

    fun close() {
        toneGenerator?.release()
        toneGenerator = null
    }
}
