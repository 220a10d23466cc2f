/*
 * Handles a menu load result for the fragment: clears the refresh spinner, then either feeds the
 * data to the fragment's adapter and hides the loading page, or shows the error as a toast and a
 * failed page whose retry reloads.
 */
package com.jaltero.modules.index

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jaltero.modules.index.workers.IndexMenuUIModel
import com.jaltero.ncbase.network.NCResult
import com.jaltero.ncui.holderpage.LoadingPage
import com.jaltero.ncui.utils.showToast
import com.jaltero.newcore.R

class IndexMenuNewFragmentInitDataClosure(private val fragment: IndexMenuNewFragment): (NCResult<List<IndexMenuUIModel>>)->Unit{
    override fun invoke(result: NCResult<List<IndexMenuUIModel>>) {
        // The view and context are force-unwrapped, so this must run while the fragment is
        // attached.
        with(fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)){
            isRefreshing = false
        }
        if(result.success){
            fragment.mAdapter.setDataSource(result.data)
            fragment.view!!.findViewById<LoadingPage>(R.id.loading_view).dismiss()
        }else{
            showToast(fragment.context!!, result.msg)
            // Retry reloads the menu from the view model
            fragment.view!!.findViewById<LoadingPage>(R.id.loading_view).fail(result.msg) {
                fragment.mViewModel.loadIndexMenu()
            }
        }
    }
}
