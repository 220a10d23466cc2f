/*
 * Fetches the production progress of one order and passes it to a stored callback. initParam must
 * run first to set the order id and the callback, and after that getOrderProgress can be called
 * again to refresh. Every request's subscription is kept, so cancel disposes any pending one.
 */
package com.jaltero.modules.order.workers

import android.content.Context
import com.jaltero.api.ApiManager
import com.jaltero.api.ResultObserver
import com.jaltero.api.RxSchedulers
import com.jaltero.modules.order.entities.OrderProgressBean
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class OrderProgressWorker(val context: Context) {

    private var mOrderId: Long? = null
    /**
     * A lateinit property, so a response that arrives before initParam has run throws
     * UninitializedPropertyAccessException when this callback is read.
     */
    private lateinit var mCallBack: (Boolean, OrderProgressBean?, String?) -> Unit
    //Rx订阅集合
    private val mDisposables = CompositeDisposable()


    //初始化监听
    fun initParam(orderId: Long, callBack: (Boolean, OrderProgressBean?, String?) -> Unit) {
        mOrderId = orderId
        mCallBack = callBack
    }

    /**
     * 取消所有订阅
     */
    fun cancel() {
        mDisposables.clear()
    }

    /**
     * 获取订单生产进度
     */
    fun getOrderProgress() {
        // mOrderId is null, and sent as null, when initParam has not run. The callback gets the
        // progress with a null message on success, or a null progress with the message on failure.
        ApiManager.getApiService(context)
            .getOrderProgress(mOrderId)
            .compose(RxSchedulers.io_main())
            .subscribe(object : ResultObserver<OrderProgressBean>() {
                override fun onSuccess(data: OrderProgressBean?) {
                    mCallBack(true, data, null)
                }

                override fun onFailed(code: Int, msg: String) {
                    mCallBack(false, null, msg)
                }

                override fun onSubscribe(d: Disposable) {
                    mDisposables.add(d)
                }
            })
    }
}
