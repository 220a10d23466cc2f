/*
 * Builds and holds one shared Retrofit client. initRetrofit must run first: it stores the
 * application context, saves the endpoint to the "retrofit" preferences and builds the client when
 * the endpoint is non-empty; networkRetrofit then returns it, building it if needed. Every request
 * passes an interceptor that adds mHeaders, logs non-200 responses and posts an AuthEvent on 402.
 * Cookies come from the NCCookieManager singleton.
 */
package com.jaltero.ncbase.network

import android.content.Context
import com.jaltero.ncbase.auth.AuthEvent
import com.jaltero.ncbase.utils.logError
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * Must be set by initRetrofit; createRetrofit reads it, so networkRetrofit before initRetrofit
 * throws.
 */
private lateinit var mApplicationCtx : Context
/**
 * Also read by NCCookieManager as the domain for each cookie it builds.
 */
var mEndpoint : String? = null
private var mRetrofit : Retrofit? = null
/**
 * Read by the interceptor on each request, so a later initRetrofit with new headers affects the
 * existing client.
 */
var mHeaders : Map<String, String>? = null
    private set
const val qiniu_upfile = "http://upload.qiniu.com"

private fun storeEndpoint(context: Context, endpoint: String) {
    val preferences = context.getSharedPreferences("retrofit", Context.MODE_PRIVATE)
    with(preferences.edit()) {
        putString("endpoint", endpoint)
        apply()
    }
}

fun getEndpoint(context: Context): String {
    val preferences = context.getSharedPreferences("retrofit", Context.MODE_PRIVATE)
    return preferences.getString("endpoint", "") ?: ""
}

private fun restoreEndpoint(context: Context): String {
    val preferences = context.getSharedPreferences("retrofit", Context.MODE_PRIVATE)
    return preferences.getString("endpoint", "") ?: ""
}

private fun createRetrofit(): Retrofit {
    // Falls back to the last saved endpoint when none is set in this process.
    if (null == mEndpoint) {
        mEndpoint = restoreEndpoint(mApplicationCtx)
    }

    val clientBuilder = OkHttpClient.Builder()
    clientBuilder.cookieJar(NCCookieManager.getInstance(mApplicationCtx))
            .addInterceptor { chain ->
                val request = chain.request()
                val builder = request.newBuilder()
                // addHeader appends, so a header already on the request gets a second value; a
                // null or empty map adds nothing.
                mHeaders?.takeUnless { it.isEmpty() }?.forEach { (key, value) ->
                    builder.addHeader(key, value)
                }
                val response = chain.proceed(builder.build())
                // Every code but 200, including other 2xx such as 204, is logged; the response is
                // returned unchanged either way.
                if (response.code() != 200) {
                    logError("Retrofit",
                            "Retrofit failed! => url: ${response.request().url()}; code: ${response.code()}; " +
                                    "message: ${response.message()}")
                    if (response.code() == 402) {
                        // get token failed!
                        var authErrorCode = response.code()
                        var authErrorMsg = response.message()
                        response.body()?.let {
                            // peek the body, so that it is still there for the caller's error handling
                            val respJson = JSONObject(response.peekBody(Long.MAX_VALUE).string())
                            authErrorCode = respJson.getInt("errorCode")
                            authErrorMsg = respJson.getString("errorMsg")
                        }
                        val path = response.request().url().encodedPath()
                        EventBus.getDefault().post(AuthEvent(authErrorCode, authErrorMsg, path))
                    }
                }
                response
            }
    // Calls slower than three minutes fail with SocketTimeoutException, which ResponseObserver2
    // maps to SOCKET_TIMEOUT_ERROR.
    clientBuilder.connectTimeout(3, TimeUnit.MINUTES)
    clientBuilder.readTimeout(3, TimeUnit.MINUTES)
    return Retrofit.Builder()
            .baseUrl(mEndpoint ?: "")
            .client(clientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
}

fun initRetrofit(context: Context, endpoint: String) {
    mApplicationCtx = context.applicationContext
    storeEndpoint(mApplicationCtx, endpoint)
    mEndpoint = endpoint
    // An empty endpoint leaves any earlier client in mRetrofit.
    if (endpoint.isNotEmpty()) {
        mRetrofit = createRetrofit()
    }
}

fun initRetrofit(context: Context, endpoint: String, headers: Map<String, String>?) {
    mHeaders = headers
    initRetrofit(context, endpoint)
}

fun networkRetrofit(): Retrofit {
    // Builds only when no client exists; endpoint changes need initRetrofit to take effect.
    if (mRetrofit == null)
        mRetrofit = createRetrofit()
    return mRetrofit!!
}
