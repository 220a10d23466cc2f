/*
 * Holds the endpoint paths, a page size and a factory for IndexApiService built from
 * networkRetrofit(). Outside debug builds the service is created once and cached in a file-private
 * variable, while debug builds create a new one on every call.
 */
package com.jaltero.modules.index.api

import android.content.Context

import com.jaltero.ncbase.IS_DEBUG
import com.jaltero.ncbase.network.networkRetrofit

/**
 * Each path starts with a slash, so Retrofit resolves it against the host root of the base URL.
 */
const val chart_stats = "/api/stats"
const val index_menu = "/api/mobile-center/menu"
const val index_task = "/api/mobile-center/task"
const val message_list = "/api/msg"
const val message_remind = "/api/msg/remind"
const val delete_all_message = "/api/msg/deleteAll"
const val multi_delete_message = "/api/msg/batchDelete"
const val read_all_message = "/api/msg/readAll"
const val multi_read_message = "/api/msg/batchRead"

fun apiService(context: Context? = null): IndexApiService {
    // Debug builds get a fresh service on every call instead of the cached one
    if(IS_DEBUG){
        return networkRetrofit().create(IndexApiService::class.java)
    }
    if (api == null) {
        api = networkRetrofit().create(IndexApiService::class.java)
    }
    return api!!
}

private var api: IndexApiService? = null

const val PAGE_SIZE = 30
