/*
 * Dialog button listener that only dismisses the dialog, whichever button was pressed.
 */
package com.minovia.orderprocurement.base

import android.content.DialogInterface

internal object AbsProcurementActivityOnOptionsItemSelectedClosure : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
    }
}
