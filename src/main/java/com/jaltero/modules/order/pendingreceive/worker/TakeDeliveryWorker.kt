/*
 * Sends a take-delivery request for the items held in selectedPendingList and reports progress
 * through takeDeliveryObservable as loading, then success or error.
 */
package com.jaltero.modules.order.pendingreceive.worker

import android.content.Context

import com.jaltero.api.Resource
import com.jaltero.modules.order.pendingreceive.entities.PendingReceiveItem
import com.jaltero.modules.order.pendingreceive.entities.ReceiveInventory
import com.jaltero.modules.order.pendingreceive.entities.TakeDeliveryRequest

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

// 提货
class TakeDeliveryWorker(val context: Context) {
    val selectedPendingList = BehaviorSubject.create<List<PendingReceiveItem>>()
    /**
     * A PublishSubject, so observers that subscribe after an emission miss it.
     */
    val takeDeliveryObservable = PublishSubject.create<Resource<Boolean>>()

    // implement take delivery
    fun requestTakeDelivery(receiveDate: String, logisticBillNumber: String, comments: String) {
        takeDeliveryObservable.onNext(Resource.loading(false))
        val receiveList = arrayListOf<ReceiveInventory>().also {
            // One ReceiveInventory per selected item, using the remaining quantity the repository
            // computed; with no selection, an empty list is sent.
            selectedPendingList.value?.forEach { pendingItem ->
                it.add(ReceiveInventory(pendingItem.orderId, pendingItem.orderProductId, pendingItem.productId, pendingItem.currentAppliedQuantity!!))
            }
        }
        val postData = TakeDeliveryRequest(logisticBillNumber, receiveDate, comments, receiveList)

        // The Boolean payload is true only on success, and errors carry the server's message.
        Repository.requestTakeDelivery(context, postData).subscribe { it ->
            if (it.isSuccess) takeDeliveryObservable.onNext(Resource.success(true))
            else takeDeliveryObservable.onNext(Resource.error(it.errMsg, false))
        }
    }

}
