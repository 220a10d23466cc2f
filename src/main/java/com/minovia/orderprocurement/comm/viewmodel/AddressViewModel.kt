/*
 * Wraps the address-related calls of commApiService for a screen: listing a customer's addresses,
 * adding, updating and deleting one, and fetching an area. The list goes to a single stored
 * callback set by subscribe. Every other call returns its own BehaviorSubject, which receives an
 * NCResult. Each request is composed with RxSchedulers.io_main(), and its Disposable is passed to
 * addDisposable from BaseViewModel. Failures keep only the message and drop the numeric code.
 */
package com.minovia.orderprocurement.comm.viewmodel

import com.minovia.orderprocurement.api.commApiService
import com.minovia.orderprocurement.comm.model.AddressModel
import com.minovia.orderprocurement.comm.model.AreaModel
import com.jaltero.ncbase.network.BaseViewModel
import com.jaltero.ncbase.network.NCResult
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

class AddressViewModel : BaseViewModel() {
    /**
     * Only one list callback is kept. A later subscribe replaces it, and a result that arrives
     * while it is null is dropped.
     */
    private var mListObserver: ((NCResult<List<AddressModel>>) -> Unit)? = null
    /**
     * Read when getAddressList runs, not when it is set, so set it before calling. A null value is
     * passed to the API unchanged.
     */
    var customerId: Long? = null // 列出这个客户的地址

    /**
     * Returns this so the callback can be set and getAddressList called in one chain.
     */
    fun subscribe(observer: (NCResult<List<AddressModel>>) -> Unit): AddressViewModel {
        mListObserver = observer
        return this
    }

    fun getAddressList() {
        commApiService().getAddressList(customerId)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<List<AddressModel>>() {
                    override fun onSuccess(data: List<AddressModel>?) {
                        // data may be null here and is forwarded as is inside a successful
                        // NCResult.
                        this@AddressViewModel.mListObserver?.invoke(NCResult(true, data = data))
                    }

                    override fun onFailed(code: Int, msg: String) {
                        this@AddressViewModel.mListObserver?.invoke(NCResult(false, msg = msg))
                    }

                    override fun onSubscribe(d: Disposable) {
                        this@AddressViewModel.addDisposable(d)
                    }
                })
    }

    fun deleteAddress(id: Long): Observable<NCResult<Any>> {
        // A BehaviorSubject keeps its latest value, so a caller that subscribes to the returned
        // Observable after the response has arrived still receives it.
        val result = BehaviorSubject.create<NCResult<Any>>()
        commApiService().deleteAddress(id)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        // The response body is ignored, so a successful delete carries no data.
                        result.onNext(NCResult(true))
                    }

                    override fun onFailed(code: Int, msg: String) {
                        result.onNext(NCResult(false, msg = msg))
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })
        // Returned at once, before the request finishes, so results reach the caller only through
        // onNext on this subject.
        return result
    }

    /**
     * The customerId parameter shadows the field of the same name, and only the parameter is sent.
     */
    fun addAddress(customerId: Long?, label: String, address: String,
                   contacts: String, mobile: String, countryId: Long?, provinceId: Long?,
                   cityId: Long?, districtId: Long?, callingCode: String?): Observable<NCResult<Any>> {
        val result = BehaviorSubject.create<NCResult<Any>>()
        commApiService().addCustomerAddress(customerId, label, address, contacts, mobile, countryId,
                provinceId, cityId, districtId, callingCode)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        result.onNext(NCResult(true))
                    }

                    override fun onFailed(code: Int, msg: String) {
                        result.onNext(NCResult(false, msg = msg))
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })
        return result
    }

    /**
     * Same shape as addAddress, but the record is identified by addressId instead of by a
     * customer.
     */
    fun modifyAddress(addressId: Long?, label: String, address: String, contacts: String,
                      mobile: String, countryId: Long?, provinceId: Long?,
                      cityId: Long?, districtId: Long?, callingCode: String?): Observable<NCResult<Any>> {
        val result = BehaviorSubject.create<NCResult<Any>>()
        commApiService().updateCustomerAddress(addressId, label, address, contacts, mobile,
                countryId, provinceId, cityId, districtId, callingCode)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        result.onNext(NCResult(true))
                    }

                    override fun onFailed(code: Int, msg: String) {
                        result.onNext(NCResult(false, msg = msg))
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })
        return result
    }

    /**
     * Passes id through unchanged, null included, and forwards the returned AreaModel, which may
     * be null, as data.
     */
    fun getArea(id: Long?): Observable<NCResult<AreaModel>> {
        val result = BehaviorSubject.create<NCResult<AreaModel>>()
        commApiService()
                .getArea(id)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<AreaModel>() {
                    override fun onSuccess(data: AreaModel?) {
                        result.onNext(NCResult(true, data = data))
                    }

                    override fun onFailed(code: Int, msg: String) {
                        result.onNext(NCResult(false, msg = msg))
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })
        return result
    }
}
