/*
 * Fetches one inventory record by root item id and reports the result to the one callback
 * registered through subscribe. The callback must be set before loadInventoryDetail runs, because
 * a result that arrives while it is null is dropped. On success the response is also kept in
 * inventoryDetail, so callers can read it later without a second request.
 */
package com.jaltero.inventory.manage.viewmodel

import com.jaltero.inventory.manage.api.apiService
import com.jaltero.inventory.manage.model.InventoryDetailData
import com.jaltero.ncbase.network.BaseViewModel
import com.jaltero.ncbase.network.NCResult
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers
import io.reactivex.disposables.Disposable

class InventoryDetailViewModel : BaseViewModel() {
    private var mDetailObserver: ((NCResult<InventoryDetailData>) -> Unit)? = null

    /**
     * Holds the last successful response; a failed request leaves the previous value in place.
     */
    var inventoryDetail: InventoryDetailData? = null
        get() {
            return field
        }
        private set

    fun subscribe(observer: (NCResult<InventoryDetailData>) -> Unit): InventoryDetailViewModel {
        mDetailObserver = observer
        return this@InventoryDetailViewModel
    }

    fun loadInventoryDetail(rootItemId: String?) {
        apiService().getInventoryDetail(rootItemId)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<InventoryDetailData>() {
                    override fun onSuccess(data: InventoryDetailData?) {
                        // The response is stored before the callback runs, so the callback can
                        // already read inventoryDetail.
                        inventoryDetail = data
                        mDetailObserver?.invoke(NCResult(true, data = data))
                    }

                    override fun onFailed(code: Int, msg: String) {
                        mDetailObserver?.invoke(NCResult(false, msg))
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })
    }
}
