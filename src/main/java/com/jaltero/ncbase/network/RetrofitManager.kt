/*
 * Builds and caches one Retrofit per base URL and hands out service proxies from them.
 * createService falls back to the URL stored by initUrl when given an empty string, then checks
 * the cache. Only on a miss does it build a new Retrofit with its own OkHttp client, an RxJava2
 * call adapter and a Gson converter with a fixed date format. The init block routes errors RxJava
 * cannot deliver to a log line. initUrl must run before any call that passes no URL, or reading
 * mUrl throws.
 */
package com.jaltero.ncbase.network

import android.util.Log

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import io.reactivex.plugins.RxJavaPlugins

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitManager {

    /**
     * 网络连接默认超时 （ms）
     */
    private const val mConnectTime: Long = 1000 * 20
    private val mRetrofits: ConcurrentHashMap<String, Retrofit> = ConcurrentHashMap()
    /**
     * Gson reads and writes Date fields only in this pattern, so server dates in another format
     * fail to parse.
     */
    private val mDateFormat: Gson = GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()

    init {
        RxJavaPlugins.setErrorHandler { it -> it.message?.let { Log.e(TAG, it) } }
    }

    lateinit var mUrl: String

    fun initUrl(url: String) {
        mUrl = url
    }

    /**
     * The reified type lets callers write create<Api>() without a Class argument; an empty url
     * means the default from initUrl.
     */
    inline fun <reified T : Any> create(url: String = ""): T {
        return createService(T::class.java, url)
    }

    fun <T> createService(service: Class<T>, url: String = ""): T {
        var api_url = url
        if (url.isEmpty()) {
            api_url = this.mUrl
        }

        // On a concurrent miss two instances may be built; putIfAbsent keeps whichever was stored
        // first, while each caller still uses the one it built.
        var retrofit: Retrofit? = mRetrofits[api_url]
        if (retrofit != null) {
            return retrofit.create(service)
        }
        retrofit = createRetrofit(api_url)
        mRetrofits.putIfAbsent(api_url, retrofit)
        return retrofit.create(service)
    }

    private fun createRetrofit(url: String): Retrofit {
        return Retrofit.Builder().baseUrl(url).client(createOkhttpClient())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(mDateFormat))
            .build()
    }

    private fun createOkhttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()

        // The same 20 000 ms limit applies separately to connect, read and write.
        builder.connectTimeout(mConnectTime, TimeUnit.MILLISECONDS)
        builder.readTimeout(mConnectTime, TimeUnit.MILLISECONDS)
        builder.writeTimeout(mConnectTime, TimeUnit.MILLISECONDS)

        // header() replaces any existing value of the same name, so these three headers override
        // whatever the service declares.
        builder.addInterceptor { chain ->
            val original = chain.request()
            // Request customization: add request headers
            val requestBuilder = original.newBuilder()
                .header("Accept-Language", "zh-CN,zh;q=0.8")
                .header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*")
                .header("Connection", "Keep-Alive")
            val request = requestBuilder.build()
            chain.proceed(request)
        }
        builder.addInterceptor(HttpLoggingInterceptor())
        return builder.build()
    }

    const val TAG = "retrofitManager"


}
