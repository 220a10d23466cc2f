/*
 * Click handler that asks for confirmation before deleting messages; only the positive button does
 * anything, by calling MessageActivityOnCreateClosure3x1, which is given this closure.
 */
package com.jaltero.modules.index

import androidx.appcompat.app.AlertDialog
import android.view.View

class MessageActivityOnCreateClosure3(val activity: MessageActivity) : (View) -> Unit{
    /**
     * 弹出删除消息的确认框
     */
    override fun invoke(p1: View) {
        AlertDialog.Builder(activity)
                .setMessage("确定删除这些消息？")
                .setPositiveButton("确定", MessageActivityOnCreateClosure3x1(this))
                .setNegativeButton("取消", null)
                .show()
    }
}
