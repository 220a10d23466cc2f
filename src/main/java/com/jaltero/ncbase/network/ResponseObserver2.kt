/*
 * Routes RxJava results and errors to onResponseSuccess and onFailed. A ResultData with ret false
 * goes to onFailed; any other value goes to onResponseSuccess. Errors map to codes: network
 * exceptions get the local codes from ResponseObserverKt, HTTP errors keep their status with the
 * message from the JSON error body when it parses, and anything else becomes LOCAL_INTERNAL_ERROR.
 */
package com.jaltero.ncbase.network

import com.jaltero.ncbase.utils.logError
import io.reactivex.Observer
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

abstract class ResponseObserver2<T> : Observer<T> {

    override fun onNext(tResultData: T) {
        // Values that are not ResultData skip the ret check and count as success.
        if (tResultData is ResultData<*>)
            if (tResultData.ret) {
                onResponseSuccess(tResultData)
            } else {
                // Unlike ResponseObserver, no errorAuthMsg fallback here; a null code becomes 500.
                onFailed(tResultData.errorCode ?: 500, tResultData.errorMsg ?: "")
            }
        else
            onResponseSuccess(tResultData)
    }

    override fun onError(e: Throwable) {
        when (e) {
            is SocketTimeoutException -> onFailed(SOCKET_TIMEOUT_ERROR, "网络连接超时")
            is ConnectException -> onFailed(CONNECTION_ERROR, "网络连接错误，请检查网络")
            is UnknownHostException -> onFailed(CONNECTION_ERROR, "网络异常，请检查网络连接")
            is HttpException -> {
                logError("HttpResultException", e.toString())
                val response = (e as HttpException).response()!!
                val errorCode = response.code()
                // Starts as the HTTP reason phrase and is replaced only when the error body
                // parses.
                var message = response.message()
                try {
                    val errorBody = response.errorBody()?.run {
                        // string() reads and closes the error body, so it can be read once.
                        string()
                    }
                    if (errorBody != null && errorBody.isNotEmpty()) {
                        try {
                            val errorJson = JSONObject(errorBody)
                            // For 401 the text is errorAuthMsg: body {"errorAuthMsg":"expired"}
                            // gives onFailed(401, "expired"); other codes use errorMsg, then
                            // errorAuthMsg if blank.
                            if (errorCode == 401) {
                                message = errorJson.getString("errorAuthMsg")
                            } else {
                                message = errorJson.getString("errorMsg")
                                if (message.isNullOrBlank())
                                    message = errorJson.getString("errorAuthMsg")
                            }
                        } catch (e1: JSONException) {
                            e.printStackTrace()
                        }
                    }
                } catch (e1: IOException) {
                    e.printStackTrace()
                }
                // Runs once per HttpException whatever the parsing did.
                onFailed(errorCode, message)
            }
            else -> {
                logError("HttpResultException", e.toString())
                onFailed(LOCAL_INTERNAL_ERROR, "数据请求异常")
            }
        }
    }

    /**
     * Completion reports nothing; all outcomes come from onNext or onError.
     */
    override fun onComplete() {

    }

    protected abstract fun onResponseSuccess(data: T)

    protected abstract fun onFailed(code: Int, msg: String)
}
