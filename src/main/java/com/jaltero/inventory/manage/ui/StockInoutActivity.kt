/*
 * Runs a stock in/out screen that takes a product list, an operation code and optional warehouse
 * and bin ids from the launching intent. It shows each product in a RecyclerView row with
 * attributes, a quantity input, location tags and a batch picker. The activity and its inner
 * adapter and view holder share four pieces of state: mData (rows), mInventoryMap (quantities),
 * mLocationMap (locations from the API) and mStockBatchMap (batches chosen on other screens).
 * Adding products and picking batches start child activities whose results are merged in
 * onActivityResult. Commit collects the products that have a quantity entry and shows them in a
 * confirm dialog.
 */
package com.jaltero.inventory.manage.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout

import com.google.gson.Gson
import com.jaltero.inventory.R
import com.jaltero.inventory.manage.BATCH_TYPE_SELECT
import com.jaltero.inventory.manage.STOCK_ASSEMBLE_OUT
import com.jaltero.inventory.manage.STOCK_OTHER_OUT
import com.jaltero.inventory.manage.STOCK_SALE_OUT
import com.jaltero.inventory.manage.api.apiService
import com.jaltero.inventory.manage.model.InventoryItemParam
import com.jaltero.inventory.manage.model.ItemLocation
import com.jaltero.inventory.manage.model.ProductInventoryInfo
import com.jaltero.inventory.manage.model.StockBatchItem
import com.jaltero.inventory.manage.model.WarehouseLocation
import com.jaltero.inventory.manage.view.AttrView
import com.jaltero.inventory.manage.view.InoutConfirmView
import com.jaltero.inventory.manage.view.SelectBatchDialog
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncui.dialog.ProgressDialog
import com.jaltero.ncui.list.divider.HorizontalDividerItemDecoration
import com.jaltero.ncui.utils.showToast
import com.zhy.view.flowlayout.TagAdapter

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.math.BigDecimal

import kotlinx.android.synthetic.main.md_inventory_activity_stockinout.*
import kotlinx.android.synthetic.main.md_inventory_item_inout.view.*

class StockInoutActivity : AppCompatActivity() {

    // Both request codes are checked in onActivityResult to tell the add-products result apart
    // from the batch result; RESULT_DONE can be read from outside but only set here.
    companion object {
        private var ADD_PRODUCTS_REQUEST = 1
        var RESULT_DONE = 10
            private set
        var SELECT_BATCH_REQUEST = 2
    }

    // Zero means no operation was chosen, and onCommitClick refuses to continue in that case; the
    // STOCK_* out codes decide which batch screen and which batch text a row uses.
    internal var mOperation = 0
    // Null when the intent carried no warehouse; see the -1 handling in onCreate.
    internal var mWarehouseId: Long? = null
    internal var mWarehouseBinId: Long? = null
    private var mAddMenuItem: MenuItem? = null
    // Keyed by product id. Only products with an entry here are sent to the confirm dialog, and
    // update reads qualified_number from it to fill the row's quantity.
    val mInventoryMap = HashMap<String, InventoryItemParam>()
    // Keyed by itemId and filled once by loadLocations; rows without an entry hide their location
    // tags.
    private val mLocationMap = HashMap<String, ItemLocation>()
    // Rows of the list; stays null if the intent had no "values" until products are added.
    internal var mData: ArrayList<ProductInventoryInfo>? = null
    internal var mConfirmView: InoutConfirmView? = null
    private var mConfirmDlg: AlertDialog? = null
    internal var mAdapter: InoutAdapter? = null
    // Keyed by product id; each list returned from a batch screen has its items marked
    // BATCH_TYPE_SELECT before it is stored.
    val mStockBatchMap = HashMap<String, ArrayList<StockBatchItem>>()
    internal var mSelectBatchDlg: SelectBatchDialog? = null //扫描批号对话框
    // Collects the location request subscription so onDestroy can dispose it.
    internal var mDisposable = CompositeDisposable()

    // The adapter must exist before loadLocations runs, because its success callback calls
    // mAdapter!!.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.md_inventory_activity_stockinout)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        //数据与参数初始化
        mData = this.intent.getParcelableArrayListExtra("values")
        mOperation = this.intent.getIntExtra("operation", 0)
        // getLongExtra returns the -1 default when the extra is missing, so -1 stands for none and
        // is turned into null below; e.g. no "warehouseId" gives -1, then null.
        mWarehouseId = this.intent.getLongExtra("warehouseId", -1)
        mWarehouseBinId = this.intent.getLongExtra("warehouseBinId", -1)
        if (mWarehouseId!! < 0) {
            mWarehouseId = null
        }
        if (mWarehouseBinId!! < 0) {
            mWarehouseBinId = null
        }

        this.btnCommit.setOnClickListener { onCommitClick() }
        //初始化批号输入对话框
        mSelectBatchDlg = SelectBatchDialog(this)

        //初始化数量确认对话框
        this.initConfirmDialog()
        //初始化adapter
        initRecyclerView()
        // Dismissed inside loadLocations on both success and failure.
        ProgressDialog.show(this)
        //获取库位
        this.loadLocations()
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear() disposes the pending request, so its callbacks do not run against a destroyed
        // activity.
        this.mDisposable.clear()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_add, menu)
        mAddMenuItem = menu.findItem(R.id.add)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.add) {
            startActivityForResult(AddProductActivity.newIntent(this), ADD_PRODUCTS_REQUEST)
        }
        // Returns true for every item, so all menu clicks count as handled here.
        return true
    }

    // Leaving always goes through a confirmation; the activity finishes only on the positive
    // button.
    public override fun onBackPressed() {
        AlertDialog.Builder(this)
                .setMessage("确定放弃选择？")
                .setPositiveButton(R.string.confirm, { dialog, which ->
                    dialog.dismiss()
                    finish()
                })
                .setNegativeButton(R.string.cancel, null)
                .show()
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        // showLastDivider also draws a divider under the last row.
        recyclerView.addItemDecoration(HorizontalDividerItemDecoration.Builder(this).sizeResId(R.dimen.divider)
                .colorResId(R.color.divider).showLastDivider().build())
        mAdapter = InoutAdapter()
        recyclerView.adapter = mAdapter
    }

    private fun initConfirmDialog() {
        mConfirmView = InoutConfirmView(this)
        // Built once here; onCommitClick refills the view's items and shows the same dialog each
        // time.
        mConfirmDlg = AlertDialog.Builder(this)
                .setView(mConfirmView)
                .setPositiveButton(R.string.confirm, StockInoutActivityInitConfirmDialogClosure(this))
                .setNegativeButton(R.string.cancel, StockInoutActivityInitConfirmDialogClosure2)
                .create()
    }

    // Sends the warehouse id and product ids as JSON arrays, or null when absent; e.g. warehouse 5
    // and products "a", "b" give "[5]" and ["a","b"].
    private fun loadLocations() {
        var warehause: String? = null
        var itemIds: String? = null
        if (mWarehouseId != null) {
            val ids = ArrayList<Long>()
            ids.add(mWarehouseId!!)
            val gson = Gson()
            warehause = gson.toJson(ids, StockInoutActivityLoadLocationsClosure().type)
        }
        if (mData != null) {
            if (mData!!.size > 0) {
                val ids = ArrayList<String>()
                mData!!.forEach { ids.add(it.product.id) }
                val gson = Gson()
                itemIds = gson.toJson(ids, StockInoutActivityLoadLocationsClosure2().type)
            }
        }
        apiService().getItemLocations(warehause, itemIds)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<List<ItemLocation>>() {
                    override fun onSuccess(data: List<ItemLocation>?) {
                        ProgressDialog.dismiss()
                        if (data != null) {
                            if (data!!.isNotEmpty()) {
                                // A later entry with the same itemId replaces an earlier one.
                                data!!.forEach { mLocationMap[it.itemId!!] = it }
                                // Rebinds every row so the new locations appear in their tag
                                // layouts.
                                mAdapter!!.notifyDataSetChanged()
                            }
                        }
                    }

                    override fun onFailed(code: Int, msg: String) {
                        ProgressDialog.dismiss()
                    }

                    override fun onSubscribe(d: Disposable) {
                        this@StockInoutActivity.mDisposable.add(d)
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == ADD_PRODUCTS_REQUEST && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return
            }
            val products = data.getParcelableArrayListExtra<ProductInventoryInfo>("values") ?: return
            if (mData == null) {
                mData = products
            } else {
                // Merges by product id: a returned product is appended only if no row already has
                // its id, so existing rows keep their state. E.g. rows [A, B] plus returned [B, C]
                // become [A, B, C].
                products.forEach {
                    var i = 0
                    while (i < mData!!.size) {
                        if (mData!![i].product.id == it.product.id) {
                            break
                        }
                        i++
                    }
                    if (i == mData!!.size) {
                        mData!!.add(it)
                    }
                }
            }
            mAdapter!!.notifyDataSetChanged()
        } else if (requestCode == SELECT_BATCH_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            //选择批号返回
            val groups = data.getParcelableArrayListExtra<StockBatchItem>("mGroups") ?: return
            // An empty list clears the product's batches, so its row falls back to the placeholder
            // text.
            val productId = data.getStringExtra("itemId")
            if (groups.size > 0) {
                groups.forEach { it.type = BATCH_TYPE_SELECT }
                mStockBatchMap[productId] = groups
            } else {
                mStockBatchMap.remove(productId)
            }
            mAdapter!!.notifyDataSetChanged()
        }
    }

    // Checks that an operation is set and that some quantity exists, then gathers the rows to
    // confirm in mData order.
    internal fun onCommitClick() {
        if (mOperation == 0) {
            showToast(this, "请选择要进行的操作")
            return
        }
        if (mInventoryMap.isEmpty()) {
            showToast(this, "请选择要操作的产品")
            return
        }
        val data = ArrayList<ProductInventoryInfo>()
        mData!!.forEach {
            if (mInventoryMap.containsKey(it.product.id)) {
                val param = mInventoryMap[it.product.id]
                // Writes the chosen quantity into the shared product object itself, so the same
                // object in mData carries it too; a null quantity becomes zero.
                it.product.inventory = param?.qualified_number ?: BigDecimal.ZERO
                data.add(it)
            }
        }
        mConfirmView!!.setItems(data)
        mConfirmDlg!!.show()
    }

    // Binds rows straight from mData by position and reports zero rows while mData is null.
    inner class InoutAdapter : RecyclerView.Adapter<InoutViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InoutViewHolder {
            val view = layoutInflater.inflate(R.layout.md_inventory_item_inout, parent, false)
            return InoutViewHolder(view)
        }

        override fun onBindViewHolder(holder: InoutViewHolder, position: Int) {
            holder.update(mData!![position])
        }

        override fun getItemCount(): Int {
            return if (mData == null) 0 else mData!!.size
        }
    }

    // Holders are recycled, so update must reset every view it touches; click and change handlers
    // read the current row from mValue.
    inner class InoutViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val activity get() = this@StockInoutActivity
        var mValue: ProductInventoryInfo? = null //在update方法中保存当前数据
        private val locations = ArrayList<WarehouseLocation>()
        /**
         * Tag adapter over this holder's own locations list, which update clears and refills on
         * each bind.
         */
        var locationsAdapter: TagAdapter<WarehouseLocation> = StockInoutActivityInoutViewHolderLocationsAdapterClosure(this, locations)

        init {
            itemView.flow_layout.adapter = locationsAdapter
            // Decimal places allowed in the quantity come from system config.
            itemView.num_layout.decimalLimit = SystemConfigHelper.lengthOfQuantity
            itemView.num_layout.setOnChangeListener(StockInoutActivityInoutViewHolderClosure(this))
            itemView.item_delete.setOnClickListener(StockInoutActivityInoutViewHolderClosure2(this))
            itemView.item_batch.setOnClickListener(StockInoutActivityInoutViewHolderClosure3(this))
        }

        fun onDeleteClick() {
            mData!!.remove(mValue)
            // Removes the quantity too, so a deleted product is no longer committed.
            mInventoryMap.remove(mValue!!.product.id)
            mAdapter!!.notifyDataSetChanged()
        }

        /**
         * 选择批次
         */
        fun onItemBatchClick() {
            // Out operations (sale, other, assemble) open SelectGroupStockOutActivity with the
            // whole batch list; other operations use either the batch dialog, when the config flag
            // is on, or SelectGroupStockInActivity. Both screens return through
            // SELECT_BATCH_REQUEST.
            if (mOperation != STOCK_SALE_OUT && mOperation != STOCK_OTHER_OUT && mOperation != STOCK_ASSEMBLE_OUT) {
                //启用了批号输入功能
                if (SystemConfigHelper.customerizedBatchNumber) {
                    // Scanning is switched off before this dialog is shown.
                    mSelectBatchDlg!!.setScanBatchEnable(false)
                    mSelectBatchDlg!!.show(StockInoutActivityInoutViewHolderOnItemBatchClickClosure(this),
                            StockInoutActivityInoutViewHolderOnItemBatchClickClosure2(this), null)
                } else {
                    val intent = Intent(this@StockInoutActivity, SelectGroupStockInActivity::class.java)
                    intent.putExtra("itemId", mValue!!.product.id)
                    intent.putExtra("rootItemId", mValue!!.product.rootItemId)
                    intent.putExtra("warehouseId", mWarehouseId)
                    intent.putExtra("unit", mValue!!.product.unit)
                    val batchItems = mStockBatchMap[mValue!!.product.id]
                    if (batchItems != null && batchItems.size > 0) {
                        // Only the first stored batch is passed back in for in-operations, which
                        // matches update showing one batch.
                        intent.putExtra("batchItem", batchItems[0])
                    }
                    startActivityForResult(intent, SELECT_BATCH_REQUEST)
                }
            } else {
                val intent = Intent(this@StockInoutActivity, SelectGroupStockOutActivity::class.java)
                intent.putExtra("itemId", mValue!!.product.id)
                intent.putExtra("rootItemId", mValue!!.product.rootItemId)
                intent.putExtra("warehouseId", mWarehouseId)
                intent.putExtra("unit", mValue!!.product.unit)
                val batchItems = mStockBatchMap[mValue!!.product.id]
                if (batchItems != null && batchItems.isNotEmpty()) {
                    // The whole current selection is passed so the out screen can start from it.
                    intent.putParcelableArrayListExtra("batchList", batchItems)
                }
                startActivityForResult(intent, SELECT_BATCH_REQUEST)
            }
        }

        /**
         * Fills every view of the row from the value, and resets it where there is no data, so a
         * recycled holder shows nothing from an earlier product.
         */
        fun update(value: ProductInventoryInfo) {
            mValue = value
            locations.clear()
            val product = value.product
            itemView.item_title.text = product.name
            itemView.item_no.text = product.code
            itemView.unit.text = product.unit
            if (product.attributes.isNotEmpty()) {
                itemView.attrs_layout.visibility = View.VISIBLE
                // Children are rebuilt as a leading divider, then each attribute followed by a
                // divider; e.g. two attributes give five children.
                itemView.attrs_container.removeAllViews()

                val divider = View(this@StockInoutActivity)
                divider.layoutParams = LinearLayout.LayoutParams(1, MATCH_PARENT)
                divider.setBackgroundResource(R.color.divider)
                itemView.attrs_container.addView(divider)
                for (name in product.attributes.keys) {
                    val view = AttrView(this@StockInoutActivity)
                    val value = product.attributes[name] ?: ""
                    view.setData(name, value)
                    itemView.attrs_container.addView(view)

                    val divider2 = View(this@StockInoutActivity)
                    divider2.layoutParams = LinearLayout.LayoutParams(1, MATCH_PARENT)
                    divider2.setBackgroundResource(R.color.divider)
                    itemView.attrs_container.addView(divider2)
                }
            } else {
                itemView.attrs_layout.visibility = View.GONE
            }

            val info = mInventoryMap[product.id]
            if (info != null) {
                // With no quantity entry the input is reset rather than left with a recycled
                // value.
                itemView.num_layout.setNumber(info.qualified_number.toDouble())
            } else {
                itemView.num_layout.reset()
            }

            val itemLocation = mLocationMap[product.id]
            if (itemLocation?.warehouseLocations != null && itemLocation.warehouseLocations!!.isNotEmpty()) {
                locations.addAll(itemLocation.warehouseLocations!!)
                itemView.flow_layout.visibility = View.VISIBLE
            } else {
                itemView.flow_layout.visibility = View.GONE
            }
            // Must run after locations is refilled, or the tag layout keeps showing the previous
            // row's tags.
            locationsAdapter.notifyDataChanged()

            // The batch row is shown only when the system config enables batches.
            var isBatchEnable = SystemConfigHelper.useInventoryBatch

            // 检查系统配置的批号使用选项，如果设置不使用批号，那么隐藏界面
            if (!isBatchEnable) {
                itemView.item_batch.visibility = View.GONE
            } else {
                itemView.item_batch.visibility = View.VISIBLE

                if (mOperation == STOCK_SALE_OUT || mOperation == STOCK_OTHER_OUT || mOperation == STOCK_ASSEMBLE_OUT) {
                    //优先先进先出
                    val batchItems = mStockBatchMap[product.id]
                    if (batchItems != null && !batchItems.isEmpty()) {
                        val builder = StringBuilder()
                        // Joins every batch number with commas, e.g. numbers "B1" and "B2" give
                        // "B1,B2"; with no batches the placeholder text is shown.
                        for (i in 0..batchItems.size - 1) {
                            builder.append(batchItems[i].number)
                            if (i < batchItems.size - 1) {
                                builder.append(",")
                            }
                        }
                        itemView.batch_text.text = builder.toString()
                    } else {
                        itemView.batch_text.text = "默认先进先出"
                    }
                } else {
                    // In-operations show only the first batch number, or the placeholder when none
                    // is stored.
                    val batchItems = mStockBatchMap[product.id]
                    if (batchItems != null && batchItems.isNotEmpty()) {
                        itemView.batch_text.text = batchItems[0].number
                    } else {
                        itemView.batch_text.text = "请选择批次"
                    }
                }
            }
        }
    }
}
