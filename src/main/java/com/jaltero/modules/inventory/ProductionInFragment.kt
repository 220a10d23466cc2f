/*
 * Shows production stock-in tasks in a paged, refreshable list and lets the user stock in finished
 * products, either through a quantity dialog or through a batch QR scanning screen. initData binds
 * the shared callback to ProductionInWorker and loads page 0. Every later reload goes through
 * loadProductInList, which turns the procedure filter JSON and the bill number into a worker
 * request; the callback then fills the adapter and the count badge. Filter confirmation, search
 * queries, scan results, returning from the QR screen and a successful stock-in all reload page 0
 * with the current procedureIds and billNumber. Subclasses override setAdapterType, initData,
 * loadProductInList and confirmIn, and taskType picks the dialog title.
 */
package com.jaltero.modules.inventory

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.jaltero.activity.ZXingActivity
import com.jaltero.bean.Item
import com.jaltero.helper.SystemConfigHelper
import com.jaltero.modules.inventory.adapters.MaterailReturnBillAdapter
import com.jaltero.modules.inventory.adapters.ProductionInAdapter
import com.jaltero.modules.inventory.entities.CustomTaskBean
import com.jaltero.modules.inventory.entities.Record
import com.jaltero.modules.inventory.entities.StockTaskFilterItemBean
import com.jaltero.modules.inventory.entities.TaskChildBean
import com.jaltero.modules.inventory.entities.UnitMapBean
import com.jaltero.modules.inventory.view.StockTaskBillDialog
import com.jaltero.modules.inventory.view.StockTaskFragment
import com.jaltero.modules.inventory.view.StockTaskHeaderSearchView
import com.jaltero.modules.inventory.workers.InventoryTaskWorker
import com.jaltero.modules.inventory.workers.ProductionInWorker
import com.jaltero.newcore.R
import com.jaltero.util.ToastUtil
import com.jaltero.widgets.popupmenu.PopupMenu
import kotlinx.android.synthetic.main.fragment_production_in.*

/**
 * 入库Fragment
 */
open class ProductionInFragment : StockTaskFragment(),
    ProductionInAdapter.OnProductionInActionListener, StockTaskHeaderSearchView.OnSearchQueryListener {

  override fun onTipClick(billId: Long?) {

  }

  /**
   * 适配器的类型分为:
   * PRODUCT  生产入库
   * WIP      在制入库
   */
  enum class INTYPE {
    PRODUCT,
    WIP
  }

  // JSON array of the selected procedure ids, or empty when no filter has been confirmed;
  // loadProductInList parses it back into a list.
  internal var procedureIds = ""
  // Search text from the header search view, sent as the bill number filter on every reload.
  internal var billNumber = ""

  // Request code for InventoryBatchQRActivity; on return the list reloads page 0 whatever the
  // result code.
  private val STOCKQR_REQUEST = 1
  // Both workers are lazy and use context!!, so first use must happen while the fragment is
  // attached.
  private val worker: InventoryTaskWorker by lazy { InventoryTaskWorker(context!!) }
  protected val productionInWorker: ProductionInWorker by lazy { ProductionInWorker(context!!) }
  // Replaced on every successful page load and shared with the adapter, the bill dialog and the
  // JSON sent to the QR screen.
  private var unitMap: LinkedHashMap<String, UnitMapBean> = LinkedHashMap()
  private lateinit var billAdapter: MaterailReturnBillAdapter
  protected lateinit var productionInAdapter: ProductionInAdapter
  private lateinit var mSearchView: StockTaskHeaderSearchView

  private var popupMenu: PopupMenu? = null
  // The value "Wip_In" switches the bill dialog title to the WIP wording.
  protected var taskType = "PRODUCTION_IN"

  init {
    tabNumber = 2
  }

  // The adapter is cleared only for page 0, so later pages append. A null list, or a page with
  // fewer rows than PAGE_SIZE, ends paging with no more data.
  private val callback: (Boolean, String?, Int, List<CustomTaskBean<Record>>?, LinkedHashMap<String, UnitMapBean>?, Int?) -> Unit =
      { success: Boolean, msg: String?, pageIndex: Int, list: List<CustomTaskBean<Record>>?, map: LinkedHashMap<String, UnitMapBean>?, count: Int? ->
        hideProgressDialog()
        if (success) {
          loading_view?.dismiss()
          unitMap = map ?: LinkedHashMap()
          if (pageIndex == 0) {
            productionInAdapter.clear()
          }
          if ((list == null) || (list.size < ProductionInWorker.PAGE_SIZE)) {
            refreshRecyclerView?.endRefreshingWithNoMoreData()
          } else {
            refreshRecyclerView?.endRefreshingWithSuccess()
          }
          productionInAdapter.addAll(list ?: ArrayList(), map)

          // A null or zero count hides the badge; a count of 5 shows it with the text "5".
          if ((count ?: 0) <= 0) {
            mDotView?.visibility = View.GONE
          } else {
            mDotView?.visibility = View.VISIBLE
            mDotView?.text = count.toString()
          }
        } else {
          // On failure, if the full-screen loading view is still visible, it shows the error with
          // a retry for the same page. Otherwise the refresh ends as failed and a Snackbar offers
          // a reload of that page.
          if ((loading_view != null) && (loading_view.visibility == View.VISIBLE)) {
            loading_view?.fail(msg!!, ProductionInFragmentCallbackClosure1x1(this, pageIndex))
          } else {
            refreshRecyclerView?.endRefreshingWithFailed(msg)
            Snackbar.make(refreshRecyclerView!!, msg!!, Snackbar.LENGTH_LONG)
                .setAction(R.string.click_to_retry) {
                  refreshRecyclerView?.beginRefreshing()
                  loadProductInList(pageIndex, procedureIds, billNumber)
                }
                .show()
          }
        }
      }

  // Returns the same lambda that initData binds, so other code can bind it to a worker.
  fun getCallback(): (Boolean, String?, Int, List<CustomTaskBean<Record>>?, LinkedHashMap<String, UnitMapBean>?, Int?) -> Unit {
    return callback
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_production_in, container, false)
  }

  // Order matters: initView creates the adapters that initEvent and the first load in initData
  // use.
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    initView()
    initEvent()
    initData()
  }

  private fun initView() {
    billAdapter = MaterailReturnBillAdapter(context!!, taskType = "PRODUCTION")
    productionInAdapter = ProductionInAdapter(activity!!, this)
    // Runs after the adapter exists and before it is attached, so subclasses can switch it to WIP.
    setAdapterType()
    refreshRecyclerView.adapter = productionInAdapter

    mSearchView = StockTaskHeaderSearchView(context, refreshRecyclerView.headerContainer)
    mSearchView.setCallBack(this)
    initDotView(2)
  }

  /**
   * 设置适配器的类型
   */
  open fun setAdapterType() {
    productionInAdapter.setAdapterType(INTYPE.PRODUCT)
  }

  private fun initEvent() {
    productionInAdapter.setOnAdapterActionListener(this)
  }

  open fun initData() {
    // The callback is bound before the first request, so the results of the first load reach this
    // fragment.
    productionInWorker.bind(callback)
    refreshRecyclerView
        .setOnRefresh {
          loadProductInList(0, procedureIds, billNumber)
        }
        .setOnLoadData { pageIndex -> loadProductInList(pageIndex, procedureIds, billNumber) }
    loadProductInList(0, procedureIds, billNumber)
  }

  /**
   * in 生产入库
   * 请求接口加载数据列表
   *
   * @param page
   * @param procedureIds 工序id
   * @param billNumber 生产任务编号
   */
  open fun loadProductInList(
      page: Int,
      procedureIds: String,
      billNumber: String
  ) {
    // A filter such as "[3,7]" becomes the list [3, 7]; an empty string sends an empty list.
    val idsList =
        if (procedureIds.isNotEmpty()) Gson().fromJson<ArrayList<Int>>(procedureIds, ProductionInFragmentLoadProductInListClosure().type) else ArrayList()
    productionInWorker.productionInventoryTaskList(page, idsList, billNumber)
  }

  override fun onToolbarMenuClick(bar: Toolbar) {
    super.onToolbarMenuClick(bar)
    popupMenu?.showEnd(bar)
  }

  // Releases the worker bindings before the fragment is destroyed.
  override fun onDestroy() {
    worker.unBind()
    productionInWorker.unBind()
    super.onDestroy()
  }

  override fun onActivityResult(
      requestCode: Int,
      resultCode: Int,
      data: Intent?
  ) {
    super.onActivityResult(requestCode, resultCode, data)
    when (requestCode) {
      STOCKQR_REQUEST -> {
        // 重新刷新产品列表
        loadProductInList(0, procedureIds, billNumber)
      }
      // The scanned text, or null when no data came back, is handed to the search view to decode.
      STOCK_QR_SEARCH_REQUEST -> {
        val content = data?.getStringExtra("content")
        mSearchView.decodeStockTaskCode(content)
      }
      else -> {
      }
    }
  }

  /**
   * 生产入库
   * adapter 点击事件
   * @param groupIndex
   */
  override fun onProductInBtnClick(
      groupIndex: Int?,
      childIndex: Int?
  ) {
    showBillDialog(groupIndex, childIndex)
  }

  /**
   * 跳转工序详情页面（Flutter）
   */
  override fun onProcedureDetailClick(groupIndex: Int?) {
    // A null group index does nothing.
    if (groupIndex != null) {
      val bean = productionInAdapter.dataList[groupIndex]
      ARouter.getInstance()
          .build("/flutter/NCMFlutterActivity")
          .withString("route", "ncflutter://newcore/production/jobBookingDetail?batchId=${bean.task?.batchId}")
          .navigation()
    }
  }

  /**
   * show 生产入库 数量清单
   * @param groupIndex
   */
  private fun showBillDialog(groupIndex: Int?, childIndex: Int?) {
    // Out-of-range group indexes are ignored.
    if (groupIndex != null && productionInAdapter.dataList.size > groupIndex) {
      val bean = productionInAdapter.dataList[groupIndex]
      // With the confirm setting on, task type 0 and a first child of type 0, the dialog is
      // skipped and productionIn runs with an empty comment, which leads to scanning.
      if (SystemConfigHelper.productionInventoryConfirm &&
          bean.task?.type == 0 && bean.childsList.isNotEmpty() &&
          bean.childsList[0].soreData?.type == 0
      ) {
        // 需要掃碼入庫
        productionIn("", groupIndex, childIndex)
      } else {
        // With no child index, every child whose qualified quantity is above 0 is kept. For
        // example, quantities "5", "0" and null keep only the first. With a child index, only that
        // child is kept, and only if its quantity is above 0.
        val itemList =
            if (childIndex == null) bean.childsList.filter { (it.qualifiedQuantity?.toDouble() ?: 0.0) > 0 }
            else ArrayList<TaskChildBean<Record>>().apply {
              if ((bean.childsList[childIndex].qualifiedQuantity?.toDouble() ?: 0.0) > 0) add(bean.childsList[childIndex])
            }
        // Nothing left to stock in, so a toast is shown and no dialog opens.
        if (itemList.isEmpty()) {
          ToastUtil.show(context, "产品不能为空")
          return
        }
        val itemBean = CustomTaskBean<Record>().apply { childsList = itemList.toMutableList(); task = bean.task }
        // The single bill adapter is reused; it gets the current unit map and the filtered task
        // before being wrapped in the dialog.
        val dialog = billAdapter.apply { this.unitMap = this@ProductionInFragment.unitMap; setData(itemBean) }
            .run { StockTaskBillDialog(context!!, this) }
        // The text the user confirms in the dialog becomes the comment passed to productionIn.
        dialog.setData(getDialogTitle(), itemBean.childsList.size, {
          productionIn(it, groupIndex, childIndex)
        })
        dialog.show()
      }
    }
  }

  private fun getDialogTitle() =
      if (taskType == "Wip_In") "在制入库清单" else "生产入库清单"

  /**
   * 生产入库
   */
  private fun productionIn(
      comment: String,
      groupIndex: Int,
      childIndex: Int?
  ) {
    // Rebuilds the same filtered child list as showBillDialog from the adapter's data.
    val bean = productionInAdapter.dataList[groupIndex]
    val taskBean = CustomTaskBean<Record>().apply {
      childsList = (if (childIndex == null) bean.childsList.filter { (it.qualifiedQuantity?.toDouble() ?: 0.0) > 0 }
      else ArrayList<TaskChildBean<Record>>().apply {
        if ((bean.childsList[childIndex].qualifiedQuantity?.toDouble() ?: 0.0) > 0) add(bean.childsList[childIndex])
      }).toMutableList()
      task = bean.task
    }
    if (SystemConfigHelper.productionInventoryConfirm &&
        taskBean.task?.type == 0 && taskBean.childsList.isNotEmpty() &&
        taskBean.childsList[0].soreData?.type == 0
    ) {
      // 需要掃碼入庫
      // 若启用扫码入库, 且列表中的产品未绑定扫描后的批次号, 则不允许入库
      val list = taskBean.childsList.filter { it.batchItem == null }
      // Blocks only when both batch settings are on and at least one child has no batchItem.
      if (SystemConfigHelper.useInventoryBatch && SystemConfigHelper.customerizedBatchNumber && list.isNotEmpty()) {
        ToastUtil.show(context, "存在未选择批次的任务")
        return
      }

      val selectedTaskList = mutableListOf(taskBean)

      // The one task is sent as a single-item list, together with the unit map, as JSON extras.
      val intent = Intent(activity, InventoryBatchQRActivity::class.java)
      val json = Gson().toJson(selectedTaskList, ProductionInFragmentProductionInJsonClosure().type)
      val unitJson = Gson().toJson(unitMap, ProductionInFragmentProductionInUnitJsonClosure().type)
      intent.putExtra("selectedTaskJson", json)
      intent.putExtra("unitJson", unitJson)
      intent.putExtra("type", InventoryBatchQRActivity.QUALIFIED_STOCK_IN)
      startActivityForResult(intent, STOCKQR_REQUEST)
    } else {
      // The progress dialog shown here is hidden by productionInCallback.
      showProgressDialog()
      confirmIn(taskBean, comment, false, null, null, productionInCallback)
    }
  }

  // The base version passes taskBean, comment and the callback to productionInNew, with false and
  // nulls for the other arguments.
  open fun confirmIn(
      taskBean: CustomTaskBean<Record>,
      comment: String,
      isNewVer: Boolean,
      list: Void?,
      extraInfo: Void?,
      productionInCallback: (Boolean, String?, Any?) -> Unit
  ) {
    productionInWorker.productionInNew(taskBean, comment, false, null, null, productionInCallback)
  }

  // Success reloads page 0, so the task list reflects the stock-in; failure shows the message
  // returned by the worker.
  private val productionInCallback =
      { isSuccess: Boolean, msg: String?, any: Any? ->
        hideProgressDialog()
        if (isSuccess) {
          Toast.makeText(context!!, "入库成功", Toast.LENGTH_SHORT).show()
          loadProductInList(0, procedureIds, billNumber)
        } else {
          Toast.makeText(context!!, msg, Toast.LENGTH_SHORT).show()
        }
      }

  // Copies the item fields from soreData.item and uses the child's qualified warehouse as the
  // default; each field is null when soreData is null.
  private fun changeToItem(data: TaskChildBean<Record>) =
      Item().apply {
        id = data.soreData?.item?.id
        name = data.soreData?.item?.name
        code = data.soreData?.item?.code
        inventory = data.soreData?.item?.inventory
        unit = data.soreData?.item?.unit
        category = data.soreData?.item?.category
        imageUrl = data.soreData?.item?.imageUrl
        attributes = data.soreData?.item?.attributes
        defaultWarehouse = data.qualifiedWarehouse
      }

  // Null ids are skipped. A null or empty selection stores "[]", which loads the list as an empty
  // procedure filter.
  private var mFilterViewConfirmCallBack =
      { title: String, item: StockTaskFilterItemBean?, selectedList: ArrayList<StockTaskFilterItemBean>? ->
        val ids = ArrayList<Long>()
        selectedList?.forEach {
          if (it?.id != null) ids.add(it.id!!)
        }
        procedureIds = Gson().toJson(ids, ProductionInFragmentMFilterViewConfirmCallBackClosure1x2().type)
        loadProductInList(0, procedureIds, billNumber)
      }

  override fun getFilterViewConfirmCallBack(): (String, StockTaskFilterItemBean?, ArrayList<StockTaskFilterItemBean>?) -> Unit {
    return mFilterViewConfirmCallBack
  }

  // Replaces the bill number filter and reloads from page 0; the main callback hides the progress
  // dialog.
  override fun onQuery(query: String) {
    billNumber = query
    showProgressDialog()
    loadProductInList(0, procedureIds, billNumber)
  }

  // The scanner's result comes back in onActivityResult under STOCK_QR_SEARCH_REQUEST.
  override fun onScanSearch() {
    startActivityForResult(Intent(activity, ZXingActivity::class.java), STOCK_QR_SEARCH_REQUEST)
  }

  override fun onDestroyView() {
    // Cleared so that a rebuilt view starts its loads without the old search text.
    billNumber = ""
    super.onDestroyView()
  }

  companion object {
    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment ProductionInFragment.
     */
    fun newInstance(): ProductionInFragment {
      return ProductionInFragment()
    }

    /**
     * Request code for the search scanner, separate from STOCKQR_REQUEST so onActivityResult can
     * tell the two apart.
     */
    const val STOCK_QR_SEARCH_REQUEST = 5
  }
}
