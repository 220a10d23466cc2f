package com.jaltero.ncbase.network

open class ResultData<T>(var ret: Boolean,
                         var errorCode: Int?,
                         var errorMsg: String?,
                         var errorAuthMsg: String?,
                         var data: T) {
    constructor() : this(false, null, null, null, null as T)
}
