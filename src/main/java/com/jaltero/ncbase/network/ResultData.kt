/*
 * Server reply envelope read by the observers; the no-argument constructor gives a failed instance
 * with null data.
 */
package com.jaltero.ncbase.network

open class ResultData<out T>(var ret: Boolean,
                         var errorCode: Int?,
                         var errorMsg: String?,
                         var errorAuthMsg: String?,
                         var data: @UnsafeVariance T) {
    constructor() : this(false, null, null, null, null as T)
}
