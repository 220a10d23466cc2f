/*
 * Shows a dropdown popup where the user picks a customer from a paged, searchable list.
 * ClientsView owns a PopupWindow whose content is an InnerListView. That view binds a callback to
 * an EnterprisesWorker and asks it to refresh, load pages or search. The callback fills the
 * adapter and ends the list's refreshing state. Tapping an item passes it to
 * onSelectClientListener and closes the popup, and destroy() unbinds the worker from that
 * callback.
 */
package com.jaltero.modules.order.views

import android.content.Context
import android.graphics.drawable.ColorDrawable
import androidx.core.widget.PopupWindowCompat
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.PopupWindow
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jaltero.bean.CustomerItem
import com.jaltero.modules.comm.workers.EnterprisesWorker
import com.jaltero.modules.order.adapters.ClientAdpater
import com.jaltero.ncui.holderpage.LoadingPage
import com.jaltero.ncui.list.divider.HorizontalDividerItemDecoration
import com.jaltero.newcore.R
import com.jaltero.util.AppUtil
import com.jaltero.widgets.RefreshRecyclerView
import java.util.concurrent.TimeUnit

class ClientsView(val context: Context, val type: Int) {
    val popupWindow = PopupWindow(context)
    /**
     * Although lazy, it is created at once, because init reads it to set the popup content.
     */
    private val clientListView by lazy { InnerListView(context, type) }
    var onSelectClientListener: ((CustomerItem?) -> Unit)? = null

    init {
        popupWindow.contentView = clientListView
        // A transparent, non-null background lets taps outside the popup dismiss it on older
        // Android versions.
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        popupWindow.isOutsideTouchable = true
        // The popup must be focusable so the search field can take keyboard input.
        popupWindow.isFocusable = true
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    fun show(anchor: View) {
        popupWindow.showAsDropDown(anchor)
    }

    /**
     * PopupWindowCompat applies the gravity on platform versions whose PopupWindow lacks the
     * gravity overload.
     */
    fun show(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        PopupWindowCompat.showAsDropDown(popupWindow,anchor, xoff, yoff, gravity)
    }

    fun setOnDismissListener(l: PopupWindow.OnDismissListener) {
        popupWindow.setOnDismissListener(l)
    }

    fun destroy() {
        clientListView.onDestroy()
    }

    inner class InnerListView : FrameLayout {
        val worker: EnterprisesWorker by lazy { EnterprisesWorker(context, type) }
        internal val adapter by lazy { ClientAdpater(context) }

        /**
         * On failure, the loading page shows msg with a retry action that calls worker.refresh(),
         * and the refresh indicator is stopped.
         */
        private val clientsCb: (Boolean, String?, List<CustomerItem>?) -> Unit = { result, msg, items ->
            if (result) {
                (findViewById<LoadingPage>(R.id.loading_view)).visibility = View.GONE
                // Page 0 means a refresh or a new search, so old rows are dropped; later pages are
                // appended.
                if ((findViewById<RefreshRecyclerView>(R.id.refresh_recycler_view)).page == 0) {
                    adapter.clear()
                }
                // A successful callback must deliver a non-null list.
                adapter.addAll(items!!)
                // A short page marks the end of the data: if PAGE_SIZE were 20 and 7 items came
                // back, load-more stops.
                if (items.size < EnterprisesWorker.PAGE_SIZE)
                    (findViewById<RefreshRecyclerView>(R.id.refresh_recycler_view)).endRefreshingWithNoMoreData()
                else
                    (findViewById<RefreshRecyclerView>(R.id.refresh_recycler_view)).endRefreshingWithSuccess()
            } else (findViewById<LoadingPage>(R.id.loading_view)).fail(msg!!) { this.worker.refresh() }.also {
                (findViewById<RefreshRecyclerView>(R.id.refresh_recycler_view)).endRefreshingWithSuccess()
            }
        }

        /**
         * The layout is inflated first so the lookups below find their views, and the callback is
         * bound before the first refresh so its result is not lost.
         */
        constructor(context: Context, type: Int) : super(context) {
            View.inflate(context, R.layout.client_list_view, this)
            worker.bind(clientsCb)
            (findViewById<RefreshRecyclerView>(R.id.refresh_recycler_view)).addItemDecoration(HorizontalDividerItemDecoration.Builder(context).sizeResId(R.dimen.line).colorResId(R.color.line).build())
            (findViewById<RefreshRecyclerView>(R.id.refresh_recycler_view)).setOnRefresh { worker.refresh() }
                    .setOnLoadData { page -> worker.loadData(page) }
            (findViewById<RefreshRecyclerView>(R.id.refresh_recycler_view)).adapter = adapter as androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>
            adapter.onItemClickListener = { c ->
                onSelectClientListener?.invoke(c)
                popupWindow.dismiss()
            }
             // The clear button is visible only while the search text is non-empty.
             RxTextView.afterTextChangeEvents(findViewById<EditText>(R.id.search_edit)).subscribe {
                 if (findViewById<EditText>(R.id.search_edit).text.length>0){
                     (findViewById<ImageButton>(R.id.clear_btn)).visibility=View.VISIBLE
                 }else{
                     (findViewById<ImageButton>(R.id.clear_btn)).visibility=View.GONE
                 }
             }
            (findViewById<EditText>(R.id.search_edit)).setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyboard is hidden and the refreshing state shown before the search
                    // starts.
                    AppUtil.hideKeyboard(context, this@InnerListView)
                    (findViewById<RefreshRecyclerView>(R.id.refresh_recycler_view)).beginRefreshing()
                    worker.search((findViewById<EditText>(R.id.search_edit)).text.toString())
                }
                // Returning true consumes every editor action, not only search.
                true
            }
            // throttleFirst ignores further clicks within one second.
            RxView.clicks(findViewById<ImageButton>(R.id.clear_btn)).throttleFirst(1,TimeUnit.SECONDS).subscribe {
                (findViewById<EditText>(R.id.search_edit)).setText("")
                // A null query searches with no filter; emptying the text also hides this button
                // through the text watcher.
                worker.search(null)
            }
            // A tap on the holder area dismisses the popup.
            RxView.clicks(findViewById<View>(R.id.holder)).throttleFirst(1,TimeUnit.SECONDS).subscribe { popupWindow.dismiss() }
            worker.refresh()
        }

        /**
         * After unbinding, worker results no longer reach clientsCb.
         */
        fun onDestroy() {
            worker.unBind()
        }
    }

}
