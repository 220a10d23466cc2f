/*
 * Loads a paged list of items awaiting receipt, filtered by time range, product text and
 * suppliers. Each filter emission calls refresh, which cancels the running request and reloads
 * from offset 0, while loadMore appends the next page using the current list size as the offset.
 * loadState and noMoreData tie the two paths together, and networkResult reports loading, then
 * success or error, for every request.
 */
package com.jaltero.modules.order.pendingreceive.worker

import android.content.Context

import com.jaltero.api.Resource
import com.jaltero.bean.CustomerItem
import com.jaltero.modules.order.pendingreceive.entities.PendingReceiveItem
import com.jaltero.ncbase.utils.SubjectList

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

import org.json.JSONArray

// 待收货
class PendingReceiveWorker(val context: Context) {
    /**
     * Starts with a pair of empty strings, so the subscription in init fires refresh as soon as
     * the worker is built.
     */
    val timeCondition = BehaviorSubject.createDefault(Pair<String, String>("", ""))
    val productCodeOrNameCondition = BehaviorSubject.create<String>()
    val pendingReceiveListObservable = SubjectList.create<PendingReceiveItem>()
    val supplierListObservable = SubjectList.create<CustomerItem>()
    val supplierCondition = BehaviorSubject.create<List<CustomerItem>>()
    val networkResult = BehaviorSubject.create<Resource<String>>()

    private var loadState: Int = STATE_NONE
    private var noMoreData = false
    private var request: Disposable? = null

    companion object {
        const val STATE_NONE = 0
        const val STATE_REFRESH = 1
        const val STATE_LOADING = 2
        const val PAGE_SIZE = 20
    }

    init {
        timeCondition.subscribe { refresh() }
        supplierCondition.subscribe { refresh() }
        productCodeOrNameCondition.subscribe { refresh() }
    }

    fun refresh() {
        request?.dispose()
        loadState = STATE_REFRESH
        noMoreData = false
        getPendingReceiveList(0, PAGE_SIZE)
    }

    fun loadMore() {
        if (loadState > STATE_NONE || noMoreData) return
        val size = pendingReceiveListObservable.size
        // A list shorter than one page means the first load already got everything; for example,
        // 12 items stops here.
        if (size < PAGE_SIZE) return
        loadState = STATE_LOADING
        getPendingReceiveList(size)
    }

    private fun getPendingReceiveList(start: Int, length: Int = 20) {
        networkResult.onNext(Resource.loading(null))
        val productCodeOrName = productCodeOrNameCondition.value
        val startTime = timeCondition.value?.first
        val endTime = timeCondition.value?.second
        // Supplier filter is sent as a JSON array of ids
        val supplierIds = if (supplierCondition.value == null) null
        else JSONArray().let { array ->
            supplierCondition.value!!.forEach { array.put(it.id) }
            array.toString()
        }
        // A null supplier value leaves the filter out, while an empty list sends an empty array;
        // the disposable is kept so refresh can cancel it.
        request = Repository.getPendingReceiveList(context, productCodeOrName, startTime, endTime, supplierIds, start, length)
                .subscribe { it ->
                    if (it.isSuccess) {
                        if (loadState == STATE_REFRESH) pendingReceiveListObservable.replace(it.data!!)
                        else if (loadState == STATE_LOADING) {
                            pendingReceiveListObservable.addAll(it.data!!)
                            // A short page ends paging: with 20 items shown, a reply of 13 makes
                            // 33 and blocks further loadMore calls.
                            if (it.data!!.size < PAGE_SIZE) noMoreData = true
                        }
                        networkResult.onNext(Resource.success("success"))
                    } else networkResult.onNext(Resource.error(it.errMsg, null))
                    // Reset after success and failure alike, so a failed page can be requested
                    // again.
                    loadState = STATE_NONE
                }
    }

    fun getSupplierList() {
        Repository.getSupplierList(context)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { it ->
                    supplierCondition.onNext(emptyList())
                    // Emptying supplierCondition first clears the chosen suppliers and, through
                    // the init subscription, starts a refresh.
                    it.data?.let { supplierListObservable.replace(it) }
                }
    }
}
