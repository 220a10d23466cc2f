/*
 * Shows a paged, searchable list of sales-return tasks and posts the goods of a confirmed task as
 * received stock. SalesReturnInWorker fetches pages and reports them to
 * mSalesReturnInListListener, which clears or appends rows in SalesReturnInAdapter, ends the
 * refresh state and updates the count badge. Search text and the filter selection are kept in
 * fields and sent with every page request, so changing either calls refresh() to reload from page
 * 0. Warehouse, batch and scan pickers run as activities for result, and onActivityResult writes
 * their picks back into the adapter row named by the returned indices.
 */
package com.jaltero.modules.inventory

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaltero.activity.ZXingActivity
import com.jaltero.bean.Warehouse
import com.jaltero.modules.inventory.adapters.MaterailReturnBillAdapter
import com.jaltero.modules.inventory.adapters.SalesReturnInAdapter
import com.jaltero.modules.inventory.entities.CustomStockBatchItem
import com.jaltero.modules.inventory.entities.CustomTaskBean
import com.jaltero.modules.inventory.entities.Record
import com.jaltero.modules.inventory.entities.StockTaskFilterItemBean
import com.jaltero.modules.inventory.entities.UnitMapBean
import com.jaltero.modules.inventory.view.StockTaskBillDialog
import com.jaltero.modules.inventory.view.StockTaskFragment
import com.jaltero.modules.inventory.view.StockTaskHeaderSearchView
import com.jaltero.modules.inventory.workers.SalesReturnInWorker
import com.jaltero.newcore.R
import com.jaltero.util.ToastUtil
import com.jaltero.widgets.PhotoDialog
import kotlinx.android.synthetic.main.fragment_stock_task_sales_return_in.*

class SalesReturnInFragment : StockTaskFragment(), SalesReturnInAdapter.OnSalesReturnInItemClickEventListener, StockTaskHeaderSearchView.OnSearchQueryListener {
    // Request codes passed to startActivityForResult so onActivityResult can tell which picker
    // returned.
    companion object {
        const val STOCK_QR_REQUEST = 1
        const val SELECT_BATCH = 2
        const val SELECT_WAREHOUSE = 3
        fun newInstance(): SalesReturnInFragment{
            return SalesReturnInFragment()
        }
    }
    // Built in initView and added as the list header, so it is non-null once initView has run.
    private var mSearchView: StockTaskHeaderSearchView? = null
    // Latest query from the search header, sent with both refreshes and load-more requests.
    private var mSearchStr: String = ""
    // Either null for no filter, or a JSON array holding the single selected filter item's id.
    private var mFilterStr: String?=""

    // Set on the base class when the object is constructed, before any view exists.
    init {
        tabNumber = 5;
    }

    override fun onJumpDetail(position: Int, value: CustomTaskBean<Record>) {

    }

    // Only the single selected item is used; for an item with id 7 mFilterStr becomes "[7]", while
    // a null item clears the filter, and either way the list reloads from page 0.
    private val mFilterViewConfirmCallBack : (filterType: String, item : StockTaskFilterItemBean?,
                                          selectedItems : ArrayList<StockTaskFilterItemBean>?) -> Unit
    = { _,  item,_ ->
        if(item != null){
            mFilterStr = Gson().toJson(arrayListOf<Long?>(item.id), object: TypeToken<List<Long>>(){}.getType())
        }else{
            mFilterStr = null
        }
        refresh()
    }
    // Built on first use and dereferences context with !!, so it must not be touched before the
    // fragment is attached.
    private val mAdapter : SalesReturnInAdapter by lazy {
        SalesReturnInAdapter(context!!)
    }

    private val mWorker : SalesReturnInWorker by lazy {
        SalesReturnInWorker(activity!!)
    }

    // One instance is shared by every bill dialog; onConfirmItem replaces its data each time
    // before showing.
    private val mBillDialogAdapter : MaterailReturnBillAdapter by lazy {
        MaterailReturnBillAdapter(activity!!, taskType = "SALES_RETURN")
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_stock_task_sales_return_in, container, false)
    }

    // initView must run before initData, because initData's refresh starts the recycler view's
    // refreshing state and the worker's results go into the adapter attached there.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    private fun initView(){
        stock_task_sales_return_in_recycler_view.adapter = mAdapter
        // Pull-to-refresh reloads page 0, while load-more passes the page number supplied by the
        // recycler view.
        stock_task_sales_return_in_recycler_view.setOnRefresh{
            refresh();
        }.setOnLoadData {
            mWorker.getSalesReturnInList(it,mSearchStr, mFilterStr, null)
        }

        mSearchView = StockTaskHeaderSearchView(context, stock_task_sales_return_in_recycler_view.headerContainer)
        mSearchView!!.setCallBack(this);
        mSearchView!!.hideQRScan();
        stock_task_sales_return_in_recycler_view.addHeaderView(mSearchView!!);

        // Creates the count badge mDotView, which the list listener later fills with the task
        // total.
        initDotView(5);
    }

    // The listener and adapter are handed to the worker before the first refresh, so the first
    // response has somewhere to go.
    private fun initData(){
        mAdapter.mOnClickListener = this;
        mWorker.setCallBack(mSalesReturnInListListener);
        mWorker.mAdapter = mAdapter;
        refresh()
    }


    // Receives every page result from the worker, for both the first page and later pages.
    private val mSalesReturnInListListener : (success : Boolean, errorStr : String?, page : Int, total : Int?,
        list : List<CustomTaskBean<Record>>?, extraMap : LinkedHashMap<String, UnitMapBean>?
    ) -> Unit = {
            success : Boolean, errorStr : String?, page :Int , total : Int?,
            list : List<CustomTaskBean<Record>>?, extraMap : LinkedHashMap<String, UnitMapBean>? ->
        if(success){
            loading_view.dismiss()
            // Page 0 is a fresh load: old rows are dropped and the empty-state layout follows
            // whether this page came back empty.
            if(page == 0){
                mAdapter.clear()
                if (list?.isEmpty() == true){
                    noDataLayout.visibility = View.VISIBLE
                } else {
                    noDataLayout.visibility = View.GONE
                }
            }
            // A full page of 30 or more rows leaves load-more enabled; a shorter or null list,
            // such as 12 rows, marks the end of the data.
            if(list != null && list.size >= 30){
                stock_task_sales_return_in_recycler_view?.endRefreshingWithSuccess()
            }else{
                stock_task_sales_return_in_recycler_view?.endRefreshingWithNoMoreData()
            }
            // Rows are appended after any clear above, so later pages grow the list.
            mAdapter.setListData(list, extraMap)
            // A null or non-positive total hides the badge; a total of 4 shows it with the text
            // "4".
            if((total ?: 0) <= 0) mDotView?.visibility = View.GONE else {
                mDotView?.visibility = View.VISIBLE
                mDotView?.text = total.toString()
            }
        }else{
            // The loading view offers a retry that calls refresh(), and the same error is also
            // shown on the list footer and as a toast.
            loading_view.fail(errorStr){
                refresh();
            }
            stock_task_sales_return_in_recycler_view.endRefreshingWithFailed(errorStr)
            ToastUtil.show(context, errorStr)
        }
    }


    // Results that are cancelled or carry no Intent are ignored.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Check which request we're responding to
        if (resultCode == Activity.RESULT_OK && data != null) {
            when(requestCode){
                STOCK_QR_REQUEST -> {
                    val result = data.getStringExtra("content")
                    mSearchView?.decodeStockTaskCode(result);
                }
                SELECT_WAREHOUSE ->{
                    val selectedWareHouse = data.getParcelableExtra<Warehouse>("warehouse")
                    val selectedTaskIndex = data.getIntExtra("groupIndex", -1)
                    val selectedChildIndex = data.getIntExtra("childIndex", -1)
                    val isQualified = data.getBooleanExtra("isQualified", true)
                    // The indices default to -1 when absent, so a result without them, or without
                    // a warehouse, changes nothing.
                    if(selectedWareHouse != null && selectedTaskIndex >= 0 && selectedChildIndex >= 0) {
                        mAdapter.updateSelectedWarehouse(selectedTaskIndex, selectedChildIndex, selectedWareHouse, isQualified);
                    }
                }
                SELECT_BATCH ->{
                    val selectedBatch = data.getParcelableExtra<CustomStockBatchItem>("selectItem")
                    val selectedTaskIndex = data.getIntExtra("taskIndex", -1)
                    val selectedChildIndex = data.getIntExtra("childIndex", -1)
                    val isQualified = data.getBooleanExtra("isQualified", true)
                    // Requires both row indices to be present before the picked batch is written
                    // into the adapter.
                    if(selectedTaskIndex >= 0 && selectedChildIndex >= 0) {
                        mAdapter.updateSelectedBatch(selectedTaskIndex, selectedChildIndex, selectedBatch!!, isQualified);
                    }
                }
            }
        }
    }

    // A position past the adapter's data is ignored, and a task with no child products stops here
    // with a toast instead of opening the dialog.
    override fun onConfirmItem(position: Int, value: CustomTaskBean<Record>) {
        if(position < mAdapter.mDataList.size){
            if(value.childsList.isEmpty()){
                ToastUtil.show(context, "没有选择可入库的产品");
                return;
            }
            mBillDialogAdapter.setData(value);

            //使用定制的对话框View
            val dialog = StockTaskBillDialog(activity!!, mBillDialogAdapter)
            // The dialog's confirm callback passes its entered text on as the comment for the
            // stock-in call.
            dialog.setData("销售退货入库清单", value.childsList.size){
                confirmBillDialog(value, it);
            }
            dialog.show();

        }
    }

    // The worker answers asynchronously, so each result first checks that the activity still
    // exists and is not finishing before it shows a toast or refreshes.
    private fun confirmBillDialog(value: CustomTaskBean<Record>, comment:String){
        mWorker.salesReturnIn(value, comment){ success : Boolean, errorMsg: String? ->
            val act = activity
            if(success){
                if(act != null && !act.isFinishing){
                    ToastUtil.show(activity, getString(R.string.commit_success));
                    refresh()
                }
            }else{
                if(act != null && !act.isFinishing){
                    ToastUtil.show(context, errorMsg);
                }
            }
        }
    }

    override fun onClickProductImage(url: String) {
        PhotoDialog(activity!!).show(url);
    }

    // The task and product indices travel in the Intent so the returned warehouse can be applied
    // to the same row.
    override fun onSelectWarehouse(taskIndex: Int, productIndex: Int, isQualified: Boolean) {
        val intent = Intent(activity, SelectWarehouseActivity::class.java);
        intent.putExtra("taskIndex", taskIndex);
        intent.putExtra("childIndex", productIndex);
        intent.putExtra("isQualified", isQualified);
        intent.putExtra("checkWarehouseBin", true)
        startActivityForResult(intent, SELECT_WAREHOUSE);
    }

    // The current batch id and row indices go to the batch picker, which returns the pick under
    // SELECT_BATCH.
    override fun onSelectBatch(taskIndex: Int, productIndex: Int, batchId: Long, isQualified: Boolean) {
        startActivityForResult(SelectBatchActivity.newIntent(context!!, SelectBatchActivity.TYPE_SALE_RETURN, batchId, taskIndex, productIndex, isQualified), SELECT_BATCH)
    }

    // A new query drops the loaded pages and starts again from page 0.
    override fun onQuery(query: String) {
        mSearchStr = query
        refresh()
    }

    // The scanned text comes back under STOCK_QR_REQUEST and is passed to the search header for
    // decoding.
    override fun onScanSearch() {
        val cameraIntent = Intent(activity, ZXingActivity::class.java)
        startActivityForResult(cameraIntent, STOCK_QR_REQUEST)
    }

    override fun getFilterViewConfirmCallBack(): (String, StockTaskFilterItemBean?, ArrayList<StockTaskFilterItemBean>?) -> Unit {
        return mFilterViewConfirmCallBack;
    }

    // Always requests page 0 and starts the refreshing indicator, which the list listener ends on
    // success or failure.
    fun refresh(){
        stock_task_sales_return_in_recycler_view.beginRefreshing()
        mWorker.getSalesReturnInList(0, mSearchStr, mFilterStr, null)
    }
}
