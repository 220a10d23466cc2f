/*
 * Wraps the delivery-related calls of ApiManager's service in RxJava Singles for callers. Each
 * method uses Single.create to subscribe to the service call, applies an RxSchedulers transformer,
 * and hands the response to the emitter from SimpleResponseObserver's onChanged. Four methods pass
 * the ApiResponse through untouched. The pending-delivery list is reshaped first: product details
 * are attached, selection state is reset, items are grouped by deadline, and the groups are sorted
 * by date. The object keeps no state between calls.
 */
package com.jaltero.modules.order.pendingdelivery.worker

import android.content.Context
import com.jaltero.api.ApiManager
import com.jaltero.api.ApiResponse
import com.jaltero.api.RxSchedulers
import com.jaltero.api.SimpleResponseObserver
import com.jaltero.bean.CustomerItem
import com.jaltero.modules.order.pendingdelivery.entities.PendingDeliveryItem
import com.jaltero.modules.order.pendingdelivery.entities.PendingDeliveryResponse
import com.jaltero.modules.order.pendingdelivery.entities.TimePolymerizeItem
import com.jaltero.modules.order.pendingdelivery.entities.Warehouse
import io.reactivex.Single
import java.text.SimpleDateFormat

object Repository {

    /**
     * The response is emitted whether or not isSuccess is set, so callers must check it
     * themselves.
     */
    fun getDeliveryNumber(context: Context): Single<ApiResponse<String>> {
        return Single.create { emitter ->
            ApiManager.getApiService(context).deliveryNumber()
                .compose(RxSchedulers.io_main())
                .subscribe(object : SimpleResponseObserver<String>() {
                    override fun onChanged(response: ApiResponse<String>) {
                        emitter.onSuccess(response)
                    }
                })
        }
    }

    fun getWarehouseList(context: Context): Single<ApiResponse<List<Warehouse>>> {
        return Single.create { emitter ->
            ApiManager.getApiService(context).loadWarehouseList()
                .compose(RxSchedulers.io_main())
                .subscribe(object : SimpleResponseObserver<List<Warehouse>>() {
                    override fun onChanged(response: ApiResponse<List<Warehouse>>) {
                        emitter.onSuccess(response)
                    }
                })
        }
    }

    /**
     * The service arguments are fixed, so every call sends the same request, and the response is
     * emitted unchecked.
     */
    fun getCustomerList(context: Context): Single<ApiResponse<List<CustomerItem>>> {
        return Single.create { emitter ->
            ApiManager.getApiService(context).enterprises(null, 1, 0, 20)
                .compose(RxSchedulers.io_main())
                .subscribe(object : SimpleResponseObserver<List<CustomerItem>>() {
                    override fun onChanged(response: ApiResponse<List<CustomerItem>>) {
                        emitter.onSuccess(response)
                    }
                })
        }
    }

    /**
     * Unlike the other calls this one composes with io_work rather than io_main, and it emits a
     * rebuilt response instead of the raw one.
     */
    fun getPendingDeliveryList(context: Context, codeOrName: String?, customerIds: String?,
                               startTime: String?, endTime: String?, start: Int, length: Int?): Single<ApiResponse<List<TimePolymerizeItem>>> {
        return Single.create { emitter ->
            ApiManager.getApiService(context).pendingDeliveryList(codeOrName, customerIds, startTime, endTime, start, length)
                .compose(RxSchedulers.io_work())
                .subscribe(object : SimpleResponseObserver<PendingDeliveryResponse>() {
                    override fun onChanged(response: ApiResponse<PendingDeliveryResponse>) {
                        if (response.isSuccess) {
                            val productInfoMap = response.data?.productMap
                            // Group the items by their deadline
                            val orderDeadlineMap: MutableMap<String, MutableList<PendingDeliveryItem>> = mutableMapOf()
                            response.data?.pendingDeliveryItems?.forEach {
                                // Product details come from the response's productMap keyed by
                                // productId. An id missing from the map leaves product null.
                                it.product = productInfoMap!![it.productId]
                                it.selected = false
                                it.enable = true
                                // Quantity minus outQuantity; for example, 10 and 4 give 6.
                                it.currentRequestQuantity = it.quantity.subtract(it.outQuantity)

                                // Items whose deadLine strings are equal share one group.
                                // mutableMapOf keeps the groups in order of each deadline's first
                                // appearance.
                                val key = it.deadLine
                                if (!orderDeadlineMap.containsKey(key)) {
                                    orderDeadlineMap[key] = mutableListOf()
                                }
                                orderDeadlineMap[key]?.add(it)
                            }
                            val timePolymerizeItemList = mutableListOf<TimePolymerizeItem>()
                            for ((key, it) in orderDeadlineMap) {
                                // Each group carries its deadline string, its items, and that
                                // string parsed to epoch milliseconds for sorting.
                                timePolymerizeItemList.add(TimePolymerizeItem(key, it, convertStringToTimestamp(key)))
                            }
                            if (timePolymerizeItemList.size > 1) {
                                // Ascending by timestamp, so groups with an empty deadline
                                // (timestamp 0) come first; sortBy is stable, so ties keep map
                                // order.
                                timePolymerizeItemList.sortBy { item -> item.deadLineTimeStamp }
                            }

                            // On success the server's message is replaced by "ok" and the data
                            // becomes the grouped list.
                            emitter.onSuccess(ApiResponse(true, "ok", timePolymerizeItemList))
                        } else {
                            // On failure the server's errMsg is kept and the data is null.
                            emitter.onSuccess(ApiResponse(false, response.errMsg, null))
                        }
                    }
                })
        }
    }

    /**
     * Parses the date pattern as midnight in the default time zone. An empty string gives 0, and
     * text not matching the pattern makes parse throw ParseException. A new formatter is built on
     * every call, so no instance is shared.
     */
    private fun convertStringToTimestamp(str: String): Long {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        return if (str.isNotEmpty()) {
            sdf.parse(str).time
        } else {
            0
        }
    }

    /**
     * The optional arguments default to null. deliveryCompany is passed to the service before
     * logisticsNumber, an order that differs from this method's parameter list.
     */
    fun requestDelivery(context: Context, deliveryRecords: String, deliveryOrderId: String, logisticsNumber: String? = null,
                        deliveryCompany: String? = null, comment: String? = null, deliveryTime: String? = null): Single<ApiResponse<String>> {
        return Single.create { emitter ->
            ApiManager.getApiService(context).requestDelivery(deliveryRecords, deliveryOrderId, deliveryCompany, logisticsNumber, comment, deliveryTime)
                .compose(RxSchedulers.io_main())
                .subscribe(object : SimpleResponseObserver<String>() {
                    override fun onChanged(response: ApiResponse<String>) {
                        emitter.onSuccess(response)
                    }
                })
        }
    }

}
