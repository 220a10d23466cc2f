/*
 * Handles the image picked and cropped for the avatar. The crop file is uploaded first, then the
 * modify-avatar API is called with the returned key, and only when that call succeeds are the
 * on-screen avatar and the stored User avatar updated. A single progress dialog opens at the start
 * and is dismissed on API success or failure, upload failure or cancellation. Both the upload
 * subscription and the API disposable go through autoDisposable with owner.fragment.
 */
package com.jaltero.modules.index

import android.net.Uri

import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener

import com.jaltero.api.ApiManager
import com.jaltero.ncbase.auth.User
import com.jaltero.ncbase.extensions.autoDisposable
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers
import com.jaltero.ncbase.service.NCUploader
import com.jaltero.ncbase.service.model.NCUploaderStatus
import com.jaltero.ncui.dialog.ProgressDialog
import com.jaltero.ncui.extensions.setAvatar
import com.jaltero.ncui.utils.showToast

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.fragment_index_my.*

import java.io.File

// Uploads the cropped image and sets it as the user's avatar.
internal class IndexMyFragmentOnActivityCreatedClosure6x1(val owner: IndexMyFragmentOnActivityCreatedClosure6) : IRadioImageCheckedListener {

    override fun cropAfter(t: Any?) {
        // A null result returns before any dialog is shown.
        if (t == null) return
        ProgressDialog.show(owner.fragment.context!!)
        // The result's toString is taken as a file path, so "/x/crop.jpg" becomes a file URI for
        // that path.
        val path = t.toString()
        val uri = Uri.fromFile(File(path))
        // Only SUCCESS, FAILED and CANCELED act on the emitted statuses; any other status falls to
        // the empty else and leaves the dialog open.
        NCUploader(owner.fragment.context!!)
            .addTask(uri)
            .subscribe {
                when (it.status) {
                    NCUploaderStatus.SUCCESS -> {
                        ApiManager.getApiService(owner.fragment.context!!)
                            .modifyAvatar(it.key!!)
                            .compose(RxSchedulers.io_main())
                            .subscribe(object : ResponseObserver<Any>() {
                                override fun onSubscribe(d: Disposable) {
                                    d.autoDisposable(owner.fragment)
                                }

                                override fun onSuccess(data: Any?) {
                                    ProgressDialog.dismiss()
                                    // Both the view and User.updateAvatar get the local cropped
                                    // file's URI rather than the uploaded key.
                                    owner.fragment.avatar.setAvatar(uri)
                                    User.updateAvatar(owner.fragment.context!!, uri)
                                }

                                override fun onFailed(code: Int, msg: String) {
                                    ProgressDialog.dismiss()
                                    showToast(owner.fragment.context!!, "头像修改失败!")
                                }
                            })
                    }
                    NCUploaderStatus.FAILED -> {
                        ProgressDialog.dismiss()
                        showToast(owner.fragment.context!!, "上传出错!")
                    }
                    NCUploaderStatus.CANCELED -> {
                        ProgressDialog.dismiss()
                        showToast(owner.fragment.context!!, "取消上传")
                    }
                    else -> {}
                }
            }
            .autoDisposable(owner.fragment)
    }

    /**
     * Returns true unconditionally to the gallery library.
     */
    override fun isActivityFinish(): Boolean {
        return true
    }

}
