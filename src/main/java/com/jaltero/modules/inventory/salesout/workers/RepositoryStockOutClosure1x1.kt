/*
 * Completes a Single with whatever response the observed request delivers, whether its flag is
 * true or false, without changing it.
 */
package com.jaltero.modules.inventory.salesout.workers

import com.jaltero.api.ApiResponse
import com.jaltero.api.SimpleResultObserver

import io.reactivex.SingleEmitter

/**
 * 将出货请求的结果原样交给 emitter
 */
class RepositoryStockOutClosure1x1<T> internal constructor(private val emitter: SingleEmitter<ApiResponse<T>>) : SimpleResultObserver<T>() {
    override fun onChanged(apiResponse: ApiResponse<T>) {
        emitter.onSuccess(apiResponse)
    }
}
