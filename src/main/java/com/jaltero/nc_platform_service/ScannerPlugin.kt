/*
 * Connects the scanner features of a Flutter plugin to the host activity. Attaching to an activity
 * registers a platform view factory and two method channels whose handler is the root plugin, and
 * builds a broadcast receiver for hardware scanner intents. onMethodCall decodes image files on a
 * worker executor and switches that receiver on or off, with pdaEnable tracking whether it is
 * registered. onAttachedToEngine must run before onAttachedToActivity, because the latter reads
 * pluginBinding. A configuration change saves the enabled state and registers the receiver again
 * on reattach.
 */
package com.jaltero.nc_platform_service

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.util.Log

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.jaltero.nc_platform_service.scanner.thread.QRCodeProcessThread

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.util.concurrent.Executors

class ScannerPlugin {
    val requestCamera = 7003
    private lateinit var mImgMethodChannel: MethodChannel

    companion object {
        const val TAG: String = "Scanner2Plugin"
    }

    private lateinit var pluginBinding: FlutterPlugin.FlutterPluginBinding
    private var activityBinding: ActivityPluginBinding? = null
    private lateinit var mViewFactory: AndroidFlutterViewFactory
    private lateinit var rootPlugin: NcPlatformServicePlugin

    private lateinit var mPDAMethodChannel: MethodChannel

    private lateinit var mActivity: Activity
    private lateinit var mPDAReceiver: PDABroadcastReceiver

    /**
     * True exactly while mPDAReceiver is registered with mActivity, so enabling or disabling twice
     * never registers or unregisters the receiver twice.
     */
    private var pdaEnable = false
    /**
     * Set only across a configuration change, so the receiver comes back after the activity is
     * recreated.
     */
    private var pdaResumeOnReattach = false

    fun onAttachedToEngine(
        binding: FlutterPlugin.FlutterPluginBinding,
       rootPlugin:NcPlatformServicePlugin
    ) {
        Log.d(TAG, "onAttachedToEngine")
        pluginBinding = binding
        this.rootPlugin = rootPlugin
    }

    fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Log.d(TAG, "onDetachedFromEngine")
    }

    fun onAttachedToActivity(binding: ActivityPluginBinding) {
        Log.d(TAG, "onAttachedToActivity")
        // The cast expects the embedding's HiddenLifecycleReference and throws ClassCastException
        // for any other lifecycle type.
        val lifecycle = (binding.lifecycle as HiddenLifecycleReference).lifecycle
        val messager = pluginBinding.binaryMessenger
        val channel = MethodChannel(messager, "scanner")
        mViewFactory = AndroidFlutterViewFactory(binding.activity, channel, lifecycle)

        pluginBinding.platformViewRegistry
            .registerViewFactory("com.jaltero.flutter.plugin/scanner", mViewFactory)


        activityBinding = binding
        mActivity = binding.activity

        mPDAMethodChannel =
            MethodChannel(messager, "com.jaltero.flutter.plugin/pda/scanner")
        mPDAMethodChannel.setMethodCallHandler(rootPlugin)
        mImgMethodChannel = MethodChannel(messager, "com.jaltero.flutter.plugin/qrcode/file")
        mImgMethodChannel.setMethodCallHandler(rootPlugin)
        // Each attach builds a fresh receiver bound to the new PDA channel, replacing the one used
        // before.
        mPDAReceiver = PDABroadcastReceiver(mPDAMethodChannel)
    }

    fun onDetachedFromActivity() {
        Log.d(TAG, "onDetachedFromActivity")
        // Runs while mActivity still refers to the departing activity, so the receiver is
        // unregistered from the same context it was registered with.
        mPDAMethodChannel.setMethodCallHandler(null)
        if (pdaEnable) {
            mActivity.unregisterReceiver(mPDAReceiver)
            pdaEnable = false
        }
        activityBinding = null
    }

    fun onDetachedFromActivityForConfigChanges() {
        // The flag has to be saved first, because onDetachedFromActivity resets pdaEnable to
        // false.
        pdaResumeOnReattach = pdaEnable
        onDetachedFromActivity()
    }

    fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        // Channels, view factory and receiver are rebuilt for the new activity before the receiver
        // is registered again.
        onAttachedToActivity(binding)
        if (pdaResumeOnReattach) {
            pdaResumeOnReattach = false
            registerPDAReceiver()
            pdaEnable = true
        }
    }

    /**
     * A single receiver listens for several scanner intent actions and is registered on the
     * activity, so it must be unregistered from that same activity.
     */
    private fun registerPDAReceiver() {
        mActivity.registerReceiver(
            mPDAReceiver,
            IntentFilter().apply {
                addAction("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED")
                addAction("com.xcheng.scanner.action.BARCODE_DECODING_BROADCAST")
                addAction("keyinput.pda.scan.action")
                addAction("scan.rcv.message")
                addAction("android.intent.action.SCANRESULT")
                addAction("com.eddie.scanner.DATA")
                addAction("com.jaltero.scanner.DATA")
                addAction("android.intent.ACTION_DECODE_DATA")
            })
    }


    fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "ScanImage") {
            if (call.hasArgument("path")) {
                // A list of file paths, which can be null if the key maps to a null value.
                val path = call.argument<List<String>>("path")

                // Decodes the images on a worker thread and waits for its result
                val exec = Executors.newSingleThreadExecutor()
                val future = exec.submit(QRCodeProcessThread(path, mActivity))
                val activity = mActivity
                // This task is queued on the same single-thread executor, so it runs only after
                // decoding finishes, and future.get() returns its value. The reply is posted to
                // the UI thread, where MethodChannel results are expected.
                exec.execute {
                    val value = future.get()
                    activity.runOnUiThread { result.success(value) }
                }

                // shutdown still lets both queued tasks finish, and each call creates its own
                // executor.
                exec.shutdown()
            } else {
                result.success(null)
            }
        } else if (call.method == "PDADisable") {
            if (!pdaEnable) {
                result.success(true)
                return
            }
            // A LocalBroadcastManager broadcast reaches only receivers registered through
            // LocalBroadcastManager in this process.
            val intent = Intent("newcore_action_pad_scan")
            intent.putExtra("enable", false)
            LocalBroadcastManager.getInstance(mActivity)
                .sendBroadcast(intent)
            result.success(true)

            mActivity.unregisterReceiver(mPDAReceiver)
            pdaEnable = false
        } else if (call.method == "PDAEnable") {
            if (pdaEnable) {
                result.success(true)
                return
            }

            pdaEnable = true
            registerPDAReceiver()


            val intent = Intent("newcore_action_pad_scan")
            intent.putExtra("enable", true)
            LocalBroadcastManager.getInstance(mActivity)
                .sendBroadcast(intent)
            result.success(true)
        }
    }


    /**
     * Returns true only when both CAMERA and READ_PHONE_STATE are already granted. Otherwise it
     * requests both and returns false, and the answer later arrives at the activity under
     * requestCode.
     */
    fun checkPermission(requestCode: Int, activity: Activity): Boolean {
        var flag = true
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            flag = false
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_PHONE_STATE
                ),
                requestCode
            )
        }
        return flag
    }
}
