package com.jaltero.ncbase.service

import com.jaltero.ncbase.network.NCResult
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers
import com.jaltero.ncbase.network.networkRetrofit
import com.jaltero.ncbase.service.model.WarehouseModel

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

const val warehouses = "api/inventory/warehouse/data/data-auth"

object NCPublicApis {

    private var api: PublicApiService? = null

    private fun publicApiService(): PublicApiService {
        return networkRetrofit().create(PublicApiService::class.java)
    }

    fun getWarehouses(): Observable<NCResult<List<WarehouseModel>>> {
        val _subject = BehaviorSubject.create<NCResult<List<WarehouseModel>>>()
        publicApiService().getWarehouses()
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<List<WarehouseModel>>() {
            override fun onSuccess(data: List<WarehouseModel>) {
                _subject.onNext(NCResult(true, data = data))
            }

            override fun onSubscribe(d: Disposable) {
                _subject.onSubscribe(d)
            }

            override fun onFailed(code: Int, msg: String) {
                _subject.onNext(NCResult(false, msg))
            }
        })
        return _subject
    }

}
