/*
 * Runs in-memory keyword searches over a search-info snapshot from the repository, one search
 * method for each of products, customers, orders and batches. Each method publishes a loading
 * state to its own BehaviorSubject and reads the snapshot on the calling thread. If there is no
 * snapshot, it emits an error and stops. Otherwise it filters the matching list on the io
 * scheduler and posts the success result on the Android main thread. The subjects are independent,
 * and because BehaviorSubject replays its latest value, a late subscriber still sees the current
 * state.
 */
package com.jaltero.modules.inventory.salesout.workers

import com.jaltero.api.Resource
import com.jaltero.modules.inventory.salesout.entities.SearchItem
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class FilterSearchWorker constructor(val repo: Repository) {

    /**
     * Each subject holds only the latest Resource, so every search moves it from loading to either
     * error or success.
     */
    val productSearchObservable: BehaviorSubject<Resource<List<SearchItem>>> = BehaviorSubject.create()

    val customerSearchObservable: BehaviorSubject<Resource<List<SearchItem>>> = BehaviorSubject.create()

    val orderSearchObservable: BehaviorSubject<Resource<List<SearchItem>>> = BehaviorSubject.create()

    val batchSearchObservable: BehaviorSubject<Resource<List<SearchItem>>> = BehaviorSubject.create()

    fun searchProduct(key: String) {
        productSearchObservable.onNext(Resource.loading(null))
        val searchInfo = repo.getSearchInfo()
        // A null snapshot ends the search with an error resource and no success, leaving observers
        // on that error state.
        if (searchInfo == null) {
            productSearchObservable.onNext(Resource.error("没有搜索信息备份", null))
            return
        }
        Observable.create<List<SearchItem>> {
            // Products match on name or code, with ignoreCase true, so "abc" matches "ABC-1", and
            // an empty key matches every item.
            it.onNext(ArrayList(searchInfo.items.filter { item ->
                item.name.contains(key, true) || item.code.contains(key, true)
            }))
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { list ->
            productSearchObservable.onNext(Resource.success(list))
        }
    }

    fun searchOrder(key: String) {
        orderSearchObservable.onNext(Resource.loading(null))
        val searchInfo = repo.getSearchInfo()
        if (searchInfo == null) {
            orderSearchObservable.onNext(Resource.error("没有搜索信息备份", null))
            return
        }
        Observable.create<List<SearchItem>> {
            // Orders, batches and customers match on name only, unlike products.
            it.onNext(ArrayList(searchInfo.orderNumbers.filter { item ->
                item.name.contains(key, true)
            }))
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { list ->
            orderSearchObservable.onNext(Resource.success(list))
        }
    }

    fun searchBatch(key: String) {
        batchSearchObservable.onNext(Resource.loading(null))
        val searchInfo = repo.getSearchInfo()
        if (searchInfo == null) {
            batchSearchObservable.onNext(Resource.error("没有搜索信息备份", null))
            return
        }
        Observable.create<List<SearchItem>> {
            it.onNext(ArrayList(searchInfo.batchNumbers.filter { item ->
                item.name.contains(key, true)
            }))
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { list ->
            batchSearchObservable.onNext(Resource.success(list))
        }
    }

    fun searchCustomer(key: String) {
        customerSearchObservable.onNext(Resource.loading(null))
        val searchInfo = repo.getSearchInfo()
        if (searchInfo == null) {
            customerSearchObservable.onNext(Resource.error("没有搜索信息备份", null))
            return
        }
        Observable.create<List<SearchItem>> {
            it.onNext(ArrayList(searchInfo.customers.filter { item ->
                item.name.contains(key, true)
            }))
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { list ->
            customerSearchObservable.onNext(Resource.success(list))
        }
    }
}
