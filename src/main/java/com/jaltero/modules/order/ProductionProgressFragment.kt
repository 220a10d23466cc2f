/*
 * Shows the production progress of one order. The order id comes from the fragment arguments, and
 * OrderProgressWorker fetches the progress for it. The callback then splits each work order into
 * one row per processing item and hands the rows to ProductionPAdapter. The same callback switches
 * between the empty layout, the bottom bar and the loading view. When a result comes back as
 * RESULT_OK, the list scrolls to the top and the data is fetched again.
 */
package com.jaltero.modules.order

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jaltero.modules.order.adapters.ProductionPAdapter
import com.jaltero.modules.order.entities.OrderProgressBean
import com.jaltero.modules.order.entities.WorkOrderInfo
import com.jaltero.modules.order.workers.OrderProgressWorker
import com.jaltero.ncui.list.divider.HorizontalDividerItemDecoration
import com.jaltero.ncui.utils.showToast
import com.jaltero.newcore.R
import com.jaltero.widgets.ShareDialog
import kotlinx.android.synthetic.main.fragment_product_progress.*

class ProductionProgressFragment : Fragment() {

    companion object {

        const val CANCEL_LINK = 10
        /**
         * The id is stored under "orderId", which loadData reads through arguments!!, so an
         * instance created without this argument throws there.
         */
        fun newInstance(orderId: Long): ProductionProgressFragment {
            val fragment = ProductionProgressFragment()
            val bundle = Bundle()
            bundle.putLong("orderId", orderId)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * This has the same value, 10, as CANCEL_LINK, so a result for either request code takes
         * the refresh branch in onActivityResult.
         */
        const val LINK_PRODUCTION = 10
    }

    internal var data: OrderProgressBean? = null
    internal var orderId: Long? = null
    // activity!! is evaluated on first access, so the adapter must first be touched while the
    // fragment is attached.
    internal val procedureAdapter by lazy {
        ProductionPAdapter(activity!!, onItemClickListener)
    }
    private val worker by lazy {
        OrderProgressWorker(activity!!)
    }

    private val onItemClickListener: (WorkOrderInfo, Int) -> Unit = { _, _ ->
        showToast(context!!, "功能尚在优化，敬请期待")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_product_progress, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadData()
        initUI()
    }

    // Returns an empty list when no data or no work orders are loaded.
    internal fun assembleData(): ArrayList<WorkOrderInfo> {
        val list = ArrayList<WorkOrderInfo>()
        if (data?.workOrderInfos == null) {
            return list
        }

        // Each work order gives one row per processing item. For example, 3 items give 3 rows,
        // each carrying one item, and 0 items give no rows. copy() is needed because productItem
        // is overwritten on the same object in each pass; without it, every row would show the
        // last item.
        for (item in data?.workOrderInfos as ArrayList<WorkOrderInfo>) {
            for (procedure in item.itemProcessings) {
                item.productItem = procedure
                list.add(item.copy())
            }
        }
        return list
    }

    internal fun loadData() {
        worker.initParam(arguments!!.getLong("orderId"), mCallback)
        worker.getOrderProgress()
    }

    private fun initUI() {
        tv_share.setOnClickListener { shareAction() }
        rl_link.setOnClickListener { linkAction() }
        ncListView.setAdapter(procedureAdapter)
        ncListView.isEnabled = false
        ncListView.addItemDecoration(HorizontalDividerItemDecoration.Builder(activity)
            .sizeResId(R.dimen.padding_divider_8dp).color(Color.TRANSPARENT).showLastDivider().build())
    }

    // The data parameter shadows the field, hence this.data below. The view check skips UI work
    // when a response arrives after the view has been destroyed.
    private var mCallback: (Boolean, OrderProgressBean?, String?) -> Unit = { success, data, msg ->
        if (view != null) {
            ncListView.setRefreshing(false)
            if (success) {
                orderId = data?.orderId
                this.data = data
                val list = assembleData()
                if (list.size == 0) {
                    rl_bottom_bar.visibility = View.GONE
                    empty_layout.setEmptyText("暂无生产进度")
                    empty_layout.visibility = View.VISIBLE
                } else {
                    empty_layout.visibility = View.GONE
                    rl_bottom_bar.visibility = View.VISIBLE
                }
                loadingView.visibility = View.GONE
                procedureAdapter.setOrderId(data?.orderNumber)
                procedureAdapter.setData(list.toMutableList())
            } else {
                // The retry action calls loadData, which sets the worker parameters again before
                // fetching.
                loadingView.fail(msg) {
                    loadData()
                }
            }
        }
    }

    private fun linkAction() {
        showToast(context!!, "功能尚在优化，敬请期待")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    LINK_PRODUCTION -> refreshNcListview()
                }
            }
        }
    }

    // Unlike loadData, this calls getOrderProgress again without calling initParam, so it reuses
    // the parameters set there, and the spinner is cleared when the callback runs.
    private fun refreshNcListview() {
        ncListView.recyclerView().scrollToPosition(0)
        ncListView.setRefreshing(true)
        worker.getOrderProgress()
    }

    private fun shareAction() {
        // Does nothing until a successful load has set data; shareId is read from the loaded bean.
        data?.run {
            val url = "http://www.orderhub.example/index/share/#/orderMobile/$shareId"
            val shareDialog = ShareDialog(activity!!)
            shareDialog.show(data?.orderNumber, data?.customerName, url)
        }
    }


    // Colors are ARGB hex strings, and the background uses a low alpha version of the text color.
    enum class ProductionState(var text: String, var textColor: String, var background: String) {

        PRODUCTING("生产中", "#FF006FFF", "#1A006FFF"),
        STAYOUT("待派发", "#FFF5222D", "#1AF5222D"),
        PREPARED("未备料", "#FFFAAD14", "#1AFAAD14"),
        COMPLETE("完成", "#FF006FFF", "#1A006FFF"),
        CANCEL("已作废", "#FF333333", "FFC8C9CA");
    }
}
