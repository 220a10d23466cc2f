/*
 * Lets the user pick a stock batch and hands it back to the caller as an activity result. Launch
 * extras from newIntent are read into fields, and those fields feed every
 * SelectBatchWorker.getStockBatch request. The worker reports each page through the callback
 * lambda, which fills BatchAdapter and ends the list's refresh state. A pick can come from a
 * tapped row, the batch search screen or a custom number typed in a dialog. Each route finishes
 * with RESULT_OK carrying the item plus key, isQualified, taskIndex and childIndex, so the caller
 * can place it.
 */
package com.jaltero.modules.inventory

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.jaltero.BaseActivity
import com.jaltero.helper.SystemConfigHelper
import com.jaltero.modules.inventory.adapters.BatchAdapter
import com.jaltero.modules.inventory.entities.CustomStockBatchItem
import com.jaltero.modules.inventory.entities.StockBatchItem
import com.jaltero.modules.inventory.workers.SelectBatchWorker
import com.jaltero.newcore.R
import com.jaltero.widgets.BatchEditDialog
import kotlinx.android.synthetic.main.inventory_select_batch_activity.*

class SelectBatchActivity : BaseActivity(), BatchAdapter.OnItemClickListener {

    // Created and bound to callback in initView, before initData sends the first request, and
    // unbound in onDestroy.
    lateinit var worker: SelectBatchWorker

    private lateinit var adapter: BatchAdapter

    // Null when the launch extra was absent, because the -1 read default is mapped to null in
    // getParam.
    var batchId : Long? = null

    var warehouseId :  Long?  = null

    var itemId: String? = null

    private var key = ""

    private var warehouseBinId: Long? = null

    private var isQualified: Boolean = true

    // Read from the "taskIndex" extra and returned under the same key, with -1 when absent, so the
    // caller can find the row the pick belongs to.
    private var groupIndex: Int = -1

    private var childIndex: Int = -1

    var type: Int? = null

    // When true, the custom batch number menu entry stays hidden.
    private var isInventoryOut: Boolean = false

    var batchNumber: String? = null

    companion object {
        const val CODE_SEARCH_BATCH = 0
        const val TYPE_MATERAIL_RETURN= 2
        const val TYPE_SALE_RETURN = 3
        const val TYPE_PURCHASE_RETURN = 4

        /**
         * Nullable Int and Long arguments are stored as boxed extras. A null one reads back as the
         * -1 default in getParam; for example, batchId = null is read as -1 and then becomes null
         * again.
         */
        fun newIntent(context: Context, type: Int? = null, batchId: Long? = null, taskIndex: Int? = null, childIndex: Int? = null, isQualified: Boolean? = null, itemId: String? = null, warehouseId : Long? = null, isInventoryOut: Boolean = false, warehouseBinId: Long? = null): Intent {
            return Intent(context, SelectBatchActivity::class.java).apply {
                putExtra("type", type)
                putExtra("batchId", batchId)
                putExtra("taskIndex", taskIndex)
                putExtra("childIndex", childIndex)
                putExtra("isQualified", isQualified)
                putExtra("rootItemId", itemId)
                putExtra("warehouseId", warehouseId)
                putExtra("isInventoryOut", isInventoryOut)
                putExtra("warehouseBinId", warehouseBinId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.inventory_select_batch_activity)
        getParam()
        initView()
        initData()
    }

    private fun getParam() {
        batchId = intent?.getLongExtra("batchId", -1)
        if (batchId == -1L) {
            batchId = null
        }
        type = intent?.getIntExtra("type", -1)
        if (type == -1) {
            type = null
        }
        // The elvis fallbacks cover a null intent, keeping both indices at -1.
        groupIndex = intent?.getIntExtra("taskIndex", -1) ?: -1
        childIndex = intent?.getIntExtra("childIndex", -1) ?: -1
        isQualified = intent?.getBooleanExtra("isQualified", true) ?: true
        itemId = intent?.getStringExtra("rootItemId")
        warehouseId  = intent?.getLongExtra("warehouseId", -1)
        warehouseBinId = intent?.getLongExtra("warehouseBinId", -1)
        if (warehouseBinId == -1L) {
            warehouseBinId = null
        }
        isInventoryOut = intent?.getBooleanExtra("isInventoryOut", false) ?: false
        // Any negative id, not only the -1 default, is treated as no warehouse.
        if(warehouseId!! < 0L){
            warehouseId = null
        }
    }

    private fun initData() {
        // The cast lets BatchAdapter be assigned where the list expects a RecyclerView.Adapter of
        // plain ViewHolder.
        refreshRecyclerView.adapter = adapter as androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>

        // Pull-to-refresh always restarts at page 0, while load-more passes the page index
        // supplied by the list widget.
        refreshRecyclerView.setOnRefresh {
            worker.getStockBatch(0, itemId,warehouseId, type, batchId = batchId, batchNumber = batchNumber,warehouseBinId = warehouseBinId)
        }.setOnLoadData {
            worker.getStockBatch(it, itemId,warehouseId, type, batchId = batchId, batchNumber = batchNumber,warehouseBinId = warehouseBinId)
        }

        // Runs after initView, because it needs both the worker and the adapter created there.
        worker.getStockBatch(0, itemId, warehouseId, type, batchId = batchId, batchNumber = batchNumber,warehouseBinId = warehouseBinId)
    }

    private fun initView() {
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        worker = SelectBatchWorker(this)
        worker.bind(callback)
        adapter = BatchAdapter(this)
        adapter.listener = this
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_procurement, menu)
        // The entry shows only when the customised batch number setting is on and this is not an
        // inventory-out pick.
        menu?.findItem(R.id.new_order)?.isVisible =  SystemConfigHelper.customerizedBatchNumber && !isInventoryOut
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == R.id.search) {
            //搜索批号
            val intent = InventoryBatchSearchActivity.newInstance(this, type, batchId)
            // The pick made on the search screen comes back through onActivityResult with this
            // request code.
            startActivityForResult(intent, CODE_SEARCH_BATCH)
        }else if(item.itemId == R.id.new_order) {
            //自定义批号
            BatchEditDialog.showDialog(self) {
                // Wraps the typed number in a StockBatchItem whose other fields are null, marked
                // with type = 1, and returns it just as a tapped row is returned.
                val customStockItem = CustomStockBatchItem(stockBatchItem = StockBatchItem(null, it, null, null, null, null), type = 1)
                val intent = Intent()
                intent.putExtra("selectItem", customStockItem)
                intent.putExtra("key", key)
                intent.putExtra("isQualified", isQualified)
                intent.putExtra("taskIndex", groupIndex)
                intent.putExtra("childIndex", childIndex)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // On page 0 the adapter is cleared before appending, so a refresh replaces the list rather
    // than extending it. A page with fewer rows than PAGE_SIZE (for example, 3 rows when PAGE_SIZE
    // is larger) ends paging with no more data. A null list ends the refresh with nothing added.
    private val callback: (result: Boolean, message: String?, page: Int, data: List<CustomStockBatchItem>?) -> Unit = { result, message, page, data ->
        if (result) {
            loading_view.dismiss()
            if (data != null) {
                if (page == 0) {
                    adapter.clear()
                }

                if(data.size < SelectBatchWorker.PAGE_SIZE) {
                    refreshRecyclerView.endRefreshingWithNoMoreData()
                }else{
                    refreshRecyclerView.endRefreshingWithSuccess()
                }
                adapter.addAll(data)
            }else {
                refreshRecyclerView.endRefreshingWithSuccess()
            }

        } else {
            // The retry re-requests the same page that failed. A null message falls back to a
            // fixed text.
            loading_view.fail(message ?: "获取批次信息失败", onRetry = { worker.getStockBatch(page, itemId,warehouseId, type, batchId = batchId, batchNumber = batchNumber,warehouseBinId = warehouseBinId)})
        }
    }

    override fun onItemClick(value: CustomStockBatchItem) {
        val intent = Intent()
        intent.putExtra("selectItem", value)
        intent.putExtra("key", key)
        intent.putExtra("isQualified", isQualified)
        intent.putExtra("taskIndex", groupIndex)
        intent.putExtra("childIndex", childIndex)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled search, or one with no data, leaves this screen open for another choice.
        if(requestCode == CODE_SEARCH_BATCH && resultCode == Activity.RESULT_OK && data != null) {
            val item: CustomStockBatchItem? = data.getParcelableExtra("selectItem")
            val intent = Intent()
            intent.putExtra("selectItem", item)
            intent.putExtra("key", key)
            intent.putExtra("isQualified", isQualified)
            intent.putExtra("taskIndex", groupIndex)
            intent.putExtra("childIndex", childIndex)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Releases the callback bound in initView before the activity is torn down.
        worker.unBind()
        super.onDestroy()
    }

}
