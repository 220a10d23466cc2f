/*
 * Opens ScannedSNActivity for one row, passing the product id and any QR items scanned for it; the
 * result returns to the activity under SCANNED_SN_REQUEST.
 */
package com.jaltero.inventory.manage.ui

import android.content.Intent
import android.view.View

/**
 * 查看已扫描SN码的点击事件
 */
internal class StockQRInoutActivityItemHolderClosure2(private val holder: StockQRInoutActivity.ItemHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        val qrs = holder.activity.mScannedQR[holder.mValue!!.product.id]
        //跳转到查看SN码的界面
        val intent = Intent(holder.activity, ScannedSNActivity::class.java)
        intent.putExtra("itemId", holder.mValue!!.product.id)
        // When nothing has been scanned for this product, the qrItems extra is left out rather
        // than sent empty.
        if (qrs != null) {
            intent.putParcelableArrayListExtra("qrItems", qrs)
        }
        holder.activity.startActivityForResult(intent, StockQRInoutActivity.SCANNED_SN_REQUEST)
    }
}
