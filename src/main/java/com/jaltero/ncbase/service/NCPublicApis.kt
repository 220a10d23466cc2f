/*
 * Wraps PublicApiService calls into Observables of NCResult for UI code. Each public method gets a
 * fresh service proxy from networkRetrofit() and subscribes at once, on the IO scheduler with
 * results on the main thread. It forwards the outcome into a BehaviorSubject, which it returns.
 * Because that subject replays its latest item, a caller that subscribes after the response has
 * arrived still receives it. Success becomes NCResult(true, data) and failure NCResult(false,
 * msg). The returned subject is never completed or errored by this code.
 */
package com.jaltero.ncbase.service

import com.jaltero.ncbase.network.NCResult
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.ResultData
import com.jaltero.ncbase.network.RxSchedulers
import com.jaltero.ncbase.network.networkRetrofit
import com.jaltero.ncbase.service.model.CustomerModel
import com.jaltero.ncbase.service.model.StaffModel
import com.jaltero.ncbase.service.model.WarehouseModel

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

/**
 * Without a leading slash Retrofit resolves this path relative to the base URL's path, while the
 * slash-prefixed paths below resolve from the host root.
 */
const val warehouses = "api/inventory/warehouse/data/data-auth"
const val staff_info = "/api/staffs/{id}"
const val enterprises = "/api/enterprises"

// 往来单位类型
const val ENTERPRISE_TYPE_CUSTOMER = 1
const val ENTERPRISE_TYPE_SUPPLIER = 2

object NCPublicApis {

    private var api: PublicApiService? = null

    private fun publicApiService(): PublicApiService {
        return networkRetrofit().create(PublicApiService::class.java)
    }

    /**
     * Follows the same subject-forwarding flow as request, written out inline.
     */
    fun getWarehouses(): Observable<NCResult<List<WarehouseModel>>> {
        val _subject = BehaviorSubject.create<NCResult<List<WarehouseModel>>>()
        publicApiService().getWarehouses()
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<List<WarehouseModel>>() {
            override fun onSuccess(data: List<WarehouseModel>?) {
                _subject.onNext(NCResult(true, data = data))
            }

            override fun onSubscribe(d: Disposable) {
                _subject.onSubscribe(d)
            }

            // The error code is dropped; only the message reaches the caller.
            override fun onFailed(code: Int, msg: String) {
                _subject.onNext(NCResult(false, msg))
            }
        })
        return _subject
    }

    /**
     * 员工信息
     */
    fun getStaffInfo(staffId: Long): Observable<NCResult<StaffModel>> {
        return request(publicApiService().getStaffInfo(staffId))
    }

    /**
     * 客户列表，page从0开始
     */
    fun getCustomers(search: String?, page: Int, pageSize: Int): Observable<NCResult<List<CustomerModel>>> {
        // The zero-based page is converted to an offset: page 2 with pageSize 20 sends start 40,
        // length 20.
        return request(publicApiService().getEnterprises(search, ENTERPRISE_TYPE_CUSTOMER, page * pageSize, pageSize))
    }

    /**
     * 供应商列表，from为页码(从0开始)
     */
    fun getSupplier(search: String?, from: Int, size: Int): Observable<NCResult<List<CustomerModel>>> {
        // from is a page index, not an offset: from 1 with size 10 sends start 10, length 10.
        return request(publicApiService().getEnterprises(search, ENTERPRISE_TYPE_SUPPLIER, from * size, size))
    }

    /**
     * The request is subscribed here, before any caller subscribes, so it runs exactly once per
     * call regardless of how many observers attach.
     */
    private fun <T> request(observable: Observable<ResultData<T>>): Observable<NCResult<T>> {
        val subject = BehaviorSubject.create<NCResult<T>>()
        observable.compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<T>() {
                    override fun onSuccess(data: T?) {
                        subject.onNext(NCResult(true, data = data))
                    }

                    override fun onSubscribe(d: Disposable) {
                        subject.onSubscribe(d)
                    }

                    override fun onFailed(code: Int, msg: String) {
                        subject.onNext(NCResult(false, msg))
                    }
                })
        return subject
    }
}
