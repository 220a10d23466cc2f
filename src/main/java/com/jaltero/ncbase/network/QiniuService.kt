/*
 * Declares one multipart POST to the endpoint root and builds a client for it, using whatever
 * qiniuEndpoint holds at that moment.
 */
package com.jaltero.ncbase.network

import io.reactivex.Observable
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface QiniuService {
    @Multipart
    @POST("/")
    fun qiniuUpload(@Part("token") token: RequestBody, @Part("key") key: RequestBody, @Part("file") file: RequestBody): Observable<ResponseBody>
}

/** The upload host (qiniu_upfile); a setting points it elsewhere, e.g. at this machine in tests. */
var qiniuEndpoint = qiniu_upfile

/**
 * Builds a new Retrofit and OkHttpClient on every call, so changing qiniuEndpoint affects only
 * later calls.
 */
fun qiniuService(): QiniuService {
    return Retrofit.Builder()
            .baseUrl(qiniuEndpoint)
            .client(OkHttpClient())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(QiniuService::class.java)
}
