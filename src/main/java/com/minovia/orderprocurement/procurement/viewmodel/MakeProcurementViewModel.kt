/*
 * Sends procurement-order requests through procurementApiService, with work on the io thread and
 * results on the main thread via RxSchedulers.io_main(). Outcomes reach the caller only through
 * the lambdas passed in. Every subscription hands its Disposable to the inherited addDisposable.
 */
package com.minovia.orderprocurement.procurement.viewmodel

import com.minovia.orderprocurement.api.procurementApiService
import com.minovia.orderprocurement.comm.model.AddressModel
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers

import io.reactivex.disposables.Disposable

class MakeProcurementViewModel : BaseProcurementViewModel() {

    /**
     * The map is sent as the request unchanged; success gives the caller no payload, and failure
     * passes on only the message, dropping the code.
     */
    fun createProcurement(map: HashMap<String, Any?>, onSuccess: () -> Unit, onFailed: (String) -> Unit) {
        procurementApiService().createProcurementOrder(map).compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        onSuccess.invoke()
                    }

                    override fun onFailed(code: Int, msg: String) {
                        onFailed.invoke(msg)
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })
    }

    /**
     * 获取系统自动生成的采购单号
     */
    @Deprecated("废弃不自动填写采购单信息")
    fun getProcurementNumber(onSuccess: (String) -> Unit) {
        procurementApiService().procurementNumber().compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<String>() {
                    override fun onSuccess(data: String?) {
                        // A null number is turned into an empty string; on failure onSuccess is
                        // not called, so the caller gets no callback at all.
                        onSuccess.invoke(data ?: "")
                    }

                    override fun onFailed(code: Int, msg: String) {
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })
    }


    fun getOrderAddress(onSuccess: (String, AddressModel?) -> Unit) {
        // Passes null as the only argument to orderAddress.
        procurementApiService().orderAddress(null).compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<ArrayList<AddressModel>>() {
                    override fun onSuccess(data: ArrayList<AddressModel>?) {
                        val stringBuilder = StringBuilder()
                        var model: AddressModel? = null
                        // A null or empty response leaves the text empty and model null, so the
                        // caller receives "" and null.
                        data?.takeIf { it.isNotEmpty() }?.run {
                            forEach {
                                // Every entry with default_address == 1 is appended, so two
                                // defaults produce both addresses run together, and model ends up
                                // as the later one.
                                if (it.default_address == 1) {
                                    // Parts are joined with no separator in the order country,
                                    // province, city, district, street address; any null part is
                                    // skipped, so a missing district gives
                                    // country+province+city+address.
                                    it.country?.run { stringBuilder.append(name) }
                                    it.province?.run { stringBuilder.append(name) }
                                    it.city?.run { stringBuilder.append(name) }
                                    it.district?.run { stringBuilder.append(name) }
                                    it.address?.run { stringBuilder.append(this) }
                                    model = it
                                }
                            }
                        }

                        onSuccess.invoke(stringBuilder.toString(), model)
                    }

                    // A failed request calls neither callback, so the caller is left waiting
                    // without a result.
                    override fun onFailed(code: Int, msg: String) {

                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })
    }
}
