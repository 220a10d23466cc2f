package com.jaltero.widgets

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.jaltero.bean.Warehouse

/**
 * 选择仓库：单选列表，当前仓库预先选中
 */
class WarehouseDialog(private val context: Context, private val warehouses: List<Warehouse>?) {
    private var listener: OnWarehouseItemClickListener? = null
    private var selectedId: Long? = null

    interface OnWarehouseItemClickListener {
        fun onWarehouseItemClick(warehouse: Warehouse)
    }

    fun setOnWarehouseItemClickListener(listener: OnWarehouseItemClickListener, selectedId: Long?): WarehouseDialog {
        this.listener = listener
        this.selectedId = selectedId
        return this
    }

    fun show() {
        // A null list shows an empty dialog.
        val list = warehouses ?: emptyList()
        AlertDialog.Builder(context)
                .setTitle("选择仓库")
                .setSingleChoiceItems(list.map { it.name }.toTypedArray(), list.indexOfFirst { it.id == selectedId }) { dialog, which ->
                    dialog.dismiss()
                    listener?.onWarehouseItemClick(list[which])
                }
                .setNegativeButton("取消", null)
                .show()
    }
}
