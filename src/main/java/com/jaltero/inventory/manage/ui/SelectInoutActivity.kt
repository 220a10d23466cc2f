package com.jaltero.inventory.manage.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltero.inventory.R
import com.jaltero.inventory.manage.STOCK_ASSEMBLE_IN
import com.jaltero.inventory.manage.STOCK_ASSEMBLE_OUT
import com.jaltero.inventory.manage.STOCK_OTHER_IN
import com.jaltero.inventory.manage.STOCK_OTHER_OUT
import com.jaltero.inventory.manage.STOCK_PRODUCTION_IN
import com.jaltero.inventory.manage.STOCK_PURCHASE_IN
import com.jaltero.inventory.manage.STOCK_SALE_OUT
import com.jaltero.inventory.manage.model.ProductInventoryInfo
import com.jaltero.ncui.adapters.SimpleRecyclerAdapter
import com.jaltero.ncui.list.divider.HorizontalDividerItemDecoration

/**
 * 选择出入库类型，带上仓库、库位与所选产品进入出入库
 */
class SelectInoutActivity : AppCompatActivity() {

    /**
     * Request code for the in/out screen. Its OK result closes this chooser.
     */
    private val STOCK_INOUT_REQUEST = 1

    /**
     * This list sets the display order. The Int in each pair is sent as the "operation" extra.
     */
    private val mOperations = listOf(
        STOCK_SALE_OUT to "出库",
        STOCK_PURCHASE_IN to "入库",
        STOCK_PRODUCTION_IN to "生产入库",
        STOCK_ASSEMBLE_OUT to "组装拆卸出库",
        STOCK_ASSEMBLE_IN to "组装拆卸入库",
        STOCK_OTHER_OUT to "其他出库",
        STOCK_OTHER_IN to "其他入库"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.md_inventory_activity_select_inout)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finish() }

        val adapter = SimpleRecyclerAdapter.Builder<Pair<Int, String>>(R.layout.md_inventory_item_simple_selection)
            .onInitView { _, itemView, getItemValue ->
                itemView.setOnClickListener { getItemValue()?.let { onOperationSelected(it.first) } }
            }
            .onBindView { itemView, _, itemValue ->
                itemView.findViewById<TextView>(R.id.tvTitle).text = itemValue.second
            }
            .build()
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(HorizontalDividerItemDecoration.Builder(this)
            .sizeResId(R.dimen.divider).colorResId(R.color.divider).build())
        recyclerView.adapter = adapter
        adapter.addAll(mOperations)
    }

    private fun onOperationSelected(operation: Int) {
        val intent = Intent(this, StockInoutActivity::class.java)
        intent.putExtra("operation", operation)
        // Products are forwarded unchanged from the launching intent.
        intent.putParcelableArrayListExtra("values", getIntent().getParcelableArrayListExtra<ProductInventoryInfo>("values"))
        // -1 is sent when the caller gave no warehouse or bin.
        intent.putExtra("warehouseId", getIntent().getLongExtra("warehouseId", -1))
        intent.putExtra("warehouseBinId", getIntent().getLongExtra("warehouseBinId", -1))
        startActivityForResult(intent, STOCK_INOUT_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == STOCK_INOUT_REQUEST && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
