/*
 * Shows a full-width, frameless dialog with three batch options, each a TextView that closes the
 * dialog and then forwards the click to a stored listener. The listeners are stored only by the
 * three-argument show, so the options do more than dismiss only when that overload is used. Plain
 * show() keeps whatever listeners were stored before, which are null at first. setScanBatchEnable
 * hides or reveals the third option.
 */
package com.jaltero.inventory.manage.view

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jaltero.inventory.R

class SelectBatchDialog : Dialog {
    constructor(context: Context): super(context, R.style.dialog_no_frame) {
        setContentView(R.layout.md_inventory_dialog_batch_select)
        // Width and height are changed on the attributes object and then assigned back so the
        // window applies them.
        val lp = window!!.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window!!.attributes = lp
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.item_custom_batch).setOnClickListener {
            dismiss()
            // The listener is read when the tap happens, so listeners passed to show later still
            // apply. It receives null instead of the tapped view.
            mCustomBatchListener?.onClick(null)
        }

        findViewById<TextView>(R.id.item_select_batch).setOnClickListener {
            dismiss()
            mSelectBatchListener?.onClick(null)
        }

        findViewById<TextView>(R.id.scan_custom_batch).setOnClickListener {
            dismiss()
            mScanBatchListener?.onClick(null)
        }

        // Labels are set in code, replacing any text the layout defines.
        var item = findViewById<TextView>(R.id.item_custom_batch)
        item.text = "自定义库存批次号"

        item = findViewById<TextView>(R.id.item_select_batch)
        item.text = "选择库存批次号"

        item = findViewById<TextView>(R.id.scan_custom_batch)
        item.text = "扫码创建批次号"
    }

    fun setScanBatchEnable(enable: Boolean) {
        if (enable) {
            findViewById<TextView>(R.id.scan_custom_batch).visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the hidden option takes up no space.
            findViewById<TextView>(R.id.scan_custom_batch).visibility = View.GONE
        }
    }

    private var mCustomBatchListener: View.OnClickListener? = null
    private var mSelectBatchListener: View.OnClickListener? = null
    private var mScanBatchListener: View.OnClickListener? = null

    fun show(customBatchListener: View.OnClickListener?, selectBatchListener: View.OnClickListener?, scanBatchListener: View.OnClickListener?) {
        mCustomBatchListener = customBatchListener
        mSelectBatchListener = selectBatchListener
        mScanBatchListener = scanBatchListener
        show()
    }
}
