package com.jaltero.ncbase.systemconfig

import com.jaltero.ncbase.network.ResultData
import io.reactivex.Observable
import retrofit2.http.GET

/**
 * The leading "/" makes Retrofit resolve the path from the base URL's host root, dropping any path
 * in the base URL.
 */
const val system_config = "/api/user-center/system-config"

interface SystemConfigApiService {
    @GET(system_config)
    fun systemConfig(): Observable<ResultData<SystemConfigEntity>>
}
