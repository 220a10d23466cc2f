package com.jaltero.nc_platform_service.scanner.view

import android.content.Context

object BarCodeUtil {
    /**
     * Adding 0.5 rounds to the nearest pixel: 10dp at density 2.625 gives 26.
     */
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
