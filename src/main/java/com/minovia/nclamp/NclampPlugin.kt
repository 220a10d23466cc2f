/*
 * Bridges the Flutter method channel "nclamp" to a CH34x USB-serial driver, so Dart code can
 * initialise, open and close the device and write hex-encoded commands to it. The calls depend on
 * order: init creates the driver and sets isInit, open configures the UART only after a successful
 * init, and operation writes only while isOpen is true. close drops the driver and clears both
 * flags, so init must run again before the device can be used. Command strings become raw bytes
 * through toByteArray before WriteData sends them.
 */
package com.minovia.nclamp

import android.content.Context
import android.hardware.usb.UsbManager
import androidx.annotation.NonNull
import cn.wch.ch34xuartdriver.CH34xUARTDriver
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class NclampPlugin : FlutterPlugin, MethodCallHandler {
    /// The MethodChannel that will handle the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached
    private lateinit var channel: MethodChannel
    lateinit var context: Context
    private var driver: CH34xUARTDriver? = null
    /**
     * These two flags gate the later calls; every branch of onMethodCall reads or resets them.
     */
    private var isInit = false
    private var isOpen = false
    override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "nclamp")
        channel.setMethodCallHandler(this)
        context = flutterPluginBinding.applicationContext
    }

    override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
        when (call.method) {
            NclampConstant.METHOD_INIT -> {
                // Re-running init first closes any earlier driver, so repeated init calls never
                // leave two drivers alive.
                driver?.apply {
                    CloseDevice()
                }
                driver = null
                isInit = false;
                isOpen = false
                val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
                driver = CH34xUARTDriver(
                    usbManager, context,
                    NclampConstant.ACTION_USB_PERMISSION
                )
                // Dart receives this flag, and open refuses to proceed while it is false.
                isInit = driver!!.UsbFeatureSupported()
                result.success(isInit)
            }
            NclampConstant.METHOD_OPEN -> {
                // When the device is already open, this skips reconfiguring it; the else branch
                // then reports true.
                if (isInit && !isOpen) {
                    driver?.apply {
                        var retval = ResumeUsbList()
                        when (retval) {
                            -1 -> {
                                isOpen = false
                                CloseDevice()
                            }
                            0 -> {
                                if (UartInit()) {
                                    if (!isConnected) {
                                        // Leaving apply here keeps isOpen false, because this
                                        // branch is only reached with isOpen false.
                                        return@apply
                                    }
                                } else {
                                    return@apply
                                }
                                // isOpen takes whatever SetConfig returns for the arguments 9600,
                                // 8, 1, 0 and 0.
                                isOpen = SetConfig(9600, 8.toByte(), 1.toByte(), 0.toByte(), 0.toByte())
                            }
                            else -> isOpen = false
                        }

                    }
                } else {
                    isOpen = isInit && isOpen;
                }
                result.success(isOpen)
            }
            NclampConstant.METHOD_CLOSE -> {
                // Clearing the flags makes any later open or operation report false until init
                // runs again.
                isInit = false
                isOpen = false
                driver?.apply {
                    CloseDevice()
                    mDeviceConnection = null
                }
                driver = null;
                result.success(null)
            }
            NclampConstant.METHOD_OPERATION -> {
                if (isOpen) {
                    // A missing argument becomes an empty array, so WriteData is then called with
                    // a length of zero.
                    val command = call.argument<String?>(NclampConstant.ARGS_COMMAND)
                    val commandByteArray = toByteArray(command)
                    driver?.apply {
                        val retval = WriteData(commandByteArray, commandByteArray.size)
                        // A negative return from WriteData reports false; any other value reports
                        // true.
                        if (retval < 0) {
                            result.success(false)
                            return@onMethodCall
                        } else {
                            result.success(true)
                            return@onMethodCall
                        }
                    }
                }
                // Reached when the device is not open or there is no driver.
                result.success(false)
            }
            else -> result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(@NonNull binding: FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    // Parses a hex string (spaces ignored) into bytes; an odd trailing digit is padded with 0
    private fun toByteArray(arg: String?): ByteArray {
        if (arg == null) {
            return byteArrayOf();
        } else {
            var j = 0
            var k = 0
            val array_source = arg.toCharArray()
            // Holds at most 1000 non-space characters; longer input throws
            // ArrayIndexOutOfBoundsException.
            val array_dest = CharArray(1000)
            for (c in array_source) {
                if (c !== ' ') {
                    array_dest[j] = c
                    j++
                }
            }
            // The extra slot holds the zero nibble that pads an odd digit count.
            val array = IntArray(j + 1)
            for (i in 0 until j) {
                // Characters that are not hex digits leave their slot at 0; ':' is the character
                // right after '9'.
                if (array_dest[i] >= '0' && array_dest[i] < ':') {
                    array[i] = array_dest[i].code - '0'.code
                } else if (array_dest[i] >= 'a' && array_dest[i] < 'g') {
                    array[i] = array_dest[i].code - 'a'.code + 10
                } else if (array_dest[i] >= 'A' && array_dest[i] < 'G') {
                    array[i] = array_dest[i].code - 'A'.code + 10
                }
            }
            when (j % 2) {
                1 -> {
                    // For "ABC", j is 3, so k becomes 4 and the result is 0xAB, 0xC0.
                    k = j + 1
                    array[k - 1] = 0
                }
                0 -> k = j
            }
            val resultByteArray = ByteArray(k / 2);
            for (i in 0 until (k / 2)) {
                // For "1F" this gives 1*16+15 = 31; values above 127 wrap to negative bytes, so
                // "FF" gives -1.
                resultByteArray[i] = ((array[i * 2] * 16 + array[i * 2 + 1])).toByte()
            }
            return resultByteArray
        }
    }
}
