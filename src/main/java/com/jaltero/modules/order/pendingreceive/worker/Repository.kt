/*
 * Wraps three API calls from ApiManager in Singles that emit whatever response arrives through
 * onChanged. Callers read the response's success flag themselves, since no method here calls
 * onError. The pending-list call also fills each item's currentAppliedQuantity before emitting,
 * and TakeDeliveryWorker later sends that value as the quantity to receive.
 */
package com.jaltero.modules.order.pendingreceive.worker

import android.content.Context

import com.jaltero.api.ApiManager
import com.jaltero.api.ApiResponse
import com.jaltero.api.RxSchedulers
import com.jaltero.api.SimpleResponseObserver
import com.jaltero.bean.CustomerItem
import com.jaltero.modules.order.pendingreceive.entities.PendingReceiveItem
import com.jaltero.modules.order.pendingreceive.entities.TakeDeliveryRequest

import io.reactivex.Single

object Repository {
    fun getSupplierList(context: Context) : Single<ApiResponse<List<CustomerItem>>> {
        // Each subscription to the returned Single starts its own service call.
        return Single.create { emitter ->
            ApiManager.getApiService(context)
                    .suppliers(null, 2, 0, 20)
                    .compose(RxSchedulers.io_main())
                    .subscribe(object : SimpleResponseObserver<List<CustomerItem>>() {
                        override fun onChanged(response: ApiResponse<List<CustomerItem>>) {
                            emitter.onSuccess(response)
                        }
                    })
        }
    }

    fun getPendingReceiveList(context: Context, codeOrName: String?, startTime: String?, endTime: String?, supplierIds: String?,
                              start: Int = 0, length: Int = 20) : Single<ApiResponse<List<PendingReceiveItem>>> {
        return Single.create { emitter ->
            ApiManager.getApiService(context).pendingReceiveList(codeOrName, startTime, endTime, supplierIds, start, length)
                .compose(RxSchedulers.io_main())
                    .subscribe(object : SimpleResponseObserver<List<PendingReceiveItem>>() {
                        override fun onChanged(response: ApiResponse<List<PendingReceiveItem>>) {
                            // Items are changed in place before the response is emitted, and a
                            // null data list is passed on untouched.
                            response.data?.forEach {
                                // Remaining quantity: a purchase of 10 with 4 already applied
                                // gives 6.
                                it.currentAppliedQuantity = it.purchaseQuantity.subtract(it.appliedQuantity)
                            }
                            emitter.onSuccess(response)
                        }
                    })
        }
    }

    fun requestTakeDelivery(context: Context, postData: TakeDeliveryRequest) : Single<ApiResponse<String>> {
        // Posts the take-delivery request once per subscription and passes the response back
        // unchanged.
        return Single.create { emitter ->
            ApiManager.getApiService(context).requestTakeDelivery(postData)
                    .compose(RxSchedulers.io_main())
                    .subscribe(object : SimpleResponseObserver<String>() {
                        override fun onChanged(response: ApiResponse<String>) {
                            emitter.onSuccess(response)
                        }
                    })
        }
    }
}
