/*
 * Shows a full-height bottom sheet that lists pending procurement records to receive. The user
 * ticks items, edits a local quantity and sends the ticked items as JSON to a Flutter screen. The
 * companion show() packs the ids and names into the arguments bundle and sets onResult.
 * onActivityCreated reads them back, attaches the SimpleCheckableAdapter and asks
 * ProcurementDetailViewModel for the records through a subscribed closure. Item clicks and the
 * select-all box share mSyncingSelectAll so each can update the other without a feedback loop. The
 * sheet ends in onActivityResult with true or in the cancel button with false, each followed by
 * dismiss().
 */
package com.minovia.orderprocurement.procurement.ui

import android.app.Activity
import androidx.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.comm.model.PendingRecord
import com.minovia.orderprocurement.procurement.viewmodel.ProcurementDetailViewModel
import com.jaltero.ncui.adapters.CheckableValue
import com.jaltero.ncui.adapters.SimpleCheckableAdapter
import com.jaltero.ncui.attrbubbleview.AttrBubbleView
import com.jaltero.ncui.attrbubbleview.darkWithDialog
import com.jaltero.ncui.base.NCButton
import com.jaltero.ncui.base.NCCheckBox
import com.jaltero.ncui.fragment.FullBottomSheetDialogFragment
import com.jaltero.ncui.input.NCNumberView
import com.jaltero.ncui.list.divider.HorizontalDividerItemDecoration
import com.jaltero.ncui.utils.showToast

import java.math.BigDecimal
import java.text.SimpleDateFormat

class ToReceiveFragment : FullBottomSheetDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.opt_view_procurement_to_receive, container, false)
    }

    /**
     * Reloads the records each time the sheet comes back to the foreground. onActivityCreated runs
     * first, so on first display the id is already read and the records are requested twice.
     */
    override fun onResume() {
        super.onResume()
        mProcurementOrderId?.let {
            mViewModel.getReceiveRecords(it)
        }


    }

    /**
     * Builds the one-time per-row setup. It takes getItemValue as a function rather than a value
     * because a recycled row view is rebound to different records; each listener looks up the
     * current record only when it fires.
     */
    private fun mAdapter2InitView(): (adapter: SimpleCheckableAdapter<PendingRecord>,
                                      itemView: View,
                                      getItemValue: () -> CheckableValue<PendingRecord>?) -> Unit {
        return { _: SimpleCheckableAdapter<PendingRecord>,
                 itemView: View,
                 getItemValue: () -> CheckableValue<PendingRecord>? ->
            itemView.findViewById<ImageButton>(R.id.btnAttributesMore).setOnClickListener {
                // dialog!! is non-null here because the sheet is showing when a row can be
                // clicked; darkWithDialog ties the bubble to that dialog.
                AttrBubbleView(itemView.context)
                        .darkWithDialog(dialog!!)
                        .show(itemView.findViewById<ImageButton>(R.id.btnAttributesMore), getItemValue()?.data?.product?.attributes)
            }
            // Quantity edits are written into the record's localQuantity, not into quantity, so
            // the server value stays untouched.
            itemView.findViewById<NCNumberView>(R.id.ncNumber).setOnChangeListener { change ->
                getItemValue()?.data?.localQuantity = BigDecimal.valueOf(change)
            }
            // A tap anywhere on the row toggles its checkbox and copies the new state into the
            // CheckableValue, so the adapter's selection matches what is drawn.
            itemView.setOnClickListener {
                itemView.findViewById<NCCheckBox>(R.id.cbCheck)
                        .isChecked = !itemView.findViewById<NCCheckBox>(R.id.cbCheck).isChecked
                getItemValue()?.isChecked = itemView.findViewById<NCCheckBox>(R.id.cbCheck).isChecked
                // Unticking one row must also untick select-all. The flag makes the select-all
                // listener return early; otherwise that listener would call unselectAll and clear
                // every other ticked row.
                if (!itemView.findViewById<NCCheckBox>(R.id.cbCheck).isChecked) {
                    mSyncingSelectAll = true
                    view!!.findViewById<NCCheckBox>(R.id.rbSelectAll).isChecked = false
                    mSyncingSelectAll = false
                }
            }
        }
    }

    /**
     * These fields are filled from the arguments in onActivityCreated. Bundle.getLong returns 0
     * for a missing key, so an id passed as null to show() reads back as 0L, not null, whenever
     * arguments exist.
     */
    internal var mProcurementOrderId: Long? = null
    internal var mProcurementNo: String? = null
    internal var mSupplierId: Long? = null
    internal var mSupplierName: String? = null
    internal var mOrderId: Long? = null
    private val CREATE_PROCUREMENT_IN_ORDER_REQUEST = 11
    /**
     * True only while code itself sets rbSelectAll, marking a change that is not a user tap.
     */
    private var mSyncingSelectAll = false
    /**
     * Lazy, so the ViewModel is first fetched after the fragment is attached, not during
     * construction.
     */
    internal val mViewModel by lazy {
        ViewModelProviders.of(this@ToReceiveFragment).get(ProcurementDetailViewModel::class.java)
    }
    /**
     * Built during construction with the init closure from mAdapter2InitView and the bind closure
     * ToReceiveFragmentMAdapterClosure2.
     */
    internal val mAdapter = SimpleCheckableAdapter.Builder<PendingRecord>(R.layout.opt_item_to_receive)
            .onInitView(mAdapter2InitView())
            .onBindView(ToReceiveFragmentMAdapterClosure2)
            .build()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context!!)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(HorizontalDividerItemDecoration.Builder(context)
                .colorResId(R.color.divider)
                .sizeResId(R.dimen.divider)
                .showLastDivider()
                .build())
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // arguments is read here, after the view exists, so the id is set before onResume needs
        // it.
        mProcurementOrderId = arguments?.getLong("procurementOrderId")
        mProcurementNo = arguments?.getString("procurementNo")
        mSupplierId = arguments?.getLong("supplierId")
        mSupplierName = arguments?.getString("supplierName")
        mOrderId = arguments?.getLong("orderId")
        mViewModel.subscribeReceiveRecords(ToReceiveFragmentOnActivityCreatedClosure(this))
        mViewModel.getReceiveRecords(mProcurementOrderId)

        view!!.findViewById<TextView>(R.id.tvReceiveDate)
                .setOnClickListener(ToReceiveFragmentOnActivityCreatedClosure2(this))
        view!!.findViewById<NCButton>(R.id.btnFinish).setOnClickListener {
            // Nothing ticked shows a toast and sends nothing.
            val selectItems = mAdapter.selectItems
            if (selectItems.isEmpty()) {
                showToast(context!!, "请选择要收货的产品")
                return@setOnClickListener
            }
            val paramList = ArrayList<HashMap<String, Any?>>()
            selectItems.forEach {
                val param = HashMap<String, Any?>()
                // deadLine must be in yyyy-MM-dd form. It becomes epoch milliseconds at local
                // midnight of that day.
                val customerDate = SimpleDateFormat("yyyy-MM-dd").parse(it.deadLine).time
                param["itemId"] = it.product?.itemId
                param["rootItemId"] = it.product?.rootItemId
                param["name"] = it.product?.name
                param["code"] = it.product?.code
                param["unit"] = it.product?.unit
                param["imageUrl"] = it.product?.imageUrl
                param["attributes"] = it.product?.attributes
                param["procurementNo"] = mProcurementNo
                param["customerDate"] = customerDate
                // BigDecimal quantities are sent as doubles, so one record with quantity 2 and
                // receiveQuantity 1 gives quantity 2.0 and appliedQty 1.0.
                param["quantity"] = it.quantity?.toDouble()
                param["appliedQty"] = it.receiveQuantity?.toDouble()
                param["orderId"] = mOrderId
                param["orderProductId"] = it.orderProductId
                param["supplierId"] = mSupplierId
                param["supplierName"] = mSupplierName
                paramList.add(param)
            }
            // The type token from ToReceiveFragmentOnActivityCreatedParamJsonClosure3x1 tells Gson
            // the list's generic type, and the JSON text is placed directly in the route's params
            // query.
            val value = Gson().toJson(paramList, ToReceiveFragmentOnActivityCreatedParamJsonClosure3x1().type)
            val postCard = ARouter.getInstance()
                    .build("/flutter/NCMFlutterActivity")
                    .withString("route", "ncflutter://newcore/procurement_material_order/createProcurementInOrder?params=$value")
            // Request code 11 lets onActivityResult match the reply from the Flutter screen.
            postCard.navigation(activity!!, CREATE_PROCUREMENT_IN_ORDER_REQUEST)
        }
        // Cancel reports false before closing so the caller knows nothing was created.
        view!!.findViewById<NCButton>(R.id.btnCancel).setOnClickListener {
            onResult?.invoke(false)
            dismiss()
        }
        view!!.findViewById<NCCheckBox>(R.id.rbSelectAll).setOnCheckedChangeListener { buttonView, isChecked ->
            if (mSyncingSelectAll) return@setOnCheckedChangeListener
            if (isChecked) {
                mAdapter.selectAll()
            } else {
                mAdapter.unselectAll()
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful reply for request 11 reports true and closes the sheet. A cancelled or
        // foreign result leaves it open.
        if (CREATE_PROCUREMENT_IN_ORDER_REQUEST == requestCode && resultCode == Activity.RESULT_OK) {
            onResult?.invoke(true)
            dismiss()

        }
    }

    companion object {
        /**
         * procurementOrderId defaults to null while the other ids must be given, though each may
         * still be null.
         */
        fun show(fm: FragmentManager,
                 procurementOrderId: Long? = null,
                 procurementNo: String?,
                 supplierId: Long?,
                 supplierName: String?,
                 orderId: Long?,
                 onResult: ((Boolean) -> Unit)? = null) {
            ToReceiveFragment().also { fragment ->
                val bundle = Bundle()
                // A null argument leaves its key out of the bundle, so the fragment reads null for
                // strings and 0 for longs.
                procurementOrderId?.also {
                    bundle.putLong("procurementOrderId", it)
                }
                procurementNo?.also {
                    bundle.putString("procurementNo", it)
                }
                supplierId?.also {
                    bundle.putLong("supplierId", it)
                }
                supplierName?.also {
                    bundle.putString("supplierName", it)
                }
                orderId?.also {
                    bundle.putLong("orderId", it)
                }
                fragment.arguments = bundle
                // The callback is stored as a field, not in the bundle, because a lambda cannot go
                // into a Bundle.
                fragment.onResult = onResult
            }.show(fm, "ToReceive")
        }
    }

    /**
     * Receives true after a receiving order was created and false after cancel. It may stay null,
     * so every call uses ?.invoke.
     */
    var onResult: ((Boolean) -> Unit)? = null
}
