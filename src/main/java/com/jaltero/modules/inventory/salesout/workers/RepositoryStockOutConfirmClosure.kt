/*
 * Wraps the stock-out confirmation API request as a Single source that emits the server's
 * ApiResponse<String> once the observer reports it.
 */
package com.jaltero.modules.inventory.salesout.workers

import android.content.Context
import com.jaltero.api.ApiManager
import com.jaltero.api.ApiResponse
import com.jaltero.api.RxSchedulers
import com.jaltero.api.SimpleResultObserver
import com.jaltero.modules.inventory.salesout.entities.StockOutResult
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class RepositoryStockOutConfirmClosure(
    private val context: Context,
    private val stockOutResult: StockOutResult) : SingleOnSubscribe<ApiResponse<String>> {

    override fun subscribe(emitter: SingleEmitter<ApiResponse<String>>) {
        // A fresh confirmation call is made with the constructor's StockOutResult on every
        // subscription.
        ApiManager.getApiService(context).confirmStockOut(stockOutResult)
            .compose(RxSchedulers.io_main())
            .subscribe(object: SimpleResultObserver<String>(){
                override fun onChanged(apiResponse: ApiResponse<String>) {
                    // Only this callback touches the emitter, so the Single succeeds with the
                    // response exactly as received.
                    emitter.onSuccess(apiResponse)
                }
            })
    }
}
