/*
 * Shows a full-width dropdown popup that lists procedures loaded page by page from a
 * QualityReportWorker, with search and a pick that is reported through onSelectProductListener.
 * The outer class owns the PopupWindow and passes calls to the inner view. When the inner view is
 * built, it binds a load callback to the worker, wires the refreshing list and the search box, and
 * requests page 0. The current pick, selectedProcedure, is shared: show() writes it, and the load
 * callback reads it and may fill it. destroy() unbinds the worker callback.
 */
package com.jaltero.modules.dashboard.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import androidx.core.widget.PopupWindowCompat
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.afterTextChangeEvents
import com.jaltero.modules.dashboard.adapters.ProcedureFilterAdapter
import com.jaltero.modules.dashboard.entities.ProcedureBean
import com.jaltero.modules.dashboard.workers.QualityReportWorker
import com.jaltero.ncui.list.divider.HorizontalDividerItemDecoration
import com.jaltero.newcore.R
import com.jaltero.util.AppUtil
import com.jaltero.util.ToastUtil

import kotlinx.android.synthetic.main.procurement_products_filter_view.view.*

import java.util.concurrent.TimeUnit

class ProcedureFilterView(val context: Context, val selected: ProcedureBean?,
                          var isFirstIn: Boolean = true) {

  private val popupWindow: PopupWindow = PopupWindow(context)
  private val filterView = InnerFilterView(context)
  var onSelectProductListener: ((ProcedureBean?) -> Unit)? = null
  var onQrScanClickListener: (() -> Unit)? = null
  /**
   * Starts as the constructor value. show() replaces it, and so does the first item of a fresh
   * page 0 when it is still null.
   */
  private var selectedProcedure = selected

  init {
    popupWindow.contentView = filterView
    // Transparent colour 0 keeps only the inflated layout visible. Together with the
    // outside-touchable and focusable flags, a tap outside the popup closes it.
    popupWindow.setBackgroundDrawable(ColorDrawable(0))
    popupWindow.isOutsideTouchable = true
    popupWindow.isFocusable = true
    popupWindow.width = WindowManager.LayoutParams.MATCH_PARENT
    popupWindow.height = WindowManager.LayoutParams.WRAP_CONTENT
  }

  /**
   * Sets the pick, then pushes it into the adapter and redraws so the highlighted row matches the
   * passed bean.
   */
  fun show(anchor: View, selectedProcedure: ProcedureBean?) {
    this.selectedProcedure = selectedProcedure
    popupWindow.showAsDropDown(anchor)
    filterView.adapter.selectedProcedure = selectedProcedure
    filterView.adapter.notifyDataSetChanged()
  }

  /**
   * Unlike the other overload, this one leaves the selection and the adapter untouched.
   */
  fun show(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
    PopupWindowCompat.showAsDropDown(popupWindow, anchor, xoff, yoff, gravity)
  }

  fun setOnDismissListener(l: PopupWindow.OnDismissListener) {
    popupWindow.setOnDismissListener(l)
  }

  fun destroy() {
    filterView.onDestroy()
  }

  fun search(query: String?) {
    filterView.search(query)
  }

  inner class InnerFilterView(context: Context) : FrameLayout(context) {

    private val worker = QualityReportWorker(context)
    val adapter = ProcedureFilterAdapter(context)

    /**
     * Worker result handler. Page 0 clears the list first, so a refresh or a new search replaces
     * the rows instead of adding to them.
     */
    private val productsCb = { success: Boolean,
                               message: String?,
                               data: List<ProcedureBean>? ->
      if (success) {
        loading_view.dismiss()
        if (refresh_recycler_view.page == 0) {
          adapter.clear()
          if (data != null && selectedProcedure == null && !data.isEmpty()) {
            selectedProcedure = data[0]
          }
        }

        // A full page keeps load-more enabled. A short one, such as fewer items than PAGE_SIZE or
        // a null list, marks the end of the data.
        if (data != null && data.size >= QualityReportWorker.PAGE_SIZE) {
          refresh_recycler_view.endRefreshingWithSuccess()
        } else {
          refresh_recycler_view.endRefreshingWithNoMoreData()
        }
        isFirstIn = false
        // Fires after every successful load, even when the pick did not change, and before the
        // rows are added.
        onSelectProductListener?.invoke(selectedProcedure)
        adapter.addAll(data, selectedProcedure)
      } else {
        // A failure needs a non-null message. Retry reloads page 0 without the search text.
        loading_view.fail(message!!) {
          worker.loadProcedure(0)
        }
        refresh_recycler_view.endRefreshingWithSuccess()
        ToastUtil.show(context, message)
      }
    }

    init {
      LayoutInflater.from(context).inflate(R.layout.procurement_products_filter_view, this)

      action_bottom.visibility = View.GONE
      qr_btn.visibility = View.GONE
      search_edit.hint = "搜索工序名称"
      worker.bind(productsCb)

      refresh_recycler_view
          .addItemDecoration(HorizontalDividerItemDecoration.Builder(context)
              .sizeResId(R.dimen.line)
              .colorResId(R.color.line)
              .build())
      // Tapping a row reports that bean directly and closes the popup.
      adapter.setItemClickListener {
        onSelectProductListener?.invoke(it)
        popupWindow.dismiss()
      }

      // Pull-to-refresh drops any search query. Load-more asks for the page number that the list
      // supplies.
      refresh_recycler_view
          .setOnRefresh { worker.loadProcedure(0) }
          .setOnLoadData { page -> worker.loadProcedure(page) }

      refresh_recycler_view.adapter = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>

      // The clear button is shown only while the search box holds text.
      search_edit.afterTextChangeEvents()
          .subscribe {
            if (search_edit.text.isNotEmpty()) {
              clear_btn.visibility = View.VISIBLE
            } else {
              clear_btn.visibility = View.GONE
            }
          }

      // Returns true for every editor action, so the IME never gets default handling. Only the
      // search action starts a filtered reload of page 0.
      search_edit.setOnEditorActionListener { v, actionId, event ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          //search
          AppUtil.hideKeyboard(context, this)
          refresh_recycler_view.beginRefreshing()
          worker.loadProcedure(0,
              search_edit.text.toString())
        }
        return@setOnEditorActionListener true
      }

      clear_btn.clicks()
          .throttleFirst(1, TimeUnit.SECONDS)
          .subscribe {
            search_edit.setText("")
          }

      // Each of these click streams is throttled to one event per second, so a double tap does not
      // act twice.
      holder.clicks()
          .throttleFirst(1, TimeUnit.SECONDS)
          .subscribe {
            popupWindow.dismiss()
          }

      products_reset_btn.clicks()
          .throttleFirst(1, TimeUnit.SECONDS)
          .subscribe {
            adapter.reset()
          }

      products_ok_btn.clicks()
          .throttleFirst(1, TimeUnit.SECONDS)
          .subscribe {
            onSelectProductListener
            popupWindow.dismiss()
          }

      qr_btn.clicks()
          .throttleFirst(1, TimeUnit.SECONDS)
          .subscribe {
            onQrScanClickListener?.invoke()
          }

      // Starts the first unfiltered load as soon as the view is built.
      worker.loadProcedure(0)
    }

    fun onDestroy() {
      worker.unBind()
    }

    /**
     * Starts the load before filling the box. The setText call fires the text watcher, which
     * updates the clear button.
     */
    fun search(query: String?) {
      refresh_recycler_view.beginRefreshing()
      worker.loadProcedure(0, query)
      search_edit.setText(query)
    }
  }
}
