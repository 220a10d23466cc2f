/*
 * Adapts an RxJava Observer of DataResp into two subclass callbacks, onSuccess and onFailed.
 * onNext splits each response by its ret flag. onError maps timeouts and connection failures to
 * the local codes below, and HTTP failures to their status code plus a message from the error
 * body. onSubscribe is left for subclasses to implement.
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

abstract class ResultObserver<T> : Observer<DataResp<T>> {
    /**
     * The checks run in order, so anything that is neither a timeout, a connection failure nor an
     * HttpException becomes LOCAL_INTERNAL_ERROR.
     */
    override fun onError(e: Throwable) {
        if (e is SocketTimeoutException) {
            onFailed(SOCKET_TIMEOUT_ERROR, "网络连接超时")
        } else if (e is ConnectException) {
            onFailed(CONNECTION_ERROR, "网络连接错误，请检查网络")
        } else if (e is HttpException) {
            LogUtil.error("HttpResultException", e.toString())
            val responseError = e.response()!!
            // Starts as the HTTP reason phrase and is replaced only when the body parses as JSON
            // holding the expected key.
            var errorMsg = responseError.message()
            if (responseError.errorBody() != null) {
                try {
                    val jsonString = responseError.errorBody()!!.string()
                    if (jsonString != null && !jsonString.isEmpty()) {
                        try {
                            val jsonObject = JSONObject(jsonString)
                            // A 401 reads errorAuthMsg and any other status reads errorMsg; a
                            // missing key throws JSONException and keeps the reason phrase.
                            errorMsg =
                                    if (responseError.code() == 401) jsonObject.getString("errorAuthMsg") else jsonObject.getString(
                                        "errorMsg"
                                    )
                        } catch (exception: JSONException) {
                            e.printStackTrace()
                        }
                    }
                } catch (e2: IOException) {
                    e.printStackTrace()
                }

            }
            onFailed(responseError.code(), errorMsg)
        } else {
            LogUtil.error("HttpResultException", e.toString())
            onFailed(LOCAL_INTERNAL_ERROR, "访问服务器出错")
        }
    }

    override fun onComplete() {

    }

    override fun onNext(tDataResp: DataResp<T>) {
        if (tDataResp.ret!!) {
            onSuccess(tDataResp.data)
        } else {
            // A null errorCode becomes 0 and a null errorMsg becomes an empty string.
            onFailed(tDataResp.errorCode ?: 0, tDataResp.errorMsg ?: "")
        }
    }

    protected abstract fun onSuccess(data: T?)

    protected abstract fun onFailed(code: Int, msg: String)

    companion object {

        /** 本地运行错误  */
        val LOCAL_INTERNAL_ERROR = 99999
        /** 网络超时  */
        val SOCKET_TIMEOUT_ERROR = 99998

        /** 网络连接错误  */
        val CONNECTION_ERROR = 99997
    }
}
