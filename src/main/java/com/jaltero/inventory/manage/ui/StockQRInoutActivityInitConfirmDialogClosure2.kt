/*
 * Dialog button listener that only dismisses the dialog; as a singleton object it keeps no state.
 */
package com.jaltero.inventory.manage.ui

import android.content.DialogInterface

/**
 * 二维码出入库列表确认点击后对话框的消失
 */
internal object StockQRInoutActivityInitConfirmDialogClosure2 : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
