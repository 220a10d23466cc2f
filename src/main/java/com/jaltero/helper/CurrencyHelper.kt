/*
 * Resolves currency ids to display text by loading the multi-currency list once into a
 * process-wide map and reusing it. Each public method checks whether the map is empty: if it is,
 * the method requests the list, fills the map on the main thread via io_main and answers only for
 * the matching id; otherwise it reads the map directly. A failed request leaves the map empty, so
 * the next call requests again, and calls made before the first response each start their own
 * request. Results reach the caller through a TextView or a callback, never a return value.
 */
package com.jaltero.helper

import android.content.Context
import android.widget.TextView
import com.jaltero.api.ApiManager
import com.jaltero.api.ResultObserver
import com.jaltero.api.RxSchedulers
import com.jaltero.bean.MultiCurrency
import com.jaltero.ncbase.utils.ncFormatMoney
import io.reactivex.disposables.Disposable
import java.math.BigDecimal
import java.util.HashMap

object CurrencyHelper {
    /**
     * Shared cache keyed by currency id; entries are only ever added, and whether it is empty
     * decides if a method goes to the network.
     */
    private val currencyMap: HashMap<Int, MultiCurrency> = HashMap()

    /**
     * Sets the English description of the given currency on textView; if the id is unknown, the
     * text is left unchanged.
     */
    fun setCurrencyDescTextView(context: Context, currency: Int, textView: TextView) {
        if (currencyMap.isEmpty()) {
            ApiManager.getApiService(context).multiCurrency()
                    .compose(RxSchedulers.io_main())
                    .subscribe(object : ResultObserver<List<MultiCurrency>>() {
                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onFailed(code: Int, msg: String) {
                        }

                        override fun onSuccess(data: List<MultiCurrency>?) {
                            for (datum in data!!) {
                                // An entry is skipped only when both id and rate are null, so one
                                // that has just a rate is still stored.
                                if (datum.id == null && datum.rate == null) continue
                                currencyMap[datum.id] = datum
                                // Every entry is cached whether or not it matches, and the
                                // TextView is set inside the loop, so a repeated id would leave
                                // the later entry's text.
                                if (datum.id == currency) {
                                    textView.text = datum.engDesc
                                }
                            }
                        }
                    })
        } else {
            currencyMap[currency]?.let { textView.text = it.engDesc }
        }
    }

    /**
     * Uses the same loading path as above, but writes the currency sign followed by money
     * formatted by ncFormatMoney.
     */
    fun setCurrencyMoneyTextView(context: Context, money: BigDecimal, currency: Int, textView: TextView) {
        if (currencyMap.isEmpty()) {
            ApiManager.getApiService(context).multiCurrency()
                    .compose(RxSchedulers.io_main())
                    .subscribe(object : ResultObserver<List<MultiCurrency>>() {
                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onFailed(code: Int, msg: String) {
                        }

                        override fun onSuccess(data: List<MultiCurrency>?) {
                            for (datum in data!!) {
                                if (datum.id == null && datum.rate == null) continue
                                currencyMap[datum.id] = datum
                                if (datum.id == currency) {
                                    textView.text = datum.sign + money.ncFormatMoney()
                                }
                            }
                        }
                    })
        } else {
            currencyMap[currency]?.let { textView.text = it.sign + money.ncFormatMoney() }
        }
    }

    /**
     * Passes the plain desc, not engDesc, to callback; callback is not invoked when the id is
     * missing or the request fails.
     */
    fun getCurrencyDescText(context: Context, currency: Int, callback: (desc: String) -> Unit) {
        if (currencyMap.isEmpty()) {
            ApiManager.getApiService(context).multiCurrency()
                    .compose(RxSchedulers.io_main())
                    .subscribe(object : ResultObserver<List<MultiCurrency>>() {
                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onFailed(code: Int, msg: String) {
                        }

                        override fun onSuccess(data: List<MultiCurrency>?) {
                            for (datum in data!!) {
                                if (datum.id == null && datum.rate == null) continue
                                currencyMap[datum.id] = datum
                                if (datum.id == currency) {
                                    callback.invoke(datum.desc)
                                }
                            }
                        }
                    })
        } else {
            currencyMap[currency]?.let { callback.invoke(it.desc) }
        }
    }

    /**
     * Fixes the digit argument at 6, so an id of CURRENCY_TYPE_USD with a price yields that
     * currency's sign plus price.ncFormatMoney(6).
     */
    fun getCurrencySpecialMoneyText(context: Context, currencyId: Int, priceNew: BigDecimal?, callback: (moneyText: String) -> Unit) {
        getCurrencyMoneyText(context, currencyId, priceNew, 6, callback)
    }

    /**
     * digital defaults to Int.MAX_VALUE and is passed through to ncFormatMoney unchanged; price
     * may be null and goes to ncFormatMoney as a nullable receiver.
     */
    fun getCurrencyMoneyText(context: Context, currencyId: Int, price: BigDecimal?, digital: Int = Int.MAX_VALUE, callback: (moneyText: String) -> Unit) {
        if (currencyMap.isEmpty()) {
            ApiManager.getApiService(context).multiCurrency()
                    .compose(RxSchedulers.io_main())
                    .subscribe(object : ResultObserver<List<MultiCurrency>>() {
                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onFailed(code: Int, msg: String) {
                        }

                        override fun onSuccess(data: List<MultiCurrency>?) {
                            for (datum in data!!) {
                                if (datum.id == null && datum.rate == null) continue
                                currencyMap[datum.id] = datum
                                if (datum.id == currencyId) {
                                    callback.invoke(datum.sign + price.ncFormatMoney(digital))
                                }
                            }
                        }
                    })
        } else {
            currencyMap[currencyId]?.let { callback.invoke(it.sign + price.ncFormatMoney(digital)) }
        }
    }

    /**
     * Unlike the other methods, the cached path invokes callback even for an unknown id, passing
     * null, while the network path invokes it only on a match.
     */
    fun getMultiCurrency(context: Context, currency: Int, callback: (currency: MultiCurrency?) -> Unit) {
        if (currencyMap.isEmpty()) {
            ApiManager.getApiService(context).multiCurrency()
                    .compose(RxSchedulers.io_main())
                    .subscribe(object : ResultObserver<List<MultiCurrency>>() {
                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onFailed(code: Int, msg: String) {
                        }

                        override fun onSuccess(data: List<MultiCurrency>?) {
                            for (datum in data!!) {
                                if (datum.id == null && datum.rate == null) continue
                                currencyMap[datum.id] = datum
                                if (datum.id == currency) {
                                    callback.invoke(datum)
                                }
                            }
                        }
                    })
        } else {
            callback.invoke(currencyMap[currency])
        }
    }
}
