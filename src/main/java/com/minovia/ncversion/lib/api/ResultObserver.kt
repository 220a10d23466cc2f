/*
 * Base RxJava observer that reports each result through one of two callbacks. onNext sends a
 * BaseResp with code 0 to onSuccess and anything else to onFailed. onError maps timeouts,
 * connection failures and HTTP errors to a code and message. The 999xx constants mark local
 * failures so they stay apart from server codes. Subclasses implement only onSuccess and onFailed.
 */
package com.minovia.ncversion.lib.api

import com.minovia.ncversion.lib.api.model.BaseResp

import io.reactivex.Observer

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException

import org.json.JSONException
import org.json.JSONObject

import retrofit2.HttpException

/**
 * <pre>
 *     desc   : 请求回调
</pre> *
 */
abstract class ResultObserver<T> : Observer<T> {

    companion object{
        val CONNECTION_ERROR = 99997 //连接错误
        val SOCKET_TIMEOUT_ERROR = 99998 //连接超时
        val LOCAL_INTERNAL_ERROR = 99999 //本地内部错误
    }

     //成功回调处理
    protected abstract fun onSuccess(data: T)

    //失败回调处理
    protected abstract fun onFailed(code: Int, msg: String)


    override fun onNext(tDataResp: T) {
        if(tDataResp is BaseResp<*>){
            val resp = tDataResp as BaseResp<*>
            // A null code also counts as failure and is reported as 0, and a null message is
            // reported as empty.
            if (0 != resp.code) {
                onFailed(if (resp.code != null) resp.code!! else 0, if (resp.msg != null) resp.msg!! else "")
            } else {
                onSuccess(tDataResp)
            }
        }else{
            // Values that are not BaseResp never reach onSuccess.
            onFailed(LOCAL_INTERNAL_ERROR,"数据结构不匹配")
        }
    }

    override fun onError(e: Throwable) {
        if (e is SocketTimeoutException) {
            onFailed(SOCKET_TIMEOUT_ERROR, "网络连接超时")
        } else if (e is ConnectException) {
            onFailed(CONNECTION_ERROR, "网络连接错误，请检查网络")
        } else if (e is HttpException) {
            // Starts from the HTTP status and reason phrase. A JSON error body with errorCode and
            // errorMsg replaces them, so a 500 with {"errorCode":1001,"errorMsg":"x"} reports 1001
            // and "x". If errorCode parses but errorMsg is missing, the new code keeps the HTTP
            // message.
            var code = e.response()!!.code()
            var msg = e.response()!!.message()
            if(e.response()!!.errorBody() != null){
                try{
                    val errorStr =  e.response()!!.errorBody()!!.string()
                    if(!errorStr.isNullOrEmpty()){
                        try{
                            val errorJson = JSONObject(errorStr)
                            code = errorJson.getInt("errorCode")
                            msg = errorJson.getString("errorMsg")
                        } catch (j:JSONException){
                            e.printStackTrace()
                        }
                    }
                }catch (s: IOException){
                    e.printStackTrace()
                }
            }
            onFailed(code, msg)
        } else {
            onFailed(LOCAL_INTERNAL_ERROR, "访问服务器出错")
        }
    }

    override fun onComplete() {
    }

}
