package com.minovia.orderprocurement.helper

import androidx.fragment.app.FragmentActivity
import com.minovia.orderprocurement.api.commApiService
import com.minovia.orderprocurement.procurement.model.ProcurementDetailModel
import com.minovia.orderprocurement.view.ShareDialog
import com.jaltero.ncbase.extensions.autoDisposable
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers
import com.jaltero.ncbase.network.getEndpoint
import com.jaltero.ncui.dialog.ProgressDialog
import com.jaltero.ncui.utils.showToast
import io.reactivex.disposables.Disposable

/**
 * 分享采购单：向服务器申请分享码，拼出分享页链接后弹出分享面板
 */
class ShareHelper(val activity: FragmentActivity) {

    fun share(orderId: Long, detail: ProcurementDetailModel) {
        // The dialog is closed in both onSuccess and onFailed, so every outcome must dismiss it.
        ProgressDialog.show(activity)
        commApiService().getShareKey(orderId)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<String>() {
                    override fun onSuccess(data: String?) {
                        ProgressDialog.dismiss()
                        // A null or blank share key counts as a failure even though the request
                        // itself succeeded.
                        if (data.isNullOrBlank()) {
                            activity.showToast("获取分享链接失败")
                        } else {
                            // Trailing slashes are trimmed from the endpoint, so an endpoint
                            // ending in "/" gives
                            // "<endpoint>/index/share/#/procurementMobile/<key>" with a single
                            // slash.
                            ShareDialog.show(activity, shareUrl(data), detail)
                        }
                    }

                    override fun onFailed(code: Int, msg: String) {
                        ProgressDialog.dismiss()
                        activity.showToast(msg)
                    }

                    override fun onSubscribe(d: Disposable) {
                        d.autoDisposable(activity)
                    }
                })
    }

    // 分享页与接口同一服务器
    private fun shareUrl(shareKey: String) =
            "${getEndpoint(activity).trimEnd('/')}/index/share/#/procurementMobile/$shareKey"
}
