/*
 * Lists purchase-in tasks, lets the user narrow them by order number (typed or scanned) and by
 * supplier, select tasks, and submit the selection as one batch after a confirmation dialog.
 * onActivityCreated runs initView, initData and initEvent in that order. initData binds normalCb
 * to the PurchaseIntoWorker and then asks for warehouses. The first task load happens only inside
 * warehouseCallback, so mQcWarehouse is settled before any task page arrives. Every reload passes
 * orderNumSearchStr and supplierSearchStr to loadData, so the search view, the filter callback and
 * the paging listener all share those two fields.
 */
package com.jaltero.modules.inventory

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.appcompat.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.Toast
import com.jaltero.activity.ZXingActivity
import com.jaltero.bean.Warehouse
import com.jaltero.helper.SystemConfigHelper
import com.jaltero.modules.inventory.adapters.MaterailReturnBillAdapter
import com.jaltero.modules.inventory.adapters.PurchaseInPolyBillAdapter
import com.jaltero.modules.inventory.adapters.PurchaseInTaskAdapter
import com.jaltero.modules.inventory.entities.PurchaseInTask
import com.jaltero.modules.inventory.entities.PurchaseInTaskRecord
import com.jaltero.modules.inventory.entities.StockTaskFilterItemBean
import com.jaltero.modules.inventory.view.StockTaskFragment
import com.jaltero.modules.inventory.view.StockTaskHeaderSearchView
import com.jaltero.modules.inventory.workers.InventoryTaskWorker
import com.jaltero.modules.inventory.workers.PurchaseIntoWorker
import com.jaltero.ncui.adapters.SimpleRecyclerAdapter
import com.jaltero.ncui.base.NCCheckBox
import com.jaltero.ncui.utils.screenWidth
import com.jaltero.ncui.utils.showToast
import com.jaltero.newcore.R
import com.jaltero.util.ToastUtil
import com.jaltero.widgets.RefreshRecyclerView
import com.jaltero.widgets.popupmenu.PopupMenu
import kotlinx.android.synthetic.main.confirm_view.view.*

class PurchaseIntoFragment : StockTaskFragment(), StockTaskHeaderSearchView.OnSearchQueryListener {

    // Hands the base class the supplier filter lambda below; only its radio-selection argument is
    // used.
    override fun getFilterViewConfirmCallBack(): (String, StockTaskFilterItemBean?, ArrayList<StockTaskFilterItemBean>?) -> Unit = mFilterViewConfirmCallBack

    // A result with this request code only triggers a reload from page 0.
    private val STOCKQR_REQUEST = 1
    private var popupMenu: PopupMenu? = null
    private lateinit var mSearchView: StockTaskHeaderSearchView
    internal lateinit var purchaseIntoWorker: PurchaseIntoWorker
    private lateinit var worker: InventoryTaskWorker
    // Lazy, so the adapter is first built when initView subscribes to it, with this fragment
    // passed in.
    internal val mAdapter: PurchaseInTaskAdapter by lazy { PurchaseInTaskAdapter(this) }
    // Set by warehouseCallback to the first warehouse whose warehouse_type is 3, or null when none
    // matches or the load returned nothing.
    internal var mQcWarehouse: Warehouse? = null // 质检仓库
    internal var orderNumSearchStr = "" // 单号搜索
    // Holds the bracketed supplier id, for example id 12 becomes "[12]"; an empty string means no
    // supplier filter.
    internal var supplierSearchStr = "" // 供应商筛选参数
    private var warehouseList: List<Warehouse> = listOf() //仓库列表
    private var billAdapter: MaterailReturnBillAdapter? = null
    private var polyBillAdapter: PurchaseInPolyBillAdapter? = null

    // A null radio selection clears the supplier filter to ""; either way the list reloads from
    // page 0 with the current order-number query.
    private var mFilterViewConfirmCallBack =
        { _: String, radioItemData: StockTaskFilterItemBean?, _: ArrayList<StockTaskFilterItemBean>? ->
            supplierSearchStr = radioItemData?.run { "[${radioItemData.id}]" } ?: ""
            refreshUi()
        }

    init {
        // Runs at construction, before any lifecycle callback of the base fragment.
        tabNumber = 1
    }

    companion object {
        /**
         * The scanner result comes back under this code, and its "content" extra is handed to the
         * search view to decode.
         */
        const val STOCK_QR_SEARCH_REQUEST = 5

        fun newInstance(): PurchaseIntoFragment {
            return PurchaseIntoFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_purchse_in, container, false)
    }

    // Order matters: initView needs mAdapter and the inflated view, and initData assigns the
    // lateinit purchaseIntoWorker that the refresh and search paths use.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initData()
        initEvent()
    }

    private fun initView() {
        billAdapter = MaterailReturnBillAdapter(context!!, false, "PURCHASE")
        polyBillAdapter = PurchaseInPolyBillAdapter(context!!)
        mAdapter.subscribe(PurchaseIntoFragmentInitViewClosure(this))
        // The footer is inflated against the header container only for layout params (attach is
        // false), then added as the list footer.
        val footerView = layoutInflater.inflate(R.layout.inventory_footer_view, view!!.findViewById<RefreshRecyclerView>(R.id.refreshRecyclerView).headerContainer, false)
        view!!.findViewById<RefreshRecyclerView>(R.id.refreshRecyclerView).addFooterView(footerView)
        view!!.findViewById<RefreshRecyclerView>(R.id.refreshRecyclerView).adapter = mAdapter
        view!!.findViewById<RefreshRecyclerView>(R.id.refreshRecyclerView).showfab(false)
        // The search view lives in the list header and reports back through onQuery and
        // onScanSearch. Its own QR button is hidden.
        mSearchView = StockTaskHeaderSearchView(context, view!!.findViewById<RefreshRecyclerView>(R.id.refreshRecyclerView).headerContainer)
        mSearchView.setCallBack(this)
        mSearchView.hideQRScan()
        initDotView(1)
    }

    private fun initEvent() {
        view!!.findViewById<Button>(R.id.btnBatchStock).setOnClickListener {
            showBillDialog()
        }
        // Checking or unchecking toggles selection on every row through the adapter.
        view!!.findViewById<NCCheckBox>(R.id.cbSelectAll).setOnCheckedChangeListener { _, isChecked ->
            mAdapter.selectAll(isChecked)
        }
    }

    // On success the list reloads from page 0 with the current filters, which also drops tasks
    // that have just been stocked in.
    private val purchaseIntoSuccessCallback: (Boolean) -> Unit = { isSuccess ->
        if (isSuccess) {
            purchaseIntoWorker.loadData(0, orderNumSearchStr, supplierSearchStr)
        } else {
            ToastUtil.show(context, "入库失败，请稍后再试")
        }
    }

    private val normalCb: (Boolean, String?, Int, List<PurchaseInTask>?) -> Unit = PurchaseIntoFragmentNormalCbClosure(this)

    // isSuccess and msg are ignored: a failed load leaves an empty warehouse list and a null
    // mQcWarehouse, but tasks are still loaded.
    private val warehouseCallback: (Boolean, String?, List<Warehouse>?) -> Unit = { isSuccess, msg, data ->
        warehouseList = data ?: listOf()
        mQcWarehouse = warehouseList.find { it.warehouse_type == 3 }

        purchaseIntoWorker.loadData(0, orderNumSearchStr, supplierSearchStr)
    }

    fun initData() {
        worker = InventoryTaskWorker(context!!)
        purchaseIntoWorker = PurchaseIntoWorker(context!!)
        // Binding happens before any loadData call, so every page result is delivered to normalCb.
        purchaseIntoWorker.bind(normalCb)

        view!!.findViewById<RefreshRecyclerView>(R.id.refreshRecyclerView)
            .setOnRefresh {
                refreshUi()
            }
            .setOnLoadData { index ->
                purchaseIntoWorker.loadData(index, orderNumSearchStr, supplierSearchStr)
            }

        // The warehouse request starts the chain that ends in the first task load.
        worker.loadWareHouse(2, warehouseCallback)
    }

    override fun onToolbarMenuClick(bar: Toolbar) {
        super.onToolbarMenuClick(bar)
        popupMenu?.showEnd(bar)
    }

    // Shows the selected records in a confirmation dialog. With showFinish, a finish option is
    // shown and starts checked. The OK and cancel handlers are closures that receive this dialog.
    inner class ConfirmView(context: Context, showFinish: Boolean = false, onConfirm: (ConfirmView, isFinish: Boolean) -> Unit) : Dialog(context, R.style.dialog_no_frame) {
        private val adapter: SimpleRecyclerAdapter<PurchaseInTaskRecord> =
            SimpleRecyclerAdapter.Builder<PurchaseInTaskRecord>(R.layout.billorder_item)
                .onBindView(PurchaseIntoFragmentConfirmViewAdapterClosure).build()
        lateinit var dialogView: View

        init {
            dialogView = LayoutInflater.from(context).inflate(R.layout.confirm_view, null)
            dialogView.rvConfirm.setHasFixedSize(true)
            dialogView.rvConfirm.layoutManager = LinearLayoutManager(context)
            dialogView.rvConfirm.adapter = adapter
            dialogView.tv_title.text = "采购入库清单"
            setContentView(dialogView)
            dialogView.btn_cancel.setOnClickListener(PurchaseIntoFragmentConfirmViewClosure(this))
            dialogView.btn_ok.setOnClickListener(PurchaseIntoFragmentConfirmViewClosure2(this, onConfirm, showFinish))

            if (showFinish) {
                dialogView.view_is_finish.visibility = View.VISIBLE
                dialogView.cb_is_finish.isChecked = true
                dialogView.view_is_finish.setOnClickListener(PurchaseIntoFragmentConfirmViewClosure3(this))
            } else {
                dialogView.view_is_finish.visibility = View.GONE
            }
        }

        /**
         * The width is set to 80% of the screen, for example 1080 px becomes 864 px; the height
         * wraps the content.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val params = window?.attributes
            params?.width = (screenWidth(context) * 0.8).toInt()
            params?.height = WindowManager.LayoutParams.WRAP_CONTENT
            window?.attributes = params
        }

        /**
         * Read when OK is pressed, so it reflects whatever text is in the field at that moment.
         */
        val comment: String get() = dialogView.etComment.text.toString()

        /**
         * Replaces the rows instead of appending, so calling it again never duplicates records.
         */
        fun setData(list: List<PurchaseInTaskRecord>) {
            adapter.clear()
            adapter.addAll(list)
        }
    }

    // A null list returns silently, while an empty list shows a toast. Otherwise a progress dialog
    // covers the request, and a copy of the list is sent. Success shows a toast, reloads page 0
    // and clears the selection; failure shows the worker's message.
    private fun batchPurchaseTaskIn(comment: String?, finish: Boolean, selectTasks: List<PurchaseInTaskRecord>?) {
        if (selectTasks == null) return
        if (selectTasks.isEmpty()) {
            Toast.makeText(context!!, getString(R.string.product_not_changed), Toast.LENGTH_SHORT)
                    .show()
            return
        }
        showProgressDialog()
        purchaseIntoWorker.batchPurchaseIn(comment ?: "", selectTasks.toMutableList(), finish) { success, msg ->
            hideProgressDialog()
            if (success) {
                Toast.makeText(context!!, "入库成功", Toast.LENGTH_SHORT)
                        .show()
                purchaseIntoSuccessCallback(true)
                mAdapter.selectAll(false)
            } else {
                Toast.makeText(context!!, msg.toString(), Toast.LENGTH_SHORT)
                        .show()
            }
        }
    }

    // Checks the selected tasks in order and stops at the first problem. It fails on an empty
    // selection or on any task without a warehouse. When inventory batches and customised batch
    // numbers are both enabled, it also fails on any task without a batch.
    private fun showBillDialog() {
        if (mAdapter.selectedItems.isEmpty()) {
            showToast(context!!, "请选择入库产品")
            return
        }
        for (rb in mAdapter.selectedItems) {
            if (rb.localWarehouse == null) {
                showToast(context!!, "存在未选择仓库的产品")
                return
            }
            if (SystemConfigHelper.useInventoryBatch) {// 使用批次
                if (SystemConfigHelper.customerizedBatchNumber) {// 使用自定义批次
                    if (rb.localBatchItem == null) {
                        showToast(context!!, "存在未选择批次的产品")
                        return
                    }
                }
            }
        }
        // The selection is read again when OK is pressed rather than kept from this moment.
        val view = ConfirmView(context!!, true) { confirmView, isFinish ->
            batchPurchaseTaskIn(confirmView.comment, isFinish, mAdapter.selectedItems)
            confirmView.dismiss()
        }
        view.setData(mAdapter.selectedItems)
        view.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Routes results by request code: a reload for STOCKQR_REQUEST, or decoding the scanned
        // content for STOCK_QR_SEARCH_REQUEST.
        if (requestCode == STOCKQR_REQUEST) {
            refreshUi()
        } else if (requestCode == STOCK_QR_SEARCH_REQUEST) {
            val code = data?.getStringExtra("content")
            mSearchView.decodeStockTaskCode(code)
        }
    }

    internal fun refreshUi() {
        purchaseIntoWorker.loadData(0, orderNumSearchStr, supplierSearchStr)
    }

    override fun onDestroy() {
        // Detaches both workers before the fragment is torn down.
        worker.unBind()
        purchaseIntoWorker.unBind()
        super.onDestroy()
    }

    // A new order-number query always restarts the list at page 0.
    override fun onQuery(query: String) {
        orderNumSearchStr = query
        refreshUi()
    }

    override fun onScanSearch() {
        startActivityForResult(Intent(activity, ZXingActivity::class.java), STOCK_QR_SEARCH_REQUEST)
    }

    override fun onDestroyView() {
        // Only the order-number query is cleared, so a recreated view keeps the supplier filter.
        orderNumSearchStr = ""
        super.onDestroyView()
    }
}
