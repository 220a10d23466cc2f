/*
 * Shows sales-out items in two lists that the user can switch between, one fed as tasks and one as
 * products, and starts an inventory check on the items the user selects. onAttach takes the
 * worker, a repository-backed UnitConverter and the navigator from the host. onCreateView creates
 * the shared Callback, binds the views and then subscribes to the worker's streams, which fill
 * both adapters and drive the progress bar and the switch button. The flag mUserView decides which
 * list is shown and whose selection goes to the worker. A successful prepare check hands control
 * to the navigator.
 */
package com.jaltero.modules.inventory.salesout

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import com.google.android.material.floatingactionbutton.FloatingActionButton
import androidx.fragment.app.Fragment
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.PopupWindow
import android.widget.ProgressBar
import com.jaltero.api.Resource
import com.jaltero.api.Status
import com.jaltero.modules.inventory.salesout.adapters.SalesOutProductViewAdapter
import com.jaltero.modules.inventory.salesout.adapters.SalesOutTaskViewAdapter
import com.jaltero.modules.inventory.salesout.entities.Order
import com.jaltero.modules.inventory.salesout.entities.Task
import com.jaltero.modules.inventory.salesout.workers.Repository
import com.jaltero.modules.inventory.salesout.workers.RepositoryProvider
import com.jaltero.modules.inventory.salesout.workers.SelectProductListWorker
import com.jaltero.modules.inventory.salesout.workers.UnitConverter
import com.jaltero.ncbase.WorkerProvider
import com.jaltero.ncbase.extensions.DISPOSABLE_FRAGMENT_DESTROYED_VIEW
import com.jaltero.ncbase.extensions.autoDisposable
import com.jaltero.ncui.adapters.SimpleAdapter
import com.jaltero.ncui.base.NCCheckBox
import com.jaltero.newcore.R
import com.jaltero.util.ToastUtil
import io.reactivex.functions.Consumer

class SelectProductListFragment : Fragment() {
    /**
     * The one listener object for the buttons, the select-all box and both adapters. It must exist
     * before setupViews hands it out.
     */
    private lateinit var mCallback: Callback
    private lateinit var mWorker: SelectProductListWorker
    private lateinit var mSalesOutProductViewAdapter: SalesOutProductViewAdapter
    private lateinit var mSalesOutTaskViewAdapter: SalesOutTaskViewAdapter
    private lateinit var switchView: FloatingActionButton
    /**
     * False, the default, makes the task list the active one; true makes the product list active.
     * Both subscriptions, switchView and goToStockOut read it.
     */
    private var mUserView: Boolean = false
    private lateinit var productViewRv: RecyclerView
    private lateinit var taskViewRv: RecyclerView
    private lateinit var bottomBar: View
    private lateinit var emptyPage: View
    private lateinit var progressBar: ProgressBar
    private lateinit var mUnitConverter: UnitConverter
    private lateinit var mNavigator: SaleOutNavigator

    /**
     * Each dependency is set only if the host implements the matching interface; the worker is
     * read from activity, the others from context. Otherwise the lateinit field stays unset and
     * its first read throws, for example mWorker in setupWorker.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity.let {
            if (it is WorkerProvider<*>) {
                mWorker = it.provideWorker() as SelectProductListWorker
            }
        }
        if (context is RepositoryProvider<*>) {
            val repository = context.provideRepository() as Repository
            mUnitConverter = UnitConverter(repository)
        }
        if (context is SaleOutNavigator) {
            mNavigator = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_select_product_list, container, false)
        mCallback = Callback()
        // Views are bound before setupWorker because the subscriptions write to these fields.
        setupViews(rootView)
        setupWorker()
        return rootView
    }

    private fun setupViews(root: View) {
        val stockOut: View = root.findViewById(R.id.stockUp)
        val selectAllCb: CheckBox = root.findViewById(R.id.selectAllCb)
        switchView = root.findViewById(R.id.switchView)
        productViewRv = root.findViewById(R.id.productViewRv)
        taskViewRv = root.findViewById(R.id.taskViewRv)
        progressBar = root.findViewById(R.id.progressBar)
        bottomBar = root.findViewById(R.id.bottomBar)
        emptyPage = root.findViewById(R.id.emptyView)
        stockOut.setOnClickListener(mCallback)
        selectAllCb.setOnCheckedChangeListener(mCallback)
        switchView.setOnClickListener(mCallback)

        productViewRv.layoutManager = LinearLayoutManager(activity)
        val dividerItemDecoration = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
        // Needs the fragment to be attached, or the !! throws.
        val color = ContextCompat.getColor(activity!!, R.color.gap_color)
        // A bare ColorDrawable has no intrinsic height, so it is overridden to give a 20-pixel gap
        // between rows.
        dividerItemDecoration.setDrawable(object : ColorDrawable(color) {
            override fun getIntrinsicHeight(): Int {
                return 20
            }
        })
        productViewRv.addItemDecoration(dividerItemDecoration)
        mSalesOutProductViewAdapter = SalesOutProductViewAdapter(mCallback)
        productViewRv.adapter = mSalesOutProductViewAdapter
        productViewRv.setItemViewCacheSize(8)

        taskViewRv.layoutManager = LinearLayoutManager(activity!!)
        // The same decoration instance spaces both lists.
        taskViewRv.addItemDecoration(dividerItemDecoration)
        mSalesOutTaskViewAdapter = SalesOutTaskViewAdapter(mCallback)
        taskViewRv.adapter = mSalesOutTaskViewAdapter
        taskViewRv.setItemViewCacheSize(8)
    }

    private fun setupWorker() {
        // Product stream: visibility changes only while the product list is active, so a hidden
        // list stays hidden. The adapter still gets every result.
        mWorker.productViewListObservable.subscribe(object : Consumer<Resource<List<Task>>> {
            override fun accept(productListResources: Resource<List<Task>>) {
                when (productListResources.status) {
                    Status.SUCCESS -> {
                        if (mUserView) {
                            if (productListResources.data == null || productListResources.data!!.isEmpty()) {
                                productViewRv.visibility = View.GONE
                            } else {
                                productViewRv.visibility = View.VISIBLE
                            }
                        }
                        // The current select-all state is passed so new rows match it; view!!
                        // needs the fragment view to be alive.
                        mSalesOutProductViewAdapter.submitUnWrapperList(view!!.findViewById<NCCheckBox>(R.id.selectAllCb).isChecked, productListResources.data)
                        // The switch button appears only once product data has loaded, and an
                        // ERROR hides it again; LOADING is ignored.
                        switchView.visibility = View.VISIBLE
                    }
                    Status.ERROR -> {
                        switchView.visibility = View.GONE
                    }
                    else -> {}
                }
            }
        }).autoDisposable(this, DISPOSABLE_FRAGMENT_DESTROYED_VIEW)

        // Task stream: it shows and hides the progress bar and reveals the bottom bar on success,
        // whichever list is active.
        mWorker.taskViewListObservable.subscribe(object : Consumer<Resource<List<Task>>> {
            override fun accept(taskListResources: Resource<List<Task>>) {
                when (taskListResources.status) {
                    Status.SUCCESS -> {
                        if (!mUserView) {
                            if (taskListResources.data == null || taskListResources.data!!.isEmpty()) {
                                taskViewRv.visibility = View.GONE
                            } else {
                                taskViewRv.visibility = View.VISIBLE
                            }
                        }
                        bottomBar.visibility = View.VISIBLE
                        progressBar.visibility = View.GONE
                        mSalesOutTaskViewAdapter.submitUnWrapperList(view!!.findViewById<NCCheckBox>(R.id.selectAllCb).isChecked, taskListResources.data)
                    }
                    Status.LOADING -> {
                        progressBar.visibility = View.VISIBLE
                    }
                    Status.ERROR -> {
                        progressBar.visibility = View.GONE
                        // A null message is shown as the text "null" because of the concatenation
                        // with "".
                        ToastUtil.show(activity, taskListResources.message + "")
                    }
                }
            }
        }).autoDisposable(this, DISPOSABLE_FRAGMENT_DESTROYED_VIEW)

        // Loading is requested only after both list subscriptions are in place.
        mWorker.getTaskViewList()
        mWorker.getProductViewList()

        // Result of the check that goToStockOut starts. SUCCESS moves on to the material prepare
        // bill, and ERROR shows the message as a toast.
        mWorker.materialPrepareCheckObservable.subscribe(object : Consumer<Resource<Boolean>> {
            override fun accept(prepareResource: Resource<Boolean>) {
                when (prepareResource.status) {
                    Status.SUCCESS -> {
                        progressBar.visibility = View.GONE
                        mNavigator.enterMaterialPrepareBill()
                    }
                    Status.ERROR -> {
                        progressBar.visibility = View.GONE
                        ToastUtil.show(activity, prepareResource.message + "")
                    }
                    Status.LOADING -> {
                        progressBar.visibility = View.VISIBLE
                    }
                }
            }
        }).autoDisposable(this, DISPOSABLE_FRAGMENT_DESTROYED_VIEW)
    }

    /**
     * Dims the window, then shows the order list below the anchor. The popup is screen width minus
     * 100 pixels, so a 1080-pixel screen gives 980. It is focusable, and a touch outside dismisses
     * it.
     */
    private fun showPopupWindow(context: Context, anchor: View, orders: List<Order>) {
        darkenScreen(true)
        val displayMetrics = resources.displayMetrics
        val contentView = LayoutInflater.from(context).inflate(R.layout.layout_orders_detail, null, false)
        val ordersRv: RecyclerView = contentView.findViewById(R.id.ordersRv)
        ordersRv.layoutManager = LinearLayoutManager(context)
        ordersRv.adapter = SimpleAdapter<Order>(R.layout.item_order_detail, SelectProductListFragmentShowPopupWindowClosure())
        ordersRv.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        val popupWindow = PopupWindow(contentView, displayMetrics.widthPixels - 100, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.GRAY))
        popupWindow.isOutsideTouchable = true
        popupWindow.isTouchable = true
        popupWindow.showAsDropDown(anchor, 0, 0)
        popupWindow.setOnDismissListener {
            darkenScreen(false)
        }
        (ordersRv.adapter as SimpleAdapter<Order>).submitList(orders)

    }

    /**
     * Changes the host activity window's own alpha, 0.5 or 1.0, and turns the dim flag on or off.
     * The attributes are assigned back because editing the returned object alone does not apply
     * the change.
     */
    private fun darkenScreen(darken: Boolean) {
        val window = activity!!.window
        val layoutParams = window.attributes
        if (darken) {
            layoutParams.alpha = 0.5f
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        } else {
            layoutParams.alpha = 1.0f
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        window.attributes = layoutParams
    }

    /**
     * An inner class so its handlers can read the fragment's adapters, views and mUserView.
     */
    inner class Callback : View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.stockUp -> {
                    goToStockOut()
                }
                R.id.switchView -> {
                    switchView()
                }
            }
        }

        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            when (buttonView?.id) {
                R.id.selectAllCb -> {
                    selectAllItems(isChecked)
                }
            }
        }

        /**
         * Sends only the active list's selection. The first argument is true when the task list is
         * active and false when the product list is.
         */
        fun goToStockOut() {
            if (!mUserView) {
                mWorker.checkInventoryAndPrePrepareMaterial(true, mSalesOutTaskViewAdapter.collectSelectedUnWrapperItems())
            } else {
                mWorker.checkInventoryAndPrePrepareMaterial(false, mSalesOutProductViewAdapter.collectSelectedUnWrapperItems())
            }
        }

        /**
         * Applies to both adapters, so switching lists keeps the select-all state the same.
         */
        private fun selectAllItems(select: Boolean) {
            mSalesOutProductViewAdapter.selectAllItems(select)
            mSalesOutTaskViewAdapter.selectAllItems(select)
        }

        /**
         * Flips mUserView and works out visibility again from the adapter's item count, so an
         * empty list stays hidden. The button gets the icon for the other mode.
         */
        fun switchView() {
            mUserView = !mUserView
            if (mUserView) {
                productViewRv.visibility = if (mSalesOutProductViewAdapter.itemCount <= 0) View.GONE else View.VISIBLE
                taskViewRv.visibility = View.GONE
                switchView.setImageDrawable(activity?.getDrawable(R.mipmap.task_view))
            } else {
                productViewRv.visibility = View.GONE
                taskViewRv.visibility = if (mSalesOutTaskViewAdapter.itemCount <= 0) View.GONE else View.VISIBLE
                switchView.setImageDrawable(activity?.getDrawable(R.mipmap.product_view))
            }
        }

        /**
         * Opens the order-detail popup anchored at the given view. It needs an attached activity.
         */
        fun viewOrderDetail(view: View, orderDetail: List<Order>) {
            showPopupWindow(activity!!, view, orderDetail)
        }

        /**
         * Returns the converter set in onAttach; it throws if the host was not a
         * RepositoryProvider.
         */
        val unitConverter: UnitConverter
            get() = mUnitConverter
    }
}
