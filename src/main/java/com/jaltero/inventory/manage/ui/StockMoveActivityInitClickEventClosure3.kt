/*
 * Opens the warehouse picker under request code 12 and, once it returns OK, saves the chosen
 * warehouse and bin ids as the stock move's incoming side on the activity. It also shows the
 * choice in in_warehouse_text. The fields are written only inside the subscription, after the
 * picker confirms.
 */
package com.jaltero.inventory.manage.ui

import android.app.Activity
import android.view.View
import android.widget.TextView

import com.natewickstrom.rxactivityresult.RxActivityResult
import com.jaltero.inventory.R

internal class StockMoveActivityInitClickEventClosure3(private val activity: StockMoveActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        RxActivityResult.getInstance(activity)
                .from(activity)
                .startActivityForResult(SelectWarehouseActivity.newSelectIntent(activity), 12)
                .subscribe { result ->
                    if (result.requestCode == 12 && result.resultCode == Activity.RESULT_OK) {
                        val data = result.data
                        SelectWarehouseActivity.onConfirmResult(data) { warehouseId, warehouseName, binId, binName ->
                            activity.mInWarehouseId = warehouseId
                            activity.mInWarehouseBinId = binId
                            // Without a bin the label is just the warehouse name; with one it
                            // reads e.g. "Main | B-03".
                            val text = if (binName == null) warehouseName else "$warehouseName | $binName"
                            val textView = activity.findViewById<TextView>(R.id.in_warehouse_text)
                            textView.text = text
                        }
                    }
                }
    }
}
