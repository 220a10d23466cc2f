/*
 * Wraps the stock-out API request as a Single source whose result is an ApiResponse holding a list
 * of StockOutBillItem. Completion is passed to RepositoryStockOutClosure1x1 through the emitter.
 */
package com.jaltero.modules.inventory.salesout.workers

import android.content.Context
import com.jaltero.api.ApiManager
import com.jaltero.api.ApiResponse
import com.jaltero.api.RxSchedulers
import com.jaltero.modules.inventory.salesout.entities.StockOutBillItem
import com.jaltero.modules.inventory.salesout.entities.StockOutResult
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class RepositoryStockOutClosure(
    private val context: Context,
    private val stockOutResult:StockOutResult) : SingleOnSubscribe<ApiResponse<List<StockOutBillItem>>> {

    override fun subscribe(emitter: SingleEmitter<ApiResponse<List<StockOutBillItem>>>) {
        // This runs once per subscription, so each subscriber to the resulting Single triggers its
        // own stock-out request.
        ApiManager.getApiService(context).stockOut(stockOutResult)
            .compose(RxSchedulers.io_main())
            .subscribe(RepositoryStockOutClosure1x1(emitter))
    }
}
