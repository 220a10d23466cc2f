/*
 * Supplies ApiService instances: debug builds create a new Retrofit proxy on every call, while
 * other builds create one on the first call and reuse it.
 */
@file:JvmName("ApiServiceKt")

package com.jaltero.modules.comm.api

import android.content.Context

import com.jaltero.ncbase.IS_DEBUG
import com.jaltero.ncbase.network.networkRetrofit

private var api: ApiService? = null

fun apiService(context: Context): ApiService {
    if (IS_DEBUG) {
        return networkRetrofit().create(ApiService::class.java)
    }

    if (api == null) {
        api = networkRetrofit().create(ApiService::class.java)
    }
    return api!!
}

const val machine_procedures = "/api/procedures/data/data-auth"
