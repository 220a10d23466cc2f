/*
 * Declares the login endpoint as a Retrofit interface that posts a string map and emits the whole
 * HTTP Response, headers included, wrapping ResultData<AuthUser>; Context.apiService builds a
 * proxy for it.
 */
package com.jaltero.ncbase.auth

import android.content.Context
import com.jaltero.bean.AuthUser
import com.jaltero.ncbase.network.ResultData
import com.jaltero.ncbase.network.networkRetrofit
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

private var api: AuthApiService? = null

const val auth = "/api/user-center/auth?from=android"

interface AuthApiService {
    /**
     * 登录：用户名密码{"username","password"}或扫码{"code"}，会话cookie在响应的Set-Cookie中
     */
    @POST(auth)
    fun auth(@Body body: Map<String, String>): Observable<Response<ResultData<AuthUser>>>
}

/**
 * Retrofit's create makes a new proxy object on each call, so callers that hold the result avoid
 * rebuilding it.
 */
fun Context.apiService(): AuthApiService = networkRetrofit().create(AuthApiService::class.java)
