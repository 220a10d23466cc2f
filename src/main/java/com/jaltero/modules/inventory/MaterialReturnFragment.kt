package com.jaltero.modules.inventory

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.jaltero.activity.ZXingActivity
import com.jaltero.helper.SystemConfigHelper
import com.jaltero.modules.inventory.adapters.MaterailReturnBillAdapter
import com.jaltero.modules.inventory.adapters.MaterialReturnAdapter
import com.jaltero.modules.inventory.entities.CustomTaskBean
import com.jaltero.modules.inventory.entities.Record
import com.jaltero.modules.inventory.entities.StockTaskFilterItemBean
import com.jaltero.modules.inventory.entities.UnitMapBean
import com.jaltero.modules.inventory.view.StockTaskBillDialog
import com.jaltero.modules.inventory.view.StockTaskFragment
import com.jaltero.modules.inventory.view.StockTaskHeaderSearchView
import com.jaltero.modules.inventory.workers.InventoryTaskWorker
import com.jaltero.modules.inventory.workers.MaterialReturnWorker
import com.jaltero.ncui.holderpage.LoadingPage
import com.jaltero.newcore.R
import com.jaltero.util.ToastUtil
import com.jaltero.widgets.RefreshRecyclerView

/**
 * 退料入库 (在制退料: WipReturnFragment)
 */
open class MaterialReturnFragment : StockTaskFragment(), MaterialReturnAdapter.OnActionsListener, StockTaskHeaderSearchView.OnSearchQueryListener {

    /**
     * activity!! throws if the fragment is not attached. The lazy init means first use must come
     * after attach.
     */
    protected val worker by lazy { InventoryTaskWorker(activity!!) }
    private val materialReturnWorker by lazy { MaterialReturnWorker(activity!!) }
    private lateinit var adapter: MaterialReturnAdapter
    private lateinit var billAdapter: MaterailReturnBillAdapter
    private lateinit var mSearchView: StockTaskHeaderSearchView

    protected var billNumber: String = ""
    protected var procedureIds: String = ""
    protected var itemCode: String = ""
    protected var taskType = "MATERIAL_RETURN"

    init {
        tabNumber = 4
    }

    /**
     * Subclasses set taskType here. It runs before the first query.
     */
    protected open fun setTaskType() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_production_in, container, false)
    }

    private val refreshRecyclerView: RefreshRecyclerView
        get() = view!!.findViewById(R.id.refreshRecyclerView)

    private val loadingView: LoadingPage?
        get() = view?.findViewById(R.id.loading_view)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This must come before binding and the first load so every query uses the subclass's
        // taskType.
        setTaskType()
        worker.bindMaterail(callback)
        adapter = MaterialReturnAdapter(activity!!, this)
        adapter.setOnPurchaseInAdapterActionListener(this)
        billAdapter = MaterailReturnBillAdapter(context!!, taskType = taskType)
        refreshRecyclerView.adapter = adapter
        refreshRecyclerView.showfab(false)
        mSearchView = StockTaskHeaderSearchView(context, refreshRecyclerView.headerContainer)
        mSearchView.setCallBack(this)
        refreshRecyclerView.setOnRefresh {
            refreshRecyclerView.beginRefreshing()
            loadInfoList()
        }.setOnLoadData {
            // Further pages use the page index. WIP uses getWipTaskList, and all others use
            // getTaskList.
            if (isWip()) {
                worker.getWipTaskList(it, itemCode, billNumber, procedureIds, taskType)
            } else {
                worker.getTaskList(it, itemCode, "", billNumber, procedureIds, taskType)
            }
        }
        loadingView?.startProgress()
        loadInfoList()
    }

    open fun loadInfoList() {
        worker.getTaskList(0, itemCode, "", billNumber, procedureIds, taskType)
    }

    open fun isWip(): Boolean = false

    private val callback: (Boolean, String?, Int, List<CustomTaskBean<Record>>?, LinkedHashMap<String, UnitMapBean>?, Int) -> Unit =
            { success, msg, curPage, taskList, unitMap, quantityReady ->
                hideProgressDialog()
                if (success) {
                    loadingView?.dismiss()
                    // Page 0 replaces the list, and later pages append.
                    if (curPage == 0) {
                        adapter.clear()
                    }
                    // A full page means more may follow. A shorter or null list ends paging.
                    if (taskList?.size ?: 0 >= InventoryTaskWorker.PAGE_SIZE) {
                        refreshRecyclerView.endRefreshingWithSuccess()
                    } else {
                        refreshRecyclerView.endRefreshingWithNoMoreData()
                    }
                    adapter.addAll(taskList ?: arrayListOf(), unitMap)
                    // The dot is hidden at zero or below; otherwise it shows the count.
                    if (quantityReady <= 0) {
                        mDotView?.visibility = View.GONE
                    } else {
                        mDotView?.visibility = View.VISIBLE
                        mDotView?.text = quantityReady.toString()
                    }
                } else if (loadingView != null && loadingView!!.visibility == View.VISIBLE) {
                    loadingView!!.fail(msg ?: "", MaterialReturnFragmentCallbackClosure1x1(this))
                } else {
                    refreshRecyclerView.endRefreshingWithFailed(msg)
                    Snackbar.make(refreshRecyclerView, msg ?: "", Snackbar.LENGTH_LONG)
                            .setAction(R.string.click_to_retry) {
                                refreshRecyclerView.beginRefreshing()
                                loadInfoList()
                            }
                            .show()
                }
            }

    override fun onOperateBtnClick(selectedIndex: Int?) {
        // A null or out-of-range index is ignored.
        if (selectedIndex == null || adapter.dataList.size <= selectedIndex) return
        val taskBean = adapter.dataList[selectedIndex]
        // Only children with a qualified quantity above zero go into the bill, and null counts as
        // zero.
        val childBeans = taskBean.childsList.filter { (it.qualifiedQuantity?.toDouble() ?: 0.0) > 0.0 }
        if (childBeans.isEmpty()) {
            ToastUtil.show(context, "产品不能为空")
            return
        }
        // A new bean holds the filtered children, so the list's own task stays unchanged.
        val billBean = CustomTaskBean<Record>().also {
            it.task = taskBean.task
            it.childsList = childBeans.toMutableList()
        }
        billAdapter.setData(billBean)
        StockTaskBillDialog(context!!, billAdapter).also {
            it.setData(if (isWip()) "在制品还料入库清单" else "退料入库清单", billBean.childsList.size) { postscript ->
                showProgressDialog()
                materialReturnWorker.materialReturn(isWip(), billBean, postscript) { success, msg, _ ->
                    hideProgressDialog()
                    if (success) {
                        Toast.makeText(context!!, "入库成功", Toast.LENGTH_SHORT).show()
                        // After a successful entry the list reloads from the first page.
                        loadInfoList()
                    } else {
                        Toast.makeText(context!!, msg, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }.show()
    }

    override fun onTipClick(task: CustomTaskBean<Record>) {}

    override fun onDeleteBtnClick(batchId: Long) {}

    /**
     * Ids are sent as a JSON array, e.g. [3,7]. An empty choice gives [].
     */
    private val mFilterViewConfirmCallBack: (String, StockTaskFilterItemBean?, ArrayList<StockTaskFilterItemBean>?) -> Unit =
            { _, _, procedures ->
                val ids = arrayListOf<Long>()
                procedures?.forEach { ids.add(it.id!!) }
                procedureIds = Gson().toJson(ids, MaterialReturnFragmentMFilterViewConfirmCallBackClosure1x1().type)
                showProgressDialog()
                loadInfoList()
            }

    override fun getFilterViewConfirmCallBack(): (String, StockTaskFilterItemBean?, ArrayList<StockTaskFilterItemBean>?) -> Unit {
        return mFilterViewConfirmCallBack
    }

    override fun onQuery(query: String) {
        // The query replaces the bill number, and the list reloads from the first page.
        billNumber = query
        refreshRecyclerView.beginRefreshing()
        loadInfoList()
    }

    override fun onScanSearch() {
        startActivityForResult(Intent(activity, ZXingActivity::class.java), MaterialPrepareOutFragment.STOCK_QR_SEARCH_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code is accepted as long as data is present.
        if (requestCode == MaterialPrepareOutFragment.STOCK_QR_SEARCH_REQUEST && data != null) {
            mSearchView.decodeStockTaskCode(data.getStringExtra("content"))
        }
    }

    override fun onDestroy() {
        // Unbind before super so that workers stop calling back into this fragment.
        worker.unBind()
        materialReturnWorker.unBind()
        super.onDestroy()
    }

    companion object {
        fun newInstance(): MaterialReturnFragment {
            return MaterialReturnFragment()
        }
    }
}
