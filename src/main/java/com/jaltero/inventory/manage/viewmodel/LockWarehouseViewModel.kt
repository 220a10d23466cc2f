/*
 * Fetches one page of lock records filtered by item, batch, warehouse and bin. The result or the
 * error message goes to the single callback set by subscribe, which returns the view model so
 * calls can be chained.
 */
package com.jaltero.inventory.manage.viewmodel

import com.jaltero.inventory.manage.api.apiService
import com.jaltero.inventory.manage.model.LockWarehouseDetailModel
import com.jaltero.ncbase.network.BaseViewModel
import com.jaltero.ncbase.network.NCResult
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers
import io.reactivex.disposables.Disposable

class LockWarehouseViewModel : BaseViewModel() {
    private var mDetailObserver: ((NCResult<LockWarehouseDetailModel>) -> Unit)? = null

    fun subscribe(observer: (NCResult<LockWarehouseDetailModel>) -> Unit): LockWarehouseViewModel {
        mDetailObserver = observer
        return this
    }

    fun getDetail(
        rootItemId: String?,
        batchId: Long?,
        warehouseId: Long?,
        warehouseBinId: Long?,
        page: Int
    ) {
        // Pages hold a fixed 30 rows and the offset is page * 30, so page 0 starts at row 0 and
        // page 2 starts at row 60.
        apiService().getLockWarehouseDetail(
            rootItemId,
            batchId,
            warehouseId,
            warehouseBinId,
            page * 30,
            30
        )
            .compose(RxSchedulers.io_main())
            .subscribe(object : ResponseObserver<LockWarehouseDetailModel>() {
                override fun onSuccess(data: LockWarehouseDetailModel?) {
                    // Data is passed on unchanged, and a null body still counts as success.
                    mDetailObserver?.invoke(NCResult(success = true, data = data))
                }

                override fun onFailed(code: Int, msg: String) {
                    mDetailObserver?.invoke(NCResult(success = false, msg = msg))
                }

                override fun onSubscribe(d: Disposable) {
                    // Registers the request with the base view model's disposables.
                    addDisposable(d)
                }

            })
    }
}
