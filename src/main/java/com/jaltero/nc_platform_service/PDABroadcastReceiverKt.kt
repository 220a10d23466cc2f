/*
 * Holds the intent action strings that PDABroadcastReceiver compares against to choose which extra
 * carries the scanned barcode, with the JVM class name fixed to PDABroadcastReceiverKt.
 */
@file:JvmName("PDABroadcastReceiverKt")

package com.jaltero.nc_platform_service

const val YD_ACTION = "android.intent.action.SCANRESULT"
const val SUNMI_ACTION = "com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED"
const val JAHT_ACTION = "scan.rcv.message"
const val KOZEN_ACTION = "com.xcheng.scanner.action.BARCODE_DECODING_BROADCAST"
const val KEYINPUT_PDA_SCAN_ACTION = "keyinput.pda.scan.action";
const val EDDIE_ZEBRA_ACTION = "com.eddie.scanner.DATA"
const val NEWCORE_ZEBRA_ACTION = "com.jaltero.scanner.DATA"
const val URONO_ACTION = "android.intent.ACTION_DECODE_DATA"
