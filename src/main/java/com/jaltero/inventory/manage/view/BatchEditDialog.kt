/*
 * Shows an alert dialog for typing a custom batch number, with the confirm button enabled only
 * after a server check of the exact current text returns false. showDialog builds a
 * BatchEditDialogView, shows the dialog, then greys out and disables the positive button. It then
 * registers a listener that the view calls with true or false as checks run. Each non-empty edit
 * sends a checkBatch request. An empty field, a request still in flight, a true result or a failed
 * request all leave the button disabled. On confirm, okListener receives the text through
 * editText, which also empties the field.
 */
package com.jaltero.inventory.manage.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import com.google.android.material.textfield.TextInputEditText
import androidx.core.content.ContextCompat
import androidx.appcompat.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.jaltero.inventory.R
import com.jaltero.inventory.manage.api.apiService
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers
import com.jaltero.ncui.base.NCProgressWheel
import com.jaltero.ncui.utils.showToast
import io.reactivex.disposables.Disposable

object BatchEditDialog {

    @SuppressWarnings("RestrictedApi")
    fun showDialog(context: Context, okListener: (String) -> Unit) {


        val view = BatchEditDialogView(context)

        // show() returns the dialog already displayed, so getButton below can return the positive
        // button; the click handler reads view.editText, so confirming also clears the field.
        val alertDialog = AlertDialog.Builder(context)
                .setView(view)
                .setTitle("自定义批次")
                .setPositiveButton("确定") { _, _ ->
                    okListener.invoke(view.editText)
                }
                .setNegativeButton("取消", null)
                .show()
        val button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
        // Saved so the enabled colour can be put back when a check passes, since the button is
        // repainted grey while disabled.
        val originColor = button.currentTextColor
        button.setTextColor(ContextCompat.getColor(context, R.color.secondary_text))
        button.isEnabled = false

        // Results from the view drive the button: true re-enables it with its saved colour, and
        // false greys and disables it again.
        view.checkBatch(object : BatchEditDialogView.OnCheckResultListener {
            override fun onCheckResult(result: Boolean) {
                if(result) {
                    button.isEnabled = true
                    button.setTextColor(originColor)
                } else {
                    button.setTextColor(ContextCompat.getColor(context, R.color.secondary_text))
                    button.isEnabled = false
                }

            }

        })


    }


    class BatchEditDialogView @JvmOverloads constructor(context: Context) :
            FrameLayout(context) {

        init {

            LayoutInflater.from(context).inflate(R.layout.md_inventory_dialog_edit_batch, this)

            findViewById<TextInputEditText>(R.id.edit).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {

                    if (findViewById<TextInputEditText>(R.id.edit).text?.isNotEmpty() == true) {
                        findViewById<NCProgressWheel>(R.id.progress).visibility = View.VISIBLE
                        // Confirm is disabled while the request is in flight, so an earlier pass
                        // cannot be confirmed with newly typed text.
                        mListener?.onCheckResult(false)

                        // Captured when the request is sent so onSuccess can compare it with the
                        // field; e.g. typing A then AB sends two requests, and a late reply for A
                        // is dropped.
                        val checkedBatchNumber = findViewById<TextInputEditText>(R.id.edit).text.toString()


                        apiService().checkBatch(findViewById<TextInputEditText>(R.id.edit).text.toString())
                                .compose(RxSchedulers.io_main())
                                .subscribe(object : ResponseObserver<Boolean>() {
                                    override fun onSubscribe(d: Disposable) {
                                    }

                                    @SuppressLint("SetTextI18n")
                                    override fun onSuccess(data: Boolean?) {
                                        findViewById<NCProgressWheel>(R.id.progress).visibility = View.GONE
                                        // Ignore results for text that has changed since the request
                                        if (checkedBatchNumber == findViewById<TextInputEditText>(R.id.edit).text.toString()) {
                                            // A true result marks the field with an error and
                                            // leaves confirm disabled; a null result throws at the
                                            // non-null assertion.
                                            if (data!!) {
                                                setError("该库存批次号已存在")
                                            } else {
                                                findViewById<TextInputEditText>(R.id.edit).error = null
                                                mListener?.onCheckResult(true)
                                            }
                                        }
                                    }

                                    // Only the message is shown; the button stays disabled from
                                    // the onCheckResult(false) sent before the request.
                                    override fun onFailed(code: Int, msg: String) {
                                        findViewById<NCProgressWheel>(R.id.progress).visibility = View.GONE
                                        context.showToast(msg)
                                    }
                                })


                    } else {
                        // Clearing the field, including the clear done by reading editText,
                        // reports false and disables confirm.
                        mListener?.onCheckResult(false)
                    }

                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                               after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            })

        }

        /**
         * Reading this has a side effect: it returns the current text, then empties the field,
         * which fires the watcher with empty text and reports false to the listener.
         */
        val editText: String
            get() {
                val batch = findViewById<TextInputEditText>(R.id.edit).text.toString()
                findViewById<TextInputEditText>(R.id.edit).setText("")
                return batch
            }

        private var mListener: OnCheckResultListener? = null

        /**
         * Only stores the listener; requests are started by the text watcher, and a later call
         * replaces the earlier listener.
         */
        fun checkBatch(listener: OnCheckResultListener) {
            mListener = listener
        }

        interface OnCheckResultListener {

            fun onCheckResult(result: Boolean)
        }

        fun setError(error: String) {
            findViewById<TextInputEditText>(R.id.edit).error = error

        }
    }

}
