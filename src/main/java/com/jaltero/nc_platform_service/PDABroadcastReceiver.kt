/*
 * Turns barcode broadcasts from several PDA scanner models into a single onPDAScanResult call on
 * the given channel, with the decoded text under the key result. Each action constant selects the
 * extra that model uses for the data, and an unknown or missing action is ignored.
 */
package com.jaltero.nc_platform_service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import io.flutter.plugin.common.MethodChannel

class PDABroadcastReceiver(private val methodChannel: MethodChannel) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent makes every comparison false, so nothing is sent.
        if (intent?.action == SUNMI_ACTION) {
            val result = intent.getStringExtra("data")
            // getStringExtra returns null when the extra is absent, and that null is sent as the
            // result.
            methodChannel.invokeMethod("onPDAScanResult", mapOf("result" to result))
        } else if (intent?.action == KOZEN_ACTION) {
            val result = intent.getStringExtra("EXTRA_BARCODE_DECODING_DATA")
            methodChannel.invokeMethod("onPDAScanResult", mapOf("result" to result))
        } else if (intent?.action == KEYINPUT_PDA_SCAN_ACTION) {
            val result = intent.getStringExtra("data")
            methodChannel.invokeMethod("onPDAScanResult", mapOf("result" to result))
        } else if (intent?.action == JAHT_ACTION) {
            // This action delivers bytes rather than a string, and they are decoded as UTF-8; a
            // missing array gives a null result.
            val array = intent.getByteArrayExtra("barocode")
            val result = array?.toString(Charsets.UTF_8)
            methodChannel.invokeMethod("onPDAScanResult", mapOf("result" to result))
        } else if (intent?.action == YD_ACTION) {
            val result = intent.getStringExtra("value")
            methodChannel.invokeMethod("onPDAScanResult", mapOf("result" to result))
        } else if (intent?.action == EDDIE_ZEBRA_ACTION) {
            // Both Zebra-style actions read the same DataWedge extra key.
            val result = intent.getStringExtra("com.symbol.datawedge.data_string")
            methodChannel.invokeMethod("onPDAScanResult", mapOf("result" to result))
        } else if (intent?.action == NEWCORE_ZEBRA_ACTION) {
            val result = intent.getStringExtra("com.symbol.datawedge.data_string")
            methodChannel.invokeMethod("onPDAScanResult", mapOf("result" to result))
        } else if (intent?.action == URONO_ACTION) {
            val result = intent.getStringExtra("barcode_string")
            methodChannel.invokeMethod("onPDAScanResult", mapOf("result" to result))
        }
    }
}
