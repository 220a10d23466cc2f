/*
 * Connects a Flutter app on Android to a camera scanner view, to decoding of image files and to
 * hardware scanner broadcasts. Engine attach only stores the binding. Activity attach then builds
 * the view factory on the "scanner" channel, registers it, adds this object as permission
 * listener, and installs it as handler on the PDA and image-file channels. Image requests decode
 * on a background executor and reply on the UI thread, while PDA enable and disable register or
 * unregister one broadcast receiver, tracked by pdaEnable. Every lateinit field is set in
 * onAttachedToActivity, so no method call can be served before it runs.
 */
package com.bririlor.scanner2

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bririlor.scanner2.thread.QRCodeProcessThread
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import java.util.concurrent.Executors
import java.util.concurrent.Future

class Scanner2Plugin : FlutterPlugin, PluginRegistry.RequestPermissionsResultListener, MethodChannel.MethodCallHandler,
    ActivityAware {

    private var activityBinding: ActivityPluginBinding? = null

    private lateinit var mImgMethodChannel: MethodChannel
    private lateinit var mActivity: Activity
    private lateinit var pluginBinding: FlutterPlugin.FlutterPluginBinding
    private lateinit var mViewFactory: AndroidFlutterViewFactory
    private lateinit var mPDAMethodChannel: MethodChannel
    private lateinit var mPDAReceiver: PDABroadcastReceiver
    /**
     * True exactly while mPDAReceiver is registered with mActivity, which makes enable and disable
     * idempotent and tells detach whether an unregister is needed.
     */
    private var pdaEnable = false

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Log.d(TAG, "onAttachedToEngine")
        // Kept because its binaryMessenger and platformViewRegistry are only used later, once an
        // activity attaches.
        pluginBinding = binding
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Log.d(TAG, "onDetachedFromEngine")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean {
        return when {
            // Only this request code with exactly three permissions is handled here, and only
            // grantResults[0] decides the outcome. Any other request code reports
            // PERMISSION_DENIED through the view factory and returns false.
            requestCode == REQUEST_CODE_GRANT_PERMISSIONS && permissions.size == 3 -> when {
                grantResults[0] == PackageManager.PERMISSION_GRANTED -> {
                    mViewFactory.start()

                    true
                }
                else -> {
                    // On denial the dialog offers to open this app's system settings page, reusing
                    // the same request code. Returning false marks the result as not consumed.
                    AlertDialog.Builder(this.mActivity)
                            .setTitle("提示")
                            .setMessage("App需要一些权限，请前往设置里授予该权限")
                            .setPositiveButton("设置") { dialogInterface: DialogInterface, i: Int ->
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                intent.data = Uri.fromParts("package", this.mActivity.packageName, null)
                                this.mActivity.startActivityForResult(intent, REQUEST_CODE_GRANT_PERMISSIONS)
                            }.show()

                    false
                }
            }
            else -> {
                mViewFactory.error("PERMISSION_DENIED", "为了App正常运行，请授予存储和摄像头使用权限")

                false
            }
        }
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        Log.d(TAG, "onAttachedToActivity")
        // The cast relies on the embedding passing a HiddenLifecycleReference, whose Lifecycle the
        // view factory receives.
        val reference = binding.lifecycle as HiddenLifecycleReference
        val lifecycle = reference.lifecycle

        val messenger = pluginBinding.binaryMessenger
        val channel = MethodChannel(messenger, "scanner")

        mViewFactory = AndroidFlutterViewFactory(binding.activity, channel, lifecycle)

        this.pluginBinding.platformViewRegistry.registerViewFactory("com.jaltero.flutter.plugin/scanner", mViewFactory)

        activityBinding = binding
        this.mActivity = binding.activity

        // Without this listener, onRequestPermissionsResult is never called, and the camera view
        // never starts after a grant. It is removed again in onDetachedFromActivity.
        binding.addRequestPermissionsResultListener(this)

        mPDAMethodChannel = MethodChannel(messenger, "com.jaltero.flutter.plugin/pda/scanner")

        mPDAMethodChannel.setMethodCallHandler(this)

        mImgMethodChannel = MethodChannel(messenger, "com.jaltero.flutter.plugin/qrcode/file")

        mImgMethodChannel.setMethodCallHandler(this)

        // Created here so it is bound to the PDA channel, but it only receives broadcasts after
        // PDAEnable registers it.
        mPDAReceiver = PDABroadcastReceiver(mPDAMethodChannel)

    }

    override fun onDetachedFromActivity() {
        Log.d(TAG, "onDetachedFromActivity")
        activityBinding?.removeRequestPermissionsResultListener(this)
        mPDAMethodChannel.setMethodCallHandler(null)
        // Unregistering a receiver that was never registered throws, so the flag guards the call.
        if (pdaEnable) {
            this.mActivity.unregisterReceiver(mPDAReceiver)
            pdaEnable = false
        }

        activityBinding = null
    }

    override fun onDetachedFromActivityForConfigChanges() {
        // A configuration change runs a full detach and then a full attach, so the channels and
        // factory are rebuilt against the new activity.
        onDetachedFromActivity()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        onAttachedToActivity(binding)
    }


    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "ScanImage" -> {
                // Without a "path" argument the call is answered with null at once.
                if (call.hasArgument("path")) {
                    val paths = call.argument<List<String>>("path")
                    // A single-thread executor runs tasks in order, so the waiting task starts
                    // only after decoding has finished. Its reply goes through runOnUiThread
                    // because Result must be answered on the main thread. shutdown still lets both
                    // queued tasks complete.
                    var executor = Executors.newSingleThreadExecutor()
                    var future: Future<String> = executor.submit(QRCodeProcessThread(paths, mActivity))
                    // Captured locally so the background task replies through the activity current
                    // at call time, even if mActivity is reassigned on reattach.
                    val activity = mActivity
                    executor.execute {
                        val value = future.get()
                        activity.runOnUiThread { result.success(value) }
                    }
                    executor.shutdown()
                } else {
                    result.success(null)
                }
            }
            "PDAEnable" -> {
                // A repeated enable replies true without registering a second time.
                if (pdaEnable) {
                    result.success(true)
                    return
                }
                pdaEnable = true

                // Any broadcast carrying one of these actions is delivered to mPDAReceiver.
                val intentFilter = IntentFilter()
                intentFilter.addAction("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED")
                intentFilter.addAction("com.xcheng.scanner.action.BARCODE_DECODING_BROADCAST")
                intentFilter.addAction("keyinput.pda.scan.action")
                intentFilter.addAction("scan.rcv.message")
                intentFilter.addAction("android.intent.action.SCANRESULT")
                intentFilter.addAction("com.eddie.scanner.DATA")
                intentFilter.addAction("com.jaltero.scanner.DATA")
                intentFilter.addAction("android.intent.ACTION_DECODE_DATA")

                mActivity.registerReceiver(mPDAReceiver, intentFilter)

                // Sent through LocalBroadcastManager, so it reaches only receivers in this process
                // registered there.
                val intent = Intent("newcore_action_pad_scan")
                intent.putExtra("enable", true)
                LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent)
                result.success(true)
            }
            "PDADisable" -> {
                if (!pdaEnable) {
                    result.success(true)
                    return
                }

                val intent = Intent("newcore_action_pad_scan")
                intent.putExtra("enable", false)
                LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent)

                result.success(true)

                // The reply is sent before unregistering, and the flag is cleared only after the
                // unregister succeeds.
                mActivity.unregisterReceiver(mPDAReceiver)
                pdaEnable = false
            }
        }
    }

    companion object {
        /**
         * Matched in onRequestPermissionsResult and reused when opening the settings screen.
         */
        private const val REQUEST_CODE_GRANT_PERMISSIONS = 5001
        const val TAG = "Scanner2Plugin"
    }
}
