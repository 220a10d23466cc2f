/*
 * Dialog click listener that deletes whichever messages the held activity's adapter has selected
 * at click time.
 */
package com.jaltero.modules.index

import android.content.DialogInterface

/**
 * Confirms deletion of the currently selected messages.
 */
internal class MessageActivityOnCreateClosure3x1(private val closure: MessageActivityOnCreateClosure3) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {
        closure.activity.deleteMessage(closure.activity.mAdapter.getSelectMessages())
    }
}
