/*
 * Base scanning screen that takes codes from three sources, camera capture inherited from
 * CaptureActivity, a ScanGunHelper fed with key events, and a lazily built CillicoHelper, and
 * routes each one to onDecodeResult. getContentView inflates the shared layout and wires the
 * toolbar, the continue, close and open buttons, and the scan gun listeners, then embeds the
 * subclass view from onCreateMainView. After a decode the screen turns black and waits for the
 * continue button to restart the preview. mCameraMode is set through switchInput and decides
 * whether onPause stops the camera.
 */
package com.jaltero

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar

import com.google.zxing.client.android.CaptureActivity
import com.jakewharton.rxbinding2.view.RxView
import com.jaltero.helper.ScanGunHelper
import com.jaltero.ncbase.PDAHelper.CillicoHelper
import com.jaltero.newcore.R
import com.jaltero.util.DataFormatUtil
import com.jaltero.util.LogUtil

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

/**
 * 通用扫码界面
 */
abstract class CameraScanActivity : CaptureActivity() {
    /**
     * Assigned in getContentView; every !! use elsewhere throws if it runs before that.
     */
    protected var mContentView: View? = null
    /**
     * Cleared in onDestroy, so subscriptions that subclasses add here are disposed when the screen
     * goes away.
     */
    protected var mRequestDisposables = CompositeDisposable()

    /**
     * Written only by switchInput; read by onPause to decide whether the camera still needs
     * stopping.
     */
    private var mCameraMode = true//相机输入

    //扫码枪处理
    protected var mScanGunHelper = ScanGunHelper()

    private val pdaHelper: CillicoHelper by lazy {
        CillicoHelper(this,
                object : CillicoHelper.OnScanResultListener {
                    override fun onScanResult(content: String) {
                        // Results from this helper reach onDecodeResult with a null meta.
                        onDecodeResult(content, null)
                    }
                })
    }


    override fun onResume() {
        super.onResume()

        //开始监听扫码枪设备状态
        mScanGunHelper.startMonitor(this)
        //开始监听 PDA
        pdaHelper.onResume()
    }

    override fun onPause() {
        super.onPause()

        // The close button and onDeviceAdd paths already call stop() when they leave camera mode,
        // so it is only called here while the camera is still the input.
        if (mCameraMode) {
            stop()
        }

        //停止监听扫码枪设备状态
        mScanGunHelper.stopMonitor(this)
        //停止监听PDA
        pdaHelper.onPause()
    }

    internal var count = 1
    /**
     * Shows "+" and the formatted number on tip_text, then over 500 ms scales it to 1.8 times its
     * size while fading it to alpha 0, and finally hides it.
     */
    protected fun showTips(number: Double) {
        mContentView!!.findViewById<TextView>(R.id.tip_text).visibility = View.VISIBLE
        mContentView!!.findViewById<TextView>(R.id.tip_text).text = "+" + DataFormatUtil.formatNumber(number)

        // A previous run leaves the view at alpha 0 and scale 1.8, so these resets make a repeated
        // call start again from full size and opacity.
        mContentView!!.findViewById<TextView>(R.id.tip_text).alpha = 1f
        mContentView!!.findViewById<TextView>(R.id.tip_text).scaleX = 1f
        mContentView!!.findViewById<TextView>(R.id.tip_text).scaleY = 1f

        val scaleX = ObjectAnimator.ofFloat(mContentView!!.findViewById<TextView>(R.id.tip_text),"scaleX",1.8f)
        val scaleY = ObjectAnimator.ofFloat(mContentView!!.findViewById<TextView>(R.id.tip_text),"scaleY",1.8f)

        val alpha = ObjectAnimator.ofFloat(mContentView!!.findViewById<TextView>(R.id.tip_text),"alpha",0f)
        val set = AnimatorSet()
        set.playTogether(scaleX,scaleY,alpha)
        set.duration = 500
        set.addListener(object : Animator.AnimatorListener{
            override fun onAnimationRepeat(p0: Animator) {
            }

            override fun onAnimationEnd(p0: Animator) {
                // Sets the view to GONE once it is fully faded, so the invisible tip no longer
                // takes up layout space.
                mContentView!!.findViewById<TextView>(R.id.tip_text).visibility = View.GONE
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationStart(p0: Animator) {
            }

        })
        set.start()
    }

    override fun onDecodeResult(content: String?, meta: String?) {
        super.onDecodeResult(content, meta)

        // The black background and the visible start_qr button mark a finished scan until the
        // continue handler in getContentView clears both.
        mContentView!!.setBackgroundColor(Color.BLACK)
        mContentView!!.findViewById<LinearLayout>(R.id.start_qr).visibility = View.VISIBLE
    }


    /**
     * 布局内容
     */
    override fun getContentView(): View? {
        // Inflated with no parent; the returned view is both kept in mContentView and handed back
        // to CaptureActivity.
        mContentView = layoutInflater.inflate(R.layout.view_scan, null)
        setSupportActionBar(mContentView!!.findViewById<Toolbar>(R.id.toolbar))
        mContentView!!.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }

        //继续扫码
        RxView.clicks(mContentView!!.findViewById<LinearLayout>(R.id.start_qr)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            mContentView!!.setBackgroundColor(Color.TRANSPARENT)

            restartPreviewAfterDelay(0)
            mContentView!!.findViewById<LinearLayout>(R.id.start_qr).visibility = View.GONE
        }
        // Hidden at first; it appears only after onDecodeResult runs.
        mContentView!!.findViewById<LinearLayout>(R.id.start_qr).visibility = View.GONE
        //切换关闭扫码
        RxView.clicks(mContentView!!.findViewById<Button>(R.id.close_scan_btn))
                .throttleFirst(1,TimeUnit.SECONDS)
                .subscribe{
                    // Swaps which toggle button is shown, leaves camera mode, then stops the
                    // camera.
                    mContentView!!.findViewById<Button>(R.id.close_scan_btn).visibility = View.GONE
                    mContentView!!.findViewById<Button>(R.id.open_scan_btn).visibility = View.VISIBLE
                    switchInput(false)

                    stop()
                }

        //切换开启扫码
        RxView.clicks(mContentView!!.findViewById<Button>(R.id.open_scan_btn))
                .throttleFirst(1,TimeUnit.SECONDS)
                .subscribe{
                    mContentView!!.findViewById<Button>(R.id.close_scan_btn).visibility = View.VISIBLE
                    mContentView!!.findViewById<Button>(R.id.open_scan_btn).visibility = View.GONE
                    switchInput(true)
                    start()
                    // Runs after start(), so the framing rectangle is set once the camera has been
                    // restarted.
                    cameraManager.setFramingRectTop(resources.getDimension(R.dimen.camera_frame_top).toInt())
                }

        //扫码枪监听
        mScanGunHelper.setOnScanSuccessListener(object : ScanGunHelper.OnScanSuccessListener {
            override fun onScanSuccess(content: String?) {
                // Scan gun results go through the same onDecodeResult as camera results, so the
                // finished-scan state is shown for both.
                onDecodeResult(content, "")
            }
        })
        mScanGunHelper.setOnMonitorListener(object : ScanGunHelper.OnScanGunMonitorListener {
            override fun onDeviceAdd() {
                // Plugging in a scan gun turns camera input off and stops the camera, just as the
                // close button does.
                switchInput(false)
                stop()
                LogUtil.debug("ScanTest", "onDeviceAdd")
            }

            override fun onDeviceRemove() {
                LogUtil.debug("ScanTest", "onDeviceRemove")
            }
        })

        // A null from the subclass leaves content_layout empty.
        val contentView = onCreateMainView()
        if (contentView != null) {
            mContentView!!.findViewById<FrameLayout>(R.id.content_layout).addView(contentView)
        }
        return mContentView
    }

    override fun onBackPressed() {
        // Both the back key and the toolbar navigation come here; the activity finishes only when
        // the user confirms.
        AlertDialog.Builder(this)
                .setMessage(R.string.giveup_scan_toast)
                .setPositiveButton(R.string.yes) { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }
                .setNegativeButton(R.string.no) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
    }

    /**
     * 创建 contentView 部分的内容
     */
    abstract protected fun onCreateMainView(): View?

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Both key down and key up events are handed to the scan gun helper before the default
        // handling, and the result of super is returned, so the helper does not consume the key.
        mScanGunHelper.onKeyEvent(event)
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        mScanGunHelper.onKeyEvent(event)
        return super.onKeyUp(keyCode, event)
    }

    /**
     * 切换输入方式
     * @param cameraMode 是否相机扫码
     */
    protected fun switchInput(cameraMode: Boolean) {
        // Changes only the flag and the visibility of scan_hold and close_scan_btn; callers must
        // start or stop the camera themselves.
        mCameraMode = cameraMode

        if (cameraMode) {
            mContentView!!.findViewById<View>(R.id.scan_hold).visibility = View.VISIBLE
            mContentView!!.findViewById<Button>(R.id.close_scan_btn).visibility = View.VISIBLE
        } else {
            mContentView!!.findViewById<View>(R.id.scan_hold).visibility = View.GONE
            mContentView!!.findViewById<Button>(R.id.close_scan_btn).visibility = View.GONE
        }
    }

    override fun onDestroy() {
        // Pending requests are dropped before the base class is destroyed.
        mRequestDisposables.clear()

        super.onDestroy()
    }
}
