/*
 * Supplies ApiService instances: debug builds create a new one on every call, while other builds
 * cache a single instance in a file-level variable on first use.
 */
@file:JvmName("ApiServiceKt")

package com.jaltero.modules.dashboard.api

import android.content.Context
import com.jaltero.ncbase.IS_DEBUG
import com.jaltero.ncbase.network.networkRetrofit

private var api: ApiService? = null
const val stock_material_list = "/api/inventory/overStockMateriel"

fun apiService(context: Context): ApiService {
    if (IS_DEBUG) return networkRetrofit().create(ApiService::class.java)
    if (api == null) api = networkRetrofit().create(ApiService::class.java)
    return api!!
}
