package com.jaltero.ncbase.network

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * ViewModel基类，持有的请求在ViewModel销毁时一并取消
 */
open class BaseViewModel : ViewModel() {
    private val mDisposables = CompositeDisposable()

    fun addDisposable(disposable: Disposable) {
        mDisposables.add(disposable)
    }

    override fun onCleared() {
        // clear() disposes every held request but leaves the composite usable, unlike dispose().
        mDisposables.clear()
        super.onCleared()
    }
}
