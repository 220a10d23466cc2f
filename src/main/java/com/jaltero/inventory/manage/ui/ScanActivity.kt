/*
 * Reads a code from the camera decoder or a hardware scanner helper and returns the text to the
 * caller as an activity result. Both sources go through onDecodeResult, which strips whitespace
 * and finishes with RESULT_OK only for non-empty text. Callers start the activity with newIntent
 * and read the returned intent with onResult, which splits the text on '|' into a product code and
 * batch number.
 */
package com.jaltero.inventory.manage.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import android.view.View

import com.google.zxing.client.android.CaptureActivity
import com.jaltero.inventory.R
import com.jaltero.ncbase.PDAHelper.CillicoHelper
import com.jaltero.ncui.utils.screenHeight

class ScanActivity: CaptureActivity() {
    /**
     * Created in onCreate, so the non-null assertions in onResume and onPause depend on that call
     * order.
     */
    private var mPDAHelper: CillicoHelper? = null
    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        mPDAHelper = CillicoHelper(this, pdaResultListener)
    }

    override fun onResume() {
        super.onResume()
        start()
        // The frame's top sits half the screen height minus a dimension in pixels; with a 1920
        // screen and 200 px it is 960 - 200 = 760.
        cameraManager.setFramingRectTop((screenHeight(this) / 2) - resources.getDimension(R.dimen.camera_frame_top).toInt())
        mPDAHelper!!.onResume()
    }

    override fun onPause() {
        super.onPause()
        stop()
        mPDAHelper!!.onPause()
    }

    override fun onDecodeResult(content: String?, meta: String?) {
        if (content == null) return
        // All whitespace is removed, including inside the text: "AB 12\n" becomes "AB12". Blank
        // input returns early and leaves the activity open.
        val contentText = content.replace("\\s+".toRegex(), "")
        if (contentText.isEmpty()) return
        val resultIntent = Intent()
        resultIntent.putExtra(DATA_CONTENT, contentText)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    private val pdaResultListener: CillicoHelper.OnScanResultListener = object : CillicoHelper.OnScanResultListener {
        override fun onScanResult(content: String) {
            onDecodeResult(content, null)
        }
    }

    override fun getContentView(): View {
        val contentView = layoutInflater.inflate(R.layout.view_scan_activity, null)
        setSupportActionBar(contentView.findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)
        contentView.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        return contentView
    }

    companion object {
        private const val DATA_CONTENT = "content"
        fun newIntent(context: Context): Intent {
            return Intent(context, ScanActivity::class.java)
        }

        fun onResult(data: Intent?, result: (productCode: String?, batchNumber: String?) -> Unit) {
            // A null intent yields (null, null).
            if (data == null) result(null, null)
            else {
                var productCode: String? = null
                var batchNumber: String? = null
                data.getStringExtra(DATA_CONTENT)?.apply {
                    if (isNotBlank()) {
                        // Trailing empty pieces are dropped first. "a|b|P01|c|d|B9" gives six
                        // items, so P01 and B9. Five items give only the product code, and fewer
                        // give neither.
                        val items = split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        if (items.size > 5) {
                            productCode = items[2] //product code
                            batchNumber = items[5] //batch number
                        } else if (items.size > 4) {
                            productCode = items[2] //product code
                        }
                    }
                }
                result(productCode, batchNumber)
            }
        }
    }
}
