/*
 * Declares the update-check call: a GET for the latest version of a channel, returned as an RxJava
 * Observable of VersionInfo.
 */
package com.minovia.ncversion.lib.api

import com.minovia.ncversion.lib.api.model.VersionInfo

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * <pre>
 *     desc   : 网络请求接口
</pre> *
 */
interface ApiService {
    @GET("/api/version/latest")
    fun getLatestVersion(@Query("channelId") channelId: String): Observable<VersionInfo>
}
