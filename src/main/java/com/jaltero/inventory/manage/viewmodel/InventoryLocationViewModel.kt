/*
 * Loads the inventory of one bin and wraps each product with a selection flag, so
 * getCheckedProduct can later return only the selected ones. getLocationDetail fills the list and
 * warehouseName, then reports to the callback set by subscribe, and the request's disposable goes
 * to addDisposable from BaseViewModel.
 */
package com.jaltero.inventory.manage.viewmodel

import com.jaltero.inventory.manage.api.apiService
import com.jaltero.inventory.manage.model.InventoryLocationDetail
import com.jaltero.inventory.manage.model.InventoryLocationDetailResponse
import com.jaltero.ncbase.network.BaseViewModel
import com.jaltero.ncbase.network.NCResult
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers
import io.reactivex.disposables.Disposable

class InventoryLocationViewModel : BaseViewModel() {

    /**
     * Only one callback is held, so a second subscribe call replaces the first.
     */
    private var mObserver: ((NCResult<List<InventoryProductUI>>) -> Unit)? = null


    /**
     * Stays null until the first successful load, and until then getCheckedProduct returns an
     * empty list.
     */
    private var mProducts: MutableList<InventoryProductUI>? = null


    var warehouseName: String = ""
        private set

    fun subscribe(observer: (NCResult<List<InventoryProductUI>>) -> Unit): InventoryLocationViewModel {
        mObserver = observer
        return this
    }

    fun getLocationDetail(binId: Int?) {
        apiService().getInventoryLocationInfo(binId)
            .compose(RxSchedulers.io_main())
            .subscribe(object : ResponseObserver<InventoryLocationDetailResponse>() {

                override fun onSuccess(data: InventoryLocationDetailResponse?) {
                    // A fresh list on each load drops the selections from any earlier load. The
                    // observer receives this same list, so flags set on its items are the ones
                    // getCheckedProduct reads.
                    mProducts = mutableListOf()
                    warehouseName = data?.warehouseBinName ?: ""
                    data?.inventories?.forEach {
                        mProducts?.add(InventoryProductUI(it))
                    }
                    // Success is reported even when data is null, and then the list is empty.
                    mObserver?.invoke(NCResult(true, data = mProducts))
                }

                override fun onFailed(code: Int, msg: String) {
                    mObserver?.invoke(NCResult(false, msg = msg))
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }
            })
    }

    fun getCheckedProduct(): List<InventoryLocationDetail> {
        val mCheckedProducts: ArrayList<InventoryLocationDetail> = arrayListOf()
        mProducts?.filter { it.isChecked }?.forEach {
            mCheckedProducts.add(it.product)
        }
        return mCheckedProducts
    }

    class InventoryProductUI(var product: InventoryLocationDetail, var isChecked: Boolean = false)
}
