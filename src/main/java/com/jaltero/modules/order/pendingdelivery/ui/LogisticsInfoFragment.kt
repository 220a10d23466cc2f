/*
 * Collects logistics details for a set of pending deliveries and submits them through the parent
 * fragment's DeliveryWorker. When the fragment attaches, it takes the worker and a
 * LogisticsInfoFragmentCallback from its parent fragment. Once the view exists, it sends every
 * click to one shared Callback listener and subscribes to the worker's selected-list,
 * delivery-result and delivery-number streams. The selected list sets whether the warehouse row
 * shows, which warehouse is preselected, and what the product list contains. On confirm, the form
 * is read and checked, then passed to requestDelivery. A successful delivery or a cancel is
 * reported back to the parent through the callback.
 */
package com.jaltero.modules.order.pendingdelivery.ui

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.Toolbar
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.jaltero.activity.ZXingActivity
import com.jaltero.api.Status
import com.jaltero.helper.SystemConfigHelper
import com.jaltero.modules.order.pendingdelivery.entities.PendingDeliveryItem
import com.jaltero.modules.order.pendingdelivery.entities.Warehouse
import com.jaltero.modules.order.pendingdelivery.worker.DeliveryWorker
import com.jaltero.ncbase.WorkerProvider
import com.jaltero.ncbase.extensions.DISPOSABLE_FRAGMENT_DESTROYED_VIEW
import com.jaltero.ncbase.extensions.autoDisposable
import com.jaltero.ncbase.extensions.isNumericString
import com.jaltero.ncbase.extensions.setFormatTime
import com.jaltero.ncbase.extensions.setNumberTextFollowConfig
import com.jaltero.ncui.adapters.SimpleAdapter
import com.jaltero.ncui.base.NCButton
import com.jaltero.ncui.dialog.SelectorDialog
import com.jaltero.ncui.extensions.setAttrsText
import com.jaltero.ncui.extensions.setImage
import com.jaltero.ncui.fragment.NCFragment
import com.jaltero.ncui.input.NCLimitEditText
import com.jaltero.ncui.utils.showToast
import com.jaltero.newcore.R

import java.util.Calendar

class LogisticsInfoFragment : NCFragment() {

    override var mLayoutId: Int = R.layout.fragment_logistics_info
    /**
     * One listener is shared by all six clickable views and picks its action by view id; the
     * toolbar's navigation button calls its cancel directly.
     */
    private val mCallback: Callback = Callback()
    /**
     * This is assigned only when the parent fragment implements LogisticsInfoFragmentCallback;
     * otherwise the first access throws UninitializedPropertyAccessException.
     */
    internal lateinit var mLogisticsInfoFragmentCallback: LogisticsInfoFragmentCallback
    /**
     * This is assigned only when the parent fragment is a WorkerProvider; the cast requires the
     * provided worker to be a DeliveryWorker.
     */
    internal lateinit var mParentWorker: DeliveryWorker

    /**
     * This warehouse is sent with the delivery; setupWorker presets it from a product default or
     * the worker default, and confirm reads its id.
     */
    var mSelectedWarehouse: Warehouse? = null
    internal lateinit var mAdapter: SimpleAdapter<PendingDeliveryItem>

    /**
     * onAttach runs before onViewCreated, so both lateinit fields are set before setupWorker
     * subscribes to the worker.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        parentFragment?.let {
            if (it is WorkerProvider<*>) {
                mParentWorker = it.provideWorker() as DeliveryWorker
            }
            if (it is LogisticsInfoFragmentCallback) {
                mLogisticsInfoFragmentCallback = it
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupWorker()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the scanner request started by scanLogisticsNumber is handled here, and only when
        // it finishes with RESULT_OK.
        if (requestCode == REQUEST_CODE_SCAN_QR && resultCode == Activity.RESULT_OK) {
            // A missing intent or extra falls back to an empty string before the numeric check;
            // only numeric content fills the logistics number field.
            val content = data?.getStringExtra("content") ?: ""
            if (content.isNumericString()) {
                requireView().findViewById<EditText>(R.id.logisticNumber).setText(content)
            } else {
                showToast(activity!!, "物流单号有误")
            }
        }
    }

    private fun setupViews() {
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mCallback.cancel()
            }
        })
        // Each row shows order number and customer, then product image, code, name, attributes,
        // requested quantity and unit.
        mAdapter = SimpleAdapter<PendingDeliveryItem>(R.layout.item_logistics_info_product,
                object : SimpleAdapter.BindViewCallback<PendingDeliveryItem> {
                    override fun bindView(itemView: View, item: PendingDeliveryItem) {
                        val product = item.product
                        val r = resources
                        itemView.findViewById<TextView>(R.id.orderNumberAndCustomerName).text = r.getString(R.string.a_line_b, item.orderNumber, item.customerName)
                        itemView.findViewById<ImageView>(R.id.productIv).setImage(product!!.imageUrl)
                        itemView.findViewById<TextView>(R.id.productCodeAndName).text = r.getString(R.string.a_line_b, product!!.code, product!!.name)                            //商品规格
                        itemView.findViewById<TextView>(R.id.productAttrs).setAttrsText(product!!.attributes)
                        itemView.findViewById<TextView>(R.id.requestQuantity).setNumberTextFollowConfig(item.currentRequestQuantity)
                        //销售单位
                        var unitName = product!!.unit
                        // The sale unit name wins only when it is non-empty; e.g. product unit
                        // "box" with sale unit "piece" shows "piece", while a null or empty sale
                        // unit name keeps "box".
                        if (item.saleUnit?.unitName != null && item.saleUnit?.unitName!!.isNotEmpty()) {
                            unitName = item.saleUnit?.unitName!!
                        }
                        itemView.findViewById<TextView>(R.id.unitName).text = unitName
                    }
                })
        //默认为今天
        requireView().findViewById<TextView>(R.id.deliveryDate).setFormatTime(System.currentTimeMillis(), false)

        // 产品列表
        requireView().findViewById<RecyclerView>(R.id.productsRv).adapter = mAdapter
        // setupViews runs on every view creation, so the divider is added once to each newly
        // created RecyclerView.
        requireView().findViewById<RecyclerView>(R.id.productsRv).addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
        // All six views below route to mCallback, which chooses the action with a switch on view
        // id.
        requireView().findViewById<NCButton>(R.id.cancel).setOnClickListener(mCallback)
        requireView().findViewById<NCButton>(R.id.confirm).setOnClickListener(mCallback)
        requireView().findViewById<ImageView>(R.id.scanQr).setOnClickListener(mCallback)
        requireView().findViewById<TextView>(R.id.deliveryDate).setOnClickListener(mCallback)
        requireView().findViewById<TextView>(R.id.logisticCompany).setOnClickListener(mCallback)
        requireView().findViewById<TextView>(R.id.deliveryWarehouse).setOnClickListener(mCallback)
        //是否显示批号
        if (SystemConfigHelper.useInventoryBatch) {
            // The batch section is only shown or hidden here; confirm reads no batch field.
            requireView().findViewById<ConstraintLayout>(R.id.batchSection).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.batchSection).visibility = View.GONE
        }
    }

    /**
     * The subscriptions are registered before loadLogisticsNumber is called, so a result emitted
     * by that load reaches the delivery number field.
     */
    private fun setupWorker() {
        //监听选中的发货单
        mParentWorker.selectedPendingDeliveryList.subscribe { pendingDeliveryList ->
            if (pendingDeliveryList.first().outInventoryProcess.contains("2")) {
                // Only the first selected item's outInventoryProcess is checked; when it contains
                // "2", the warehouse row is hidden and mSelectedWarehouse is not changed.
                requireView().findViewById<ConstraintLayout>(R.id.warehouseSection).visibility = View.GONE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.warehouseSection).visibility = View.VISIBLE
                //如果商品关联默认仓库
                if (pendingDeliveryList.size == 1 && pendingDeliveryList[0].product?.default_warehouse != null) {
                    // A product default warehouse is used only for a single selection; e.g. two
                    // items always get the worker's default, which may be null and is then
                    // rejected in confirm.
                    requireView().findViewById<TextView>(R.id.deliveryWarehouse).text = pendingDeliveryList[0].product?.default_warehouse?.name
                    mSelectedWarehouse = pendingDeliveryList[0].product?.default_warehouse
                } else {
                    requireView().findViewById<TextView>(R.id.deliveryWarehouse).text = mParentWorker.defaultWarehouse?.name
                    mSelectedWarehouse = mParentWorker.defaultWarehouse
                }
            }
            // The list goes to the adapter in both branches, so the product rows always match the
            // current selection.
            mAdapter.submitList(pendingDeliveryList)
        }.autoDisposable(this, DISPOSABLE_FRAGMENT_DESTROYED_VIEW)

        mParentWorker.deliveryResultObservable.subscribe {
            when (it.status) {
                Status.LOADING -> {
                    // LOADING shows the progress bar. SUCCESS hides it and tells the parent the
                    // delivery is done. ERROR hides it and shows the server message, or a fallback
                    // text when the message is null.
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                }
                Status.SUCCESS -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    mLogisticsInfoFragmentCallback.onSuccessDelivery()
                }
                Status.ERROR -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    showToast(activity!!, it.message ?: "发货失败")
                }
            }
        }.autoDisposable(this, DISPOSABLE_FRAGMENT_DESTROYED_VIEW)

        //发货单号
        mParentWorker.logisticsNumberObservable.subscribe {
            when (it.status) {
                Status.SUCCESS -> {
                    // A loaded delivery number fills the editable field, and the user may
                    // overwrite it. LOADING and other statuses are ignored.
                    requireView().findViewById<EditText>(R.id.deliveryNumber).setText(it.data)
                }
                Status.ERROR -> {
                    showToast(activity!!, it.message ?: "")
                }
                else -> {}
            }
        }.autoDisposable(this, DISPOSABLE_FRAGMENT_DESTROYED_VIEW)

        // This starts the delivery number load that the subscription above consumes.
        mParentWorker.loadLogisticsNumber()
    }

    inner class Callback : View.OnClickListener {
        val fragment: LogisticsInfoFragment get() = this@LogisticsInfoFragment

        override fun onClick(v: View?) {
            // A null view or an unknown id falls through without any action.
            when (v?.id) {
                R.id.cancel -> cancel()
                R.id.confirm -> confirm()
                R.id.scanQr -> scanLogisticsNumber()
                R.id.deliveryDate -> chooseDeliveryDate()
                R.id.logisticCompany -> chooseLogisticCompany()
                R.id.deliveryWarehouse -> chooseWarehouse()
            }
        }

        private fun scanLogisticsNumber() {
            // The scan result comes back through onActivityResult, matched by
            // REQUEST_CODE_SCAN_QR.
            startActivityForResult(Intent(activity!!, ZXingActivity::class.java), REQUEST_CODE_SCAN_QR)
        }

        private fun chooseDeliveryDate() {
            // The picker always opens on today's date, not on the date currently shown in the
            // field.
            val c = Calendar.getInstance()
            DatePickerDialog(activity,
                    LogisticsInfoFragmentCallbackChooseDeliveryDateClosure(this),
                    c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH)
            ).show()
        }

        private fun chooseWarehouse() {
            // When no warehouses are loaded, this click only calls loadWarehouseList and shows no
            // dialog; the selector is built from the list on a later click.
            if (mParentWorker.warehouseListObservable.size <= 0) {
                mParentWorker.loadWarehouseList()
            } else {
                SelectorDialog.Builder<Warehouse>(context!!)
                        .setTitle("选择仓库")
                        .setData(mParentWorker.warehouseListObservable)
                        .setOnGetItemLabel(LogisticsInfoFragmentCallbackChooseWarehouseClosure)
                        .setOnSelectListener(LogisticsInfoFragmentCallbackChooseWarehouseClosure2(this))
                        .show()
            }
        }

        private fun chooseLogisticCompany() {
            // The options come from the fixed DeliveryWorker.LOGISTICS_COMPANY list rather than
            // from a network load.
            SelectorDialog.Builder<String>(context!!)
                    .setTitle("选择物流")
                    .setData(DeliveryWorker.LOGISTICS_COMPANY)
                    .setOnGetItemLabel(LogisticsInfoFragmentCallbackChooseLogisticCompanyClosure)
                    .setOnSelectListener(LogisticsInfoFragmentCallbackChooseLogisticCompanyClosure2(this))
                    .show()
        }

        /**
         * 取消
         */
        fun cancel() {
            // Both the cancel button and the toolbar navigation reach the parent through this
            // call.
            mLogisticsInfoFragmentCallback.onCancelDelivery()
        }

        /**
         * 确认发货
         */
        fun confirm() {
            // Every value is read as displayed text, so the delivery date is sent in the format
            // setFormatTime produced.
            val deliveryNumber = requireView().findViewById<EditText>(R.id.deliveryNumber).text.toString()
            val logisticCompany = requireView().findViewById<TextView>(R.id.logisticCompany).text.toString()
            val deliveryDate = requireView().findViewById<TextView>(R.id.deliveryDate).text.toString()
            val logisticNumber = requireView().findViewById<EditText>(R.id.logisticNumber).text.toString()
            val comment = requireView().findViewById<NCLimitEditText>(R.id.commentEt).inputText.toString()
            // This is the worker's current selection; the `!!` below requires the stream to hold a
            // value.
            val pendingDeliveryIdList = mParentWorker.selectedPendingDeliveryList.value
            val warehouseId = mSelectedWarehouse?.id

            // 校验
            if (requireView().findViewById<ConstraintLayout>(R.id.warehouseSection).visibility == View.VISIBLE && warehouseId == null) {
                // A warehouse is required only while its row is visible; when the row is hidden, a
                // null warehouse id is passed on.
                showToast(activity!!, "必须选择仓库")
                return
            }

            if (deliveryNumber.isEmpty()) {
                // Only the delivery number is mandatory; the logistics number, company and comment
                // may be empty strings.
                showToast(activity!!, "必须填写发货编号")
                return
            }

            // The arguments are passed in the order requestDelivery declares them, with the
            // selected items first and the date last.
            mParentWorker.requestDelivery(pendingDeliveryIdList!!, deliveryNumber, warehouseId, logisticNumber, logisticCompany, comment, deliveryDate)
        }
    }

    companion object {
        /**
         * This code ties the ZXingActivity launch to its handling in onActivityResult.
         */
        const val REQUEST_CODE_SCAN_QR = 11111
    }
}
