/*
 * Builds Retrofit service instances. getApiService creates a new ApiService from networkRetrofit()
 * on every call. getQiniuService assembles a separate Retrofit with a bare OkHttpClient,
 * qiniuEndpoint as its base URL and the RxJava2 call adapter.
 */
package com.jaltero.api

import android.content.Context
import com.jaltero.ncbase.network.networkRetrofit
import com.jaltero.ncbase.network.qiniuEndpoint
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

object ApiManager {
    private var api: ApiService? = null

    fun getApiService(context: Context? = null): ApiService {
        return networkRetrofit().create(ApiService::class.java)
    }

    /**
     * 七牛上传服务
     */
    fun getQiniuService(): QiniuService {
        return Retrofit.Builder()
                .baseUrl(qiniuEndpoint)
                .client(OkHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(QiniuService::class.java)
    }
}
