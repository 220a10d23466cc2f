package com.jaltero.api

import android.content.Context
import com.jaltero.ncbase.network.networkRetrofit

object ApiManager {
    private var api: ApiService? = null

    fun getApiService(context: Context? = null): ApiService {
        return networkRetrofit().create(ApiService::class.java)
    }
}
