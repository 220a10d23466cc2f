/*
 * Keeps one shared cookie list that OkHttp attaches to requests, with every cookie's domain set to
 * the host of mEndpoint. Cookies enter only through setCookies, which replaces the in-memory list
 * and writes each name and value to the "newcore_cookie" preferences; response cookies are
 * dropped. The list lives in the companion's cachedCookies, read by both the cookies getter and
 * loadForRequest, and is rebuilt from preferences whenever it is null.
 */
package com.jaltero.ncbase.network

import android.content.Context
import android.net.Uri
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class NCCookieManager(val context: Context) : CookieJar {

    companion object {
        private var instance: NCCookieManager? = null
        /**
         * Creates the instance on the first call only; later calls return it and ignore their
         * context argument.
         */
        fun getInstance(context: Context): NCCookieManager {
            if (instance == null) {
                instance = NCCookieManager(
                        context)
            }
            return instance!!
        }

        /**
         * Null means not loaded yet, so the next reader restores from preferences; shared by all
         * instances.
         */
        var cachedCookies: MutableList<Cookie>? = null
    }

    val cookies: MutableList<Cookie>
        get() {
            if (null == cachedCookies) {
                cachedCookies = restoreCookies()
            }
            return cachedCookies ?: mutableListOf()
        }

    fun setCookies(cookies: List<Map<String, String>>) {
        val temp = mutableListOf<Cookie>()
        // The empty list is cached before it is filled, so the cache and temp are the same object
        // and readers see each added cookie.
        cachedCookies = temp
        cookies.forEach {
            val uri = Uri.parse(mEndpoint)
            val cookie = Cookie.Builder()
                    .domain(uri.host)
                    .name(it.keys.elementAt(0))
                    .value(it.values.elementAt(0))
                    .build()
            temp.add(cookie)
        }
        // Adds or overwrites keys only, so names stored earlier but missing from this batch stay
        // in preferences and return on the next restore.
        persistenceCookies(temp)
    }

    fun clearCookies() {
        val preferences = context.getSharedPreferences("newcore_cookie", Context.MODE_PRIVATE)
        preferences.edit().clear().apply()
        // The next cookies read or loadForRequest then restores from the now-empty preferences.
        cachedCookies = null
    }

    /**
     * Returns the same cached list whatever the url is.
     */
    override fun loadForRequest(url: HttpUrl): MutableList<Cookie> {
        if (null == cachedCookies) {
            cachedCookies = restoreCookies()
        }
        return cachedCookies ?: mutableListOf()
    }

    override fun saveFromResponse(url: HttpUrl, cookies: MutableList<Cookie>) {
        // Response cookies are not stored; cookies are set through setCookies
    }

    private fun persistenceCookies(cookies: List<Cookie>) {
        val preferences = context.getSharedPreferences("newcore_cookie", Context.MODE_PRIVATE)
        val edit = preferences.edit()
        cookies.forEach {
            // Keyed by cookie name, so two cookies with the same name keep only the last value.
            edit.putString(it.name(), it.value())
        }
        edit.apply()
    }

    private fun restoreCookies(): MutableList<Cookie> {
        val temp = mutableListOf<Cookie>()
        val preferences = context.getSharedPreferences("newcore_cookie", Context.MODE_PRIVATE)
        // Every stored entry becomes a cookie, with its domain taken from mEndpoint at restore
        // time.
        preferences.all.forEach {
            val uri = Uri.parse(mEndpoint)
            val cookie = Cookie.Builder()
                    .domain(uri.host)
                    .name(it.key)
                    .value(preferences.getString(it.key, ""))
                    .build()
            temp.add(cookie)
        }
        return temp
    }
}
