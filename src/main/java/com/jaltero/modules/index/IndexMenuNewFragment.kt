/*
 * Shows the home menu as a four-column grid of entries loaded through IndexViewModel, and opens
 * the matching screen when an entry is tapped. onActivityCreated builds the adapter and grid and
 * wires pull-to-refresh to loadIndexMenu. It then calls initData to subscribe and load, and
 * initEvent to install the click handler. The span lookup reads mViewModel.indexMenuList directly,
 * so that list must line up position by position with what the adapter shows. Taps are routed by
 * comparing the item's alias with a chain of constants; every non-dashboard entry first passes a
 * version gate that falls back to showUnversionDialog.
 */
package com.jaltero.modules.index

import androidx.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.launcher.ARouter
import com.minovia.ncversion.lib.NCVersion
import com.jaltero.DASHBOARD_ALIAS_DAILY
import com.jaltero.DASHBOARD_ALIAS_INVENTORY
import com.jaltero.DASHBOARD_ALIAS_ORDER
import com.jaltero.DASHBOARD_ALIAS_PRODUCTION
import com.jaltero.DASHBOARD_ALIAS_PURCHASE
import com.jaltero.DASHBOARD_ALIAS_QUALITY
import com.jaltero.ALIAS_EXCEPTION_HANDLER
import com.jaltero.ALIAS_INVENTORY
import com.jaltero.ALIAS_INVENTORY_TASK
import com.jaltero.ALIAS_MACHINE
import com.jaltero.ALIAS_MATERIAL_RECEIPT
import com.jaltero.ALIAS_NEW_STOCK_IN
import com.jaltero.ALIAS_NEW_STOCK_OUT
import com.jaltero.ALIAS_ORDER
import com.jaltero.ALIAS_ORDER_TASK
import com.jaltero.ALIAS_OUTSOURCE
import com.jaltero.ALIAS_PENDING_DELIVERY
import com.jaltero.ALIAS_PENDING_RECEIVE
import com.jaltero.ALIAS_PENDING_UNQUALIFIED
import com.jaltero.ALIAS_PRODUCTION_ORDER
import com.jaltero.ALIAS_PRODUCTS
import com.jaltero.ALIAS_PROCEDURE_TASK
import com.jaltero.ALIAS_PROCUREMENT_QC
import com.jaltero.ALIAS_PURCHASE
import com.jaltero.ALIAS_PURCHASE_TASK
import com.jaltero.ALIAS_QC_ORDERS
import com.jaltero.ALIAS_QC_TASKS
import com.jaltero.ALIAS_RELEASE_APPLY
import com.jaltero.ALIAS_STATISTIC_EXCEPTION
import com.jaltero.activity.chart.ChartActivity
import com.jaltero.activity.chart.WebChartActivity
import com.jaltero.modules.dashboard.InventoryStatisticActivity
import com.jaltero.modules.dashboard.QualityReportActivity
import com.jaltero.modules.index.adapters.IndexMenuAdapter
import com.jaltero.modules.index.workers.IndexViewModel
import com.jaltero.modules.inventory.InventoryTaskNewActivity
import com.jaltero.modules.order.OrderActivity
import com.jaltero.modules.order.outinbill.NewBuildOutActivity
import com.jaltero.modules.procedure.DeviceListActivity
import com.jaltero.ncbase.systemconfig.PermissionEnum
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncui.dialog.ProgressDialog
import com.jaltero.ncui.utils.showToast
import com.jaltero.newcore.R

/**
 * Holds no menu data of its own: the view model owns the list, and the fragment only binds it to
 * the grid and turns taps into navigation.
 */
class IndexMenuNewFragment : Fragment() {

    /**
     * Assigned at the start of onActivityCreated; reading it earlier throws
     * UninitializedPropertyAccessException, so initEvent must not run before that assignment.
     */
    internal lateinit var mAdapter: IndexMenuAdapter

    /**
     * Scoped to this fragment through ViewModelProviders, so repeated accesses return the same
     * IndexViewModel for the fragment's lifetime; lazy defers creation until the first use, which
     * is initData or the first span lookup.
     */
    internal val mViewModel: IndexViewModel by lazy {
        ViewModelProviders.of(this@IndexMenuNewFragment).get(IndexViewModel::class.java)
    }

    /**
     * Only inflates the layout; all view lookups wait for onActivityCreated, when view is already
     * non-null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_index_menu_new, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        mAdapter = IndexMenuAdapter()
        // Four columns, vertical, not reversed; the span lookup below decides how many of the four
        // columns each position takes.
        val layoutManager = GridLayoutManager(context!!, 4, LinearLayoutManager.VERTICAL, false)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The position comes from the grid, so indexMenuList must hold at least as many
                // entries as the adapter reports, or this lookup throws.
                val item = mViewModel.indexMenuList[position]
                // Type 0 fills a whole row and every other type takes one column. For example, the
                // list [header, a, b, c, d, e] lays out as the header alone, then a to d, then e
                // alone on a third row.
                if (item.type == 0) {
                    return 4
                } else {
                    return 1
                }
            }
        }
        // view!! holds here because onCreateView always returns the inflated layout before this
        // callback runs.
        view!!.findViewById<RecyclerView>(R.id.grid_recycler_view).run {
            this.layoutManager = layoutManager
            adapter = mAdapter
        }
        view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).run {
            // Each pull reloads the whole menu; this listener itself never turns the refresh
            // indicator off.
            setOnRefreshListener {
                mViewModel.loadIndexMenu()
            }
        }
        // Must follow the mAdapter assignment, since initEvent registers its click handler on
        // mAdapter.
        initData()
        initEvent()
        super.onActivityCreated(savedInstanceState)
    }

    private fun initData() {
        // The subscription is registered before the first load is requested, and chaining works
        // because subscribeIndexMenu returns an object that has loadIndexMenu.
        mViewModel.subscribeIndexMenu(IndexMenuNewFragmentInitDataClosure(this)).loadIndexMenu()
    }

    private fun initEvent() {
        // The first alias that matches wins, and an alias that matches no branch makes the tap do
        // nothing. Dashboard aliases open their screen without any version check.
        mAdapter.setOnChildClick { menuItem ->
            if (menuItem.alias == DASHBOARD_ALIAS_ORDER) {
                // The three chart aliases share ChartActivity and differ only by the type extra,
                // 1, 2 or 3, with the item name passed as the title.
                startActivity(Intent(context!!, ChartActivity::class.java).apply {
                    putExtra("type", 1)
                    putExtra("title", menuItem.name)
                })
            } else if (menuItem.alias == DASHBOARD_ALIAS_PRODUCTION) { // #生产报表
                startActivity(Intent(context!!, ChartActivity::class.java).apply {
                    putExtra("type", 2)
                    putExtra("title", menuItem.name)
                })
            } else if (menuItem.alias == DASHBOARD_ALIAS_PURCHASE) { // #采购报表
                startActivity(Intent(context!!, ChartActivity::class.java).apply {
                    putExtra("type", 3)
                    putExtra("title", menuItem.name)
                })
            } else if (menuItem.alias == DASHBOARD_ALIAS_INVENTORY) {
                // name and url must be non-null for this entry; !! throws a NullPointerException
                // if either is missing.
                startActivity(InventoryStatisticActivity.newIntent(context!!,
                        menuItem.name!!, menuItem.url!!))
            } else if (menuItem.alias == DASHBOARD_ALIAS_DAILY) {

                // Unlike the inventory dashboard, these extras are put without !!, so a null name
                // or url reaches the activity as a null extra instead of throwing.
                startActivity(Intent(context!!, WebChartActivity::class.java).apply {
                    putExtra("title", menuItem.name)
                    putExtra("url", menuItem.url)
                })

            } else if (menuItem.alias == DASHBOARD_ALIAS_QUALITY){
                startActivity(Intent(context!!, QualityReportActivity::class.java).apply {
                    putExtra("title", menuItem.name)
                    putExtra("url", menuItem.url)
                })
            }

            else if (menuItem.alias == ALIAS_PROCEDURE_TASK) {   //工序作业
                // From here on, every branch calls compareVersions with its required version first
                // and the item's mappingVersion second. A negative result shows the upgrade dialog
                // instead of navigating. mappingVersion must be non-null, because !! throws
                // otherwise.
                if (compareVersions("1.2", menuItem.mappingVersion!!) < 0) {
                    showUnversionDialog()
                } else {
                    // All Flutter pages are opened through the same ARouter path; only the route
                    // string, including any query such as from=1, chooses the page.
                    ARouter.getInstance().build("/flutter/NCMFlutterActivity")
                            .withString("route", "ncflutter://newcore/production/procedureList?from=1")
                            .navigation()
                }
            } else if (menuItem.alias == ALIAS_QC_TASKS) {   //品质检验
                if (compareVersions("1.2", menuItem.mappingVersion!!) < 0) {
                    showUnversionDialog()
                } else {
                    ARouter.getInstance().build("/flutter/NCMFlutterActivity")
                            .withString("route", "ncflutter://newcore/inspection/inspectionTask")
                            .navigation()
                }

            } else if (menuItem.alias == ALIAS_INVENTORY_TASK) {  //库存任务
                // The required version differs per entry (1.0, 1.1, 1.2 or 1.3 in this handler),
                // so changing an entry's threshold affects only that branch.
                if (compareVersions("1.1", menuItem.mappingVersion!!) < 0) {
                    showUnversionDialog()
                } else {
                    startActivity(Intent(activity, InventoryTaskNewActivity::class.java))
                }
            } else if (menuItem.alias == ALIAS_PROCUREMENT_QC) {  //采购收货
                if (compareVersions("1.1", menuItem.mappingVersion!!) < 0) {
                    showUnversionDialog()
                } else {
                    ARouter.getInstance().build("/flutter/NCMFlutterActivity")
                            .withString("route", "ncflutter://newcore/procurement_inspection/taskList")
                            .navigation()
                }


            } else if (menuItem.alias == ALIAS_ORDER_TASK) {   //订单任务
                if (compareVersions("1.2", menuItem.mappingVersion!!) < 0) {
                    showUnversionDialog()
                } else {
                    // OrderActivity gets a one-element list holding 1 here, whereas the
                    // ALIAS_ORDER branch below calls newIntent with no list.
                    val bills= arrayListOf(1)
                   startActivity(OrderActivity.newIntent(context!!, bills))
                }
            } else if (menuItem.alias == ALIAS_PURCHASE_TASK) {   //采购任务
                if (compareVersions("1.3", menuItem.mappingVersion!!) < 0) {
                    showUnversionDialog()
                } else {
                    // Same route as the ALIAS_PURCHASE branch; the filter flag set to true is the
                    // only difference between the two entries.
                    ARouter.getInstance().build("/orderprocurement/procurementListActivity")
                            .withBoolean("filter", true)
                            .navigation()
                }

            } else if (menuItem.alias == ALIAS_ORDER) { //订单信息管理
                if (compareVersions("1.2", menuItem.mappingVersion!!) < 0) {
                    showUnversionDialog()
                } else {
                    startActivity(OrderActivity.newIntent(context!!))
                }
            } else if (menuItem.alias == ALIAS_PURCHASE) { //采购管理
                if (compareVersions("1.3", menuItem.mappingVersion!!) < 0) {
                    showUnversionDialog()
                } else {
                    ARouter.getInstance().build("/orderprocurement/procurementListActivity").navigation()
                }

            } else if (menuItem.alias == ALIAS_PRODUCTS) { //物料管理
                if (compareVersions("1.1", menuItem.mappingVersion!!) < 0) {
                    showUnversionDialog()
                } else if (!SystemConfigHelper.authorities.contains(PermissionEnum.ITEM_RETRIEVE.value)) {
                    // Without ITEM_RETRIEVE the tap only shows a toast and opens nothing.
                    showToast(context!!, "抱歉，您没有查看权限")
                } else {
                    ARouter.getInstance().build("/material/MaterialListActivity").navigation()
                }
            } else if (menuItem.alias == ALIAS_OUTSOURCE) { //委外加工
                if (compareVersions("1.0", menuItem.mappingVersion!!) < 0) {
                    showUnversionDialog()
                } else {
                    ARouter.getInstance().build("/flutter/NCMFlutterActivity")
                            .withString("route", "ncflutter://newcore/outsource/outsourceList")
                            .navigation()
                }

            } else if (menuItem.alias == ALIAS_INVENTORY) { //库存管理
                if (compareVersions("1.1", menuItem.mappingVersion!!) < 0) {
                    showUnversionDialog()
                } else {
                    ARouter.getInstance().build("/inventory/InventoryManageActivity").navigation()
                }

            } else if (menuItem.alias == ALIAS_PRODUCTION_ORDER) { //生产工单
                if (compareVersions("1.3", menuItem.mappingVersion!!) < 0) {
                    showUnversionDialog()
                } else {
                    ARouter.getInstance().build("/flutter/NCMFlutterActivity")
                            .withString("route", "ncflutter://newcore/production/produceOrderList")
                            .navigation()
                }
            } else if (menuItem.alias == ALIAS_MACHINE) { //设备维护
                if (compareVersions("1.0", menuItem.mappingVersion!!) < 0) {
                    showUnversionDialog()
                } else {
                    startActivity(DeviceListActivity.newIntent(context!!))
                }
            } else if (menuItem.alias == ALIAS_PENDING_RECEIVE) { //待接单采购任务
                if (compareVersions("1.0", menuItem.mappingVersion!!) < 0) {
                    showUnversionDialog()
                } else {
                    ARouter.getInstance().build("/flutter/NCMFlutterActivity")
                    .withString("route", "ncflutter://newcore/order_relation/receive")
                    .navigation()
                }


            } else if (menuItem.alias == ALIAS_PENDING_DELIVERY) { //待交货采购任务
                if (compareVersions("1.0", menuItem.mappingVersion!!) < 0) {
                    showUnversionDialog()
                } else {
                    ARouter.getInstance().build("/flutter/NCMFlutterActivity")
                            .withString("route", "ncflutter://newcore/order_relation/deliver")
                            .navigation()
                }

            } else if (menuItem.alias == ALIAS_NEW_STOCK_OUT) { //新建出库单
                if (compareVersions("1.0", menuItem.mappingVersion!!) < 0) {
                    showUnversionDialog()
                } else {
                    // Stock-out and stock-in share NewBuildOutActivity; the second argument, 1
                    // here and 2 for ALIAS_NEW_STOCK_IN, is the only difference. activity!! throws
                    // if the fragment is detached.
                    NewBuildOutActivity.startNewBuildStockActivity(activity!!, 1)
                }


            } else if (menuItem.alias == ALIAS_NEW_STOCK_IN) { //新建入库单
                if (compareVersions("1.0", menuItem.mappingVersion!!) < 0) {
                    showUnversionDialog()
                } else {
                    NewBuildOutActivity.startNewBuildStockActivity(activity!!, 2)
                }


            } else if (menuItem.alias == ALIAS_MATERIAL_RECEIPT) { //物料接收
                if (compareVersions("1.0", menuItem.mappingVersion!!) < 0) {
                    showUnversionDialog()
                } else {
                    ARouter.getInstance().build("/flutter/NCMFlutterActivity")
                            .withString("route", "ncflutter://newcore/procurement_material_order/procurementOrderList")
                            .navigation()
                }
            } else if (menuItem.alias == ALIAS_QC_ORDERS) { //待接收送货单
                if (compareVersions("1.0", menuItem.mappingVersion!!) < 0) {
                    showUnversionDialog()
                } else {
                    ARouter.getInstance().build("/flutter/NCMFlutterActivity")
                            .withString("route", "ncflutter://newcore/procurement_inspection/receiveQcOrder")
                            .navigation()
                }
            } else if (menuItem.alias == ALIAS_PENDING_UNQUALIFIED) { //待确认品质采购任务
                if (compareVersions("1.0", menuItem.mappingVersion!!) < 0) {
                    showUnversionDialog()
                } else {
                    // The route itself carries the filterQcStatus=0 query, so the target page gets
                    // its filter from the route string with no separate extra.
                    ARouter.getInstance().build("/flutter/NCMFlutterActivity")
                            .withString("route", "ncflutter://newcore/procurement_inspection/pendingUnqualifiedPage?filterQcStatus=0")
                            .navigation()
                }

            } else if (menuItem.alias == ALIAS_RELEASE_APPLY) { //放行申请
                if (compareVersions("1.0", menuItem.mappingVersion!!) < 0) {
                    showUnversionDialog()
                } else {
                    ARouter.getInstance().build("/flutter/NCMFlutterActivity")
                            .withString("route", "ncflutter://newcore/procurement_inspection/releaseApplicationList")
                            .navigation()
                }
            } else if (menuItem.alias == ALIAS_STATISTIC_EXCEPTION) { //异常统计

                if (compareVersions("1.0", menuItem.mappingVersion!!) < 0) {
                    showUnversionDialog()
                } else {
                    ARouter.getInstance().build("/flutter/NCMFlutterActivity")
                            .withString("route", "ncflutter://newcore/abnormal/exceptionStatistics")
                            .navigation()
                }

            } else if (menuItem.alias == ALIAS_EXCEPTION_HANDLER) { //异常处理

                if (compareVersions("1.0", menuItem.mappingVersion!!) < 0) {
                    showUnversionDialog()
                } else {
                    ARouter.getInstance().build("/flutter/NCMFlutterActivity")
                            .withString("route", "ncflutter://newcore/abnormal/exceptionHandler")
                            .navigation()
                }
            }
        }
    }

    /**
     * Shared by every version-gated branch. The negative button has no listener, so tapping it
     * only dismisses the dialog, while the positive button starts an update check.
     */
    private fun showUnversionDialog() {
        AlertDialog.Builder(context!!)
                .setMessage("当前版本过低，不支持此功能，请升级")
                .setPositiveButton("升级") { _,_ ->
                    ProgressDialog.show(context!!)
                    // The progress dialog is shown before checkUpdate starts, and nothing in this
                    // method hides it. The result of the check goes to the closure object passed
                    // here.
                    NCVersion.checkUpdate(context!!, IndexMenuNewFragmentShowUnversionDialogClosure1x1)
                }
                .setNegativeButton("取消", null)
                .show()
    }

}
