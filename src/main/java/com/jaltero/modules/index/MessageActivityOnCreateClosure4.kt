/*
 * Handles a command picked on the message screen. It shows a progress dialog and asks the
 * activity's mWorker to mark all or delete all messages. The callback always dismisses the dialog.
 * On failure the returned text is shown as a toast; on success the list is refreshed and edit mode
 * is cancelled.
 */
package com.jaltero.modules.index

import com.jaltero.ncui.dialog.ProgressDialog
import com.jaltero.ncui.utils.showToast

class MessageActivityOnCreateClosure4(private val activity: MessageActivity) : (Int) -> Unit{
    /**
     * 指令点击事件：0 全部已读，1 全部删除
     */
    override fun invoke(command: Int) {
        // Any other command value matches no branch and does nothing.
        when (command) {
            0 -> {
                ProgressDialog.show(activity)
                activity.mWorker.readAllMessage { success: Boolean, msg: String ->
                    ProgressDialog.dismiss()
                    if (!success){
                        showToast(activity,msg)
                    }else{
                        activity.mWorker.refresh()
                        activity.cancelEditModel()
                    }
                }
            }
            1 -> {
                ProgressDialog.show(activity)
                activity.mWorker.deleteAllMessage { success: Boolean, msg: String ->
                    ProgressDialog.dismiss()
                    if (!success){
                        showToast(activity,msg)
                    }else{
                        activity.mWorker.refresh()
                        activity.cancelEditModel()
                    }
                }
            }
        }
    }
}
