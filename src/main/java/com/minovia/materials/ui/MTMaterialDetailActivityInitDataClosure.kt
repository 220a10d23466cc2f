/*
 * Handles the material-detail load result. On success it hides the loading page and builds the
 * detail UI from the data. On failure it shows the message with a retry action that requests the
 * detail again.
 */
package com.minovia.materials.ui

import com.minovia.materials.R
import com.minovia.materials.model.MaterialDetailModel
import com.jaltero.ncbase.network.NCResult
import com.jaltero.ncui.holderpage.LoadingPage

class MTMaterialDetailActivityInitDataClosure(val activity: MTMaterialDetailActivity) : (NCResult<MaterialDetailModel>) -> Unit {
    override fun invoke(result: NCResult<MaterialDetailModel>) {
        if (result.success == true) {
            activity.findViewById<LoadingPage>(R.id.loadingPage).dismiss()
            // Assumes a successful result always carries data; a null here throws.
            activity.buildDetailUI(result.data!!)
        } else {
            activity.findViewById<LoadingPage>(R.id.loadingPage).fail(result.msg, {
                activity.mDetailViewModel.getMaterialDetail(activity.id)
            })
        }
    }
}
