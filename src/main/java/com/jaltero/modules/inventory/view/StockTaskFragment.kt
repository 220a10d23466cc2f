/*
 * Base for stock task tabs: shows and hides a progress dialog and gives the filter drawer a
 * confirm callback. Subclasses override that callback.
 */
package com.jaltero.modules.inventory.view

import android.widget.TextView

import com.jaltero.modules.BaseFragment
import com.jaltero.modules.inventory.entities.StockTaskFilterItemBean
import com.jaltero.ncui.dialog.ProgressDialog

open class StockTaskFragment : BaseFragment() {
    var tabNumber : Int = 0
    var mDotView : TextView ? = null


    protected fun showProgressDialog() {
        // context!! throws when the fragment is not attached.
        ProgressDialog.show(context!!)
    }

    protected fun hideProgressDialog() {
        ProgressDialog.dismiss()
    }

    /**
     * Returns null by default, so the drawer either reuses a callback stored for the type or has
     * none.
     */
    open fun getFilterViewConfirmCallBack() : ((String, StockTaskFilterItemBean?, ArrayList<StockTaskFilterItemBean>?) -> Unit)? {
        return null
    }

    fun initDotView(position : Int) {

    }
}
