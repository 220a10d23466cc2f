package com.jaltero.inventory.manage.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import com.jaltero.inventory.R
import com.jaltero.inventory.manage.model.InventoryLocationDetail
import com.jaltero.inventory.manage.model.InventoryUnit
import com.jaltero.inventory.manage.model.Item
import com.jaltero.inventory.manage.model.ProductInventoryInfo
import com.jaltero.inventory.manage.viewmodel.InventoryLocationViewModel
import com.jaltero.ncbase.utils.ncFormatAttributes
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.ncui.adapters.SimpleRecyclerAdapter
import com.jaltero.ncui.base.NCCheckBox
import com.jaltero.ncui.extensions.setImage
import com.jaltero.ncui.utils.showToast
import kotlinx.android.synthetic.main.activity_inventory_location_info.*
import java.math.BigDecimal

/**
 * 选择库位中的产品：操作类型 0 移库（单选，进入移库），1 出入库（多选，进入选择仓库、出入库类型）
 */
class InventoryLocationDetailSelectActivity : AppCompatActivity() {

    companion object {
        /**
         * One request code serves both the move and the in/out screens. An OK result from either
         * one closes this screen too.
         */
        private const val OPERATE_REQUEST = 1

        /**
         * A null bin id is sent as 0.
         */
        fun newIntent(context: Context, title: String, warehouseBinId: Int?, opType: Int): Intent {
            return Intent(context, InventoryLocationDetailSelectActivity::class.java).apply {
                putExtra("title", title)
                putExtra("warehouseBinId", warehouseBinId ?: 0)
                putExtra("opType", opType)
            }
        }
    }

    private val mViewModel: InventoryLocationViewModel by lazy {
        ViewModelProviders.of(this).get(InventoryLocationViewModel::class.java)
    }

    internal var mOpType = 0
    /**
     * In move mode, only the row whose itemId equals this id stays checked.
     */
    internal var mSingleSelectId: String? = null
    /**
     * It is read with a default of 0, so it is never null after onCreate.
     */
    private var mWarehouseBinId: Int? = null

    private val mAdapter: SimpleRecyclerAdapter<InventoryLocationViewModel.InventoryProductUI> =
        SimpleRecyclerAdapter.Builder<InventoryLocationViewModel.InventoryProductUI>(R.layout.item_inventory_location_detail)
            .onInitView(InventoryLocationDetailSelectActivityMAdapterClosure(this))
            .onBindView { itemView, _, itemValue ->
                val product = itemValue.product
                // Clearing isChecked on the other rows keeps the model in line with the
                // single-select screen, so getCheckedProduct agrees.
                if (mOpType == 0 && product.itemId != mSingleSelectId) {
                    itemValue.isChecked = false
                }
                itemView.findViewById<NCCheckBox>(R.id.cbCheck).isChecked = itemValue.isChecked
                itemView.findViewById<ImageView>(R.id.image).setImage(product.imageUrl)
                itemView.findViewById<TextView>(R.id.nameLabel).text = "${product.itemCode} | ${product.itemName}"
                itemView.findViewById<TextView>(R.id.badLabel).visibility = if (product.unqualifiedQty > 0) View.VISIBLE else View.GONE
                itemView.findViewById<TextView>(R.id.productAttr).text = ncFormatAttributes(product.attributes)
                itemView.findViewById<ImageView>(R.id.viewAttrsDetail).visibility = if (product.attributes.isEmpty()) View.GONE else View.VISIBLE
                itemView.findViewById<TextView>(R.id.productCategory).text = product.categoryName
                itemView.findViewById<ImageView>(R.id.unitSwitchIv).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.unitQuantity).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tvUnitName).text = product.unitName
                // The shown total is qualified plus unqualified, e.g. 3 + 2 gives 5.
                itemView.findViewById<TextView>(R.id.productQuantity).text =
                    ncFormatDecimal(BigDecimal.valueOf(product.qualifiedQty).add(BigDecimal.valueOf(product.unqualifiedQty)))
            }
            .build()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inventory_location_info)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        supportActionBar?.title = intent.getStringExtra("title")
        mOpType = intent.getIntExtra("opType", 0)
        // A missing extra reads as 0, the same value newIntent writes for a null bin.
        mWarehouseBinId = intent.getIntExtra("warehouseBinId", 0)

        nc_list_view.setAdapter(mAdapter)
        nc_list_view.setOnRefresh { mViewModel.getLocationDetail(mWarehouseBinId) }

        // On success the list is replaced, not appended. A failure shows a retry on the loading
        // page plus a toast.
        mViewModel.subscribe {
            nc_list_view.endRefreshing()
            if (it.success) {
                loading_page.dismiss()
                mAdapter.clear()
                mAdapter.addAll(it.data)
            } else {
                loading_page.fail(it.msg) { mViewModel.getLocationDetail(mWarehouseBinId) }
                showToast(this, it.msg)
            }
        }
        mViewModel.getLocationDetail(mWarehouseBinId)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_confirm, menu)
        menu.findItem(R.id.confirm).title = "下一步"
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.confirm) {
            // moving takes the one product chosen last
            val products = mViewModel.getCheckedProduct().filter { mOpType != 0 || it.itemId == mSingleSelectId }
            if (products.isEmpty()) {
                showToast(this, "未选择任何项")
                return true
            }
            val infos = products.map { toInventoryInfo(it) }
            // products is not empty at this point, so infos[0] exists. Move mode takes exactly one
            // product.
            if (mOpType == 0) {
                startActivityForResult(StockMoveActivity.newIntent(this, infos[0], mWarehouseBinId?.toLong()), OPERATE_REQUEST)
            } else {
                startActivityForResult(SelectWarehouseActivity.newIntentFromInout(this, infos), OPERATE_REQUEST)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result is passed back, and then this screen closes.
        if (requestCode == OPERATE_REQUEST && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    // 库位中的产品转为移库、出入库所用的产品库存信息
    private fun toInventoryInfo(detail: InventoryLocationDetail): ProductInventoryInfo {
        // A unit id of 0 or less means there is no inventory unit, so the list falls back to the
        // product's own unit.
        val unit = detail.inventoryUnit?.takeIf { it.unitId > 0 }?.let {
            InventoryUnit(it.unitId.toLong(), it.unitName, BigDecimal.valueOf(it.qualifiedQty), BigDecimal.valueOf(it.unqualifiedQty))
        }
        // Quantities are converted with BigDecimal.valueOf, which keeps the printed decimal form
        // of the doubles.
        return ProductInventoryInfo(
            qualifiedQuantity = BigDecimal.valueOf(detail.qualifiedQty),
            unQualifiedQuantity = BigDecimal.valueOf(detail.unqualifiedQty),
            product = Item(id = detail.itemId, name = detail.itemName, code = detail.itemCode, category = detail.categoryName,
                attributes = detail.attributes, imageUrl = detail.imageUrl, unit = detail.unitName),
            inventoryUnit = unit
        )
    }
}
