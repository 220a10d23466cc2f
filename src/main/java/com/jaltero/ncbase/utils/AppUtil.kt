package com.jaltero.ncbase.utils

import android.content.Context
import android.content.pm.PackageManager
import android.text.InputFilter
import android.widget.EditText

/**
 * 应用的版本名
 */
fun getAppVersionName(context: Context): String {
    return try {
        // A null versionName and a missing package both give "".
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }
}

/**
 * 限制输入框的小数位数(开头输入"."时补为"0.")，过滤器以tagKey(资源id)存为view的tag，重复调用不会重复添加
 */
fun editTextDecimalLimit(editText: EditText, tagKey: Int, digits: Int) {
    // The tag marks that the filter is already installed; a second call with the same tagKey adds
    // nothing.
    if (editText.getTag(tagKey) is InputFilter) {
        return
    }
    val filter = InputFilter { source, start, end, dest, dstart, dend ->
        val result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) +
                dest.subSequence(dend, dest.length)
        val dot = result.indexOf('.')
        when {
            // When the whole text would become ".", "0." is inserted instead.
            result == "." -> "0."
            dot >= 0 && result.length - dot - 1 > digits -> ""
            else -> null
        }
    }
    editText.filters = editText.filters + filter
    editText.setTag(tagKey, filter)
}
