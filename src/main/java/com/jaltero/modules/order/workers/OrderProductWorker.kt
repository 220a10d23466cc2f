/*
 * Requests the tax-inclusive price list for one product and quantity in the currency set through
 * initParam. getProductTaxPriceList wraps the item id and quantity in a one-element list of maps
 * and sends it as JSON, together with the currency and customer id. The response goes to the
 * callback given on each call, and cancel disposes all pending requests.
 */
package com.jaltero.modules.order.workers

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaltero.modules.order.api.apiService
import com.jaltero.modules.order.entities.ProductPriceAndTaxrate
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.math.BigDecimal

class OrderProductWorker(context: Context) {
    val context = context

    /**
     * Currency code sent with every price request. It is 1 until initParam sets a different value.
     */
    private var mCurrency: Int = 1

    fun initParam(currency: Int) {
        mCurrency = currency
    }

    //Rx订阅集合
    private val mDisposables = CompositeDisposable()

    /**
     * 取消所有订阅
     */
    fun cancel() {
        mDisposables.clear()
    }

    /**
     * 获取制品含税价
     */
    fun getProductTaxPriceList(itemId: String?, quantity: BigDecimal?, customerId: Long?, cb: (Boolean, String, List<ProductPriceAndTaxrate>?) -> Unit) {
        // A null item id is sent as an empty string and a null quantity as zero, so the JSON
        // always holds both keys.
        val list = ArrayList<HashMap<String, Any>>()
        val map = HashMap<String,Any>()
        map["rootItemId"] = itemId?:""
        map["quantity"] = quantity?:BigDecimal.ZERO
        list.add(map)


        // Gson writes a JSON array holding one object with the rootItemId and quantity entries.
        apiService(context).getProductTaxPriceList(mCurrency, Gson().toJson(list, object : TypeToken<List<HashMap<String, Any>>>() {}.type), customerId)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<List<ProductPriceAndTaxrate>>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposables.add(d)
                    }

                    // Success sends an empty message, and the data may be null if the response
                    // carries none.
                    override fun onSuccess(data: List<ProductPriceAndTaxrate>?) {
                        cb(true, "", data)
                    }

                    override fun onFailed(code: Int, msg: String) {
                        cb(false, msg, null)
                    }

                })
    }
}
