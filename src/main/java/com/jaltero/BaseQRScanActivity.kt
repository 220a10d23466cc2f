/*
 * Each string the lazily built CillicoHelper reports is passed to the subclass's onDecodeResult;
 * the activity's resume and pause calls are forwarded to that helper.
 */
package com.jaltero

import com.jaltero.ncbase.PDAHelper.CillicoHelper

abstract class BaseQRScanActivity : BaseActivity() {

    private val pdaHelper: CillicoHelper by lazy {
        CillicoHelper(this,
                object : CillicoHelper.OnScanResultListener {
                    override fun onScanResult(content: String) {
                        onDecodeResult(content)
                    }
                })
    }

    override fun onResume() {
        super.onResume()
        pdaHelper.onResume()
    }

    override fun onPause() {
        super.onPause()
        pdaHelper.onPause()
    }

    abstract protected fun onDecodeResult(content: String)
}
