/*
 * Converts RxJava errors into onFailed calls that carry a numeric code and a message; subclasses
 * supply onSubscribe, onNext and onSuccess. Timeouts and failed connections get the local codes
 * from the companion object. HTTP errors report the status code and reason phrase unless the error
 * body is JSON containing errorCode and errorMsg. Every other throwable is logged and reported as
 * LOCAL_INTERNAL_ERROR.
 */
package com.jaltero.api

import com.jaltero.util.LogUtil
import io.reactivex.Observer
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException

abstract class CommonResultObserver<T>: Observer<T> {

    /**
     * 请求成功回调，由具体io.reactivex.Observer子类实现
     */
    protected abstract fun onSuccess(data: T?)

    /**
     * 请求失败回调，由具体io.reactivex.Observer子类实现
     */
    protected abstract fun onFailed(code: Int, msg: String)

    override fun onComplete() {

    }

    override fun onError(e: Throwable) {
        when {
            SocketTimeoutException::class.java.isInstance(e) -> onFailed(SOCKET_TIMEOUT_ERROR, "网络连接超时")
            ConnectException::class.java.isInstance(e) -> onFailed(CONNECTION_ERROR, "网络连接错误，请检查网络")
            HttpException::class.java.isInstance(e) -> {
                LogUtil.error("HttpResultException", e.toString())
                val response = (e as HttpException).response()!!
                var code = response.code()
                var msg = response.message()
                // Starts from the HTTP status and reason phrase, then overrides both from a JSON
                // body. For example, a 400 with body {"errorCode":1002,"errorMsg":"x"} reports
                // 1002 and "x". A body that is empty or not JSON keeps 400. If errorCode parses
                // but errorMsg is missing, the new code is paired with the HTTP reason phrase.
                if (response.errorBody() != null) {  //抛出HttpException后解析出错误信息
                    try {
                        // string() consumes the body, so it is read once into errorStr and parsed
                        // from there.
                        val errorStr = response.errorBody()!!.string()
                        if (errorStr != null && errorStr.isNotEmpty()) {
                            try {
                                val json = JSONObject(errorStr)
                                code = json.getInt("errorCode")
                                msg = json.getString("errorMsg")
                            } catch (e1: JSONException) {
                                e.printStackTrace()
                            }

                        }
                    } catch (e1: IOException) {
                        e.printStackTrace()
                    }

                }
                onFailed(code, msg)
            }
            else -> {
                LogUtil.error("HttpResultException", e.toString())
                onFailed(LOCAL_INTERNAL_ERROR, "访问服务器出错")
            }
        }
    }

    companion object {
        /**
         * Local codes kept apart from HTTP status values, so onFailed can tell client-side
         * failures from server replies.
         */
        val LOCAL_INTERNAL_ERROR = 99999
        val SOCKET_TIMEOUT_ERROR = 99998
        val CONNECTION_ERROR = 99997
    }
}
