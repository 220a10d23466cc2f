/*
 * Shows a confirmation dialog when a view is clicked; confirming calls the fragment's deletePage
 * and then dismisses the dialog, while cancelling only dismisses it.
 */
package com.jaltero.modules.procedure

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import android.view.View

internal class DeviceBoardFragmentInitViewClosure2(val fragment: DeviceBoardFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Requires the fragment to be attached when clicked, because the !! on activity throws if
        // it is null.
        AlertDialog.Builder(fragment.activity!!)
                .setTitle("确定删除本页?")
                .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, _ ->
                    // 删除当前页
                    fragment.deletePage()
                    // 关闭对话框
                    dialog.dismiss()
                })
                .setNegativeButton("取消", DialogInterface.OnClickListener { dialogInterface, _ ->
                    // 关闭对话框
                    dialogInterface.dismiss()
                })
                .create()
                .show()
    }
}
