/*
 * Lets the user pick items from the pending-delivery list held by the host's
 * PendingDeliveryWorker, then opens a LogisticsInfoFragment in a child container to finish the
 * delivery. onAttach takes the parent worker and the Navigator from the host. onViewCreated builds
 * the adapter before subscribing to the parent list. The chosen items are handed over through this
 * fragment's own DeliveryWorker, which provideWorker exposes. Back presses and the child's cancel
 * or success callbacks either unwind the child step or close the whole screen.
 */
package com.jaltero.modules.order.pendingdelivery.ui

import android.content.Context
import android.os.Bundle
import android.view.View

import com.jaltero.modules.order.pendingdelivery.adapter.SelectDeliveryAdapter
import com.jaltero.modules.order.pendingdelivery.adapter.SelectDeliveryAdapterCallback
import com.jaltero.modules.order.pendingdelivery.worker.DeliveryWorker
import com.jaltero.modules.order.pendingdelivery.worker.PendingDeliveryWorker
import com.jaltero.ncbase.WorkerProvider
import com.jaltero.ncbase.extensions.DISPOSABLE_FRAGMENT_DESTROYED_VIEW
import com.jaltero.ncbase.extensions.autoDisposable
import com.jaltero.ncui.activity.OnBackPressedCatcher
import com.jaltero.ncui.adapters.wrapData
import com.jaltero.ncui.fragment.NCFragment
import com.jaltero.ncui.utils.showToast
import com.jaltero.newcore.R

import kotlinx.android.synthetic.main.fragment_select_pending_delivery.view.*

class SelectItemFragment : NCFragment(), OnBackPressedCatcher, WorkerProvider<DeliveryWorker>,
        LogisticsInfoFragmentCallback {
    // Cancel only leaves the logistics step: popping the child stack brings back the selection
    // list, and this fragment stays open.
    override fun onCancelDelivery() {
        childFragmentManager.popBackStack()
    }

    // On success the parent worker is refreshed first, and then the navigator closes this screen.
    override fun onSuccessDelivery() {
        mParentWorker.refresh()
        mNavigator.closeSelectDeliveryItem()
    }

    override var mLayoutId = R.layout.fragment_select_pending_delivery
    override fun provideWorker(): DeliveryWorker {
        return mWorker
    }

    // Returns true only when a child step was popped, so the host handles back itself when no
    // child step is open.
    override fun onBackPressed(): Boolean {
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
            return true
        }
        return false
    }

    // This uses context!!, so it must first be read after attach, or it throws.
    private val mWorker by lazy {
        DeliveryWorker(context!!)
    }

    private lateinit var mNavigator: Navigator
    private lateinit var mParentWorker: PendingDeliveryWorker
    private lateinit var mAdapter: SelectDeliveryAdapter
    private val mCallback = Callback()
    // mParentWorker and mNavigator are lateinit. If the host does not implement these interfaces,
    // later access throws. If the host's worker is not a PendingDeliveryWorker, the cast throws.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is WorkerProvider<*>) {
            mParentWorker = context.provideWorker() as PendingDeliveryWorker
        }
        if (context is Navigator) {
            mNavigator = context
        }
    }

    inner class Callback : View.OnClickListener, SelectDeliveryAdapterCallback {
        override fun onClick(v: View?) {
            val viewId = v?.id
            when (viewId) {
                R.id.delivery -> {
                    enterLogisticsInfo()
                }
                R.id.cancel -> {
                    mNavigator.closeSelectDeliveryItem()

                }
            }
        }

        /**
         * Items are published to the BehaviorSubject before the child is added, so the child still
         * gets the latest list even if it subscribes later. The back stack name lets back or
         * onCancelDelivery pop this step.
         */
        private fun enterLogisticsInfo() {
            val logisticsInfoFragment = LogisticsInfoFragment()
            val selectedPendingItems = mAdapter.collectSelectedItems()
            // An empty selection shows a toast and opens nothing.
            if (selectedPendingItems.isEmpty()) {
                activity!!.showToast("未选中任何条目")
                return
            }
            mWorker.selectedPendingDeliveryList.onNext(selectedPendingItems)
            childFragmentManager.beginTransaction().add(R.id.container, logisticsInfoFragment)
                    .addToBackStack("logistics_info").commit()
        }

        /**
         * For example, a count of 3 is formatted into the selected_count string resource.
         */
        override fun onSelectedCountChanged(newSelectedCount: Int) {
            view!!.selectedCount.text = resources.getString(R.string.selected_count, newSelectedCount)
        }

    }

    // setupViews must run first because the subscription in setupWorker uses mAdapter.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupWorker()
    }

    // On each emission, every item is reset in place on the parent's shared objects, and then the
    // list is handed to the adapter. The subscription is disposed when the view is destroyed.
    private fun setupWorker() {
        //同步所选择的下单项目为可选择状态
        mParentWorker.pendingDeliveryListObservable.asObservable()
                .subscribe {
                    it?.forEach {
                        it.pendingDeliveryItems.forEach {
                            it.enable = true
                            it.selected = false
                            // Remaining quantity: for example, quantity 10 with outQuantity 4
                            // gives a request of 6.
                            it.currentRequestQuantity = it.quantity - it.outQuantity
                        }
                    }
                    mAdapter.submitList(it.wrapData())
                }.autoDisposable(this, DISPOSABLE_FRAGMENT_DESTROYED_VIEW)
        // This either fetches warehouses or re-emits the cached list.
        mWorker.loadWarehouseList()
    }

    // view!! holds here only because this is called from onViewCreated.
    private fun setupViews() {
        mAdapter = SelectDeliveryAdapter(mCallback)
        view!!.selectedList.adapter = mAdapter
        view!!.delivery.setOnClickListener(mCallback)
        view!!.cancel.setOnClickListener(mCallback)
    }
}
