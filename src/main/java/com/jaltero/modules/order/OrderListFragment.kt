/*
 * Shows a paged, pull-to-refresh list of orders that the user can filter by production status or
 * customer, sort by date, search, and act on. All loading goes through OrderListWorker. The
 * fragment binds orderCb in onActivityCreated, each UI action calls a worker method, and results
 * come back through orderCb, which replaces or extends the adapter's rows. Each filter button
 * exists twice, once in the fragment layout and once in a header inflated into the list, and every
 * handler updates the text and selected state of both copies together. Order actions open a dialog
 * chosen by order status and refresh the list after a successful server call.
 */
package com.jaltero.modules.order

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.core.content.ContextCompat
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jakewharton.rxbinding2.view.RxView
import com.jaltero.ENTERPRISE_CUSTOMER
import com.jaltero.activity.order.SupplierOrderDetailActivity
import com.jaltero.bean.OrderItem
import com.jaltero.modules.order.adapters.OrderAdapter
import com.jaltero.modules.order.entities.OrderProcessAuditParam
import com.jaltero.modules.order.views.AuditDialog
import com.jaltero.modules.order.views.ClientsView
import com.jaltero.modules.order.views.DateSortView
import com.jaltero.modules.order.views.ProductionStatusFilterView
import com.jaltero.modules.order.workers.OrderListWorker
import com.jaltero.ncbase.auth.User
import com.jaltero.ncui.list.divider.HorizontalDividerItemDecoration
import com.jaltero.newcore.R
import com.jaltero.util.ToastUtil
import com.jaltero.widgets.ProgressDialog
import kotlinx.android.synthetic.main.fragment_order_list.*
import kotlinx.android.synthetic.main.order_filter_header.view.*
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Acts as the adapter's item listener (set in onActivityCreated), so row clicks and action-button
 * clicks both arrive here.
 */
class OrderListFragment : Fragment(), OrderAdapter.OnAdapterItemListener {
    companion object {
        /**
         * Request code for opening the detail screen. onActivityResult refreshes the list whenever
         * this code comes back, whatever the resultCode is.
         */
        const val REFRESH_REQUEST = 2

        /**
         * Null or empty filters leave arguments unset, so onActivityCreated falls back to a plain
         * refresh. Otherwise the values are copied into an ArrayList, which is the type
         * putIntegerArrayList takes.
         */
        fun newInstance(filters: List<Int>?) = OrderListFragment().apply {
            if (!filters.isNullOrEmpty()) {
                val bundle = Bundle()
                val arrayList = ArrayList<Int>()
                arrayList.addAll(filters)
                bundle.putIntegerArrayList("initialFilter", arrayList)
                arguments = bundle
            }
        }
    }

    /**
     * Created lazily with context!!, so the first access must happen while the fragment is
     * attached; the first shown access is in onActivityCreated.
     */
    private val orderListWorker by lazy { OrderListWorker(context!!) }

    /**
     * Optional outside observer, called with every load result before the list itself changes. A
     * null message is passed on as an empty string.
     */
    var onLoadListener: ((Boolean, String, List<OrderItem>?) -> Unit)? = null

    /**
     * Page 0 means a refresh or first load, so old rows are cleared before appending; later pages
     * only append. A page shorter than PAGE_SIZE (for example 7 rows against a page size of 20)
     * ends loading with no more data, which stops further load-more. A failure still ends the
     * loading state and shows the message as a toast.
     */
    private val orderCb: (Boolean, String?, List<OrderItem>?) -> Unit = { ok, msg, data ->
        onLoadListener?.invoke(ok, msg ?: "", data)
        if (ok) {
            if (refresh_recycler_view.page == 0) {
                adapter.clear()
            }
            adapter.addAll(data!!)
            if (data.size < OrderListWorker.PAGE_SIZE) {
                refresh_recycler_view.endRefreshingWithNoMoreData()
            } else {
                refresh_recycler_view.endRefreshingWithSuccess()
            }
        } else {
            refresh_recycler_view.endRefreshingWithSuccess()
            ToastUtil.show(context!!, msg)
        }
    }

    private val adapter by lazy { OrderAdapter(context!!) }

    private val clientsView by lazy { ClientsView(context!!, ENTERPRISE_CUSTOMER) }

    private val productionStatusFilterView by lazy { ProductionStatusFilterView(context!!) }

    private val dateSortView by lazy { DateSortView(context!!) }

    /**
     * Null until onActivityCreated inflates it, so every headHolder!! below relies on that having
     * run.
     */
    internal var headHolder: View? = null

    internal var showingFilterView = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_order_list, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        adapter.itemListener = this
        orderListWorker.bind(orderCb)
        // The header container is passed only for layout params; because attachToRoot is false,
        // the view is attached explicitly by addHeaderView further down.
        headHolder = LayoutInflater.from(context!!)
                .inflate(R.layout.order_filter_header, refresh_recycler_view.headerContainer, false)

        // throttleFirst keeps the first tap and drops any repeat taps within one second, so a
        // quick double tap cannot open the popup twice.
        RxView.clicks(headHolder!!.production_state_btn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    onProductionStatusFilter()
                }
        RxView.clicks(headHolder!!.customer_btn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    onClientsFilter()
                }
        RxView.clicks(headHolder!!.sort_time_btn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    onTimeSort()
                }
        refresh_recycler_view.addHeaderView(headHolder!!)
        refresh_recycler_view.addOnScrollListener(OrderListFragmentOnActivityCreatedClosure4(this@OrderListFragment))
        refresh_recycler_view.addItemDecoration(HorizontalDividerItemDecoration.Builder(context)
                .sizeResId(R.dimen.line)
                .colorResId(R.color.line)
                .showLastDivider()
                .build())

        // Pull-to-refresh reloads from the start, and load-more passes the list's own argument
        // straight to loadData.
        refresh_recycler_view.setOnRefresh {
            orderListWorker.refresh()
        }.setOnLoadData {
            orderListWorker.loadData(it)
        }
        refresh_recycler_view.adapter = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Each selection shows the refresh indicator before asking the worker to reload. A null
        // selection clears the customer filter and resets both button labels; otherwise both
        // labels show the customer's name.
        clientsView.onSelectClientListener = {
            refresh_recycler_view.beginRefreshing()
            if (it == null) {
                orderListWorker.selectCustomer(null)
                customer_btn.text = "全部订单"
                headHolder!!.customer_btn.text = "全部订单"
            } else {
                orderListWorker.selectCustomer(it.id)
                customer_btn.text = it.name
                headHolder!!.customer_btn.text = it.name
            }
        }
        clientsView.setOnDismissListener {
            customer_btn.isSelected = false
            headHolder!!.customer_btn.isSelected = false
        }
        // An empty selection clears the filter and restores the default label. Otherwise the label
        // of each code is appended in list order with no separator, so [1, 2] produces the labels
        // for 1 and 2 joined together. Codes not listed here add nothing to the label.
        productionStatusFilterView.onFilterListener = {
            refresh_recycler_view.beginRefreshing()
            orderListWorker.productionStateFilter(it)
            if (it.isEmpty()) {
                production_state_btn.text = "生产状态"
                headHolder!!.production_state_btn.text = "生产状态"
            } else {
                val sb = StringBuilder()

                it.forEach {
                    when (it) {
                        0 -> sb.append("未加入计划")
                        1 -> sb.append("待排产")
                        2 -> sb.append("生产中")
                        3 -> sb.append("待生产")
                        100 -> sb.append("生产完成")
                    }
                }

                production_state_btn.text = sb
                headHolder!!.production_state_btn.text = sb
            }

        }
        productionStatusFilterView.setOnDismissListener {
            production_state_btn.isSelected = false
            headHolder!!.production_state_btn.isSelected = false
        }

        // Type 1 sorts by creation time ascending, 0 by creation time descending, and 2 by due
        // date. Any other value changes nothing and does not start a refresh.
        dateSortView.onSortListener = { type ->
            when (type) {
                1 -> {
                    refresh_recycler_view.beginRefreshing()
                    orderListWorker.sortAscByCreateTime()
                    headHolder!!.sort_date_text.text = "创建时间"
                    headHolder!!.sort_date_image.setImageResource(R.drawable.sort_up_drawable)
                    sort_date_text.text = "创建时间"
                    sort_date_image.setImageResource(R.drawable.sort_up_drawable)
                }
                0 -> {
                    refresh_recycler_view.beginRefreshing()
                    orderListWorker.sortDescByCreateTime()
                    headHolder!!.sort_date_text.text = "创建时间"
                    headHolder!!.sort_date_image.setImageResource(R.drawable.sort_down_drawable)
                    sort_date_text.text = "创建时间"
                    sort_date_image.setImageResource(R.drawable.sort_down_drawable)
                }
                2 -> {
                    refresh_recycler_view.beginRefreshing()
                    orderListWorker.sortAscByDueDate()
                    headHolder!!.sort_date_text.text = "交货时间"
                    headHolder!!.sort_date_image.setImageResource(R.drawable.sort_down_drawable)
                    sort_date_text.text = "交货时间"
                    sort_date_image.setImageResource(R.drawable.sort_down_drawable)
                }
            }
        }

        // Closing any popup clears the selected state on both copies of its button, mirroring what
        // onTimeSort and the other handlers set.
        dateSortView.setOnDismissListener {
            sort_time_btn.isSelected = false
            headHolder!!.sort_time_btn.isSelected = false

        }

        RxView.clicks(production_state_btn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    onProductionStatusFilter()
                }

        RxView.clicks(customer_btn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    onClientsFilter()
                }

        RxView.clicks(sort_time_btn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    onTimeSort()
                }

        // Runs after the callback and listeners are bound, so the first load's result reaches
        // orderCb. An initial filter passed through newInstance replaces the plain refresh.
        val arguments = arguments
        val initialFilter = arguments?.getIntegerArrayList("initialFilter")
        if (initialFilter.isNullOrEmpty()) {
            orderListWorker.refresh()
        } else {
            orderListWorker.filter(initialFilter)
        }
    }

    /**
     * Unbinding stops the worker from calling orderCb once the views it touches are gone.
     */
    override fun onDestroyView() {
        orderListWorker.unBind()
        clientsView.destroy()
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REFRESH_REQUEST) {
            refresh_recycler_view.beginRefreshing()
            orderListWorker.refresh()
        }
    }

    /**
     * Starts a load without calling beginRefreshing, unlike search and stateFilter.
     */
    fun beginLoad() {
        orderListWorker.refresh()
    }

    fun search(query: String?) {
        refresh_recycler_view.beginRefreshing()
        orderListWorker.search(query)
    }

    /**
     * Calls made before the view exists are ignored, since refresh_recycler_view would not be
     * available yet.
     */
    fun stateFilter(state: List<Int>) {
        if (view != null) {
            refresh_recycler_view.beginRefreshing()
            orderListWorker.filter(state)
        }
    }

    /**
     * Started for a result so that returning from the detail screen refreshes the list through
     * onActivityResult.
     */
    override fun onItemClickListener(value: OrderItem, position: Int) {
        val intent = Intent(activity, SupplierOrderDetailActivity::class.java)
        intent.putExtra("title", value.orderNumber)
        intent.putExtra("orderId", value.orderId)
        intent.putExtra("orderStatus", value.orderStatus)
        intent.putExtra("createClient", value.createClient)
        startActivityForResult(intent, REFRESH_REQUEST)
    }

    /**
     * The action depends on orderStatus: 0 or 1 audits the current process step, 2 completes the
     * order, and 4 confirms receipt. Any other status does nothing.
     */
    override fun onActionClickListener(value: OrderItem) {

        val sb = SpannableStringBuilder("")

        when (value.orderStatus) {
            0, 1 -> {
                if (value.orderProcess != null) {
                    // the first step that has not been processed yet
                    val nodeDetail = value.orderProcess.nodes.first {
                        it.status == 0
                    }
                    val staffStatus = nodeDetail.staffStatus
                    // If the current user's staff entry on this step already has status 1, the
                    // method shows a toast and stops. A missing entry lets the dialog open.
                    val item = staffStatus?.firstOrNull {
                        it.staffId == User.current(context!!)?.staffId
                    }
                    if (item != null && item.status == 1) {
                        ToastUtil.show(context, "已审核，请勿重复操作")
                        return
                    }

                    val nodeName = nodeDetail.name ?: ""
                    val auditDialog = AuditDialog(context!!, nodeName)
                    // A dialog status of 1 becomes approval type 1 and any other status becomes 3;
                    // commitProcessAudit later picks its toast from the same value.
                    auditDialog.show { status, remark ->

                        val param = OrderProcessAuditParam(value.orderId, nodeDetail.id,
                                if (status == 1) 1 else 3, false, remark)

                        this.commitProcessAudit(param, value.orderStatus)
                    }
                }

            }
            2 -> {
                // When every batch is audited, a confirmation dialog is shown. Otherwise the
                // detail screen opens with the record flag set.
                if (value.isAllBatchAudit) {
                    // 0: all match, 1: some shipped more, 2: some shipped less, 3: both
                    var type = 0
                    value.orderProducts.forEach {
                        // Equal quantities leave type unchanged. Worked example: a product with
                        // out 5 against quantity 3 sets type to 1; a later product with out 2
                        // against quantity 4 sees 1 and sets type to 3. Type never moves back from
                        // 3.
                        val result = it.outQuantity.compareTo(it.quantity)
                        when {
                            result > 0 -> {
                                type = if (type == 2 || type == 3)
                                    3
                                else
                                    1
                            }
                            result < 0 -> {
                                type = if (type == 1 || type == 3)
                                    3
                                else
                                    2
                            }
                        }
                    }
                    when (type) {
                        0 -> {
                            sb.append("确认完成订单 ${value.orderNumber} 吗？")
                        }
                        3 -> {
                            sb.append("订单: ${value.orderNumber} 的产品发货数与订购数不符，确定完成定单吗？")
                        }
                        1 -> {
                            val text = "订单: ${value.orderNumber} 的产品发货数大于订购数，确定完成订单吗"
                            sb.append(text)
                            // sb starts empty and receives exactly this text, so the index found
                            // in text is also a valid offset in sb. One character at its first
                            // occurrence is colored red.
                            val index = text.indexOf("大")
                            val span = ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.text_red))
                            sb.setSpan(span, index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                        2 -> {
                            val text = "订单: ${value.orderNumber} 的产品发货数小于订购数，确定完成订单吗"
                            sb.append(text)
                            val index = text.indexOf("小")
                            val span = ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.text_red))
                            sb.setSpan(span, index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                    // Node id 0 and approval type 1 are sent with an empty remark; the request
                    // goes to orderAuditFinish, not to the process audit.
                    AlertDialog.Builder(context!!)
                            .setMessage(sb)
                            .setPositiveButton("确定") { _, _ ->
                                val param = OrderProcessAuditParam(value.orderId, 0, 1, false, "")
                                this@OrderListFragment.orderAuditFinish(param)
                            }
                            .setNegativeButton("取消", null)
                            .show()
                } else {
                    // Same extras as onItemClickListener except createClient, with record set to
                    // true.
                    val intent = Intent(context!!, SupplierOrderDetailActivity::class.java)
                    intent.putExtra("title", value.orderNumber)
                    intent.putExtra("orderId", value.orderId)
                    intent.putExtra("orderStatus", value.orderStatus)
                    intent.putExtra("record", true)
                    startActivityForResult(intent, REFRESH_REQUEST)
                }
            }
            4 -> {
                // Confirming sends the same fixed parameters as order completion, but through
                // orderConfirmReceive.
                sb.append("确认客户已收货么？")
                AlertDialog.Builder(context!!)
                        .setMessage(sb)
                        .setPositiveButton("确定") { _, _ ->
                            val param = OrderProcessAuditParam(value.orderId, 0,
                                    1, false, "")
                            this.orderConfirmReceive(param)
                        }
                        .setNegativeButton("取消", null)
                        .show()
            }

        }
    }

    /**
     * The progress dialog is shown before the call and dismissed in the callback on both success
     * and failure. On success, the toast depends on the status passed in, and for 0 or 1 also on
     * approvalOperateType, before the list refreshes. On failure, the server message is shown as a
     * toast.
     */
    private fun commitProcessAudit(param: OrderProcessAuditParam, status: Int) {
        ProgressDialog.show(context!!)

        orderListWorker.processAudit(param) { ok, msg ->
            ProgressDialog.dismiss()
            if (ok) {

                when (status) {
                    0, 1 -> {
                        if (param.approvalOperateType == 1) {
                            ToastUtil.show(context!!, "审核通过")
                        } else {
                            ToastUtil.show(context!!, "已驳回")
                        }
                    }
                    2 -> {
                        ToastUtil.show(context!!, "订单已完成")
                    }
                    4 -> {
                        ToastUtil.show(context!!, "收货确认成功")
                    }
                }
                refresh_recycler_view.beginRefreshing()
                orderListWorker.refresh()
            } else {
                ToastUtil.show(context!!, msg)
            }
        }
    }

    /**
     * Follows the same progress, toast, then refresh sequence as commitProcessAudit, but always
     * with the completion message.
     */
    private fun orderAuditFinish(param: OrderProcessAuditParam) {
        ProgressDialog.show(context!!)
        orderListWorker.orderAuditFinish(param) { ok, msg ->
            ProgressDialog.dismiss()
            if (ok) {
                ToastUtil.show(context!!, "订单已完成")
                refresh_recycler_view.beginRefreshing()
                orderListWorker.refresh()
            } else {
                ToastUtil.show(context!!, msg)
            }
        }
    }

    /**
     * Follows the same sequence, using the receipt confirmation message on success.
     */
    private fun orderConfirmReceive(param: OrderProcessAuditParam) {
        ProgressDialog.show(context!!)
        orderListWorker.orderConfirmReceive(param) { ok, msg ->
            ProgressDialog.dismiss()
            if (ok) {
                ToastUtil.show(context!!, "收货确认成功")
                refresh_recycler_view.beginRefreshing()
                orderListWorker.refresh()
            } else {
                ToastUtil.show(context!!, msg)
            }
        }
    }

    /**
     * Shows the popup at the anchor view, offset down by the header height, and selects only the
     * production status button on both copies. onClientsFilter and onTimeSort do the same for
     * their own buttons, so exactly one button pair is selected at a time.
     */
    private fun onProductionStatusFilter() {
        productionStatusFilterView.show(anchor, 0,
                resources.getDimension(R.dimen.header_height).toInt(), Gravity.START)
        headHolder!!.production_state_btn.isSelected = true
        headHolder!!.customer_btn.isSelected = false
        headHolder!!.sort_time_btn.isSelected = false
        production_state_btn.isSelected = true
        customer_btn.isSelected = false
        sort_time_btn.isSelected = false
    }

    /**
     * Shows the customer picker at the same anchor and offset, and makes the customer button the
     * only selected one on both copies.
     */
    private fun onClientsFilter() {
        clientsView.show(anchor, 0,
                resources.getDimension(R.dimen.header_height).toInt(), Gravity.START)
        headHolder!!.production_state_btn.isSelected = false
        headHolder!!.customer_btn.isSelected = true
        headHolder!!.sort_time_btn.isSelected = false
        production_state_btn.isSelected = false
        customer_btn.isSelected = true
        sort_time_btn.isSelected = false
    }

    /**
     * Shows the sort popup at the same anchor and offset, and makes the time-sort button the only
     * selected one on both copies.
     */
    private fun onTimeSort() {
        dateSortView.show(anchor, 0,
                resources.getDimension(R.dimen.header_height).toInt(), Gravity.START)
        headHolder!!.production_state_btn.isSelected = false
        headHolder!!.customer_btn.isSelected = false
        headHolder!!.sort_time_btn.isSelected = true
        production_state_btn.isSelected = false
        customer_btn.isSelected = false
        sort_time_btn.isSelected = true
    }
}
