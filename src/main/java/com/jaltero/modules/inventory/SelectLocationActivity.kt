/*
 * Shows a list of warehouses in the batch-selection layout, and through the menu lets the user
 * type a custom batch number that is returned to the caller. The caller's "key" extra is read
 * first and sent back with the result. initView creates the worker and adapter before initData
 * attaches the adapter and requests the warehouses, and the callback then replaces the list with
 * the reply.
 */
package com.jaltero.modules.inventory

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.jaltero.BaseActivity
import com.jaltero.bean.Production
import com.jaltero.bean.StockBatchItem
import com.jaltero.bean.Warehouse
import com.jaltero.helper.SystemConfigHelper
import com.jaltero.modules.inventory.adapters.WarehouseListAdapter
import com.jaltero.modules.inventory.workers.InventoryTaskWorker
import com.jaltero.newcore.R
import com.jaltero.widgets.BatchEditDialog
import kotlinx.android.synthetic.main.inventory_select_batch_activity.*

class SelectLocationActivity : BaseActivity(), WarehouseListAdapter.OnWarehouseClickListener {

    private lateinit var worker: InventoryTaskWorker

    private lateinit var adapter: WarehouseListAdapter

    private var key = ""

    private var selectedProduction: Production? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.inventory_select_batch_activity)
        getParem()
        initView()
        initData()
    }

    private fun getParem() {
        key = intent?.getStringExtra("key") ?: ""
    }

    private fun initData() {
        refreshRecyclerView.adapter = adapter as androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>
        // All warehouses arrive in one call, so this screen does no paging.
        worker.loadWareHouse(2, callback = callback)
    }

    private fun initView() {
        setSupportActionBar(toolbar)
        toolbar.title = "选择仓库"
        toolbar.setNavigationOnClickListener { finish() }
        // Pull-to-refresh is turned off, so the list is loaded only once, in initData.
        refreshRecyclerView.setRefreshEnable(false)
        worker = InventoryTaskWorker(this)
        adapter = WarehouseListAdapter(this)
        adapter.listener = this
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_procurement, menu)
        // Unlike SelectBatchActivity, visibility here depends only on the customized batch number
        // setting.
        menu?.findItem(R.id.new_order)?.isVisible =  SystemConfigHelper.customerizedBatchNumber

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == R.id.new_order) {
            //自定义批号
            BatchEditDialog.showDialog(self) {
                // The typed number goes into a new StockBatchItem with type 1 and is returned
                // under "selectItem" together with the key; no index extras are sent.
                val customStockItem = StockBatchItem()
                customStockItem.setNumber(it)
                customStockItem.setType(1)
                val intent = Intent()
                intent.putExtra("selectItem", customStockItem)
                intent.putExtra("key", key)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private val callback: (result: Boolean, message: String?, data: List<Warehouse>?) -> Unit = { result, message, data ->
        if (result) {
            loading_view.dismiss()
            if (data != null) {
                // Each reply clears the list and then refills it, and endRefreshingWithNoMoreData
                // stops load-more because every warehouse comes back at once.
                adapter.clear()
                refreshRecyclerView.endRefreshingWithNoMoreData()
                adapter.addAll(data as MutableList<Warehouse>)
            }
        } else {
            loading_view.fail(message ?: "获取仓库信息失败", onRetry = {})
        }
    }

    override fun onItemClick(value: Warehouse) {
    }
}
