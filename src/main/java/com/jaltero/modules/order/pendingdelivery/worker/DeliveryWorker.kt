/*
 * Runs the network side of the delivery flow and holds its state. Results are pushed through Rx
 * subjects instead of being returned. Each request first emits Resource.loading and then success
 * or error, based on the Repository result. Warehouses are cached in a SubjectList, so a second
 * load re-emits them without a request. defaultWarehouse is filled as a side effect of that load.
 */
package com.jaltero.modules.order.pendingdelivery.worker

import android.content.Context

import com.jaltero.api.Resource
import com.jaltero.modules.order.pendingdelivery.entities.PendingDeliveryItem
import com.jaltero.modules.order.pendingdelivery.entities.Warehouse
import com.jaltero.ncbase.utils.SubjectList

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import org.json.JSONArray
import org.json.JSONObject

class DeliveryWorker(val context: Context) {
    /**
     * BehaviorSubject replays the last selection to any new subscriber.
     */
    val selectedPendingDeliveryList = BehaviorSubject.create<List<PendingDeliveryItem>>()

    companion object {
        // Fixed list of carrier names.
        val LOGISTICS_COMPANY = listOf("中通物流", "韵达物流", "圆通物流", "申通物流", "顺丰物流")
    }

    /**
     * Set while warehouses load; stays null if no warehouse has warehouse_type 1.
     */
    var defaultWarehouse: Warehouse? = null
    val deliveryResultObservable = PublishSubject.create<Resource<String>>()
    val warehouseListObservable = SubjectList.create<Warehouse>()
    val loadWarehouseResultObservable = PublishSubject.create<Resource<String>>()
    val logisticsNumberObservable = PublishSubject.create<Resource<String>>()

    /**
     * Success requires non-empty data; an empty number is reported as an error.
     */
    fun loadLogisticsNumber() {
        logisticsNumberObservable.onNext(Resource.loading(null))
        Repository.getDeliveryNumber(context)
                .subscribe { it ->
                    if (it.isSuccess && !it.data.isNullOrEmpty()) {
                        logisticsNumberObservable.onNext(Resource.success(it.data))
                    } else {
                        logisticsNumberObservable.onNext(Resource.error("获取默认物流单号失败", null))
                    }
                }
    }

    fun loadWarehouseList() {
        // On the cached path, replace is given a copy of its own contents so that subscribers get
        // the list again. loadWarehouseResultObservable emits nothing on this path.
        if (warehouseListObservable.size > 0) {
            // already loaded: re-emit the cached list
            warehouseListObservable.replace(warehouseListObservable.toList())
            return
        }
        loadWarehouseResultObservable.onNext(Resource.loading(null))
        Repository.getWarehouseList(context)
                .subscribe { it ->
                    if (it.isSuccess && it.data != null) {
                        // The loop does not stop at a match, so if several warehouses have type 1,
                        // the last one becomes the default.
                        it.data!!.forEach {
                            if (it.warehouse_type == 1) {
                                defaultWarehouse = it
                            }
                        }
                        warehouseListObservable.replace(it.data!!)
                        loadWarehouseResultObservable.onNext(Resource.success("ok"))
                    } else {
                        loadWarehouseResultObservable.onNext(Resource.error(it.errMsg, "fail"))
                    }
                }
    }

    /**
     * Builds one JSON object per item. Every item gets the same warehouseId, and each item must
     * have a non-null product.
     */
    fun requestDelivery(selectedItems: List<PendingDeliveryItem>, deliveryOrderId: String,
                        warehouseId: Long?, deliveryCompany: String? = null,
                        logisticsNumber: String? = null, comment: String? = null, deliveryTime: String?) {
        deliveryResultObservable.onNext(Resource.loading("loading"))
        val itemsJsonArray = JSONArray()
        selectedItems.forEach {
            val itemJson = JSONObject()
            itemJson.put("orderId", it.orderId)
            itemJson.put("orderProductId", it.orderProductId)
            itemJson.put("rootItemId", it.product!!.itemId)
            itemJson.put("warehouseId", warehouseId)
            // The quantity sent is the value prepared by the selection screen, not the full
            // ordered quantity.
            itemJson.put("quantity", it.currentRequestQuantity)
            itemsJsonArray.put(itemJson)
        }
        // The item array is sent as a JSON string together with the delivery details.
        Repository.requestDelivery(context, itemsJsonArray.toString(), deliveryOrderId,
                deliveryCompany, logisticsNumber, comment, deliveryTime)
                .subscribe { it ->
                    if (it.isSuccess) {
                        deliveryResultObservable.onNext(Resource.success(it.data))
                    } else {
                        deliveryResultObservable.onNext(Resource.error(it.errMsg, "fail"))
                    }
                }
    }
}
