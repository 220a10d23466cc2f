/*
 * Builds a Retrofit client for endPoint that parses JSON with Gson and returns RxJava2 types.
 * apiService() lazily creates one ApiService from that client and caches it in apiInstance, so
 * later calls reuse it.
 */
package com.minovia.ncversion.lib.api

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * <pre>
 *     desc   : API工厂，用于生成API实例
</pre> *
 */
val endPoint = "https://update.example"
var apiInstance: ApiService? = null
fun getRxRetrofit(): Retrofit {
    val mOkHttpClientBuilder =
        OkHttpClient.Builder()
    // Only the connect timeout is set here; the other timeouts keep OkHttp's defaults.
    mOkHttpClientBuilder.connectTimeout(3, TimeUnit.MINUTES)

    //创建Retrofit
    val mRetrofit =
        Retrofit.Builder()
            .baseUrl(endPoint)
            .client(mOkHttpClientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    return mRetrofit
}

fun apiService(): ApiService {
    if (null == apiInstance) {
        apiInstance = getRxRetrofit().create(ApiService::class.java)
    }
    return apiInstance!!
}
