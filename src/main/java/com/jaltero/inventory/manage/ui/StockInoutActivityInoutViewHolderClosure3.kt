/*
 * Forwards any click on its view to the holder's onItemBatchClick.
 */
package com.jaltero.inventory.manage.ui

import android.view.View

internal class StockInoutActivityInoutViewHolderClosure3(private val holder: StockInoutActivity.InoutViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.onItemBatchClick()
    }

}
