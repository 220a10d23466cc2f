/*
 * Shows purchase-return outbound tasks in a pull-to-refresh list with a search header, and lets
 * the user pick batches per product and submit a task. After the activity is created, initView
 * wires up the list and header, and initData registers the list listener and starts a warehouse
 * load. The warehouse callback then calls refresh, which asks the worker for page 0 using the
 * stored search and filter strings. The worker's single listener fills the adapter and the badge.
 * Batch picks come back through onActivityResult, and a confirmed bill dialog submits the task and
 * reloads the list.
 */
package com.jaltero.modules.inventory

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaltero.activity.ZXingActivity
import com.jaltero.bean.Warehouse
import com.jaltero.modules.inventory.adapters.MaterailReturnBillAdapter
import com.jaltero.modules.inventory.adapters.PurchaseReturnOutAdapter
import com.jaltero.modules.inventory.entities.CustomStockBatchItem
import com.jaltero.modules.inventory.entities.CustomTaskBean
import com.jaltero.modules.inventory.entities.Record
import com.jaltero.modules.inventory.entities.StockTaskFilterItemBean
import com.jaltero.modules.inventory.entities.UnitMapBean
import com.jaltero.modules.inventory.view.StockTaskBillDialog
import com.jaltero.modules.inventory.view.StockTaskFragment
import com.jaltero.modules.inventory.view.StockTaskHeaderSearchView
import com.jaltero.modules.inventory.workers.InventoryTaskWorker
import com.jaltero.modules.inventory.workers.PurchaseReturnOutWorker
import com.jaltero.ncui.holderpage.LoadingPage
import com.jaltero.newcore.R
import com.jaltero.util.ToastUtil
import com.jaltero.widgets.PhotoDialog
import com.jaltero.widgets.RefreshRecyclerView
import java.util.ArrayList
import java.util.LinkedHashMap

class PurchaseReturnOutFragment : StockTaskFragment(), PurchaseReturnOutAdapter.OnPurchaseReturnOutItemClickEventListener, StockTaskHeaderSearchView.OnSearchQueryListener {

  /**
   * Holds a JSON array with the one selected filter id, or null once cleared, and is sent with
   * every list request.
   */
  private var mFilterStr : String? = null
  private var mSearchStr : String? = null
  private var mSearchView : StockTaskHeaderSearchView? = null

  /**
   * Only the second argument is used. For example, a filter item with id 5 sets mFilterStr to
   * "[5]", and the list then reloads from page 0.
   */
  private var mFilterViewConfirmCallBack : (String?, StockTaskFilterItemBean?, ArrayList<StockTaskFilterItemBean>?) -> Unit = {
    _, filterValue, _ ->
    mFilterStr = if (filterValue != null) {
      Gson().toJson(arrayListOf(filterValue.id), object : TypeToken<List<Long>>() {}.type)
    } else {
      null
    }
    refresh()
  }

  private val mAdapter: PurchaseReturnOutAdapter by lazy {
    PurchaseReturnOutAdapter(this)
  }

  private val mWorker: PurchaseReturnOutWorker by lazy {
    // Lazy, so the fragment must be attached to an activity at first use or activity!! throws.
    PurchaseReturnOutWorker(activity!!)
  }

  private val mTaskWorker: InventoryTaskWorker by lazy {
    InventoryTaskWorker(activity!!)
  }
  private val mBillDialogAdapter: MaterailReturnBillAdapter by lazy {
    MaterailReturnBillAdapter(activity!!, taskType = "PURCHASE_RETURN")
  }


  /**
   * Handles every page load. Page 0 means a fresh load, so the adapter is cleared first. The
   * no-data layout is shown only when the result is empty and neither a filter nor a search is
   * active, so an empty filtered result keeps the search header reachable. A count of 1 or more
   * shows the badge, while null or 0 hides it.
   */
  private var mSalesReturnInListListener: (Boolean, String?, Int?, Int?, List<CustomTaskBean<Record>>?, LinkedHashMap<String, UnitMapBean>?) -> Unit = { isSuccess, errorStr, page, count, it, unitMap ->
    if (isSuccess) {
      view!!.findViewById<LoadingPage>(R.id.loading_view)?.dismiss()
      if (page == 0) {
        mAdapter.clear()
        if ((it == null || it.isEmpty()) && mFilterStr == null && mSearchStr == null) {
          view!!.findViewById<View>(R.id.noDataLayout).visibility = View.VISIBLE
        } else {
          view!!.findViewById<View>(R.id.noDataLayout).visibility = View.GONE
        }
      }
      // a full page of 30 items means more data may follow
      if (it != null && it.size >= 30) {
        view!!.findViewById<RefreshRecyclerView>(R.id.stock_task_purchase_return_out_recycler_view)?.endRefreshingWithSuccess()
      } else {
        view!!.findViewById<RefreshRecyclerView>(R.id.stock_task_purchase_return_out_recycler_view)?.endRefreshingWithNoMoreData()
      }
      mAdapter.setListData(it, unitMap)
      if ((count ?: 0) > 0) {
        mDotView?.visibility = View.VISIBLE
        mDotView?.text = count.toString()
      } else {
        mDotView?.visibility = View.GONE
      }

    } else {
      // On failure, the loading page shows the error with a retry action that calls refresh again.
      view!!.findViewById<LoadingPage>(R.id.loading_view).fail(errorStr) {
        refresh()
      }
      view!!.findViewById<RefreshRecyclerView>(R.id.stock_task_purchase_return_out_recycler_view).endRefreshingWithFailed(errorStr)
      ToastUtil.show(context, errorStr)
    }
  }

  /**
   * The success flag and error are ignored. The first warehouse with warehouse_type 3, or null if
   * there is none, is given to the adapter before the first list load, so that load waits for this
   * callback.
   */
  private val warehouseCallback: (Boolean, String?, List<Warehouse>?) -> Unit = { _, _, warehouses ->
    mAdapter.mQcWarehouse = warehouses?.find { it ->
      it.warehouse_type == 3
    }
    refresh()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_stock_task_purchase_return_out, container, false)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // initView must run before initData, since the adapter and header have to exist before data
    // arrives.
    initView()
    initData()
  }

  private fun initView() {
    view!!.findViewById<RefreshRecyclerView>(R.id.stock_task_purchase_return_out_recycler_view).adapter = mAdapter
    view!!.findViewById<RefreshRecyclerView>(R.id.stock_task_purchase_return_out_recycler_view).setOnRefresh {
      refresh()
    }.setOnLoadData {
      // Later pages use the page index supplied by the list view, together with the same search
      // and filter as refresh.
      mWorker.getPurchaseReturnOutList(it, mSearchStr, mFilterStr, null)
    }

    mSearchView = StockTaskHeaderSearchView(context, view!!.findViewById<RefreshRecyclerView>(R.id.stock_task_purchase_return_out_recycler_view).headerContainer)
    mSearchView?.setCallBack(this)
    mSearchView!!.hideQRScan()
    view!!.findViewById<RefreshRecyclerView>(R.id.stock_task_purchase_return_out_recycler_view).addHeaderView(mSearchView!!)

    // Uses the same tab number that init assigns to tabNumber.
    initDotView(6)
  }

  private fun initData() {
    mAdapter.mOnClickListener = this
    mWorker.setCallBack(mSalesReturnInListListener)
    mTaskWorker.loadWareHouse(2, warehouseCallback)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Only successful results that carry data are handled. Cancelled or empty results are ignored.
    if (resultCode == Activity.RESULT_OK && data != null) {
      when (requestCode) {
        STOCK_QR_REQUEST -> {
          val value = data.getStringExtra("content")
          // The scanned text goes to the search header, which decodes it and can trigger a query.
          mSearchView?.decodeStockTaskCode(value)
        }
        SELECT_BATCH -> {
          val batchItem = data.getParcelableExtra<CustomStockBatchItem>("selectItem")
          val taskIndex = data.getIntExtra("taskIndex", -1)
          val childIndex = data.getIntExtra("childIndex", -1)
          val isQualified = data.getBooleanExtra("isQualified", true)

          // Missing indices read as -1, so the adapter is updated only when both indices and the
          // batch item are present.
          if (batchItem != null && taskIndex >= 0 && childIndex >= 0) {
            mAdapter.updateSelectedBatch(taskIndex, childIndex, batchItem, isQualified)
          }
        }
      }
    }
  }


  /**
   * The callback can arrive after the fragment has left its activity, so the toast and refresh run
   * only while the activity exists and is not finishing.
   */
  private fun confirmBillDialog(value : CustomTaskBean<Record>, comments : String) {
    mWorker.purchaseReturnOut(value, comments) { isSuccess, msg ->
      val act = activity
      if (isSuccess) {
        if (act != null && !act.isFinishing) {
          ToastUtil.show(activity, getString(R.string.commit_success))
          refresh()
        }
      } else {
        if (act != null && !act.isFinishing) {
          ToastUtil.show(context, msg)
        }
      }
    }
  }

  override fun onJumpDetail(position: Int, value: CustomTaskBean<Record>) {
  }

  override fun onConfirmItem(position: Int, value: CustomTaskBean<Record>) {
    // Ignores positions past the end of the current list, for example after a refresh has shrunk
    // it.
    if (position < mAdapter.mDataList.size) {
      // A task with no child items is rejected before any dialog opens.
      if (value.childsList.isEmpty()) {
        ToastUtil.show(context, "没有选择可出库的产品")
        return
      }
      mBillDialogAdapter.setData(value)
      val dialog = StockTaskBillDialog(activity!!, mBillDialogAdapter)
      // The dialog receives the number of child items. Its callback supplies the comment text that
      // is submitted with the task.
      dialog.setData("采购退货出库清单", value.childsList.size) {
        confirmBillDialog(value, it)
      }
      dialog.show()
    }
  }

  override fun onClickProductImage(url: String) {
    val dialog = PhotoDialog(activity!!)
    dialog.show(url)
  }

  override fun onSelectBatch(
    taskIndex: Int,
    productIndex: Int,
    batchId: Long,
    isQualified: Boolean,
    itemId: String,
    warehouseId: Long?,
    warehouseBinId: Long?
  ) {
    // Passes productIndex as the child position. onActivityResult reads taskIndex and childIndex
    // to find the row to update.
    startActivityForResult(
      SelectBatchActivity.newIntent(
        context!!,
        SelectBatchActivity.TYPE_PURCHASE_RETURN,
        batchId,
        taskIndex,
        productIndex,
        isQualified,
        itemId,
        warehouseId,
        true,
        warehouseBinId
      ),
      SELECT_BATCH
    )
  }

  override fun getFilterViewConfirmCallBack(): (String, StockTaskFilterItemBean?, ArrayList<StockTaskFilterItemBean>?) -> Unit {
    return mFilterViewConfirmCallBack
  }


  /**
   * Each query replaces the previous one and reloads from page 0.
   */
  override fun onQuery(query: String) {
    mSearchStr = query
    refresh()
  }

  override fun onScanSearch() {
    val intent = Intent(activity, ZXingActivity::class.java)
    startActivityForResult(intent, STOCK_QR_REQUEST)
  }

  internal fun refresh() {
    // Shows the refresh indicator, then requests page 0, so the listener clears the adapter before
    // adding rows.
    view!!.findViewById<RefreshRecyclerView>(R.id.stock_task_purchase_return_out_recycler_view).beginRefreshing()
    mWorker.getPurchaseReturnOutList(0, mSearchStr, mFilterStr, null)
  }

  companion object {
    fun newInstance() = PurchaseReturnOutFragment()

    /**
     * Request codes let onActivityResult tell a scan result from a batch selection.
     */
    const val STOCK_QR_REQUEST : Int = 1
    const val SELECT_BATCH : Int = 2
  }


  init {
    // Set at construction, so it is in place before initDotView runs.
    tabNumber = 6
  }
}
