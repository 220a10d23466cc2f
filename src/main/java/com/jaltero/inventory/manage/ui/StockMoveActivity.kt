/*
 * Moves a quantity of one product from a source warehouse, optional bin and quality type to a
 * target warehouse and type. Callers launch it through one of the two newIntent builders, which
 * put a parcelable inventory record and optionally a source bin id in the intent. onCreate reads
 * them, fills the product header and, when a positive bin id was passed, looks up that bin's
 * warehouse over the network. Click handlers and onActivityResult then update the shared
 * m-prefixed fields. The commit menu item checks those fields, serializes them with Gson as a
 * one-element JSON list and posts it, closing the screen on success.
 */
package com.jaltero.inventory.manage.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import com.google.gson.Gson
import com.jaltero.inventory.R
import com.jaltero.inventory.manage.api.apiService
import com.jaltero.inventory.manage.model.InventoryDetailData
import com.jaltero.inventory.manage.model.ProductInventoryInfo
import com.jaltero.inventory.manage.model.StockBatchItem
import com.jaltero.inventory.manage.model.Warehouse
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncui.dialog.ProgressDialog
import com.jaltero.ncui.utils.showToast

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.md_inventory_activity_move_stock.*

class StockMoveActivity : AppCompatActivity() {

    // Set from the "inventory" extra in onCreate; onCreate and commit dereference it with !!, so
    // every launch is expected to carry that extra.
    internal var mInventory: ProductInventoryInfo? = null

    // Quantity to move, kept in step with num_layout by its change listener; commit refuses a
    // value of exactly 0.0.
    internal var mMoveNumber: Double = 0.0
    // Source bin id; onCreate reads it with a default of 0, and only a value above 0 triggers the
    // warehouse lookup.
    var mOutWarehouseBinId: Long? = null
    // Source warehouse id, filled by initWarehouse when the bin is found; commit stops while it is
    // null.
    var mOutWarehouseId: Long? = null
    // Holds QUALIFIED_TYPE or UNQUALIFIED_TYPE, toggled by the out_* buttons; it starts as
    // qualified to match the button selected in onCreate.
    internal var mOutType: Int = QUALIFIED_TYPE
    // Target location fields copied into toWarehouseBinId and toWarehouseId on commit;
    // mInWarehouseId must be non-null before commit proceeds.
    internal var mInWarehouseBinId: Long? = null
    internal var mInWarehouseId: Long? = null
    internal var mInType: Int = QUALIFIED_TYPE

    // Batches returned by the batch picker; null means no explicit batch, and commit sends only
    // the first entry's id.
    internal var mStockBatchItems: ArrayList<StockBatchItem>? = null

    // Holds the move request's subscription so that onDestroy can clear it.
    internal var mDisposables: CompositeDisposable = CompositeDisposable()

    inner class InoutItem {
        var type: String? = null
        var warehouse: Long? = null
    }

    // One line of the move request; commit builds exactly one, and Gson serializes a list of them,
    // so these property names become the JSON keys.
    inner class TransItem {
        var itemId: String? = null
        var quantity: Double = 0.0
        var fromWarehouseId: Long? = null
        var fromWarehouseBinId: Long? = null
        var fromType: Int? = null
        var toWarehouseId: Long? = null
        var toWarehouseBinId: Long? = null
        var toType: Int? = null
        var stockBatchId: Long? = null
    }

    companion object {
        /**
         * Request code that onActivityResult matches to recognise the batch picker's result.
         */
        private var SELECT_BATCH_REQUEST = 1

        /**
         * Numeric quality-type codes, sent as fromType and toType.
         */
        private var QUALIFIED_TYPE = 1
        private var UNQUALIFIED_TYPE = 2

        /**
         * Writes the bin extra only when it is non-null, so a caller that omits it leaves onCreate
         * with the 0 default.
         */
        fun newIntent(context: Context, inventoryInfo: ProductInventoryInfo, outWarehouseBinId :Long? = null): Intent {
            val intent = Intent(context, StockMoveActivity::class.java)
            intent.putExtra("inventory", inventoryInfo)
            if(outWarehouseBinId != null) {
                intent.putExtra("outWarehouseBinId", outWarehouseBinId)
            }
            return intent
        }

        /**
         * Builds a ProductInventoryInfo from only the detail's quantities and product; no bin id
         * is passed, so onCreate skips the warehouse lookup.
         */
        fun newIntent(context: Context, detail: InventoryDetailData): Intent {
            val intent = Intent(context, StockMoveActivity::class.java)
            val inventory = detail.let {
                ProductInventoryInfo(
                        qualifiedQuantity = it.qualifiedQuantity,
                        unQualifiedQuantity = it.unQualifiedQuantity,
                        product = it.product
                )
            }
            intent.putExtra("inventory", inventory)
            return intent
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.md_inventory_activity_move_stock)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }


        mInventory = intent.getParcelableExtra("inventory")
        mOutWarehouseBinId = intent.getLongExtra("outWarehouseBinId", 0L)
        // Both sides start as qualified, matching the initial values of mOutType and mInType.
        out_qualified_btn.isSelected = true
        in_qualified_btn.isSelected = true
        // The change listener is attached after number is set, so the field is assigned directly
        // to stay in step with the widget's starting value.
        mMoveNumber = 1.0
        // The number of decimal places allowed in the quantity comes from the system config.
        num_layout.decimalLimit = SystemConfigHelper.lengthOfQuantity
        num_layout.number = 1.0
        num_layout.setOnChangeListener {
            mMoveNumber = it
        }


        val product = mInventory!!.product
        item_title.text = product.name
        item_code.text = product.code
        unit.text = product.unit

        // Joins the attribute values with " | ", e.g. values Red and XL give "Red | XL"; an empty
        // map leaves the builder empty, which hides the label below.
        var attributes = StringBuilder()
        attributes = if(product.attributes.isNotEmpty()){
            product.attributes.values.forEachIndexed { index, s ->
                attributes.append(s)
                if (index < product.attributes.values.size - 1) {
                    attributes.append(" | ")
                }
            }
            attributes
        } else {
            attributes
        }

        val hasAttributes = attributes.isNotEmpty()
        if (hasAttributes) {
            item_attributes.visibility = View.VISIBLE
            item_attributes.text = attributes.toString()
        } else {
            item_attributes.visibility = View.GONE
        }
        // Hidden by default and shown again at the end of onCreate only when batch tracking is
        // enabled in the config.
        item_batch.visibility = View.GONE


        initClickEvent()

        // Only a positive bin id triggers the lookup; with the 0 default the source warehouse
        // stays unset until it is chosen through out_warehouse.
        if((mOutWarehouseBinId ?: 0L) > 0){
            initWarehouse()
        }
        if (SystemConfigHelper.useInventoryBatch) {
            item_batch.visibility = View.VISIBLE
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        mDisposables.clear()
    }

    // Fetches warehouses with their bins and searches every bin for mOutWarehouseBinId; a match
    // sets mOutWarehouseId and shows "warehouse | bin". For example, bin 7 inside warehouse 3
    // named Main with bin name A1 gives mOutWarehouseId 3 and the text "Main | A1". On failure
    // nothing happens, and the source warehouse stays unset.
    private fun initWarehouse() {
        apiService().getWarehouses(
                2
        ).compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<List<Warehouse>>() {
                    override fun onSuccess(data: List<Warehouse>?) {
                        var warehouseName = ""
                        var binName = ""
                        // The loops do not stop at the first match, so if the bin id appeared
                        // under two warehouses, the last one wins.
                        var isFind = false
                        data?.forEach { warehouse ->
                            if (mOutWarehouseBinId != null) {
                                warehouse.warehouseBins?.forEach { location ->
                                    if (mOutWarehouseBinId == location.id) {
                                        binName = location.name
                                        warehouseName = warehouse.name
                                        mOutWarehouseId = warehouse.id
                                        isFind = true
                                    }
                                }
                            }
                        }
                        if(isFind) {
                            out_warehouse_text.text = "$warehouseName | $binName"
                        }
                    }

                    override fun onFailed(code: Int, msg: String) {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }
                })
    }

    private fun initClickEvent() {
        // Opens the batch picker with the product id, root item id, source warehouse and unit; the
        // batches chosen earlier are passed along only when that list is non-empty.
        item_batch.setOnClickListener {
            val intent = Intent(this, SelectGroupStockOutActivity::class.java)
            intent.putExtra("itemId", mInventory?.product?.id)
            intent.putExtra("rootItemId", mInventory!!.product?.rootItemId)
            intent.putExtra("warehouseId", mOutWarehouseId)
            intent.putExtra("unit", mInventory?.product?.unit)
            if (!mStockBatchItems.isNullOrEmpty()) {
                intent.putParcelableArrayListExtra("batchList", mStockBatchItems)
            }
            startActivityForResult(intent, SELECT_BATCH_REQUEST)
        }

        // The source and target pickers are handled by separate listener classes that receive this
        // activity.
        out_warehouse.setOnClickListener(StockMoveActivityInitClickEventClosure2(this))

        in_warehouse.setOnClickListener(StockMoveActivityInitClickEventClosure3(this))

        // Each pair works as a two-way toggle: selecting one clears the other and records the
        // matching type code.
        out_qualified_btn.setOnClickListener {
            out_qualified_btn.isSelected = true
            out_unqualified_btn.isSelected = false
            mOutType = QUALIFIED_TYPE
        }
        out_unqualified_btn.setOnClickListener {
            out_qualified_btn.isSelected = false
            out_unqualified_btn.isSelected = true
            mOutType = UNQUALIFIED_TYPE
        }
        in_qualified_btn.setOnClickListener {
            in_qualified_btn.isSelected = true
            in_unqualified_btn.isSelected = false
            mInType = QUALIFIED_TYPE
        }
        in_unqualified_btn.setOnClickListener {
            in_qualified_btn.isSelected = false
            in_unqualified_btn.isSelected = true
            mInType = UNQUALIFIED_TYPE
        }
    }

    // Handles only the batch picker's result, and only with RESULT_OK and data; a missing list
    // leaves the previous choice untouched. A non-empty list is stored and shown as comma-joined
    // batch numbers, e.g. B1 and B2 give "B1,B2", while an empty list clears the choice and shows
    // a fixed default label.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            SELECT_BATCH_REQUEST -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val list = data.getParcelableArrayListExtra<StockBatchItem>("mGroups")
                    if (list != null) {
                        if (list.size > 0) {
                            mStockBatchItems = list
                            val sb = StringBuilder()
                            for (i in 0 until list.size) {
                                sb.append(list[i].number)
                                if (i < list.size - 1) {
                                    sb.append(",")
                                }
                            }
                            batch_text.text = sb.toString()
                        } else {
                            mStockBatchItems = null
                            batch_text.text = "默认先进先出"
                        }
                    }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_commit, menu)
        return true
    }

    // The checks run in order and stop at the first failure with a toast: source warehouse, target
    // warehouse, same warehouse with the same type, then zero quantity. The same warehouse with
    // different types passes, e.g. warehouse 3 qualified to warehouse 3 unqualified, so stock can
    // change its quality type in place.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.commit -> {
                if (mOutWarehouseId == null) {
                    showToast(this, "请选择移出仓库")
                    return true
                }
                if (mInWarehouseId == null) {
                    showToast(this, "请选择移入仓库")
                    return true
                }
                if (mOutWarehouseId == mInWarehouseId && mInType == mOutType) {
                    showToast(this, "移出仓库与移入仓库相同")
                    return true
                }
                if (mMoveNumber == 0.0) {
                    Toast.makeText(this, "请输入移库数量", Toast.LENGTH_SHORT).show()
                    return false
                }
                val gson = Gson()
                val items = ArrayList<TransItem>()
                val item = TransItem()
                item.itemId = mInventory!!.product.id
                item.quantity = mMoveNumber
                item.fromWarehouseId = mOutWarehouseId
                item.fromWarehouseBinId = mOutWarehouseBinId
                item.fromType = mOutType
                item.toWarehouseId = mInWarehouseId
                item.toWarehouseBinId = mInWarehouseBinId
                item.toType = mInType

                // Only the first selected batch is sent; with no selection, stockBatchId stays
                // null.
                if (mStockBatchItems != null) {
                    if (mStockBatchItems!!.size > 0) {
                        item.stockBatchId = mStockBatchItems!![0].id
                    }
                }
                items.add(item)
                // The Type taken from that object is passed so Gson serializes the list with that
                // declared type.
                val itemsString = gson.toJson(items, StockMoveActivityOnOptionsItemSelectedTransDataClosure().type)
                // The dialog is shown before the request and dismissed in both onSuccess and
                // onFailed.
                ProgressDialog.show(this)
                // Only the items JSON and the comment text are filled; the other arguments are
                // sent as null.
                apiService().moveWarehouse(
                        null,
                        null,
                        itemsString,
                        null,
                        et_comment.text.toString()).compose(RxSchedulers.io_main())
                        .subscribe(object : ResponseObserver<Any>() {
                            // On success the activity closes; on failure it stays open and shows
                            // the server message, so the user can try again.
                            override fun onSuccess(data: Any?) {
                                ProgressDialog.dismiss()
                                showToast(this@StockMoveActivity, "移库成功")
                                this@StockMoveActivity.finish()
                            }

                            override fun onFailed(code: Int, msg: String) {
                                ProgressDialog.dismiss()
                                showToast(this@StockMoveActivity, msg)
                            }

                            override fun onSubscribe(d: Disposable) {
                                mDisposables.add(d)
                            }
                        })

            }
        }
        // Menu items other than commit also reach this line and return true.
        return true
    }
}
