/*
 * Lets the user pick pending-receive items and pass them to a Flutter screen that creates a
 * procurement in-order. In onAttach the host activity supplies a Navigator and a
 * PendingReceiveWorker. Once the view exists, setupWorker subscribes to that worker's list, fills
 * in each item's remaining quantity and feeds the adapter. One Callback instance handles both
 * buttons and the adapter's selection-count updates. Take delivery validates the selection,
 * serializes it to JSON and starts the Flutter activity for result; a RESULT_OK reply or
 * onSuccessTakeDelivery closes the screen through the Navigator.
 */
package com.jaltero.modules.order.pendingreceive.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaltero.modules.order.pendingreceive.adapter.SelectReceiveAdapterCallback
import com.jaltero.modules.order.pendingreceive.adapter.SelectReceiveItemAdapter
import com.jaltero.modules.order.pendingreceive.worker.PendingReceiveWorker
import com.jaltero.modules.order.pendingreceive.worker.TakeDeliveryWorker
import com.jaltero.ncbase.WorkerProvider
import com.jaltero.ncbase.extensions.DISPOSABLE_FRAGMENT_DESTROYED_VIEW
import com.jaltero.ncbase.extensions.autoDisposable
import com.jaltero.ncui.activity.OnBackPressedCatcher
import com.jaltero.ncui.fragment.NCFragment
import com.jaltero.ncui.utils.showToast
import com.jaltero.newcore.R

import java.math.BigDecimal
import java.util.HashMap

class SelectReceiveItemFragment : NCFragment(), WorkerProvider<TakeDeliveryWorker>, OnBackPressedCatcher,
    ReceiveInfoFragmentCallback {

    private lateinit var mAdapter: SelectReceiveItemAdapter

    /**
     * Ties the Flutter launch in onClick to onActivityResult; the screen closes only for this code
     * together with RESULT_OK.
     */
    private val CREATE_PROCUREMENT_IN_ORDER_REQUEST = 11

    /**
     * Built on first access, which needs the fragment attached because of context!!, and handed
     * out through provideWorker.
     */
    private val mWorker: TakeDeliveryWorker by lazy { TakeDeliveryWorker(context!!) }

    override fun onCancelTakeDelivery() {
        childFragmentManager.popBackStack()
    }

    /**
     * Refreshes the parent list before closing, so the pending-receive screen reflects the
     * delivery just made.
     */
    override fun onSuccessTakeDelivery() {
        mParentWorker.refresh()
        mNavigator.closeSelectReceivesItems()
    }

    private lateinit var mNavigator: Navigator

    /**
     * Consumes the back press only when a child fragment is on the back stack, popping it;
     * otherwise returns false so the host handles it.
     */
    override fun onBackPressed(): Boolean {
        val fm = childFragmentManager
        if (fm.backStackEntryCount > 0) {
            fm.popBackStack()
            return true
        }
        return false
    }

    private lateinit var mParentWorker: PendingReceiveWorker

    private val mCallback = Callback()

    override fun provideWorker(): TakeDeliveryWorker {
        return mWorker
    }

    /**
     * The host activity must implement Navigator and a WorkerProvider that returns a
     * PendingReceiveWorker. Otherwise the lateinit fields stay unset and later use throws, and a
     * different worker type fails the cast.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Navigator) {
            mNavigator = context
        }
        if (context is WorkerProvider<*>) {
            mParentWorker = context.provideWorker() as PendingReceiveWorker
        }

    }

    override var mLayoutId: Int = R.layout.fragment_select_receive_item

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAdapter = SelectReceiveItemAdapter(mCallback)
        view.findViewById<RecyclerView>(R.id.selectedList).adapter = mAdapter
        view.findViewById<TextView>(R.id.cancel).setOnClickListener(mCallback)
        view.findViewById<AppCompatButton>(R.id.takeDelivery).setOnClickListener(mCallback)
        setupWorker()
    }


    fun setupWorker() {
        mParentWorker.pendingReceiveListObservable.asObservable()
            .subscribe {
                // The remaining quantity is ordered minus already applied; for example, 10
                // purchased and 4 applied gives 6. It is recomputed on every emission, and the
                // subscription is disposed when the view is destroyed.
                it.forEach { item ->
                    item.currentAppliedQuantity = item.purchaseQuantity.subtract(item.appliedQuantity)
                }
                mAdapter.submitUnWrapperList(false, it)
            }
            .autoDisposable(this, DISPOSABLE_FRAGMENT_DESTROYED_VIEW)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CREATE_PROCUREMENT_IN_ORDER_REQUEST && resultCode == Activity.RESULT_OK) {
            mNavigator.closeSelectReceivesItems()
        }
    }

    inner class Callback : View.OnClickListener, SelectReceiveAdapterCallback {
        /**
         * The adapter calls this when the selection changes; view!! assumes the view still exists.
         */
        override fun onSelectedCountChanged(count: Int) {
            view!!.findViewById<TextView>(R.id.selectedCount).text =
                resources.getString(R.string.selected_count, count)
        }

        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.cancel -> mNavigator.closeSelectReceivesItems()
                R.id.takeDelivery -> {
                    val items = mAdapter.collectSelectedUnWrapperItems()
                    if (items.isEmpty()) {
                        activity!!.showToast("未选中任何条目")
                        return
                    }
                    val params = arrayListOf<HashMap<String, Any?>>()
                    for (item in items) {
                        val currentAppliedQuantity = item.currentAppliedQuantity
                        // Elvis binds tighter than <=, so a null quantity counts as 0. A null,
                        // zero or negative quantity aborts the whole submission; for example, 3
                        // purchased and 3 applied leaves 0 and is rejected.
                        if (currentAppliedQuantity?.compareTo(BigDecimal.ZERO) ?: 0 <= 0) {
                            activity!!.showToast("收发货数量不能为零")
                            return
                        }
                        params.add(hashMapOf<String, Any?>().apply {
                            put("itemId", item.product.itemId)
                            put("rootItemId", item.product.rootItemId)
                            put("name", item.product.name)
                            put("code", item.product.code)
                            put("unit", item.product.unit)


                            put("imageUrl", item.product.imageUrl)
                            put("attributes", item.product.attributes)

                            put("procurementNo", item.orderNumber)
                            put("customerDate", item.deadLine)
                            // BigDecimal quantities are sent as doubles so they serialize as JSON
                            // numbers.
                            put("quantity", item.purchaseQuantity.toDouble())
                            put("appliedQty", item.appliedQuantity.toDouble())
                            put("orderId", item.orderId)
                            put("orderProductId", item.orderProductId)
                            put("supplierId", item.supplierId)
                            put("supplierName", item.supplierName)
                        })
                    }
                    val listType =
                        object : TypeToken<List<HashMap<String, Any?>>>() {

                        }.type
                    // The TypeToken gives Gson the full generic list-of-maps type.
                    val json = Gson().toJson(params, listType)

                    val url =
                        "ncflutter://newcore/procurement_material_order/createProcurementInOrder?params=$json"
                    // Started for result so that onActivityResult can close this screen once the
                    // Flutter page returns RESULT_OK.
                    ARouter.getInstance().build("/flutter/NCMFlutterActivity")
                        .withString("route", url)
                        .navigation(activity!!, CREATE_PROCUREMENT_IN_ORDER_REQUEST)
                }
            }
        }
    }
}
