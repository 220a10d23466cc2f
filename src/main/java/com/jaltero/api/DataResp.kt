/*
 * Wraps a payload with a nullable success flag, error code and message.
 */
package com.jaltero.api

data class DataResp<out T>(
    var ret: Boolean? ,
    var errorCode: Int? ,
    var errorMsg: String?,
    var data: @UnsafeVariance T

) {


}
