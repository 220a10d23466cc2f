/*
 * Builds the ApiService from the shared Retrofit instance and holds its endpoint paths. Debug
 * builds create a new service on each call; other builds create one, cache it in api and return it
 * afterwards.
 */
package com.jaltero.modules.procedure.api

import android.content.Context
import com.jaltero.ncbase.IS_DEBUG
import com.jaltero.ncbase.network.networkRetrofit

fun apiService(context: Context): ApiService {
    return if (IS_DEBUG) {
        networkRetrofit().create(ApiService::class.java)
    } else {
        if (api == null) {
            api = networkRetrofit().create(ApiService::class.java)
        }
        api!!
    }
}

private var api: ApiService? = null

// 机台列表
const val device_list = "/api/wip/machines"

// 获取机台详细
const val machine = "/api/machine/{id}"
// 获取机台工序信息
const val device_procedures = "/api/wip/machines/procedures"

// 创建机台、修改机台、删除机台
const val machines = "/api/machines"

// 机台审核
const val machine_audit = "/api/machines/auditing"
