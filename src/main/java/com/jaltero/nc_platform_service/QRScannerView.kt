/*
 * Embeds a Huawei ScanKit camera scanner in Flutter as a platform view, sized from the params map
 * that Flutter passes when it creates the view. The constructor builds the layout, the viewfinder
 * overlay and a RemoteView that scans inside a bounding rect. Each decoded result goes back to
 * Dart as "onScanResult". The RemoteView's lifecycle is driven from three sources: Flutter attach
 * and detach, method calls from Dart, and an optional Android Lifecycle. All three stop acting
 * once the shared disposed flag is set.
 */
package com.jaltero.nc_platform_service

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.ml.scan.HmsScan
import com.jaltero.nc_platform_service.scanner.BeepManager
import com.jaltero.nc_platform_service.scanner.view.BarCodeUtil
import com.jaltero.nc_platform_service.scanner.view.ScanBoxView
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import kotlin.math.min

class QRScannerView(private val context: Activity, private val methodChannel: MethodChannel, id: Int, params: Map<String, Any>?, layoutLifecycle: Lifecycle?) : PlatformView, MethodChannel.MethodCallHandler, BaseLifecycleObserver {

    private lateinit var rootView: View
    private lateinit var mContainer: FrameLayout
    /**
     * Set once, by dispose or by the lifecycle onDestroy. Every later method call and lifecycle
     * callback checks it and returns early, so torn-down views are not touched.
     */
    private var disposed = false
    /**
     * When false, the result callback pauses scanning after the first hit until "resume" or
     * "start" is called.
     */
    private var continueScan = false
    /**
     * When true, the finder view takes the size Flutter asked for and the scan rect starts at the
     * view origin instead of being centred on the screen.
     */
    private var mBound = false
    private var mScanBoxView: ScanBoxView? = null
    private lateinit var rect: Rect
    private lateinit var soundPoolUtil: BeepManager
    private lateinit var mRemoteView: RemoteView

    companion object {
        const val TAG = "QRScannerView"

    }

    init {
        // Flutter sends height and width in dp as Doubles. The cast fails if a value is missing or
        // of another type.
        val height: Double = params?.get("height") as Double
        val width: Double = params!!["width"] as Double
        // Worked example: width 250.0 at density 3.0 gives 750 px.
        val boxWidth: Int = dp2px(width.toInt())
        val boxHeight: Int = dp2px(height.toInt())

        val screenWidth: Int = context.resources.displayMetrics.widthPixels
        val screenHeight: Int = context.resources.displayMetrics.heightPixels
        val containerParams = FrameLayout.LayoutParams(screenWidth, screenHeight)

        rootView = LayoutInflater.from(context).inflate(R.layout.activity_camera_scan, null)
        mContainer = rootView.findViewById(R.id.container)

        // Both flags must be present as Booleans, or the cast throws.
        continueScan = params["continueScan"] as Boolean
        mBound = params["bound"] as Boolean
        Log.w(TAG, "flutter input params: height=$height, width=$width, continueScan=${continueScan}")
        //获取取景框截取的rect
        val scanBoxSize = BarCodeUtil.dp2px(context, 300f)

        // The square side is 4/5 of the shorter screen edge, capped at scanBoxSize. For 1080x2340
        // px, 1080*4/5 = 864, which is kept when the cap is larger.
        val boxSide = (min(screenHeight, screenWidth) * 4 / 5).coerceAtMost(scanBoxSize)
        this.mScanBoxView = rootView.findViewById(R.id.scan_view_finder)

        //初始化取景框
        initData()

        methodChannel.setMethodCallHandler(this)

        if (!mBound) {
            // Centres the square on the screen and clamps it at 0. With the numbers above this
            // gives Rect(108, 738, 972, 1602).
            val left = ((screenWidth - boxSide) / 2).coerceAtLeast(0)
            val top = ((screenHeight - boxSide) / 2).coerceAtLeast(0)

            rect = Rect(left, top, left + boxSide, top + boxSide)
        } else {
            val layoutParams = mScanBoxView?.layoutParams

            layoutParams?.width = boxWidth

            layoutParams?.height = boxHeight

            mScanBoxView?.layoutParams = layoutParams

            // In bound mode the rect covers the Flutter-sized box from the top-left corner,
            // matching the resized finder view.
            rect = Rect(0, 0, boxWidth, boxHeight)
        }

        //初始化震动
        soundPoolUtil = BeepManager(context)

        // Must come after rect is assigned, because the bounding box is fixed when the view is
        // built.
        mRemoteView = RemoteView.Builder()
                .setContext(context)
                .setBoundingBox(rect)
                .setContinuouslyScan(continueScan)
                .setFormat(HmsScan.ALL_SCAN_TYPE).build()
        Log.i(TAG, "[init] mRemoteView.onCreate")
        fixCameraPreviewRotation()

        // Only the first entry of a result batch is reported. The beep and vibration play before
        // the value is sent to Dart.
        mRemoteView.setOnResultCallback {

            if (!it.isNullOrEmpty() && it.first() != null) {
                // Obtain the result.
                soundPoolUtil.playBeepSoundAndVibrate()

                var result = it.first().originalValue

                if (methodChannel != null) {
                    methodChannel?.invokeMethod("onScanResult", mapOf("result" to result))
                }
                if (!continueScan) {
                    mRemoteView.pauseContinuouslyScan()
                }

            }
        }

        // onCreate runs before the view is added and before any lifecycle observer can call
        // onStart or onResume.
        mRemoteView.onCreate(null)

        val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT)
        mContainer.addView(mRemoteView, layoutParams)

        // Registered last, so lifecycle callbacks always find a fully built mRemoteView.
        layoutLifecycle?.addObserver(this)
    }

    private fun fixCameraPreviewRotation() {
        Log.i(TAG, "build.Model:" + Build.MODEL)
        // Matches only these two exact model strings. On them the preview is turned upside down.
        if (Build.MODEL == "ET40" || Build.MODEL == "ET40AA") {
            mRemoteView.rotation = 180f
        }
    }

    /**
     * Called on attach and on the "start" call. It fades the preview in over 800 ms, then moves
     * the RemoteView through start and resume and re-enables scanning, undoing any pause left by a
     * single-shot result.
     */
    fun start() {
        Log.i(TAG, "start...........")
        val animation = AlphaAnimation(0f, 1f)
        animation.duration = 800
        //开始扫码界面添加动画效果
        mRemoteView.startAnimation(animation)
        Log.i(TAG, "[start] mRemoteView.onStart")
        mRemoteView.onStart()
        Log.i(TAG, "[start] mRemoteView.onResume")
        mRemoteView.onResume()
        Log.i(TAG, "[start] mRemoteView.resumeContinuouslyScan")
        mRemoteView.resumeContinuouslyScan()
    }

    /**
     * Reverses start: it stops scanning first, then pauses and stops the camera view.
     */
    fun stop() {
        Log.i(TAG, "stop...........")
        mRemoteView.pauseContinuouslyScan()
        mRemoteView.onPause()
        mRemoteView.onStop()
    }

    /**
     * Converts dp to px with the screen density and truncates toward zero.
     */
    private fun dp2px(dp: Int): Int {
        val density: Float = context.getResources().getDisplayMetrics().density
        return (dp * density).toInt()
    }

    /**
     * Returns the inflated root, which holds both the finder overlay and the container the
     * RemoteView was added to.
     */
    override fun getView(): View {
        Log.w(TAG, "getView")
        return rootView
    }

    @SuppressLint("InlinedApi")
    private fun initData() {
        mScanBoxView?.apply {
            this.setMaskColor(getColor(R.color.mask_color))
            this.setCornerColor(getColor(R.color.corner))
            this.setBorderColor(getColor(R.color.box_line))
            this.setScanLineColor(arrayListOf(getColor(R.color.scan_side), getColor(R.color.scan_partial), getColor(R.color.scan_middle)))
            this.setFlashLightOffDrawable(R.drawable.ic_scanner_flashlight_off)
            this.setFlashLightOnDrawable(R.drawable.ic_scanner_flashlight_on)
            this.setFlashLightOffText(this.context.getString(R.string.czxing_click_close_flash_light))
            this.setFlashLightOnText(this.context.getString(R.string.czxing_click_open_flash_light))
            this.setDark(true)
            this.setScanBoxClickListener {
                mRemoteView.switchLight()
            }
        }
    }

    /**
     * 根据id获取color
     *
     * @param colorId 颜色id
     * @return color
     */
    @SuppressLint("InlinedApi")
    private fun getColor(colorId: Int): Int {
        // API 23 and later use Context.getColor. Older levels fall back to Resources.getColor.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context.getColor(colorId)
        } else {
            context.resources.getColor(colorId)
        }
    }

    override fun onFlutterViewAttached(flutterView: View) {
        Log.i(TAG, "onFlutterViewAttached")
        super.onFlutterViewAttached(flutterView)

        start()
    }


    override fun onFlutterViewDetached() {
        super.onFlutterViewDetached()
        Log.i(TAG, "onFlutterViewDetached")
        stop()
    }

    /**
     * The flag is set at once, so calls that arrive meanwhile become no-ops. The teardown runs 400
     * ms later on the Handler of the calling thread's Looper.
     */
    override fun dispose() {
        Log.i(TAG, "dispose QRScanView = $this,mRemoteView=${mRemoteView}")
        if (disposed) return
        disposed = true

        Handler().postDelayed({
                        if (mScanBoxView != null) {
                            mScanBoxView!!.onDestroy()
                        }
                        Log.i(TAG, "[dispose] mRemoteView.onStop")
                        mRemoteView.onStop()
                        Log.i(TAG, "[dispose] mRemoteView.onDestroy")
                        mRemoteView.onDestroy()
                        mScanBoxView = null
                        soundPoolUtil.close()
        }, 400)

    }

    fun error(tag: String, message: String) {

    }

    /**
     * Every known command answers success(null), even after disposal, so Dart callers never wait
     * on a reply.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        Log.i(TAG, "ScannerView call method: ${call.method},methodCall=$methodChannel")

        when (call.method) {
            "start" -> {
                if (!disposed) {
                    Log.i(TAG, "mRemoteView=${mRemoteView}")
                    start()
                }
                result.success(null)
            }
            "pause" -> {
                if (!disposed) {
                    Log.i(TAG, "stop mRemoteView=${mRemoteView}")
                    // Pauses decoding only. The camera preview stays running.
                    mRemoteView.pauseContinuouslyScan()
                }
                result.success(null)
            }
            "resume" -> {
                if (!disposed) {
                    Log.i(TAG, "resume mRemoteView=${mRemoteView}")
                    mRemoteView.resumeContinuouslyScan()
                }
                result.success(null)
            }
            "stop" -> {
                if (!disposed) {
                    stop()
                }
                result.success(null)
            }
            "dispose" -> {
                if (!disposed) {
                    dispose()
                }
                result.success(null)
            }

            else -> {
                result.notImplemented()
            }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        Log.i(TAG, "onStart")

        // Each lifecycle callback forwards the same event to the RemoteView unless the view is
        // already disposed.
        if (disposed) return

        Log.i(TAG, "[onStart] mRemoteView.onStart")
        mRemoteView.onStart()
    }

    override fun onResume(owner: LifecycleOwner) {
        Log.i(TAG, "onResume")
        if (disposed) return

        Log.i(TAG, "[onResume] mRemoteView.onResume")
        mRemoteView.onResume()
    }

    override fun onPause(owner: LifecycleOwner) {

        Log.i(TAG, "onPause")
        if (disposed) return

        Log.i(TAG, "[onPause] mRemoteView.onPause")
        mRemoteView.onPause()
    }

    override fun onStop(owner: LifecycleOwner) {
        Log.i(TAG, "onStop")
        if (disposed) return

        Log.i(TAG, "[onStop] mRemoteView.onStop")
        mRemoteView.onStop()
    }

    /**
     * Runs the same teardown as dispose, but at once and without the extra onStop. Because it sets
     * disposed, a later dispose returns early.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        Log.i(TAG, "onDestroy")
        if (disposed) return

        Log.i(TAG, "[onDestroy] mRemoteView.onDestroy")
        disposed = true

                if (mScanBoxView != null) {
                    mScanBoxView!!.onDestroy()
                }
                mRemoteView.onDestroy()
                mScanBoxView = null
                soundPoolUtil.close()
    }

}
