/*
 * Passes barcode broadcasts to a listener. onResume registers a receiver for BARCODE_ACTION and
 * onPause unregisters it, so each onPause must follow a matching onResume. Intents carrying that
 * action pass their "data" extra to resultListener.onScanResult. The file also holds the IS_PDA
 * flag.
 */
package com.jaltero.ncbase.PDAHelper

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class CillicoHelper(val context: Activity, val resultListener: OnScanResultListener) {
    val CheckWriteSettingsPermission = 110

    // 条码扫描action
    private val BARCODE_ACTION = "com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED"

    fun onResume() {
        // 注册条码扫描广播接收器
        val filter = IntentFilter()
        filter.addAction(BARCODE_ACTION)
        context.registerReceiver(dataReceiver, filter)
    }

    fun onPause() {
        // Android throws when unregistering a receiver that is not registered.
        context.unregisterReceiver(dataReceiver)
    }

    private val dataReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                if (intent.action == BARCODE_ACTION) {
                    val data = intent.getStringExtra("data")
                    // A missing extra is passed on as an empty string, so listeners never receive
                    // null.
                    resultListener.onScanResult(data ?: "")
                }
            }
        }
    }

    interface OnScanResultListener{
        fun onScanResult(content: String)
    }
}

// 是否是PDA
var IS_PDA: Boolean = false
