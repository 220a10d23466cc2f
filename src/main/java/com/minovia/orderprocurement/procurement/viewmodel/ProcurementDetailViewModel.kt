/*
 * Loads a procurement order's detail, receive records, return records and payment records, caches
 * each one, and flattens them into a typed row list for a detail screen. Each loader stores its
 * result in a read-only public property and then reports an NCResult to the single callback set
 * through the matching subscribe method. Set that callback before loading, or the result is not
 * reported. Action methods instead return a BehaviorSubject that emits one NCResult and never
 * completes. Several actions send detail?.orderId, so they need getDetail to have succeeded first.
 * buildDetailListData reads all four cached models and shows only what has loaded so far.
 */
package com.minovia.orderprocurement.procurement.viewmodel

import com.google.gson.Gson
import com.minovia.nccomponents.model.AttachmentModel
import com.minovia.orderprocurement.api.commApiService
import com.minovia.orderprocurement.api.procurementApiService
import com.minovia.orderprocurement.comm.model.PaymentRecordModel
import com.minovia.orderprocurement.comm.model.PendingRecord
import com.minovia.orderprocurement.comm.model.ReturnRecordsModel
import com.minovia.orderprocurement.procurement.model.DetailUIType
import com.minovia.orderprocurement.procurement.model.ProcurementDetailDataItem
import com.minovia.orderprocurement.procurement.model.ProcurementDetailModel
import com.minovia.orderprocurement.procurement.model.ProcurementReceiveRecordModel
import com.minovia.orderprocurement.procurement.model.ReceiveInventoryParam
import com.jaltero.ncbase.network.BaseViewModel
import com.jaltero.ncbase.network.NCResult
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

import java.math.BigDecimal

import kotlin.Pair

/**
 * Every request subscription is passed to addDisposable from BaseViewModel. No method here cancels
 * or releases a request itself.
 */
class ProcurementDetailViewModel : BaseViewModel() {
    /**
     * Set only by a successful getDetail. The comment, record and attachment actions read orderId
     * from it, and buildDetailListData reads orderStatus from it.
     */
    var detail: ProcurementDetailModel? = null
        private set
    /**
     * Each of the four loaders has one callback slot. Subscribing again replaces the earlier
     * callback. While the slot is null, results are still cached but nobody is told.
     */
    private var mDetailObserver: ((NCResult<ProcurementDetailModel>) -> Unit)? = null
    private var mReceiveRecordObserver: ((NCResult<ProcurementReceiveRecordModel>) -> Unit)? = null
    private var mReturnRecordObserver: ((NCResult<ReturnRecordsModel>) -> Unit)? = null
    private var mPaymentRecordObserver: ((NCResult<PaymentRecordModel>) -> Unit)? = null

    /**
     * Set by getReceiveRecords. Its pending items are already linked to their products when the
     * callback runs.
     */
    var receiveRecords: ProcurementReceiveRecordModel? = null
        private set

    var returnRecords: ReturnRecordsModel? = null
        private set

    var paymentRecords: PaymentRecordModel? = null
        private set

    /**
     * The subscribe methods return this, so a caller can chain all four registrations before
     * starting the loads.
     */
    fun subscribeDetail(observer: (NCResult<ProcurementDetailModel>) -> Unit): ProcurementDetailViewModel {
        mDetailObserver = observer
        return this
    }

    fun subscribeReceiveRecords(observer: (NCResult<ProcurementReceiveRecordModel>) -> Unit): ProcurementDetailViewModel {
        mReceiveRecordObserver = observer
        return this
    }

    fun subscribeReturnRecords(observer: (NCResult<ReturnRecordsModel>) -> Unit): ProcurementDetailViewModel {
        mReturnRecordObserver = observer
        return this
    }

    fun subscribePaymentRecords(observer: (NCResult<PaymentRecordModel>) -> Unit): ProcurementDetailViewModel {
        mPaymentRecordObserver = observer
        return this
    }

    /**
     * A failure leaves the cached detail as it was, so an earlier successful load stays visible.
     * Only the callback learns of the error.
     */
    fun getDetail(procurementId: Long?) {
        procurementApiService().procurementDetail(procurementId)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<ProcurementDetailModel>() {
                    override fun onSuccess(data: ProcurementDetailModel?) {
                        // The cache is written before the callback runs, so a callback may call
                        // buildDetailListData and see the new data.
                        detail = data
                        mDetailObserver?.invoke(NCResult(true, data = data))
                    }

                    override fun onFailed(code: Int, msg: String) {
                        mDetailObserver?.invoke(NCResult(false, msg = msg))
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                })
    }

    /**
     * On success, every toReceive entry gets its product field from products, looked up by itemId.
     * This happens before the callback, so the observer receives items that are already linked.
     */
    fun getReceiveRecords(procurementId: Long?) {
        procurementApiService().procurementReceiveRecord(procurementId)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<ProcurementReceiveRecordModel>() {
                    override fun onSuccess(data: ProcurementReceiveRecordModel?) {
                        receiveRecords = data
                        // This changes the items inside the object that was just cached. The model
                        // passed to the callback is that same object.
                        receiveRecords?.toReceive?.forEach {
                            it.product = receiveRecords?.products?.get(it.itemId)
                        }
                        mReceiveRecordObserver?.invoke(NCResult(true, data = data))
                    }

                    override fun onFailed(code: Int, msg: String) {
                        mReceiveRecordObserver?.invoke(NCResult(false, msg = msg))
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                })
    }

    /**
     * Return records are cached as returned. Their products are linked later, in
     * buildDetailListData.
     */
    fun getReturnRecords(procurementId: Long?) {
        procurementApiService().procurementReturnRecords(procurementId)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<ReturnRecordsModel>() {
                    override fun onSuccess(data: ReturnRecordsModel?) {
                        returnRecords = data
                        mReturnRecordObserver?.invoke(NCResult(true, data = data))
                    }

                    override fun onFailed(code: Int, msg: String) {
                        mReturnRecordObserver?.invoke(NCResult(false, msg = msg))
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                })
    }

    /**
     * Unlike the other loaders, this one takes a non-null id. It goes through commApiService and
     * passes the fixed value 2 as the second argument.
     */
    fun getPaymentRecords(procurementId: Long) {
        commApiService().getPaymentRecords(procurementId, 2)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<PaymentRecordModel>() {
                    override fun onSuccess(data: PaymentRecordModel?) {
                        paymentRecords = data
                        mPaymentRecordObserver?.invoke(NCResult(true, data = data))
                    }

                    override fun onFailed(code: Int, msg: String) {
                        mPaymentRecordObserver?.invoke(NCResult(false, msg = msg))
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                })
    }

    /**
     * Pattern shared by the action methods: create a BehaviorSubject, start the request, and emit
     * one NCResult on success or failure. Because the subject replays its latest value, a caller
     * that subscribes after the response still gets the result.
     */
    fun abandonProcurement(procurementId: Long?): Observable<NCResult<Any>> {
        val subject = BehaviorSubject.create<NCResult<Any>>()
        procurementApiService().abandonProcurement(procurementId)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        subject.onNext(NCResult(true, data = data))
                    }

                    override fun onFailed(code: Int, msg: String) {
                        subject.onNext(NCResult(false, msg = msg))
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                })
        return subject
    }

    fun deleteProcurement(procurementId: Long?): Observable<NCResult<Any>> {
        val subject = BehaviorSubject.create<NCResult<Any>>()
        procurementApiService().deleteProcurement(procurementId)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        subject.onNext(NCResult(true, data = data))
                    }

                    override fun onFailed(code: Int, msg: String) {
                        subject.onNext(NCResult(false, msg = msg))
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                })
        return subject
    }

    fun addComment(comment: String): Observable<NCResult<Any>> {
        val subject = BehaviorSubject.create<NCResult<Any>>()
        // The order id comes from the cached detail, not from a parameter. If getDetail has not
        // succeeded, null is sent.
        procurementApiService().addComment(detail?.orderId, comment)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        subject.onNext(NCResult(true, data = data))
                    }

                    override fun onFailed(code: Int, msg: String) {
                        subject.onNext(NCResult(false, msg = msg))
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                })
        return subject
    }

    fun abandonRecord(inventoryBatchId: Long?, reason: String?): Observable<NCResult<Any>> {
        val subject = BehaviorSubject.create<NCResult<Any>>()
        // A null reason is sent as an empty string, so the request always carries a reason value.
        procurementApiService().abandonProcurementRecord(detail?.orderId, inventoryBatchId, reason
                ?: "")
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        subject.onNext(NCResult(true, data = data))
                    }

                    override fun onFailed(code: Int, msg: String) {
                        subject.onNext(NCResult(false, msg = msg))
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                })
        return subject
    }

    fun deleteRecord(inventoryBatchId: Long?): Observable<NCResult<Any>> {
        val subject = BehaviorSubject.create<NCResult<Any>>()
        // Like abandonRecord, this targets the batch within the order taken from the cached
        // detail.
        procurementApiService().deleteProcurementRecord(detail?.orderId, inventoryBatchId)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        subject.onNext(NCResult(true, data = data))
                    }

                    override fun onFailed(code: Int, msg: String) {
                        subject.onNext(NCResult(false, msg = msg))
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                })
        return subject
    }

    fun abandonReturnRecord(batchId: Long?, reason: String): Observable<NCResult<Any>> {
        val subject = BehaviorSubject.create<NCResult<Any>>()
        // This takes a non-null reason, unlike abandonRecord.
        procurementApiService().abandonReturnRecord(detail?.orderId, batchId, reason)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        subject.onNext(NCResult(true, data = data))
                    }

                    override fun onFailed(code: Int, msg: String) {
                        subject.onNext(NCResult(false, msg = msg))
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                })
        return subject
    }

    fun deleteReturnRecord(batchId: Long?): Observable<NCResult<Any>> {
        val subject = BehaviorSubject.create<NCResult<Any>>()
        // Only the batch id is sent. This request does not use the cached detail.
        procurementApiService().deleteReturnRecord(batchId)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        // Success carries no data here, and the failure branch below carries no
                        // message either. Callers can only read the boolean.
                        subject.onNext(NCResult(true))
                    }

                    override fun onFailed(code: Int, msg: String) {
                        subject.onNext(NCResult(false))
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                })
        return subject
    }

    fun updateAttachment(attachments: List<AttachmentModel>): Observable<NCResult<Any>> {
        val subject = BehaviorSubject.create<NCResult<Any>>()
        // The attachment list is turned into one JSON string, using the type from the closure
        // class to describe the list. That string is sent as a single argument.
        val attachmentsString = Gson().toJson(attachments, ProcurementDetailViewModelUpdateAttachmentAttachJsonClosure().type)
        procurementApiService().updateProcurementAttachment(detail?.orderId, attachmentsString)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        // Success carries no data. Only the failure result carries the server
                        // message.
                        subject.onNext(NCResult(true))
                    }

                    override fun onFailed(code: Int, msg: String) {
                        subject.onNext(NCResult(false, msg = msg))
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                })

        return subject
    }

    /**
     * The order id is passed in explicitly, so this works without the cached detail. receiveDate,
     * logisticNo and comment are passed on unchanged, including nulls.
     */
    fun applyReceive(procurementOrderId: Long?, selectRecords: List<PendingRecord>, receiveDate: String?, logisticNo: String?, comment: String?): Observable<NCResult<Any>> {
        val subject = BehaviorSubject.create<NCResult<Any>>()
        val list = mutableListOf<ReceiveInventoryParam>()
        // Each selected pending record becomes one ReceiveInventoryParam holding orderProductId,
        // itemId and localQuantity. An empty selection is sent as an empty JSON array.
        selectRecords.forEach {
            list.add(ReceiveInventoryParam(it.orderProductId, it.itemId, it.localQuantity))
        }
        val receiveRecordsStr = Gson().toJson(list, ProcurementDetailViewModelApplyReceiveRecordsClosure().type)
        procurementApiService().receiveInventory(procurementOrderId, receiveRecordsStr, receiveDate, logisticNo, comment)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        subject.onNext(NCResult(true))
                    }

                    override fun onFailed(code: Int, msg: String) {
                        subject.onNext(NCResult(false, msg = msg))
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                })
        return subject
    }

    // The first argument of each ProcurementDetailDataItem is its list item type.
    fun buildDetailListData(): MutableList<ProcurementDetailDataItem> {
        // Rows are added in a fixed order: the product section, extra prices, total, last comment
        // and attachments (only when detail is loaded), then receive, receive-abandon, return,
        // return-abandon and payment sections. Each section depends only on its own cached model.
        val list = mutableListOf<ProcurementDetailDataItem>()
        if (detail != null) {
            // The header row is added now so it stays above its products. Its data is filled in
            // afterwards, once the count and total are known.
            val baseInfoTitleItem = ProcurementDetailDataItem(DetailUIType.ProductSection)
            list.add(baseInfoTitleItem)

            var totalQuantity: BigDecimal = BigDecimal.ZERO
            detail?.products?.forEach {
                // A null quantity counts as zero. For example, quantities 2, null and 3.5 give a
                // total of 5.5, and the header gets Pair(3, 5.5), because the size counts all
                // three products.
                totalQuantity = totalQuantity.add(it.quantity ?: BigDecimal.ZERO)
                list.add(ProcurementDetailDataItem(DetailUIType.Product, it))
            }
            baseInfoTitleItem.data = Pair(detail?.products?.size ?: 0, totalQuantity)

            detail?.extraPrice?.forEach {
                list.add(ProcurementDetailDataItem(DetailUIType.ExtraPrice, it))
            }

            // The total row carries the whole detail model, not a computed value.
            list.add(ProcurementDetailDataItem(DetailUIType.TotalPrice, detail))

            list.add(ProcurementDetailDataItem(DetailUIType.CommentSection))

            // Only the last comment is shown, taken at lastIndex. When comment is null or empty,
            // no comment row is added, but the comment section header is still shown.
            if (!detail?.comment.isNullOrEmpty()) {
                val comment = detail?.comment ?: throw NullPointerException()
                val lastComment = comment[(detail?.comment ?: throw NullPointerException()).lastIndex]
                list.add(ProcurementDetailDataItem(DetailUIType.Comment, lastComment))
            }

            // This row is added even when attachFiles is null, so the attachment area always
            // appears once detail is loaded.
            list.add(ProcurementDetailDataItem(DetailUIType.Attachments, detail?.attachFiles))

        }

        // The receive header appears when either list has entries. If only abandon records exist,
        // the header is followed directly by the receive-abandon section.
        if (receiveRecords?.receiveRecords.isNullOrEmpty() == false || receiveRecords?.abandonRecords.isNullOrEmpty() == false) {
            list.add(ProcurementDetailDataItem(DetailUIType.ReceiveRecordSection))
            receiveRecords?.receiveRecords?.forEach {
                list.add(ProcurementDetailDataItem(DetailUIType.ReceiveRecordGroup, it))
                // Products are linked by itemId every time the list is built. This changes the
                // cached inventories in place.
                it.inventories?.forEach { inv ->
                    inv.product = receiveRecords?.products?.get(inv.itemId)
                    list.add(ProcurementDetailDataItem(DetailUIType.ReceiveRecord, inv))
                }

                // A receive task row is offered when the record is unfinished (finished == 0) and
                // the order status is below 3. For example, status 2 with finished 0 adds the row,
                // and status 3 does not. A missing detail counts as status 0, so the row is shown.
                if (it.finished == 0 && (detail?.orderStatus ?: 0) < 3) {
                    list.add(ProcurementDetailDataItem(DetailUIType.ReceiveInventoryTask, it))
                }
            }
        }
        // Abandoned receive records get their own section. It appears whenever they exist,
        // regardless of the section above.
        if (receiveRecords?.abandonRecords.isNullOrEmpty() == false) {
            list.add(ProcurementDetailDataItem(DetailUIType.ReceiveAbandonSection))
            receiveRecords?.abandonRecords?.forEach {
                list.add(ProcurementDetailDataItem(DetailUIType.ReceiveAbandonGroup, it))
                it.inventories?.forEach { inv ->
                    inv.product = receiveRecords?.products?.get(inv.itemId)
                    list.add(ProcurementDetailDataItem(DetailUIType.ReceiveAbandon, inv))
                }
                // The reason row follows the group's inventories, using the same group object.
                list.add(ProcurementDetailDataItem(DetailUIType.ReceiveAbandonReason, it))
            }
        }

        // Return records link products from items, not from products, and read their lines from
        // records. The header rule matches the receive section: either list non-empty.
        if (returnRecords?.returnRecords.isNullOrEmpty() == false || returnRecords?.abandonRecords.isNullOrEmpty() == false) {
            list.add(ProcurementDetailDataItem(DetailUIType.ReturnRecordSection))
            returnRecords?.returnRecords?.forEach {
                list.add(ProcurementDetailDataItem(DetailUIType.ReturnRecordGroup, it))
                it.records?.forEach { re ->
                    re.product = returnRecords?.items?.get(re.itemId)
                    list.add(ProcurementDetailDataItem(DetailUIType.ReturnRecord, re))
                }
                // Every return group gets a reason row, not only abandoned ones.
                list.add(ProcurementDetailDataItem(DetailUIType.ReturnRecordReason, it))

                // finished is a boolean here, unlike the integer flag on receive records. The same
                // status-below-3 rule applies, with a missing detail counting as 0.
                if (!it.finished && (detail?.orderStatus ?: 0) < 3) {
                    list.add(ProcurementDetailDataItem(DetailUIType.ReturnInventoryTask, it))
                }
            }
        }
        // Abandoned returns are listed like abandoned receives: group, linked lines, then reason.
        if (returnRecords?.abandonRecords.isNullOrEmpty() == false) {
            list.add(ProcurementDetailDataItem(DetailUIType.ReturnAbandonSection))
            returnRecords?.abandonRecords?.forEach {
                list.add(ProcurementDetailDataItem(DetailUIType.ReturnAbandonGroup, it))
                it.records?.forEach { re ->
                    re.product = returnRecords?.items?.get(re.itemId)
                    list.add(ProcurementDetailDataItem(DetailUIType.ReturnAbandon, re))
                }
                list.add(ProcurementDetailDataItem(DetailUIType.ReturnAbandonReason, it))
            }
        }

        // The payment section appears whenever a payment model has loaded, even if payments is
        // null or empty. In that case only the section and header rows are added.
        if (paymentRecords != null) {
            list.add(ProcurementDetailDataItem(DetailUIType.PaymentRecordSection))
            // The header row carries the whole payment model, so it can show totals alongside the
            // rows below.
            list.add(ProcurementDetailDataItem(DetailUIType.PaymentRecordHeader, paymentRecords))
            paymentRecords?.payments?.forEach {
                list.add(ProcurementDetailDataItem(DetailUIType.PaymentRecord, it))
            }
        }
        // A new list is returned on each call. Only the product links written into the cached
        // records carry over between calls.
        return list
    }
}
