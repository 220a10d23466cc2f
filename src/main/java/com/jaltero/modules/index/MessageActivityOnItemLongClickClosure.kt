/*
 * Menu listener for the popup shown on a long-pressed message. Choosing the delete item asks for
 * confirmation, and confirming passes a one-element list holding that entity to
 * activity.deleteMessage.
 */
package com.jaltero.modules.index

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import android.view.MenuItem
import com.jaltero.modules.index.entitties.MessageEntity
import com.jaltero.newcore.R

class MessageActivityOnItemLongClickClosure(private val activity: MessageActivity, private val entity: MessageEntity) : PopupMenu.OnMenuItemClickListener{
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // The item is forced non-null, and other item ids are ignored.
        when (item!!.itemId) {
            R.id.delete -> {
                AlertDialog.Builder(activity)
                        .setMessage("确定删除这条消息？")
                        .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                activity.deleteMessage(arrayListOf<MessageEntity>(entity))
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show()
            }
        }
        // Returns true for every item, so the click counts as handled even when no id matched.
        return true
    }
}
