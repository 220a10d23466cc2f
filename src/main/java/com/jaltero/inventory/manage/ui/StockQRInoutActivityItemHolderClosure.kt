/*
 * Delete handler for one row of the QR in/out list: it drops the row's item and its scanned data,
 * then refreshes the list.
 */
package com.jaltero.inventory.manage.ui

import android.view.View

/**
 * 二维码出入库列表删除数据的点击事件
 */
internal class StockQRInoutActivityItemHolderClosure(private val holder: StockQRInoutActivity.ItemHolder) : View.OnClickListener {

    override fun onClick(v: View) {
        holder.activity.mData!!.remove(holder.mValue)
        //清除数据
        holder.activity.mScannedQuantity.remove(holder.mValue)
        // Scanned QR codes are keyed by product id, not by the item itself.
        holder.activity.mScannedQR.remove(holder.mValue!!.product.id)
        holder.activity.mAdapter!!.notifyDataSetChanged()
    }
}
