/*
 * Closes the dialog when its button is pressed and does nothing else.
 */
package com.jaltero.inventory.manage.ui

import android.content.DialogInterface

internal object StockInoutActivityInitConfirmDialogClosure2 : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }

}
