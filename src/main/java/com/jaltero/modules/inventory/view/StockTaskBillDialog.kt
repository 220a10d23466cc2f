/*
 * Wraps a centered dialog that shows a bill: a title, a product count, a list driven by the
 * caller's adapter, and a comment box. The constructor inflates the layout, sizes the window and
 * wires the list and the three buttons. setData then fills the labels and stores the callback that
 * the confirm button calls with the comment text before closing. Cancel only closes, and the clear
 * icon empties the comment and is hidden while it is blank.
 */
package com.jaltero.modules.inventory.view

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.jaltero.newcore.R
import java.util.concurrent.TimeUnit

class StockTaskBillDialog<VH : RecyclerView.ViewHolder>(
    private val context: Context,
    val adapter: RecyclerView.Adapter<VH>
) {

    /**
     * Inflated with no parent, so the layout's root layout_ attributes are not applied; the window
     * size is set in init instead.
     */
    private val mBillDialogRoot:LinearLayout by lazy {
        LayoutInflater.from(context)
            .inflate(R.layout.bill_dialog, null) as LinearLayout
    }

    private var mBillDialog: Dialog? = Dialog(context, R.style.CenterDialog)
    var mCallback: ((String) -> Unit)? = null


    init {
        // A view that still has a parent cannot be added again, so it is detached from any
        // existing parent frame before setContentView.
        if ((mBillDialog as Dialog).findViewById<FrameLayout>(R.id.parent) != null)
            (mBillDialog as Dialog).findViewById<FrameLayout>(R.id.parent).removeView(mBillDialogRoot)
        mBillDialog?.setContentView(mBillDialogRoot)
        val window = mBillDialog?.window
        val lp =
            if (mBillDialog != null && window != null) {
                window.attributes
            } else {
                null
            }
        // Width is 80% of the screen, for example 1080 px gives 864 px; height follows the
        // content.
        lp?.width = (context.resources.displayMetrics.widthPixels *
                0.8).toInt()// 宽度
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mBillDialog?.window?.attributes = lp
        mBillDialogRoot.findViewById<RecyclerView>(R.id.billProductionList).adapter =
            adapter

        mBillDialogRoot.findViewById<RecyclerView>(R.id.billProductionList).layoutManager =
            LinearLayoutManager(context)
        // throttleFirst passes the first tap and drops any others within the next second, so a
        // double tap calls the callback once.
        RxView.clicks(mBillDialogRoot.findViewById(R.id.tvBillSure))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // If setData was never called, mCallback is null and the tap only closes the
                // dialog.
                mCallback?.invoke(mBillDialogRoot.findViewById<EditText>(R.id.etBillComment).text.toString())
                mBillDialog?.dismiss()
            }
        RxView.clicks(mBillDialogRoot.findViewById(R.id.tvBillCancle))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                mBillDialog?.dismiss()
            }
        RxView.clicks(mBillDialogRoot.findViewById(R.id.icDelete))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                mBillDialogRoot.findViewById<EditText>(R.id.etBillComment).setText("")
            }
        mBillDialogRoot.findViewById<EditText>(R.id.etBillComment).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString()
                // Empty or whitespace-only text hides the clear icon; any other text, or a null
                // Editable, shows it.
                val isBlank = text != null && text.isBlank()
                if (isBlank) {
                    mBillDialogRoot.findViewById<ImageView>(R.id.icDelete).visibility = View.GONE
                } else {
                    mBillDialogRoot.findViewById<ImageView>(R.id.icDelete).visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }


    /**
     * Call before show, since the confirm button reads the callback stored here; a later call
     * replaces the earlier callback and labels.
     */
    fun setData(title: String, productionCount: Int, callback: (String) -> Unit) {
        mBillDialogRoot.findViewById<TextView>(R.id.productionTypeCount).text =
            "·${productionCount}种产品"
        mCallback = callback
        mBillDialogRoot.findViewById<TextView>(R.id.stock_task_bill_dialog_title).text = title

    }

    fun show() {
        mBillDialog?.show()
    }

    fun dismiss() {
        mBillDialog?.dismiss()
    }
}
