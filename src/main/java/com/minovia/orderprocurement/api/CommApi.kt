/*
 * Holds the endpoint paths shared across order features and a factory for the Retrofit service
 * that calls them; release builds reuse one cached instance, while debug builds create a new one
 * on each call.
 */
package com.minovia.orderprocurement.api

import com.jaltero.ncbase.IS_DEBUG
import com.jaltero.ncbase.network.networkRetrofit

const val address = "/api/enterprises/address"

const val area = "/api/area"

const val order_log = "/api/operationLog/getOperationLogs"

const val pay_condition = "/api/paymentsCondition/getPayConditions"

const val payment_records = "/api/payments"

const val get_tags = "/api/tags/businessId"

const val create_tags = "/api/tags/createTags"

const val delete_tags = "/api/tags/deleteTags"

const val share_key = "/api/procurement/share"

const val multi_currency = "/api/user-center/system-config/currencyInfo"

const val approval_rocesses = "/api/approval/processes"

/**
 * File-private cache, kept apart from the one in ProcurementApi.kt.
 */
private var api: CommApiService? = null

fun commApiService(): CommApiService = if (IS_DEBUG) networkRetrofit().create(
        CommApiService::class.java) else api ?: networkRetrofit().create(CommApiService::class.java).also { api = it }
