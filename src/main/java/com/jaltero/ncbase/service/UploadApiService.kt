/*
 * A Retrofit interface whose single GET to /api/image returns upload key data wrapped in
 * ResultData.
 */
package com.jaltero.ncbase.service

import com.jaltero.ncbase.network.ResultData
import com.jaltero.ncbase.service.model.UploadKeyModel
import io.reactivex.Observable
import retrofit2.http.GET

interface UploadApiService {

    @GET("/api/image")
    fun getUploadInfo(): Observable<ResultData<UploadKeyModel>>
}
