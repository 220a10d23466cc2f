/*
 * An activity built on the zxing CaptureActivity that takes a scanned string from either the
 * camera decoder or a CillicoHelper listener, strips its whitespace and returns it to the caller
 * as the "content" extra with RESULT_OK. Callers start it with newIntent, then pass the returned
 * Intent to onResult. onResult splits the content on "|" and hands fields 2 and 5 to a callback.
 * onCreate must run before onResume and onPause, because both dereference mPDAHelper, while
 * start/stop and the helper's resume/pause are paired across the lifecycle.
 */
package com.minovia.nccomponents.scanqr

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.google.zxing.client.android.CaptureActivity
import com.minovia.nccomponents.R
import com.jaltero.ncbase.PDAHelper.CillicoHelper
import com.jaltero.ncui.utils.screenHeight

class CPScanActivity : CaptureActivity() {

    private var mPDAHelper: CillicoHelper? = null

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)

        // The helper's listener forwards into onDecodeResult, so helper scans and camera decodes
        // share one result path.
        mPDAHelper = CillicoHelper(this, pdaResultListener)
    }

    /**
     * As a property initializer this runs during construction, so it is already non-null when
     * onCreate passes it to the helper.
     */
    private val pdaResultListener = object : CillicoHelper.OnScanResultListener {
        override fun onScanResult(content: String) {
            onDecodeResult(content, null)
        }
    }

    override fun onResume() {
        super.onResume()
        this.start()
        // The frame top is half the screen height minus the dimension in pixels, e.g. a 1920px
        // screen and a 300px dimension give 660.
        cameraManager.setFramingRectTop(
            screenHeight() / 2 - resources.getDimension(R.dimen.camera_frame_top).toInt()
        )
        mPDAHelper!!.onResume()
    }

    override fun onPause() {
        super.onPause()
        this.stop()
        mPDAHelper!!.onPause()
    }

    /**
     * Null content, or content that is empty after all whitespace is removed, is ignored and the
     * activity stays open; " AB C\n" is returned as "ABC".
     */
    override fun onDecodeResult(content: String?, meta: String?) {
        if (content == null) return

        val ncString = content.replace("\\s+".toRegex(), "")
        if (ncString.isEmpty()) {
            return
        }

        val intent = Intent()
        intent.putExtra("content", ncString)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun getContentView(): View {
        val view = layoutInflater.inflate(R.layout.cp_activity_scan, null)
        setSupportActionBar(view.findViewById<View>(R.id.toolbar) as androidx.appcompat.widget.Toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // Navigating back finishes without setResult, so the caller gets RESULT_CANCELED with null
        // data, which onResult maps to (null, null).
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

        return view
    }

    companion object {

        fun newIntent(context: Context): Intent {
            return Intent(context, CPScanActivity::class.java)
        }

        /**
         * "a|b|C1|d|e|T9" has 6 fields and gives ("C1", "T9"). "a|b|C1|d|e|" loses its trailing
         * empty field and gives ("C1", null). Fewer than 5 fields gives (null, null).
         */
        fun onResult(data: Intent?, result: (courseId: String?, tcnNumber: String?) -> Unit) {
            if (data == null) {
                result(null, null)
            } else {
                // Scanned content is a "|"-separated list of fields
                val qrCodeResult: String? = data.getStringExtra("content")
                var courseId: String? = null
                var tcnNumber: String? = null
                if (qrCodeResult?.isNotBlank() == true) {
                    val qrCodeSplit = qrCodeResult.split("\\|".toRegex())
                        .dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    if (qrCodeSplit.size > 5) {
                        courseId = qrCodeSplit[2]
                        tcnNumber = qrCodeSplit[5]
                    } else if (qrCodeSplit.size > 4) {
                        courseId = qrCodeSplit[2]
                    }
                }

                result(courseId, tcnNumber)
            }
        }
    }
}
