/*
 * Holds the filters for a pending-delivery list as RxJava subjects and reloads the list from
 * Repository whenever any filter emits. refresh requests the first 20 items and replaces the list,
 * while loadMore requests the next 20 starting after the items already loaded and appends them.
 * loadState records which kind of request is in flight, so the shared response handler knows
 * whether to replace or append. Progress and errors go out through networkResult, and
 * getCustomerList fills the customer list.
 */
package com.jaltero.modules.order.pendingdelivery.worker

import android.content.Context

import com.jaltero.api.ApiResponse
import com.jaltero.api.Resource
import com.jaltero.bean.CustomerItem
import com.jaltero.modules.order.pendingdelivery.entities.TimePolymerizeItem
import com.jaltero.ncbase.utils.SubjectList

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject

import org.json.JSONArray

class PendingDeliveryWorker(val context: Context) {
    //时间条件
    val timeCondition: BehaviorSubject<Pair<String, String>> = BehaviorSubject.createDefault(Pair("", ""))
    val customerCondition: BehaviorSubject<List<CustomerItem>> = BehaviorSubject.create()
    //待交货列表
    val pendingDeliveryListObservable: SubjectList<TimePolymerizeItem> = SubjectList.create()
    val customerListObservable: SubjectList<CustomerItem> = SubjectList.create()
    //商品名字或编号
    val productCodeOrNameCondition: BehaviorSubject<String> = BehaviorSubject.create()

    //网络事件
    val networkResult: BehaviorSubject<Resource<String>> = BehaviorSubject.create()
    /**
     * Keeps the current list request so refresh can dispose it before starting another, which
     * stops a stale response from overwriting newer results.
     */
    private var request: Disposable? = null

    init {
        // timeCondition has a default value, so this subscription fires at once and the
        // constructor already triggers the first refresh.
        timeCondition.subscribe {
            refresh()
        }
        customerCondition.subscribe {
            refresh()
        }
        productCodeOrNameCondition.subscribe { refresh() }
    }

    //待交货列表加载状态
    private var loadState = 0

    /**
     * 刷新
     */
    fun refresh() {
        request?.dispose()
        // 1 marks a refresh and 2 a load-more, while 0 means idle. The response handler reads this
        // value to choose between replace and append.
        loadState = 1
        getPendingDeliveryList(0, 20)
    }

    /**
     * 加载更多
     */
    fun loadMore() {
        // Skips the call while any request is in flight, so pages are never requested twice at
        // once.
        if (loadState > 0) {
            return
        }
        // The offset counts the nested pendingDeliveryItems across all groups, not the groups
        // themselves. For example, groups of 12 and 9 give 21, so the next page starts at 21.
        var size = 0
        pendingDeliveryListObservable.forEach {
            size += it.pendingDeliveryItems.size
        }
        // Fewer than 20 items in total means the first page was not full, so no further page is
        // requested.
        if (size < 20) {
            return
        }
        loadState = 2
        getPendingDeliveryList(size, 20)
    }

    /**
     * 获取待交货列表
     */
    private fun getPendingDeliveryList(start: Int, length: Int?) {
        networkResult.onNext(Resource.loading(null))

        val productCodeOrName = productCodeOrNameCondition.value
        val startTime = timeCondition.value?.first
        val endTime = timeCondition.value?.second
        var customerIdsJSONList: String? = null
        // The customer filter stays null until customerCondition first emits. An emitted empty
        // list still sends an empty JSON array.
        if (customerCondition.value != null) {
            val customerIdJSONArray = JSONArray()
            for (customerItem in customerCondition.value!!) {
                customerIdJSONArray.put(customerItem.id)
            }
            customerIdsJSONList = customerIdJSONArray.toString()
        }
        request = Repository.getPendingDeliveryList(context, productCodeOrName, customerIdsJSONList, startTime, endTime, start, length)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<ApiResponse<List<TimePolymerizeItem>>> {
                    override fun accept(response: ApiResponse<List<TimePolymerizeItem>>) {
                        if (response.isSuccess && response.data != null) {
                            when (loadState) {
                                1 -> {
                                    pendingDeliveryListObservable.replace(response.data!!)
                                }
                                2 -> {
                                    pendingDeliveryListObservable.addAll(response.data!!)
                                }
                            }
                            networkResult.onNext(Resource.success("ok"))
                        } else {
                            networkResult.onNext(Resource.error(response.errMsg, null))
                        }
                        // Resets to idle after success or error, which lets loadMore run again.
                        loadState = 0
                    }
                })
    }

    fun getCustomerList() {
        // Every response first sets the customer filter to an empty list, which triggers a refresh
        // through the init subscription, even when data is null.
        Repository.getCustomerList(context).observeOn(AndroidSchedulers.mainThread())
                .subscribe { it ->
                    customerCondition.onNext(listOf())
                    val data = it.data
                    if (data != null) {
                        customerListObservable.replace(data)
                    }
                }
    }
}
