/*
 * Shows material-preparation outbound tasks in two modes, a normal per-bill list loaded by
 * InventoryTaskWorker and a polymerized per-product list loaded by MaterialPreparationWorker, and
 * switches the recycler view's adapter between them. currentDataType decides which worker serves
 * refreshes and paging, and whether a search query sets billNumber or itemCode. Both workers
 * report back through the callback and polymerizeCallback lambdas bound in initView, which clear
 * the adapter on page 0, append rows and update the dot counter. An outbound action goes from
 * onOutBtnClick to showBillDialog, then to materialPreparationOut or batchOut, and on success
 * reloads page 0 of the current mode.
 */
package com.jaltero.modules.inventory

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.jaltero.activity.ZXingActivity
import com.jaltero.helper.SystemConfigHelper
import com.jaltero.modules.inventory.adapters.MaterailPolyBillAdapter
import com.jaltero.modules.inventory.adapters.MaterailReturnBillAdapter
import com.jaltero.modules.inventory.adapters.MaterialPreparationOutAdapter
import com.jaltero.modules.inventory.adapters.PolymerizationMaterialPreparationOutAdapter
import com.jaltero.modules.inventory.entities.CustomTaskBean
import com.jaltero.modules.inventory.entities.PolyTaskBean
import com.jaltero.modules.inventory.entities.Record
import com.jaltero.modules.inventory.entities.StockTaskFilterItemBean
import com.jaltero.modules.inventory.entities.UnitMapBean
import com.jaltero.modules.inventory.interfaces.MaterialPrepareOptListener
import com.jaltero.modules.inventory.view.StockTaskBillDialog
import com.jaltero.modules.inventory.view.StockTaskFragment
import com.jaltero.modules.inventory.view.StockTaskHeaderSearchView
import com.jaltero.modules.inventory.workers.InventoryTaskWorker
import com.jaltero.modules.inventory.workers.MaterialPreparationWorker
import com.jaltero.ncui.utils.showToast
import com.jaltero.newcore.R
import com.jaltero.util.DataFormatUtil
import com.jaltero.util.ToastUtil
import com.jaltero.widgets.popupmenu.PopupMenu
import kotlinx.android.synthetic.main.fragment_purchase.*

import java.io.Serializable
import java.math.BigDecimal

/**
 * Subclasses can override setTaskType, setWipType, showButton, loadInfoList and isWip to change
 * the task type, labels, loading and WIP flag without touching the mode-switching logic.
 */
open class MaterialPrepareOutFragment : StockTaskFragment(), MaterialPrepareOptListener, StockTaskHeaderSearchView.OnSearchQueryListener {

    /**
     * Request codes for startActivityForResult; only STOCKQR_REQUEST and the companion's
     * STOCK_QR_SEARCH_REQUEST are handled in onActivityResult.
     */
    private val STOCKQR_REQUEST = 1
    private val CODE_SELECT_BATCH = 2
    private val CODE_SELECT_WAREHOUSE = 3

    /**
     * Lazy, so it needs an attached activity on first access; initView touches it first when it
     * binds the normal callback.
     */
    protected val worker by lazy { InventoryTaskWorker(activity!!) }
    protected lateinit var normalAdapter: MaterialPreparationOutAdapter
    private lateinit var billAdapter: MaterailReturnBillAdapter

    private lateinit var polymerizedAdapter: PolymerizationMaterialPreparationOutAdapter
    private lateinit var polyBillAdapter : MaterailPolyBillAdapter

    private var popupMenu: PopupMenu? = null
    /**
     * billNumber holds the normal-mode search text and itemCode the polymerized-mode product
     * filter; both are reset in onDestroyView.
     */
    internal var billNumber: String = ""
    /**
     * JSON array of the procedure ids chosen in the filter, for example [3,7]; empty until the
     * filter is confirmed.
     */
    internal var procedureIds: String = ""
    internal var itemCode: String = ""
    /**
     * The same procedure ids as a list, passed only to batchStorage.
     */
    protected var proIds: List<Long>? = null
    /**
     * Sent to getTaskList; the value "1" stops initEvent from attaching any button listeners and
     * selects the first title in getDialogTitle.
     */
    protected var taskType = "MATERIAL_REQUIREMENT"
    private lateinit var mSearchView: StockTaskHeaderSearchView

    /**
     * Chooses the active adapter, worker and search field; changed only by the two mode buttons'
     * click handlers.
     */
    private var currentDataType = TYPE_NORMAL
    internal val materialPreparationWorker: MaterialPreparationWorker by lazy { MaterialPreparationWorker(activity!!) }

    init {
        // Runs at construction, before onActivityCreated, so the base class sees three tabs from
        // the start.
        tabNumber = 3
    }

    /**
     * Called first in onActivityCreated, so an override can change taskType before initEvent and
     * the first load read it.
     */
    protected open fun setTaskType() {}

    companion object {

        const val TYPE_NORMAL = 0
        const val TYPE_POLYMERIZE = 1
        const val MATERIAL_CODE = "material_code"
        const val PREPARE_TYPE = "prepare_type"
        /**
         * Creates a fragment with no arguments, so initData stays in normal mode.
         */
        fun newInstance(): MaterialPrepareOutFragment {
            return MaterialPrepareOutFragment()
        }

        const val STOCK_QR_SEARCH_REQUEST = 5

        /**
         * Arguments with a material code make initData start in polymerized mode filtered by that
         * code.
         */
        fun newArguments(prepareType: Int, materialCode: String): Bundle {
            val bundle = Bundle()
            bundle.putInt(PREPARE_TYPE, prepareType)
            bundle.putString(MATERIAL_CODE, materialCode)
            return bundle
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_purchase, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // setTaskType must run before initEvent, which may return early for task type "1", and
        // initView must run before initData, which uses the adapters and the search view.
        super.onActivityCreated(savedInstanceState)
        setTaskType()
        initView()
        initEvent()
        initData()
    }

    private fun initView() {
        // The callbacks are bound before any request is sent, so the first page cannot come back
        // before a receiver exists.
        materialPreparationWorker.bind(callback, polymerizeCallback)
        worker.bindMaterail(callback)
        normalAdapter = MaterialPreparationOutAdapter(activity!!, this)
        setWipType()
        normalAdapter.setOnPurchaseInAdapterActionListener(this)
        // The bill adapter receives the inventory-batch setting, read once here when the view is
        // built.
        billAdapter = MaterailReturnBillAdapter(context!!, SystemConfigHelper.useInventoryBatch)
        polyBillAdapter = MaterailPolyBillAdapter(context!!)

        // The polymerized adapter is handed the batch button and the select-all checkbox so it can
        // drive them from its own rows.
        polymerizedAdapter = PolymerizationMaterialPreparationOutAdapter(context!!, btBatchStock, cbSelectAll)
        polymerizedAdapter.setOnPurchaseInAdapterActionListener(this)

        // The header container is passed only as the layout parent; attachment is false, so
        // addFooterView does the adding.
        val footerView = layoutInflater.inflate(R.layout.inventory_footer_view, refreshRecyclerView.headerContainer, false)
        refreshRecyclerView.addFooterView(footerView)
        refreshRecyclerView.adapter = normalAdapter
        refreshRecyclerView.showfab(false)

        // The search view is placed in the list header, and its query and scan events come back
        // through onQuery and onScanSearch.
        mSearchView = StockTaskHeaderSearchView(context, refreshRecyclerView.headerContainer)
        mSearchView.setCallBack(this)
        initDotView(3)
        showButton()
    }

    open fun setWipType() {
        normalAdapter.setWipType(false)
    }

    open fun showButton() {
        // Sets the labels for the aggregate, cancel-aggregation and batch-outbound buttons and
        // shows the select-all controls; subclasses can replace this.
        cbSelectAll.visibility = View.VISIBLE
        tvSelectAll.visibility = View.VISIBLE
        btShowProduction.text = "聚合"
        btNoproduction.text = "取消聚合"
        btBatchStock.text = "批量出库"
    }

    private fun initEvent() {
        // For this task type none of the listeners below are attached, so the fragment stays in
        // normal mode.
        if (taskType == "1") {
            return
        }
        btShowProduction?.setOnClickListener {
            loading_view.startProgress()
            // The mode is set before the refresh starts, so paging and the result callback target
            // the polymerized list.
            currentDataType = TYPE_POLYMERIZE
            btShowProduction.visibility = View.GONE
            noProductionContainer.visibility = View.VISIBLE
            refreshRecyclerView.adapter = polymerizedAdapter
            refreshRecyclerView.beginRefreshing()
            // Fetches page 0 directly with the current itemCode, which initData has already set
            // from the arguments.
            materialPreparationWorker.getPolymerizationTaskList(0, billNumber, procedureIds, itemCode)
            mSearchView.sethintText("搜索产品")
            mSearchView.setQueryText(itemCode)
            mSearchView.showQRScan()
            mSearchView.isSearchProduction = true
            (activity as FilterEnabledCallback).onFilterEnable(false)
            // Entering aggregation always starts with nothing selected in the checkbox.
            cbSelectAll.isChecked = false
        }

        btNoproduction.setOnClickListener {
            loading_view.startProgress()
            currentDataType = TYPE_NORMAL
            btShowProduction.visibility = View.VISIBLE
            noProductionContainer.visibility = View.GONE
            refreshRecyclerView.adapter = normalAdapter
            refreshRecyclerView.beginRefreshing()
            // Clears the product filter, so returning to normal mode lists bills for every
            // material.
            itemCode = ""
            worker.getTaskList(0, "", "", billNumber, procedureIds, taskType)
            mSearchView.sethintText("搜索单号")
            mSearchView.setQueryText(billNumber)
            mSearchView.isSearchProduction = false
            (activity as FilterEnabledCallback).onFilterEnable(true)
        }

        // Copies the checkbox state to every loaded polymerized row; showBillDialog later picks
        // the rows whose isChecked is true.
        cbSelectAll.setOnClickListener {
            val isChecked = cbSelectAll.isChecked
            if (isChecked) {
                for (i in polymerizedAdapter.dataList) {
                    i.isChecked = true
                }
            } else {
                for (i in polymerizedAdapter.dataList) {
                    i.isChecked = false
                }
            }
            polymerizedAdapter.notifyDataSetChanged()
        }
    }

    fun initData() {
        if (arguments != null) {
            // With arguments present, the material code becomes itemCode and the aggregate
            // button's handler switches to polymerized mode; callOnClick does nothing when no
            // listener was attached.
            itemCode = arguments?.getString(MATERIAL_CODE) ?: ""
            btShowProduction.callOnClick()
        } else {
            currentDataType = TYPE_NORMAL
        }

        // Pull-to-refresh reloads page 0 of the current mode, and load-more passes the next page
        // number to the worker for that mode.
        refreshRecyclerView.setOnRefresh {
            refreshUi()
        }.setOnLoadData {
            if (currentDataType == TYPE_NORMAL) {
                worker.getTaskList(it, itemCode, "", billNumber, procedureIds, taskType)
            } else {
                materialPreparationWorker.getPolymerizationTaskList(it, billNumber, procedureIds, itemCode)
            }
        }
        // Runs in both branches, so the normal list is also requested when the fragment starts in
        // polymerized mode.
        loadInfoList()
    }

    /**
     * Shows the popup menu at the end of the toolbar only if one exists.
     */
    override fun onToolbarMenuClick(bar: Toolbar) {
        super.onToolbarMenuClick(bar)
        popupMenu?.showEnd(bar)
    }

    /**
     * Normal rows send the task type, root item, child index and quantity with the task index;
     * polymerized rows send only the task index.
     */
    override fun onSelectWarehouse(index: Int?, childIndex: Int?, qualifiedQuantity: BigDecimal?, itemId: String?, isPolymerize: Boolean) {
        val intent = Intent(activity, SelectWarehouseActivity::class.java)
        intent.putExtra("taskIndex", index as Serializable?)
        if (!isPolymerize) {
            intent.putExtra("taskType", 10)
            intent.putExtra("rootItemId", itemId)
            intent.putExtra("childIndex", childIndex as Serializable?)
            intent.putExtra("quantity", qualifiedQuantity as Serializable?)
        }
        startActivityForResult(intent, CODE_SELECT_WAREHOUSE)
    }

    /**
     * The result comes back under CODE_SELECT_BATCH; the row indexes and the warehouse travel in
     * the intent.
     */
    override fun onSelectBatch(index: Int?, childIndex: Int?, itemId: String?, warehouseId: Long?, warhouseBinId: Long?) {
        startActivityForResult(SelectBatchActivity.newIntent(context!!, null, null, index, childIndex, null, itemId, warehouseId, true, null), CODE_SELECT_BATCH)
    }

    /**
     * The passed task list is ignored; the dialog is built from the adapters' current data at
     * groupIndex.
     */
    override fun onOutBtnClick(groupIndex: Int?, taskLists: List<CustomTaskBean<Record>>?) {
        showBillDialog(groupIndex)
    }

    override fun onTipClick(groupIndex: Int?) {
        if (currentDataType == TYPE_NORMAL) {
            if (normalAdapter.dataList.size > (groupIndex ?: 0)) {
                val task = normalAdapter.dataList[groupIndex!!].task
                task?.bill?.id?.let {
                }
            }
        } else {
            if (polymerizedAdapter.dataList.size > (groupIndex ?: 0)) {
                val task = polymerizedAdapter.dataList[groupIndex!!].polyTask
                task?.id?.let {
                }
            }
        }
    }

    /**
     * 查询库存
     */
    override fun fetchInventory(rootItemId: String?, warehouseId: Long?, index: Int?, childIndex: Int?, textView: TextView, warehouseBinId: Long?, recordId: Long?, itemId: String?) {
        // Without both a root item and a warehouse, the text view is left unchanged.
        if (rootItemId == null || warehouseId == null) return
        // In polymerized mode each row caches stock per warehouse id in inventoryNumbers, so a
        // cached value is shown without a new request.
        if (currentDataType == TYPE_POLYMERIZE && index != null) {
            if (polymerizedAdapter.dataList.size > index) {
                if (polymerizedAdapter.dataList[index].inventoryNumbers.get(warehouseId) != null) {
                    val inventory = polymerizedAdapter.dataList[index].inventoryNumbers.get(warehouseId)
                    val lengthOfQuantity = SystemConfigHelper.lengthOfQuantity
                    // Shortage check, for example required 10 against stock 8 compares > 0, so the
                    // text turns red and the shortage note is appended; equal or larger stock
                    // shows grey with no note.
                    val materialLess = if (DataFormatUtil.compareBigDecimal(polymerizedAdapter.dataList[index].polyTask?.quantity, inventory) > 0) {
                        textView.setTextColor(Color.RED)
                        "库存数量不足"
                    } else {
                        textView.setTextColor(Color.parseColor("#999999"))
                        ""
                    }
                    // Shows the stock rounded to the configured quantity precision, followed by
                    // the item's unit and the optional shortage note.
                    textView.text = "${DataFormatUtil.formatDecimal(inventory, lengthOfQuantity)}${
                    polymerizedAdapter.dataList[index].polyTask?.item?.unit
                    } $materialLess"
                    return
                }
            }
        }
        // Normal mode always asks the worker; both modes store the answer in the row's cache,
        // using zero when qualified_quantity is null.
        worker.fetchInventory(rootItemId, warehouseId, warehouseBinId, { success, msg, inventory ->
            if (success && inventory != null) {
                inventory.let {
                    // The mode is checked again when the reply arrives, and the bounds checks skip
                    // rows that no longer exist after a reload or mode switch.
                    if (currentDataType == TYPE_NORMAL) {
                        if (index != null && childIndex != null) {
                            if (normalAdapter.dataList.size > index
                                    && normalAdapter.dataList[index].childsList.size > childIndex) {
                                val inventoryNumbers = normalAdapter.dataList[index].childsList[childIndex].inventoryNumbers
                                inventoryNumbers[warehouseId] = it.qualified_quantity ?: BigDecimal.ZERO
                                // Here the child's qualifiedQuantity is the required amount that
                                // is compared against the stock just fetched.
                                val materialLess = if (DataFormatUtil.compareBigDecimal(normalAdapter.dataList[index].childsList[childIndex].qualifiedQuantity, it.qualified_quantity) > 0) {
                                    textView.setTextColor(Color.RED)
                                    "库存数量不足"
                                } else {
                                    textView.setTextColor(Color.parseColor("#999999"))
                                    ""
                                }
                                textView.text = "${DataFormatUtil.formatDecimal(it.qualified_quantity, SystemConfigHelper.lengthOfQuantity)}${
                                normalAdapter.dataList[index].childsList[childIndex].soreData?.item?.unit
                                } $materialLess"
                            }
                        }
                    } else {
                        if (index != null) {
                            if (polymerizedAdapter.dataList.size > index) {
                                val inventoryNumbers = polymerizedAdapter.dataList[index].inventoryNumbers
                                inventoryNumbers[warehouseId] = it.qualified_quantity ?: BigDecimal.ZERO
                                val materialLess = if (DataFormatUtil.compareBigDecimal(polymerizedAdapter.dataList[index].polyTask?.quantity, it.qualified_quantity) > 0) {
                                    textView.setTextColor(Color.RED)
                                    "库存数量不足"
                                } else {
                                    textView.setTextColor(Color.parseColor("#999999"))
                                    ""
                                }
                                textView.text = "${DataFormatUtil.formatDecimal(it.qualified_quantity, SystemConfigHelper.lengthOfQuantity)}${
                                polymerizedAdapter.dataList[index].polyTask?.item?.unit
                                } $materialLess"
                            }
                        }
                    }

                }
            } else {
                // On failure the message replaces the stock text and is also toasted; context!!
                // throws if the fragment has been detached by then.
                textView.text = msg
                context!!.showToast(msg)
            }
        }, recordId, itemId)
    }


    /**
     * str is the note entered in the bill dialog; an empty selection is rejected here, after the
     * dialog has been confirmed.
     */
    private fun batchOut(str: String, selectedTasks: List<PolyTaskBean>) {
        if (selectedTasks.isEmpty()) {
            Toast.makeText(context!!, getString(R.string.product_not_changed), Toast.LENGTH_SHORT).show()
            return
        }
        showProgressDialog()
        // The current billNumber and proIds are sent with the selected rows; on success the
        // current mode is reloaded from page 0.
        materialPreparationWorker.batchStorage(str, selectedTasks,billNumber,proIds){ success, msg, _ ->
            hideProgressDialog()
            if (success) {
                Toast.makeText(context!!, "出库成功", Toast.LENGTH_SHORT).show()
                purchaseIntoSuccessCallback.invoke(true)
            } else {
                Toast.makeText(context!!, "$msg", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * A null index does nothing, and an index past the list end returns without showing progress.
     */
    private fun materialPreparationOut(index: Int?, str: String) {
        if (index != null) {
            if (normalAdapter.dataList.size <= index) return
            val taskBean = normalAdapter.dataList[index]
            showProgressDialog()
            // The full task bean from the adapter is sent along with the WIP flag from isWip and
            // the dialog note.
            materialPreparationWorker.materialPreparationOut(this.isWip(),taskBean, str) { success, errorMessage, item ->
                hideProgressDialog()
                if (success) {

                    Toast.makeText(context!!, "出库成功", Toast.LENGTH_SHORT).show()
                    purchaseIntoSuccessCallback.invoke(true)
                } else {
                    Toast.makeText(context!!, errorMessage, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * 显示领料出库单据dialog
     */
    private fun showBillDialog(indexs: Int?) {
        // Normal mode builds the dialog from one task, and polymerized mode from all checked rows.
        if (currentDataType == TYPE_NORMAL) {
            if (indexs != null) {
                if (normalAdapter.dataList.size <= indexs) return
                val taskBean = normalAdapter.dataList[indexs]
                // Only children with a positive qualified quantity are kept; for quantities 0,
                // null and 2.5, only the 2.5 child goes into the dialog.
                val childBeans = taskBean.childsList.filter { (it.qualifiedQuantity?.toDouble() ?: 0.0) > 0.0 }
                if (childBeans.isNotEmpty()) {
                    // A new bean shares the original task but holds only the filtered children, so
                    // the list adapter's data is not changed.
                    val billBean = CustomTaskBean<Record>().also {
                        it.task = taskBean.task
                        it.childsList = childBeans.toMutableList()
                    }
                    billAdapter.setData(billBean)
                    StockTaskBillDialog(context!!, billAdapter).also {
                        it.setData(title = getDialogTitle(), productionCount = billBean.childsList.size,
                                callback = { postscript ->
                                    materialPreparationOut(indexs, postscript)
                                })
                    }.show()
                    return
                } else {
                    // When no child has a positive quantity, a toast is shown instead of the
                    // dialog.
                    ToastUtil.show(context, "产品不能为空")
                    return
                }

            }
        } else {
            // No empty check here; an empty selection still opens the dialog and batchOut rejects
            // it on confirm.
            val selectedTasks = polymerizedAdapter.dataList.filter { it.isChecked }
            polyBillAdapter.setData(selectedTasks)
            StockTaskBillDialog(context!!, polyBillAdapter).also {
                it.setData(title = getDialogTitle(), productionCount = selectedTasks.size,
                        callback = { postscript ->
                            batchOut(postscript, selectedTasks)
                        })
            }.show()
            return
        }
    }

    private fun getDialogTitle(): String {
        // Task type "1" gets the WIP requisition title; every other type gets the default
        // stock-preparation title.
        if (taskType == "1") {
            return "在制品领料出库清单"
        } else if (taskType == "1") {
            return "在制品还料入库清单"
        }
        return "备料出库清单"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not checked, so returning from this request always refreshes the
        // list.
        if (requestCode == STOCKQR_REQUEST) { // 刷新列表
            refreshUi()
        } else if (requestCode == STOCK_QR_SEARCH_REQUEST && data != null) {
            // Splits the scanned text on "|" and drops trailing empty parts; for "TASK|PM|1|A01|"
            // this gives four parts.
            val content = data.getStringExtra("content")?.split("\\|".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
            if (content != null && content.size >= 2) {
                if (content[0] == "TASK" && content[1] == "PM") {
                    // A bare TASK|PM code returns without decoding.
                    if (content.size == 2) return
                    if (content.size == 3) {
                        if (content[2] == "1") {
                        }
                    } else if (content.size == 4) {
                        // A four-part code whose third part is "1" switches to polymerized mode if
                        // needed and searches the fourth part as the product code; onQuery puts it
                        // in itemCode only if the switch took place.
                        if (content[2] == "1") {
                            if (currentDataType == TYPE_NORMAL) {
                                btShowProduction.callOnClick()
                            }
                            mSearchView.setQueryText(content[3])
                            onQuery(content[3])
                            return
                        }
                    }
                }
            }
            // Every scan not handled above, including three-part codes, is passed to the search
            // view's own decoder.
            mSearchView.decodeStockTaskCode(data.getStringExtra("content"))
        }
    }

    /**
     * Result of the normal-list worker: page 0 replaces the list, and a full page of PAGE_SIZE
     * items keeps load-more enabled while a shorter page ends paging.
     */
    private val callback: (success: Boolean, msg: String?,
                           curPage: Int,
                           taskList: List<CustomTaskBean<Record>>?,
                           recordInventoryMap: LinkedHashMap<String, UnitMapBean>?,
                           quantityReady: Int) -> Unit = { success, msg,
                                                           curPage,
                                                           taskList,
                                                           recordInventoryMap,
                                                           quantityReady ->
        hideProgressDialog()
        if (success) {
            loading_view?.dismiss()
            if (curPage == 0) {
                normalAdapter.clear()
            }
            if (taskList?.size ?: 0 >= InventoryTaskWorker.PAGE_SIZE) {
                refreshRecyclerView?.endRefreshingWithSuccess()
            } else {
                refreshRecyclerView?.endRefreshingWithNoMoreData()
            }
            normalAdapter.addAll(taskList ?: arrayListOf(), recordInventoryMap)
            // quantityReady drives the dot badge, which is hidden at zero or below and shows the
            // number otherwise.
            if (quantityReady <= 0) {
                mDotView?.visibility = View.GONE
            } else {
                mDotView?.visibility = View.VISIBLE
                mDotView?.text = quantityReady.toString()
            }
        } else {
            // If the first-load view is still showing, the failure and its retry go there;
            // otherwise the refresh ends as failed and a snackbar offers a retry that reloads the
            // normal list. A null msg throws at msg!!.
            if (loading_view != null && loading_view.visibility == View.VISIBLE) {
                loading_view.fail(msg!!, MaterialPrepareOutFragmentCallbackClosure1x1(this@MaterialPrepareOutFragment))
            } else {
                refreshRecyclerView?.endRefreshingWithFailed(msg)
                Snackbar.make(refreshRecyclerView!!, msg!!, Snackbar.LENGTH_LONG)
                        .setAction(R.string.click_to_retry) {
                            refreshRecyclerView.beginRefreshing()
                            loadInfoList()
                        }
                        .show()
            }
        }
    }
    /**
     * Result of the polymerized-list worker, with the same paging and badge rules as the normal
     * callback, but docs sets the count and a retry reloads page 0 of the polymerized list.
     */
    private val polymerizeCallback: (success: Boolean, resultMsg: String?, page: Int, taskBeans: List<PolyTaskBean>?, docs: Int) -> Unit = { success: Boolean, resultMsg: String?, page: Int, taskBeans: List<PolyTaskBean>?, docs: Int ->
        if (success) {
            loading_view?.dismiss()
            if (page == 0) {
                polymerizedAdapter.clear()
            }
            if (taskBeans?.size ?: 0 >= MaterialPreparationWorker.PAGE_SIZE) {
                refreshRecyclerView?.endRefreshingWithSuccess()
            } else {
                refreshRecyclerView?.endRefreshingWithNoMoreData()
            }
            polymerizedAdapter.addAll(items = taskBeans ?: arrayListOf())
            if (docs <= 0) {
                mDotView?.visibility = View.GONE
            } else {
                mDotView?.visibility = View.VISIBLE
                mDotView?.text = docs.toString()
            }
        } else {
            if (loading_view != null && loading_view.visibility == View.VISIBLE) {
                loading_view.fail(resultMsg!!, MaterialPrepareOutFragmentPolymerizeCallbackClosure1x1(this@MaterialPrepareOutFragment))
            } else {
                refreshRecyclerView?.endRefreshingWithFailed(resultMsg)
                Snackbar.make(refreshRecyclerView!!, resultMsg!!, Snackbar.LENGTH_LONG)
                        .setAction(R.string.click_to_retry) {
                            refreshRecyclerView?.beginRefreshing()
                            materialPreparationWorker.getPolymerizationTaskList(0, billNumber, procedureIds, itemCode)
                        }
                        .show()
            }
        }
    }

    /**
     * Called after a successful outbound action, and reloads page 0 of whichever mode is active.
     */
    private val purchaseIntoSuccessCallback: (success: Boolean) -> Unit = {
        if (it) {
            if (currentDataType == TYPE_NORMAL) {
                loadInfoList()
            } else {
                materialPreparationWorker.getPolymerizationTaskList(0, billNumber, procedureIds, itemCode)
            }
        }
    }

    /**
     * Always requests page 0 of the normal list with the current filters; subclasses may replace
     * the request.
     */
    open fun loadInfoList() {
        worker.getTaskList(0, itemCode, "", billNumber, procedureIds, taskType)
    }


    /**
     * Confirming the filter turns the chosen items' ids into proIds and a JSON array for
     * procedureIds; an item with a null id throws at id!!.
     */
    private var mFilterViewConfirmCallBack: (query: String?, fromDateBean: StockTaskFilterItemBean?, toDateBean: ArrayList<StockTaskFilterItemBean>?) -> Unit =
            { query: String?, fromDateBean: StockTaskFilterItemBean?, toDateBean: ArrayList<StockTaskFilterItemBean>? ->
                val ids = arrayListOf<Long>()
                toDateBean?.forEach {
                    ids.add(it.id!!)
                }
                proIds = ids
                procedureIds = Gson().toJson(ids, MaterialPrepareOutFragmentMFilterViewConfirmCallBackClosure1x2().type)
                showProgressDialog()
                if (currentDataType == TYPE_NORMAL) {
                    loadInfoList()
                }

            }

    override fun getFilterViewConfirmCallBack(): (String, StockTaskFilterItemBean?, ArrayList<StockTaskFilterItemBean>?) -> Unit {
        return mFilterViewConfirmCallBack
    }

    /**
     * The same search box sets billNumber in normal mode and itemCode in polymerized mode, then
     * reloads from page 0.
     */
    override fun onQuery(query: String) {
        if (currentDataType == TYPE_NORMAL) {
            billNumber = query
        } else {
            itemCode = query
        }
        refreshUi()
    }

    /**
     * The scan result returns under STOCK_QR_SEARCH_REQUEST and is decoded in onActivityResult.
     */
    override fun onScanSearch() {
        startActivityForResult(Intent(activity, ZXingActivity::class.java), STOCK_QR_SEARCH_REQUEST)
    }

    /**
     * Starts the refresh indicator and requests page 0 for the current mode, with the stored
     * filters.
     */
    private fun refreshUi() {
        refreshRecyclerView.beginRefreshing()
        if (currentDataType == TYPE_NORMAL) {
            loadInfoList()
        } else {
            materialPreparationWorker.getPolymerizationTaskList(0, billNumber, procedureIds, itemCode)
        }
    }

    override fun onDestroy() {
        // Unbinds both workers; any exception from unbinding is caught, so super.onDestroy still
        // runs.
        try {
            worker.unBind()
            materialPreparationWorker.unBind()
        } catch (e: Exception) {
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Clears both search values, so a recreated view starts unfiltered unless the arguments
        // set itemCode again.
        billNumber = ""
        itemCode = ""
        super.onDestroyView()
    }

    /**
     * The WIP flag passed to materialPreparationOut; false here, and subclasses may override it.
     */
    open fun isWip(): Boolean {
        return false
    }
}
