package com.jaltero.modules.index

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Click handler that opens the Flutter screen through ARouter with the exception handler route,
 * ignoring the clicked view.
 */
internal object IndexTaskFragmentUpdateUIClosure1x8 : (View) -> Unit {
    override fun invoke(it: View) {
        ARouter.getInstance().build("/flutter/NCMFlutterActivity").withString("route", "ncflutter://newcore/abnormal/exceptionHandler").navigation()
    }
}
