/*
 * Abstract base for a tab filter's child panel. A subclass assigns mView during its init, and the
 * host reads it through filterView and asks isSelected for the tab state. registerCallback hands
 * over the callback that subclasses notify. title falls back to "NoTitle" when given null.
 */
package com.jaltero.ncui.tabfilter2.filterview

import android.content.Context
import android.view.View

/**
 * 作为多选筛选栏的子View，在显示时购调用onShow, 消失时调用onDismiss
 * <p>
 * 需要对返回键事件做处理，否则按了对应的tab再按返回键时，也会消失
 * <p>
 * 通过mChildFilterCallback来更新筛选的选中状态
 */
@Suppress("MemberVisibilityCanPrivate")
abstract class ChildFilter(private val context: Context, private val mTitle: CharSequence?) {

    //子类需要在初始化时赋值
    lateinit var mView: View
        /**
         * Reading mView, including through filterView, before a subclass assigns it throws
         * UninitializedPropertyAccessException.
         */
        protected set
    var mChildFilterCallback: ChildFilterCallback? = null
        protected set

    open fun onShow() {}

    open fun onDismiss() {}

    val title: CharSequence
        get() = mTitle ?: "NoTitle"

    internal val filterView: View
        get() = mView

    internal abstract fun isSelected(): Boolean

    internal fun registerCallback(callback: ChildFilterCallback) {
        mChildFilterCallback = callback
    }
}
