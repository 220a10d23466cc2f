/*
 * A bottom-sheet dialog that lets the user approve or refuse an item under the given title, and
 * reports the choice through a callback. The approve and refuse buttons use their selected state
 * as a two-way toggle, and that state decides the status code sent on OK. Choosing refuse reveals
 * a reason field and keeps OK disabled until the field has text. show(callback) must be used so
 * that the result reaches the caller.
 */
package com.jaltero.modules.order.views

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import com.jaltero.newcore.R
import com.jaltero.util.ToastUtil
import kotlinx.android.synthetic.main.dialog_receipt_audit.*

class AuditDialog(context: Context, val title: String) : BottomSheetDialog(context) {
    // Set only by show(callback); while it is null, OK just dismisses the dialog.
    private var mOnAuditResult: ((verificationStatus: Int, remark: String) -> Unit)? = null

    init {
        setContentView(R.layout.dialog_receipt_audit)
        closeBtn.setOnClickListener { dismiss() }
        titleTv.text = title
        okBtn.isEnabled = true
        // The dialog opens with approve selected, so OK is usable at once.
        accessBtn.isSelected = true
        reasonInput.visibility = View.GONE
        accessBtn.setOnClickListener {
            refuseBtn.isSelected = false
            accessBtn.isSelected = true
            okBtn.isEnabled = true
            reasonInput.visibility = View.GONE
        }
        refuseBtn.setOnClickListener {
            refuseBtn.isSelected = true
            accessBtn.isSelected = false
            okBtn.isEnabled = false
            // Clearing the text fires afterTextChanged with empty input, which keeps OK disabled
            // until a reason is typed.
            reasonEt.setText("")
            reasonInput.visibility = View.VISIBLE
        }
        reasonEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A null Editable counts as empty and disables OK.
                okBtn.isEnabled = s?.isNotEmpty() ?: false
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        okBtn.setOnClickListener {
            // Approve gives 1, refuse gives 0, and -1 is returned only if neither button is
            // selected.
            val verificationStatus = when {
                accessBtn.isSelected -> 1
                refuseBtn.isSelected -> {
                    // More than 140 characters shows a toast and returns early, so the callback is
                    // not invoked and the dialog stays open.
                    if (reasonEt.length() > 140) {
                        ToastUtil.show(context, "\u5b57\u7b26\u6570\u8d85\u8fc7\u4e86\u9650\u5236")
                        return@setOnClickListener
                    }
                    0
                }
                else -> {
                    -1
                }
            }
            // The remark is whatever reasonEt holds at this point, and it is passed on approval
            // too.
            mOnAuditResult?.invoke(verificationStatus, reasonEt.text.toString())
            dismiss()
        }
    }


    // The callback is stored before the dialog is shown, and the dialog is returned so calls can
    // be chained.
    fun show(callback: (verificationStatus: Int, remark: String) -> Unit): AuditDialog {
        mOnAuditResult = callback
        show()
        return this
    }
}
