/*
 * Pages through customers or suppliers from NCPublicApis using a shared search string and page
 * size, and sends each NCResult to one stored callback.
 */
package com.minovia.orderprocurement.comm.viewmodel

import com.jaltero.ncbase.network.BaseViewModel
import com.jaltero.ncbase.network.NCResult
import com.jaltero.ncbase.service.NCPublicApis
import com.jaltero.ncbase.service.model.CustomerModel
import io.reactivex.functions.Consumer

class CustomerViewModel : BaseViewModel() {
    private var mObserver: ((NCResult<List<CustomerModel>>) -> Unit)? = null
    /**
     * Shared by both lists, so a supplier search also filters later getCustomers calls, and a
     * customer search filters later getSupplier calls.
     */
    private var mSearch: String? = null

    fun subscribe(observer: (NCResult<List<CustomerModel>>) -> Unit) : CustomerViewModel{
        mObserver = observer
        return this
    }

    /**
     * Uses the last search text. Only searchCustomers and searchSupplier change it, and each
     * restarts at page 0.
     */
    fun getCustomers(page: Int = 0) {
        val disposable = NCPublicApis.getCustomers(mSearch, page, pageSize)
            .subscribe(Consumer {result->
                mObserver?.invoke(result)
            })
        addDisposable(disposable)
    }

    fun getSupplier(page: Int = 0) {
        val disposable = NCPublicApis.getSupplier(mSearch, page, pageSize)
            .subscribe(Consumer { result ->
                mObserver?.invoke(result)
            })
        addDisposable(disposable)
    }

    fun searchCustomers(search: String?) {
        mSearch = search
        getCustomers(0)
    }

    fun searchSupplier(search: String?) {
        mSearch = search
        getSupplier(0)
    }

    companion object {
        /**
         * Passed as the page size to both queries, so both lists load in blocks of 30.
         */
        val pageSize = 30
    }
}
