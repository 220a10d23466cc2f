/*
 * Lets the user scan QR codes against a product list passed in through the intent, keeps a running
 * scanned quantity per product, and submits the totals as one inventory operation.
 * onCreateMainView reads the extras and builds the adapter and the confirm dialog. onDecodeResult
 * parses each scan, stores it under the product id in mScannedQR and adds its quantity in
 * mScannedQuantity. onActivityResult replaces one product's scans with the list a child screen
 * returns. The confirm menu shows copies of the scanned products in the dialog, and its positive
 * button posts them through commitInout, which finishes with RESULT_OK on success.
 */
package com.jaltero.inventory.manage.ui

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.jaltero.activity.ScanQRActivity
import com.jaltero.inventory.R
import com.jaltero.inventory.manage.api.apiService
import com.jaltero.inventory.manage.model.InventoryItemParam
import com.jaltero.inventory.manage.model.ItemLocation
import com.jaltero.inventory.manage.model.ProductInventoryInfo
import com.jaltero.inventory.manage.model.QRItemParam
import com.jaltero.inventory.manage.model.WarehouseLocation
import com.jaltero.inventory.manage.view.AttrView
import com.jaltero.inventory.manage.view.InoutConfirmView
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.ncui.utils.showToast
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.math.BigDecimal

class StockQRInoutActivity : ScanQRActivity() {

    /**
     * Rows are indexed directly into this list, which comes from the "values" extra; when it is
     * null the adapter shows zero rows.
     */
    internal var mData: MutableList<ProductInventoryInfo>? = null
    /**
     * Read by product id in ItemHolder.update; a product with no entry or an empty location list
     * gets its tag row hidden.
     */
    private val mLocationMap: HashMap<String, ItemLocation> = hashMapOf()

    /**
     * Taken from the "operation" extra, default 0, and passed unchanged to the inventory request.
     */
    private var mOperation: Int = 0
    /**
     * getLongExtra defaults to -1, so after onCreateMainView this is never null; every submitted
     * item carries it.
     */
    private var mWarehouseId: Long? = null

    /**
     * Captured in onCreateOptionsMenu; onDecodeResult dereferences it with !! on the first
     * matching scan, so the menu must exist by then.
     */
    private var mMenuItem: MenuItem? = null

    internal var mAdapter: ItemAdapter? = null

    /**
     * Running total per product, keyed by the same instances held in mData; a product absent here
     * shows 0 in its row and is left out of the submission.
     */
    internal val mScannedQuantity = hashMapOf<ProductInventoryInfo, BigDecimal>()

    /**
     * Index of the row matched by the latest scan, which update flashes once; -1 means no row to
     * flash.
     */
    private var mResultPosition: Int = -1

    /**
     * Holds the request subscription so that clearing it in onDestroy disposes a request still in
     * flight.
     */
    private val mDisposable = CompositeDisposable()

    companion object {
        // Request code that onActivityResult checks before reading the "qrItems" and "itemId"
        // extras.
        var SCANNED_SN_REQUEST = 1
    }

    override fun onDestroy() {
        super.onDestroy()
        mDisposable.clear()
    }

    private var mConfirmView: InoutConfirmView? = null
    private var mConfirmDlg: AlertDialog? = null

    /**
     * Submit stays disabled until a scan matches a product in the list.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_confirm, menu)
        mMenuItem = menu.findItem(R.id.confirm)
        mMenuItem!!.title = "提交"
        mMenuItem!!.isEnabled = false
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.confirm -> {
                // Returns false with a toast when nothing has been scanned, so the dialog is not
                // opened.
                if (mScannedQuantity.size == 0) {
                    showToast("请选择要操作的产品", true)
                    return false
                }
                // Each copy carries the scanned total as its inventory, e.g. scans of 3 and 2.5
                // show 5.5 in the confirm view.
                val products = mutableListOf<ProductInventoryInfo>()
                for (productInfo in mScannedQuantity.keys) {
                    // 用副本：产品是 mScannedQuantity 的键，不能改动
                    products.add(productInfo.copy(product = productInfo.product.copy(inventory = mScannedQuantity[productInfo] ?: BigDecimal.ZERO)))
                }
                mConfirmView!!.setItems(products)
                mConfirmDlg!!.show()
            }
        }
        return true
    }

    /**
     * Binds one product row: name, code, unit, attributes, scanned total, location tags and the
     * flash highlight after a match.
     */
    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val activity get() = this@StockQRInoutActivity

        /**
         * Reassigned on every bind, since recycled holders move between products.
         */
        var mValue: ProductInventoryInfo? = null
        private val locations: ArrayList<WarehouseLocation> = arrayListOf()
        /**
         * Backed by the locations list, which update clears, refills and then signals with
         * notifyDataChanged.
         */
        var locationsAdapter: TagAdapter<WarehouseLocation> = StockQRInoutActivityItemHolderLocationsAdapterClosure(this, this.locations)

        init {
            itemView.findViewById<TagFlowLayout>(R.id.flow_layout).adapter = locationsAdapter
            itemView.findViewById<LinearLayout>(R.id.item_delete).setOnClickListener(StockQRInoutActivityItemHolderClosure(this))
            itemView.findViewById<ImageView>(R.id.sn_scanned).setOnClickListener(StockQRInoutActivityItemHolderClosure2(this))
        }

        fun update(position: Int) {
            mValue = mData!![position]
            locations.clear()
            val product = mValue!!.product
            itemView.findViewById<TextView>(R.id.item_title).text = product.name
            itemView.findViewById<TextView>(R.id.item_no).text = product.code
            itemView.findViewById<TextView>(R.id.unit).text = product.unit
            if (product.attributes.isNotEmpty()) {
                itemView.findViewById<LinearLayout>(R.id.attrs_layout).visibility = View.VISIBLE
                // A leading divider, then each attribute followed by a divider, so n attributes
                // give 2n+1 children, e.g. two attributes produce five views.
                itemView.findViewById<LinearLayout>(R.id.attrs_container).removeAllViews()
                itemView.findViewById<LinearLayout>(R.id.attrs_container).addView(View(this@StockQRInoutActivity).apply {
                    layoutParams = LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT)
                    setBackgroundResource(R.color.divider)
                })
                for (key in product.attributes.keys) {
                    itemView.findViewById<LinearLayout>(R.id.attrs_container).addView(AttrView(this@StockQRInoutActivity).apply {
                        setData(key, product.attributes[key] ?: "")
                    })
                    itemView.findViewById<LinearLayout>(R.id.attrs_container).addView(View(this@StockQRInoutActivity).apply {
                        layoutParams = LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT)
                        setBackgroundResource(R.color.divider)
                    })
                }
            } else {
                itemView.findViewById<LinearLayout>(R.id.attrs_layout).visibility = View.GONE
            }
            // A product with no entry in mScannedQuantity shows "0".
            val quantity = mScannedQuantity[mValue!!]
            if (quantity != null) {
                itemView.findViewById<TextView>(R.id.scanned_num).text = quantity.ncFormatDecimal()
            } else {
                itemView.findViewById<TextView>(R.id.scanned_num).text = "0"
            }
            val itemLocation = mLocationMap[product.id]
            // The safe call makes this true for both a missing entry and a null or empty list,
            // which is what lets the else branch use !!.
            if (itemLocation?.warehouseLocations.isNullOrEmpty()) {
                itemView.findViewById<TagFlowLayout>(R.id.flow_layout).visibility = View.GONE
            } else {
                locations.addAll(itemLocation!!.warehouseLocations!!)
                itemView.findViewById<TagFlowLayout>(R.id.flow_layout).visibility = View.VISIBLE
            }
            locationsAdapter.notifyDataChanged()
            // Resetting mResultPosition before animating means later rebinds of this row, such as
            // while scrolling, do not flash again; other rows force alpha 0 because a reused
            // holder may still be mid-fade.
            if (position == mResultPosition) {
                mResultPosition = -1
                itemView.findViewById<View>(R.id.tip_bg).alpha = 1f
                val animator = ObjectAnimator.ofFloat(itemView.findViewById<View>(R.id.tip_bg), "alpha", 0f)
                animator.duration = 500
                animator.interpolator = DecelerateInterpolator()
                animator.start()
            } else {
                itemView.findViewById<View>(R.id.tip_bg).alpha = 0f
            }
        }
    }

    /**
     * Scanned codes per product id; every list is searched for duplicates, and onActivityResult
     * replaces a product's list wholesale.
     */
    internal val mScannedQR: HashMap<String, ArrayList<QRItemParam>> = hashMapOf()

    inner class ItemAdapter : RecyclerView.Adapter<ItemHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            val view = layoutInflater.inflate(R.layout.md_inventory_item_stock_qr_inout, parent, false)
            return ItemHolder(view)
        }

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            holder.update(position)
        }

        override fun getItemCount(): Int {
            return if (mData == null) 0 else mData!!.size
        }

    }

    /**
     * Linear search across every product's list, so a qrId is accepted only once across all
     * products.
     */
    private fun checkScannedQR(qrId: String): Boolean {
        for (qrItemParams in mScannedQR.values) {
            for (qrItemParam in qrItemParams) {
                if (qrItemParam.qrId == qrId) {
                    return true
                }
            }
        }
        return false
    }

    override fun onDecodeResult(content: String?, meta: String?) {
        super.onDecodeResult(content, meta)
        // Whitespace is stripped before splitting, and trailing empty fields are dropped, so
        // "Q1|1|ABC|2|" yields four parts and is rejected as too short, while "Q1|1|ABC|2.5|SN9"
        // gives qrId Q1, type 1, item ABC, quantity 2.5.
        content?.replace("\\s+".toRegex(), "")?.also {
            if (it.isNotEmpty()) {
                val codes = it.split("\\|".toRegex())
                        .dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                // qrId|type|itemCode|quantity|sn; item code and quantity are only used for type 1
                if (codes.size >= 5) {
                    val qrId = codes[0]
                    val qrType = codes[1].toIntOrNull()
                    // The type must parse as an integer; for type 1 the quantity must parse to a
                    // finite double, so "abc", "NaN" and "Infinity" are all rejected.
                    if (qrType == null || (qrType == 1 && codes[3].toDoubleOrNull()?.isFinite() != true)) {
                        showToast("不支持的二维码", true)
                        return
                    }
                    // For any type other than 1 the item code becomes "" and the quantity "0".
                    val bulk = qrType.equals(1)
                    val itemCode = if (!bulk) "" else codes[2]
                    val quantity = if (!bulk) "0" else codes[3]
                    val sn = codes[4]
                    // The duplicate check runs before any product match, so a repeated code is
                    // refused even when its product is not in the list.
                    if (checkScannedQR(qrId)) {
                        showToast("当前产品已扫码", true)
                        return
                    }
                    // Scans end here without a toast when the list is empty or the item code is
                    // empty, which is the case for every type other than 1.
                    if (mData == null || mData!!.size <= 0 || itemCode.isEmpty()) {
                        return
                    }
                    val qrItemParam = QRItemParam().apply {
                        this.itemCode = itemCode
                        this.qrId = qrId
                        this.sn = sn
                        // Double.toBigDecimal goes through the double's string form, so 2.5
                        // becomes exactly 2.5.
                        this.quantity = quantity.toDouble().toBigDecimal()
                    }
                    for (i in mData!!.indices) {
                        val productInventoryInfo = mData!![i]
                        // The product code is stripped of whitespace too, so it compares against
                        // the stripped scan content.
                        if (productInventoryInfo.product.code.replace("\\s+".toRegex(), "") == itemCode) {
                            mMenuItem!!.isEnabled = true
                            mResultPosition = i
                            // Only the first product whose code matches receives the scan; when
                            // none matches, nothing is recorded and no toast appears.
                            val qrItemParams = mScannedQR[productInventoryInfo.product.id] ?: arrayListOf()
                            qrItemParams.add(qrItemParam)
                            mScannedQR[productInventoryInfo.product.id] = qrItemParams
                            val quantityTmp = mScannedQuantity[productInventoryInfo]
                            // Adds to the previous total, e.g. 2.5 followed by 1 gives 3.5.
                            mScannedQuantity[productInventoryInfo] = if (quantityTmp == null) {
                                quantity.toDouble().toBigDecimal()
                            } else {
                                quantityTmp + quantity.toDouble().toBigDecimal()
                            }
                            // The whole list is refreshed so the matched row rebinds and flashes,
                            // then scrolled into view.
                            mAdapter!!.notifyDataSetChanged()
                            mRecyclerView.scrollToPosition(i)
                            break
                        }
                    }
                } else {
                    showToast("不支持的二维码", true)
                }
            }
        }
    }

    override fun onCreateMainView(): View {
        val view = super.onCreateMainView()
        mData = intent.getParcelableArrayListExtra("values")
        mOperation = intent.getIntExtra("operation", 0)
        mWarehouseId = intent.getLongExtra("warehouseId", -1)
        mAdapter = ItemAdapter()
        mRecyclerView.adapter = mAdapter
        // Creates mConfirmView and mConfirmDlg, which onOptionsItemSelected dereferences with !!.
        initConfirmDialog()
        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with no data, including cancellations that return none, are ignored.
        data ?: return
        when (requestCode) {
            SCANNED_SN_REQUEST -> {
                if (resultCode == Activity.RESULT_OK) {
                    val coded = data.getParcelableArrayListExtra<QRItemParam>("qrItems")
                    val itemId = data.getStringExtra("itemId")
                    var totalQuantity = BigDecimal.ZERO
                    // An empty list removes the product's scans but leaves it in mScannedQuantity
                    // with a total of zero.
                    if (coded.size == 0) {
                        mScannedQR.remove(itemId)
                    } else {
                        mScannedQR[itemId] = coded
                        for (qrItemParam in coded) {
                            // The new total is the sum of the returned scans, e.g. 2 and 1.5 give
                            // 3.5, replacing any earlier total.
                            totalQuantity += qrItemParam.quantity
                        }
                    }
                    // Matched by product id; only the first product with that id is updated.
                    for (productInventoryInfo in mData!!) {
                        if (productInventoryInfo.product.id == itemId) {
                            mScannedQuantity[productInventoryInfo] = totalQuantity
                            break
                        }
                    }
                    mAdapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    private fun commitInout() {
        showProgressDialog()
        val comment = mConfirmView!!.comments
        val inventoryItem = mutableListOf<InventoryItemParam>()
        // One InventoryItemParam per product in mScannedQuantity, whatever its total; unit_id is
        // set only when the product has an inventory unit.
        for (productInventoryInfo in mScannedQuantity.keys) {
            val quantity = mScannedQuantity[productInventoryInfo] ?: BigDecimal.ZERO
            inventoryItem.add(InventoryItemParam().apply {
                this.qualified_number = quantity
                this.warehouse_id = mWarehouseId
                this.item_id = productInventoryInfo.product.id
                if (productInventoryInfo.inventoryUnit != null) {
                    this.unit_id = productInventoryInfo.inventoryUnit.unitId
                }
            })
        }
        // Empty only when mScannedQuantity has no entries.
        if (inventoryItem.size == 0) {
            showToast("请输入数量", true)
            return
        }
        // Gson is given the type from the closure so the list is serialized with an explicit
        // element type.
        val json = Gson().toJson(inventoryItem, StockQRInoutActivityCommitInoutJsonClosure().type)
        apiService().inventory(json, mOperation, comment)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<Any>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable.add(d)
                    }

                    // Success returns RESULT_OK to the caller and closes the screen.
                    override fun onSuccess(data: Any?) {
                        hideProgressDialog()
                        showToast("操作成功", true)
                        setResult(Activity.RESULT_OK)
                        finish()
                    }

                    // On failure the screen stays open and all scans are kept, so the user can
                    // submit again.
                    override fun onFailed(code: Int, msg: String) {
                        hideProgressDialog()
                        showToast(msg, true)
                    }
                })
    }

    /**
     * Built once and reused for every confirm; the comments are read from mConfirmView only when
     * the positive button runs commitInout.
     */
    private fun initConfirmDialog() {
        mConfirmView = InoutConfirmView(this)
        mConfirmDlg = AlertDialog.Builder(this)
                .setView(mConfirmView)
                .setPositiveButton(R.string.confirm) { _: DialogInterface, _: Int -> commitInout() }
                .setNegativeButton(R.string.cancel, StockQRInoutActivityInitConfirmDialogClosure2)
                .create()
    }
}
