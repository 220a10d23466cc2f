/*
 * Loads the warehouse list and pushes its states through a PublishSubject: first loading, then
 * success with wrapped models or an error carrying the message. A PublishSubject replays nothing,
 * so a collector must subscribe to warehousesObservable before fetchWarehouses is called in order
 * to see these states.
 */
package com.jaltero.inventory.manage.worker

import android.content.Context
import com.jaltero.inventory.manage.api.Resource
import com.jaltero.inventory.manage.api.apiService
import com.jaltero.inventory.manage.model.Warehouse
import com.jaltero.inventory.manage.model.WarehouseModel
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

class InventoryTaskWorker(private val context: Context) {

    val warehousesObservable: PublishSubject<Resource<List<WarehouseModel>>> =
        PublishSubject.create()

    fun fetchWarehouses() {
        warehousesObservable.onNext(Resource.loading(null))
        apiService().getWarehouses(2)
            .compose(RxSchedulers.io_main())
            .subscribe(object : ResponseObserver<List<Warehouse>>() {
                override fun onSuccess(data: List<Warehouse>?) {
                    // A null response becomes an empty success list rather than an error.
                    val models = mutableListOf<WarehouseModel>()
                    data?.forEach {
                        models.add(WarehouseModel(it))
                    }
                    warehousesObservable.onNext(Resource.success(models))
                }

                override fun onFailed(code: Int, msg: String) {
                    warehousesObservable.onNext(Resource.error(msg, null))
                }

                override fun onSubscribe(d: Disposable) {
                    // The request's disposable is handed to the subject itself instead of being
                    // kept by this worker.
                    warehousesObservable.onSubscribe(d)
                }

            })
    }
}
