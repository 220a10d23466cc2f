package com.jaltero.ncbase.auth

import android.content.Context
import com.jaltero.ncbase.network.networkRetrofit

private var api: AuthApiService? = null

const val auth = "/api/user-center/auth?from=android"

fun Context.apiService(): AuthApiService = networkRetrofit().create(AuthApiService::class.java)
