/*
 * Wraps the ApiManager stock in/out build call in a Single that emits whatever ApiResponse the
 * SimpleResponseObserver receives in onChanged.
 */
package com.jaltero.modules.order.outinbill.worker

import android.content.Context
import com.jaltero.api.ApiManager
import com.jaltero.api.ApiResponse
import com.jaltero.api.RxSchedulers
import com.jaltero.api.SimpleResponseObserver
import io.reactivex.Single

object Repository {
    fun confirmBuildStockOutBill(context: Context,
                                 operation: Int,
                                 inventoryRecords: String?,
                                 attachments: String? = null,
                                 comments: String? = null
    ): Single<ApiResponse<String>> {
        // Single.create runs this block once per subscriber, so each subscription sends a new
        // request; scheduling comes from RxSchedulers.io_main().
        return Single.create<ApiResponse<String>> { emitter ->
            ApiManager.getApiService(context).newBuildStockInOut(operation, inventoryRecords, attachments, comments)
                    .compose(RxSchedulers.io_main())
                    .subscribe(object : SimpleResponseObserver<String>() {
                        override fun onChanged(response: ApiResponse<String>) {
                            emitter.onSuccess(response)
                        }
                    })
        }
    }
}
