/*
 * Side-drawer panel where the user filters stock tasks, either by one customer or supplier or by
 * several procedures. The host first calls updateFilterView with a tab position and a callback.
 * Then requestFilterData, which search submit also calls, asks mInventoryWorker for options, and
 * mListDataCallBack passes them to setData, which fills one of two adapters. Confirm reads the
 * matching adapter's selection, hands it to the stored callback and closes the enclosing
 * DrawerLayout. mType is set only by updateFilterView and selects the hint, the visible list and
 * the adapter read, so that call must come before the others.
 */
package com.jaltero.modules.inventory.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.SearchView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.jakewharton.rxbinding2.view.RxView
import com.jaltero.modules.inventory.adapters.StockTaskFilterProcessAdapter
import com.jaltero.modules.inventory.adapters.StockTaskFilterSupplierAdapter
import com.jaltero.modules.inventory.entities.FilterHistoryBean
import com.jaltero.modules.inventory.entities.StockTaskFilterBean
import com.jaltero.modules.inventory.entities.StockTaskFilterItemBean
import com.jaltero.modules.inventory.workers.InventoryTaskWorker
import com.jaltero.newcore.R
import com.jaltero.util.AppUtil
import com.jaltero.util.ToastUtil
import kotlinx.android.synthetic.main.stock_task_filter_drawer.view.*

import java.util.concurrent.TimeUnit

class StockTaskFilterDrawer : FrameLayout {

    /**
     * Nothing in this class sets the worker. While it is null, requestFilterData shows the loading
     * view but no data ever arrives.
     */
    var mInventoryWorker : InventoryTaskWorker ?= null

    /**
     * Set true when a request starts and false on confirm. mListDataCallBack ignores any response
     * that arrives while it is false, so a late reply cannot refill a closed drawer.
     */
    private var mIsFilterViewShow: Boolean = false

    private  var mType : String = ""
    /**
     * One confirm callback per task type, keyed by mType. The first callback stored for a type is
     * kept and reused, even when later calls pass a different one.
     */
    private val mDataMap : HashMap<String, (String, StockTaskFilterItemBean?, ArrayList<StockTaskFilterItemBean>?) -> Unit> = HashMap()
    private val mHisDataMap : HashMap<String, FilterHistoryBean> = HashMap()
    private var mConfirmListener : ((String, StockTaskFilterItemBean?, ArrayList<StockTaskFilterItemBean>?) -> Unit)? = null

    private val mSupplierAdapter: StockTaskFilterSupplierAdapter by lazy {
        StockTaskFilterSupplierAdapter(context)
    }

    private val mProcessAdapter: StockTaskFilterProcessAdapter by lazy {
        StockTaskFilterProcessAdapter(context)
    }

    /**
     * Even on failure it calls setData, and a null bean becomes an empty list, so a failed request
     * clears the shown options instead of keeping stale ones.
     */
    private val mListDataCallBack = { setSuccess:Boolean, data: StockTaskFilterBean?, error: String ->
        if (mIsFilterViewShow) {
            if (!setSuccess) {
                ToastUtil.show(context, "获取数据失败，请稍后重试")
            }
            loadingView?.dismiss()
            setData(data?.data ?: listOf())
        }
    }

    /**
     * All three constructors repeat the same inflate and wiring, so any change here must be made
     * in each of them.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.stock_task_filter_drawer, this)
        stock_task_filter_drawer_factory_recycler_view.layoutManager = LinearLayoutManager(context)
        stock_task_filter_drawer_factory_recycler_view.adapter = mSupplierAdapter

        stock_task_filter_drawer_process_recycler_view.layoutManager = GridLayoutManager(context, 3)
        stock_task_filter_drawer_process_recycler_view.adapter = mProcessAdapter

        stock_task_filter_drawer_factory_search.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            // Returning true tells SearchView the submit is handled. Blank or null queries send no
            // request but still hide the keyboard.
            override fun onQueryTextSubmit(query: String?): Boolean {
                if (!query.isNullOrBlank()) {
                    requestFilterData(query)
                }
                AppUtil.hideKeyboard(context, stock_task_filter_drawer_factory_search)

                return true
            }
            override fun onQueryTextChange(newText: String?): Boolean {
                // Returning false leaves typing to SearchView's default handling, so only a submit
                // fetches data.
                return false
            }
        })
        // throttleFirst takes the first tap and drops further taps for one second, so a double tap
        // cannot call confirm twice.
        RxView.clicks(stock_task_filter_drawer_btn_confirm).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            confirm()
        }
        RxView.clicks(stock_task_filter_drawer_btn_reset).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            reset()
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.stock_task_filter_drawer, this)

        stock_task_filter_drawer_factory_recycler_view.layoutManager = LinearLayoutManager(context)
        stock_task_filter_drawer_factory_recycler_view.adapter = mSupplierAdapter

        stock_task_filter_drawer_process_recycler_view.layoutManager = GridLayoutManager(context, 3)
        stock_task_filter_drawer_process_recycler_view.adapter = mProcessAdapter

        stock_task_filter_drawer_factory_search.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            override fun onQueryTextSubmit(query: String?): Boolean {
                if (!query.isNullOrBlank()) {
                    requestFilterData(query)
                }
                AppUtil.hideKeyboard(context, stock_task_filter_drawer_factory_search)

                return true
            }
            override fun onQueryTextChange(newText: String?): Boolean {
                return false
            }
        })
        RxView.clicks(stock_task_filter_drawer_btn_confirm).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            confirm()
        }
        RxView.clicks(stock_task_filter_drawer_btn_reset).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            reset()
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.stock_task_filter_drawer, this)
        stock_task_filter_drawer_factory_recycler_view.layoutManager = LinearLayoutManager(context)
        stock_task_filter_drawer_factory_recycler_view.adapter = mSupplierAdapter

        stock_task_filter_drawer_process_recycler_view.layoutManager = GridLayoutManager(context, 3)
        stock_task_filter_drawer_process_recycler_view.adapter = mProcessAdapter

        stock_task_filter_drawer_factory_search.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            override fun onQueryTextSubmit(query: String?): Boolean {
                if (!query.isNullOrBlank()) {
                    requestFilterData(query)
                }
                AppUtil.hideKeyboard(context, stock_task_filter_drawer_factory_search)

                return true
            }
            override fun onQueryTextChange(newText: String?): Boolean {
                return false
            }
        })
        RxView.clicks(stock_task_filter_drawer_btn_confirm).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            confirm()
        }
        RxView.clicks(stock_task_filter_drawer_btn_reset).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            reset()
        }
    }

    /**
     * Position 6 gives "PURCHASE_RETURN", whose hint asks for a supplier search. Types other than
     * the three named get an empty hint.
     */
    fun updateFilterView(position: Int, callBack: ((String, StockTaskFilterItemBean?, ArrayList<StockTaskFilterItemBean>?) -> Unit)?){
        mType = getTypeFromPosition(position)
        stock_task_filter_drawer_factory_search.queryHint = when (mType) {
            "ORDER", "SALES_RETURN" -> "搜索客户名称"; "PURCHASE_RETURN" -> "搜索供应商"; else -> "" }

        // Reuse the callback already stored for this type, otherwise store the given one
        if (callBack != null && (!mDataMap.containsKey(mType) || mDataMap[mType] == null)) {
            // A null callBack with no entry stored for this type falls to the else branch, leaving
            // mConfirmListener null, and confirm then reports nothing.
            mConfirmListener = callBack
            mDataMap[mType] = callBack!!
        } else {
            mConfirmListener = mDataMap[mType]
        }
    }

    /**
     * The query may be null when called directly. The flag is raised before the call so the
     * response is accepted.
     */
    fun requestFilterData(query : String?){
        loadingView?.visibility = View.VISIBLE
        mIsFilterViewShow = true
        mInventoryWorker?.getFilterData(query, mType, mListDataCallBack)
    }

    private fun setData(list: List<StockTaskFilterItemBean>) {
        // Procedure types show the three-column process grid. Every other type shows the
        // single-column supplier list, whose adapter also gets mType.
        if (mType in PROCEDURE_FILTER_TYPES) { // 按工序搜索
            stock_task_filter_drawer_factory_layout.visibility = View.GONE
            stock_task_filter_drawer_process_layout.visibility = View.VISIBLE
            mProcessAdapter.setData(list)
        } else { // 供应商
            stock_task_filter_drawer_factory_layout.visibility = View.VISIBLE
            stock_task_filter_drawer_process_layout.visibility = View.GONE
            mSupplierAdapter.setData(mType, list)
        }
    }

    /**
     * Positions 9 to 16 and any other unlisted position fall back to "ORDER", the same type as
     * position 0.
     */
    private fun getTypeFromPosition(position: Int) : String{
        return when(position){
            0 -> "ORDER"
            1 -> "PURCHASE"
            2 -> "PRODUCTION"
            3 -> "MATERIAL_REQUIREMENT"
            4 -> "MATERIAL_RETURN"
            5 -> "SALES_RETURN"
            6 -> "PURCHASE_RETURN"
            7 -> "PURCHASE_QC_TASK"
            8 -> "WIP_IN"
            17 -> "WIP_OUT"
            18 -> "WIP_RETURN"
            else -> "ORDER"
        }
    }

    private fun confirm() {
        if (mType !in PROCEDURE_FILTER_TYPES) { // 供应商 直接返回选中的那一个
            // The supplier branch passes one selected item and a null list. The procedure branch
            // passes a null item and the selected list, so receivers must check the type before
            // reading either.
            mConfirmListener?.invoke(mType, mSupplierAdapter.getSupplier(mType), null)
        } else {
            val listOfProcess = mProcessAdapter.getSelectedProcess()
            mConfirmListener?.invoke(mType, null, listOfProcess)
        }
        mIsFilterViewShow = false
        // The drawer closes only when this view is the DrawerLayout's direct child, and only the
        // END-gravity drawer is closed.
        val parent = parent
        if (parent != null && parent is DrawerLayout) {
            parent.closeDrawer(GravityCompat.END)
        }
    }

    /**
     * Clears only the adapter that matches the current type. The listener is not called, so
     * filters already applied elsewhere stay until the next confirm.
     */
    private fun reset() {
        if (mType !in PROCEDURE_FILTER_TYPES) {
            mSupplierAdapter.reset(mType)
        } else {
            mProcessAdapter.reset()
        }
    }

    companion object {
        /** The task types whose filter is a multi-select list of procedures (the others pick one customer / supplier). */
        val PROCEDURE_FILTER_TYPES = listOf("MATERIAL_REQUIREMENT", "MATERIAL_RETURN", "PRODUCTION", "WIP_IN", "WIP_OUT", "WIP_RETURN")
    }
}
