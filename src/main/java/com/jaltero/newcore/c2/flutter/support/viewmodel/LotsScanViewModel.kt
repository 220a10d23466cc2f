/*
 * Fetches an activity's lots from one of two endpoints and passes them as editable UI rows to one
 * registered callback. Call subscribe before loadLotsList, since results are dropped while no
 * callback is set.
 */
package com.jaltero.newcore.c2.flutter.support.viewmodel

import com.jaltero.ncbase.network.BaseViewModel
import com.jaltero.ncbase.network.NCResult
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers
import com.jaltero.newcore.c2.flutter.support.api.supportApi
import com.jaltero.newcore.c2.flutter.support.model.LotUIItem
import com.jaltero.newcore.c2.flutter.support.model.LotsListModel

import io.reactivex.disposables.Disposable

class LotsScanViewModel: BaseViewModel() {
    private var mLotsObserver:  ((result: NCResult<List<LotUIItem>>)-> Unit)? = null

    /**
     * Replaces any earlier callback and returns this, so loadLotsList can be chained.
     */
    fun subscribe(observer: (result: NCResult<List<LotUIItem>>)-> Unit): LotsScanViewModel {
        mLotsObserver = observer
        return this
    }

    fun loadLotsList(activityId: Long?, itemId: String?,byProduct: Boolean = false) {
        // Only the by-product endpoint sends itemId; otherwise itemId is ignored.
        val call = if(byProduct) supportApi().getByProductLotsList(activityId,itemId) else supportApi().getLotsList(activityId)
        call.compose(RxSchedulers.io_main())
            .subscribe(object : ResponseObserver<LotsListModel>() {
                override fun onSubscribe(d: Disposable) {
                    // The base view model keeps the request's disposable.
                    addDisposable(d)
                }

                override fun onSuccess(data: LotsListModel?) {
                    val list = ArrayList<LotUIItem>()
                    // Null data or null lots still report success, with an empty list; each row
                    // uses planQty as quantity and the product's unit.
                    data?.lots?.mapTo(list) {
                        LotUIItem(it.lotCarId, it.lotCode, it.createTime,it.planQty, data.workInProcessItem?.unit)
                    }
                    mLotsObserver?.invoke(NCResult(true, data = list))
                }

                override fun onFailed(code: Int, msg: String) {
                    // Failure reports msg and no list.
                    mLotsObserver?.invoke(NCResult(false, msg))
                }
            })
    }

}
