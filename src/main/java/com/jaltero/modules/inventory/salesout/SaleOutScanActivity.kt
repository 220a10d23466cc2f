/*
 * Scans and counts units of one product against a required quantity for a sale-out. The caller
 * builds the intent with newIntent, and onCreate rebuilds the product and warehouse from Gson JSON
 * extras before setupView fills in the product header and list. Each decoded scan from
 * BaseScanActivity is stripped of whitespace and parsed as "code|count" or
 * "serial|flag|code|count". It is then checked against the product code, the remaining quantity
 * and, for serials, earlier scans, and appended to a RecyclerView list while a running total
 * grows. Confirming returns the product and warehouse ids only when the total equals the required
 * count.
 */
package com.jaltero.modules.inventory.salesout

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.jaltero.activity.BaseScanActivity
import com.jaltero.modules.inventory.salesout.entities.Product
import com.jaltero.modules.inventory.salesout.entities.Warehouse
import com.jaltero.ncbase.extensions.setNumberTextFollowConfig
import com.jaltero.ncbase.extensions.setVisibilityFollowConfig
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncui.adapters.SimpleAdapter
import com.jaltero.ncui.extensions.setAttrsText
import com.jaltero.ncui.extensions.setImage
import com.jaltero.newcore.R
import com.jaltero.util.ToastUtil
import kotlin.math.min

class SaleOutScanActivity : BaseScanActivity() {
    companion object {
        /**
         * Product and warehouse go in as JSON strings so onCreate can turn them back into objects
         * with Gson; needCount travels as a Double extra.
         */
        fun newIntent(activity: Activity, warehouse: Warehouse, product: Product,needCount:Double): Intent {
            val intent = Intent(activity, SaleOutScanActivity::class.java)
            val gson = Gson()
            intent.putExtra(EXTRA_NEED_COUNT,needCount)
            intent.putExtra(EXTRA_PRODUCT, gson.toJson(product))
            intent.putExtra(EXTRA_WAREHOUSE, gson.toJson(warehouse))
            return intent
        }

        const val EXTRA_NEED_COUNT="need_count"
        const val EXTRA_PRODUCT = "product"
        const val EXTRA_WAREHOUSE = "warehouse"
        /**
         * Result keys filled in by onOptionsItemSelected when the scan is confirmed as complete.
         */
        const val DATA_PRODUCT_ID = "product_id"
        const val DATA_WAREHOUSE_ID = "warehouse_id"
    }

    /**
     * Filled by onCreateMainView; setupView and decodeMyProduct find every header view through it,
     * so it must be inflated before they run.
     */
    private lateinit var mProductView: View

    override fun onCreateMainView(): View {
        mProductView = LayoutInflater.from(this).inflate(R.layout.layout_sale_out_scan_product, null, false)
        return mProductView
    }

    /**
     * One accepted scan; serialNumber is empty for two-field "code|count" codes.
     */
    data class ScannedItem(val serialNumber: String, val count: Double)

    /**
     * Serials from four-field scans, kept to reject the same serial twice; two-field scans add
     * nothing here.
     */
    private val mScannedCode = mutableListOf<String>()
    private val mScannedItems = mutableListOf<ScannedItem>()
    /**
     * Running total of accepted counts, compared with == to mNeedCount; for example, with a need
     * of 10, scans of 4 and 6 reach 10 and block further scans.
     */
    private var mScannedCount = 0.0
    private var mNeedCount = 0.0;
    private lateinit var mAdapter: SimpleAdapter<ScannedItem>

    private lateinit var mScanProduct: Product
    private lateinit var mScanWarehouse: Warehouse

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent != null) {
            val productJson = intent.getStringExtra(EXTRA_PRODUCT)
            val warehouseJson = intent.getStringExtra(EXTRA_WAREHOUSE)
            val gson = Gson()
            mScanProduct = gson.fromJson(productJson, Product::class.java)
            mScanWarehouse = gson.fromJson(warehouseJson, Warehouse::class.java)
            // Defaults to 0.0 when the extra is missing; with a need of 0, every scan stops at the
            // "already reached" check.
            mNeedCount= intent.getDoubleExtra(EXTRA_NEED_COUNT,0.0)
        }
        setupView()
    }

    private fun setupView() {
        mCloseScanBtn.visibility = View.GONE
        // The format arguments are passed as name first, then code.
        mProductView.findViewById<TextView>(R.id.productInfo).text =
                resources.getString(R.string.product_id_and_name,
                    mScanProduct.name,mScanProduct.code)
        mProductView.findViewById<TextView>(R.id.productDsp).setAttrsText(mScanProduct.attributes)
        mProductView.findViewById<TextView>(R.id.needCount).setNumberTextFollowConfig(mNeedCount)
        mProductView.findViewById<ImageView>(R.id.image).setVisibilityFollowConfig()
        // The image URL is only loaded when the system config enables images.
        if (SystemConfigHelper.showImageUrl) {
            mProductView.findViewById<ImageView>(R.id.image).setImage(mScanProduct.imageUrl)
        }
        val rv = findViewById<RecyclerView>(R.id.rv)
        rv.layoutManager = LinearLayoutManager(this)
        mAdapter = SimpleAdapter(R.layout.item_scanned_count,
                object : SimpleAdapter.BindViewCallback<ScannedItem> {
                    override fun bindView(view: View, item: ScannedItem) {
                        view.findViewById<TextView>(R.id.serialNumber).text = item.serialNumber
                        view.findViewById<TextView>(R.id.scannedCount).setNumberTextFollowConfig(item.count)
                    }

                })
        rv.adapter = mAdapter
    }

    override fun onDecodeResult(content: String?, meta: String?) {
        super.onDecodeResult(content, meta)
        Log.e("InventoryBatchQR", "$content::$meta")
        if (content == null) {
            return
        }

        // All whitespace is removed, including inside the code, so "A1 | 3" becomes "A1|3".
        val trimResult = content.replace(Regex("\\s+"), "")
        if (trimResult.isEmpty()) {
            return
        }
        decodeMyProduct(trimResult)
    }

    /**
     * product_code|count
     * serial_number|flag|product_code|count
     */
    private fun decodeMyProduct(code: String) {
        // Scanning stops once the total equals the need; the user is told by a toast.
        if (mNeedCount == mScannedCount) {
            ToastUtil.show(this, "扫描数量已达需求数")
            return
        }

        val splitList = code.split(Regex("\\|"))
        // Splits on a literal pipe and drops only trailing empty fields, so "A1|3|" gives
        // ["A1","3"], while an empty middle field is kept.
        val splitCodes: Array<out String> = splitList.dropLastWhile { it.isEmpty() }.toTypedArray()

        val trackingSn: String
        val productCode: String
        val countStr: String

        // Two fields mean product code and count, with no serial.
        if (splitCodes.size == 2) {
            trackingSn = ""
            productCode = splitCodes[0]
            countStr = splitCodes[1]
            if (productCode != mScanProduct.code) {
                ToastUtil.show(this, "所扫描的产品不匹配")
                return
            } else {
                try {
                    // Parses once only to reject a non-numeric count before the remaining-quantity
                    // comparison.
                    countStr.toDouble()
                } catch (t: Exception) {
                    Toast.makeText(this, "二维码格式错误，无法识别数量", Toast.LENGTH_LONG).show()
                    return
                }
                // Compares against what is still needed: with need 10 and 7 scanned, a count of 4
                // exceeds 3 and is rejected.
                if (countStr.toDouble() > mNeedCount-mScannedCount) {
                    Toast.makeText(this, "扫码数大于待发货数", Toast.LENGTH_LONG).show()
                    return
                }
            }
        } else if (splitCodes.size >= 4) {
            trackingSn = splitCodes[0]
            // The flag must parse as an integer or the code is rejected.
            val flag = splitCodes[1].toIntOrNull()
            if (flag == null) {
                Toast.makeText(this, "二维码格式错误，无法识别", Toast.LENGTH_LONG).show()
                return
            }
            // Only flag 1 reads product code and count from fields three and four; any other
            // integer blanks the code and sets the count to "0" before the same checks.
            val useTrackingSn = flag == 1
            if (useTrackingSn) {
                productCode = splitCodes[2]
                countStr = splitCodes[3]
            } else {
                productCode = ""
                countStr = "0"
            }
            if (productCode != mScanProduct.code) {
                ToastUtil.show(this, "所扫描的产品不匹配")
                return
            } else {
                try {
                    countStr.toDouble()
                } catch (t: Exception) {
                    Toast.makeText(this, "二维码格式错误，无法识别数量", Toast.LENGTH_LONG).show()
                    return
                }
                if (countStr.toDouble() > mNeedCount-mScannedCount) {
                    Toast.makeText(this, "扫码数大于待发货数", Toast.LENGTH_LONG).show()
                    return
                }
                // The serial is recorded only after the product, format and quantity checks all
                // pass.
                if (mScannedCode.contains(trackingSn)) {
                    ToastUtil.show(this, "当前产品已扫码")
                    return
                }
                mScannedCode.add(trackingSn)
            }
        } else {
            Toast.makeText(this, "二维码格式错误，无法识别", Toast.LENGTH_LONG).show()
            return
        }
        // min caps the count at the remaining need; since larger counts were already rejected
        // above, this normally keeps the parsed count.
        val count = min(if (splitCodes.size > 1) countStr.toDouble() else 1.0,mNeedCount-mScannedCount)
        mScannedItems.add(ScannedItem(trackingSn, count))
        // A fresh copy of the list is submitted, so the adapter receives a new list instance on
        // every accepted scan.
        mAdapter.submitList(mScannedItems.toList())
        mScannedCount += count
        // The displayed total is refreshed after each accepted scan.
        mProductView.findViewById<TextView>(R.id.scannedTotalCount).setNumberTextFollowConfig(mScannedCount)
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_sale_out_scan, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        // Only the confirm item acts; every selection still returns true.
        if (item?.itemId == R.id.confirm) {
            // When short, a dialog offers to finish with RESULT_CANCELED or dismiss and keep
            // scanning.
            if(mNeedCount!=mScannedCount){
                AlertDialog.Builder(this)
                        .setMessage("扫描数量少于需求数")
                        .setPositiveButton(R.string.ensure, DialogInterface.OnClickListener { _, _ ->
                            setResult(Activity.RESULT_CANCELED)
                            finish()
                        })
                        .setNegativeButton("继续扫描", DialogInterface.OnClickListener { dialog, _ ->
                            dialog.dismiss()
                        }).show()
                // Returns without setting a result, so the activity stays open until the user
                // picks a dialog button.
                return true
            }
            val intent = Intent()
            // Ids rather than whole objects are returned for the caller to match the confirmed
            // line.
            intent.putExtra(DATA_PRODUCT_ID, mScanProduct.id)
            intent.putExtra(DATA_WAREHOUSE_ID, mScanWarehouse.id)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        return true
    }
}
