/*
 * Reusable transformers for compose(). io_main subscribes on the IO scheduler and delivers results
 * on the Android main thread, for UI callbacks. io_work only moves the subscription to IO, so
 * results arrive on an IO thread.
 */
package com.minovia.ncversion.lib.api

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * <pre>
 *     desc   : 线程调度
</pre> *
 */
object RxSchedulers {

    fun <T> io_main():  ObservableTransformer<T,T>{
        return  ObservableTransformer<T, T>{
            return@ObservableTransformer it.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    fun <T> io_work():  ObservableTransformer<T,T>{
        return  ObservableTransformer<T, T>{
            return@ObservableTransformer it.subscribeOn(Schedulers.io())
        }
    }

}
