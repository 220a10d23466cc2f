/*
 * Keeps a process-wide cookie string cache in front of the cookie manager and a private "cookie"
 * SharedPreferences file. getCookie builds the string from stored cookies, while setCookie and
 * clearCookie overwrite the cache and the preference entry.
 */
package com.jaltero.ncbase.auth

import android.content.Context
import com.jaltero.ncbase.network.NCCookieManager
import com.jaltero.ncbase.network.mEndpoint

/**
 * In-memory cache; an empty value means it is rebuilt on the next getCookie call.
 */
private var mCookie: String = ""

/**
 * 获取已存储的cookie
 */
fun getCookie(context: Context): String {
    // Rebuilt only while empty and while mEndpoint holds text, so once filled later cookie manager
    // changes are not reflected until set or cleared.
    if (mCookie.isEmpty() && !mEndpoint.isNullOrBlank()) {
        val cookies = NCCookieManager.getInstance(context).cookies
        // Joined in request-header form, e.g. two cookies a=1 and b=2 become "a=1; b=2".
        mCookie = cookies.joinToString("; ") { cookie -> "${cookie.name()}=${cookie.value()}" }
    }
    return mCookie
}

/**
 * 保存cookie到本地
 */
fun setCookie(context: Context, cookie: String) {
    mCookie = cookie
    context.getSharedPreferences("cookie", Context.MODE_PRIVATE)
            .edit()
            .putString("cookie", cookie)
            .apply()
}

fun clearCookie(context: Context) {
    mCookie = ""
    context.getSharedPreferences("cookie", Context.MODE_PRIVATE)
        .edit()
        .remove("cookie")
        .apply()
}
