package com.jaltero.activity

import android.view.View
import android.widget.Button
import com.jaltero.CameraScanActivity
import com.jaltero.newcore.R

/**
 * 扫码界面: the camera area above, the screen's own view (onCreateMainView) below; mCloseScanBtn turns the camera off.
 */
abstract class BaseScanActivity : CameraScanActivity() {

    protected lateinit var mCloseScanBtn: Button

    override fun getContentView(): View? {
        val view = super.getContentView()
        mCloseScanBtn = view!!.findViewById(R.id.close_scan_btn)
        return view
    }

    override fun onResume() {
        super.onResume()
        start()
    }
}
