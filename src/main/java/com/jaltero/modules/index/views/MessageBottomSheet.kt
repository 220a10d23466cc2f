/*
 * A bottom sheet dialog with three buttons; each tap reports a code through onSheetSelect and then
 * closes the sheet.
 */
package com.jaltero.modules.index.views

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog
import android.widget.Button
import com.jaltero.ncui.utils.DelayClick
import com.jaltero.newcore.R

/**
 * 消息 Sheet
 */
class MessageBottomSheet(context: Context) : BottomSheetDialog(context) {

    var onSheetSelect: ((Int) -> Unit)? = null

    init {
        setContentView(R.layout.message_bottom_sheet)
        // Codes: 0 read all, 1 delete all, 2 cancel. The callback runs before dismiss, and !!
        // throws if the layout lacks the button.
        DelayClick(findViewById<Button>(R.id.readAllBtn)!!).onClick {
            onSheetSelect?.invoke(0)
            dismiss()
        }
        DelayClick(findViewById<Button>(R.id.deleteAllBtn)!!).onClick {
            onSheetSelect?.invoke(1)
            dismiss()
        }
        DelayClick(findViewById<Button>(R.id.cancelBtn)!!).onClick {
            onSheetSelect?.invoke(2)
            dismiss()
        }
    }
}
