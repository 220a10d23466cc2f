/*
 * Process-wide cache of MultiCurrency entries keyed by id, filled from the server on the first
 * request.
 */
package com.minovia.orderprocurement.helper

import android.content.Context
import com.minovia.orderprocurement.api.commApiService
import com.minovia.orderprocurement.comm.model.MultiCurrency
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers
import io.reactivex.disposables.Disposable

object CurrencyHelper {

    private val currencyMap = HashMap<Int, MultiCurrency>()

    fun getMultiCurrency(context: Context, currency: Int, callback: (MultiCurrency?) -> Unit) {
        // Once any entry is cached, the server is not queried again, and an unknown code passes
        // null to the callback.
        if (!currencyMap.isEmpty()) {
            callback.invoke(currencyMap[currency])
        } else {
            commApiService().multiCurrency().compose(RxSchedulers.io_main())
                    .subscribe(object : ResponseObserver<List<MultiCurrency>>() {
                        override fun onSuccess(data: List<MultiCurrency>?) {
                            data!!.forEach {
                                // Entries missing a rate or id are never cached, so later lookups
                                // for them return null.
                                if (it.rate != null && it.id != null) {
                                    currencyMap[it.id!!] = it
                                    // The whole list is cached, but the callback fires only for
                                    // the requested id.
                                    if (it.id == currency) {
                                        callback.invoke(it)
                                    }
                                }
                            }
                        }

                        // A failed request leaves the map empty, so the next call queries the
                        // server again, and this callback is not invoked.
                        override fun onFailed(code: Int, msg: String) {}

                        override fun onSubscribe(d: Disposable) {}
                    })
        }

    }
}
