package com.jaltero.activity.order

import android.app.Activity
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.zxing.client.android.CaptureActivity
import com.jaltero.api.ApiManager
import com.jaltero.api.RxSchedulers
import com.jaltero.bean.CartProduct
import com.jaltero.bean.MaterialModel
import com.jaltero.ncbase.network.ResponseObserver2
import com.jaltero.ncui.utils.showToast
import com.jaltero.newcore.R
import io.reactivex.disposables.Disposable
import java.math.BigDecimal

/**
 * 扫码添加产品：每扫到一个编码，按编码查找产品并加一件；确定后以 "products" 返回已扫的产品
 * extras: customerId（客户）, clientType（1 客户 / 0 供应商）, orderType
 */
class ScanAddProductActivity : CaptureActivity() {
    /**
     * Keyed by item id, or by the scanned code when the item has no id. LinkedHashMap keeps
     * first-scan order, so the returned list follows the order in which products were first
     * scanned.
     */
    private val products = LinkedHashMap<String, CartProduct>()
    private lateinit var countText: TextView

    override fun getContentView(): View {
        val view = layoutInflater.inflate(R.layout.activity_scan_add_product, null)
        countText = view.findViewById(R.id.scanned_count)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Scanning starts on resume and stops on pause, before super.onPause() runs.
        start()
    }

    override fun onPause() {
        stop()
        super.onPause()
    }

    override fun onDecodeResult(content: String, format: String?) {
        super.onDecodeResult(content, format)
        // A missing extra or a value of 0 or less becomes null, so no party filter is sent.
        val customerId = intent.getLongExtra("customerId", 0L).takeIf { it > 0 }
        val clientType = intent.getIntExtra("clientType", 1)
        // clientType 1 sends the id as the customer and 0 as the supplier. Any other value sends
        // neither. The scanned text is the search term, on page 0 with 30 results.
        ApiManager.getApiService(this).getMaterialItems(if (clientType == 1) customerId else null,
                if (clientType == 0) customerId else null, null, intent.getIntExtra("orderType", 1),
                null, null, content, null, 0, 30)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver2<MaterialModel>() {
                    override fun onResponseSuccess(data: MaterialModel) {
                        // Prefers an exact code match among the results and otherwise takes the
                        // first one. Null or empty data means not found.
                        val item = data.data?.firstOrNull { it.code == content } ?: data.data?.firstOrNull()
                        if (item == null) {
                            showToast(this@ScanAddProductActivity, "未找到产品：$content")
                        } else {
                            // A repeated scan reuses the same entry, so only its number grows. For
                            // example, scanning one code three times gives one entry with number
                            // 3.
                            val product = products.getOrPut(item.itemId ?: content) {
                                CartProduct().apply {
                                    item_id = item.itemId
                                    rootItemId = item.rootItemId
                                    name = item.name
                                    code = item.code
                                    category = item.category
                                    unit = item.unit
                                    imageUrl = item.imageUrl
                                    comment = item.comments
                                    attributes = item.attributes
                                    // For a supplier (0) the cost price is used; for anyone else,
                                    // the sales price.
                                    price = if (clientType == 0) item.cost_price else item.price
                                    tax_rate = item.tax_rate
                                    quantity = item.quantity
                                    discount = BigDecimal.valueOf(-1)
                                    // Starts at zero, so the add below makes the first scan count
                                    // 1.
                                    number = BigDecimal.ZERO
                                }
                            }
                            product.number = (product.number ?: BigDecimal.ZERO).add(BigDecimal.ONE)
                            // Counts distinct products, not scans.
                            countText.text = "已扫${products.size}种产品"
                        }
                        // Scanning resumes after 1000 ms on both the found and not-found paths,
                        // and also on failure.
                        restartPreviewAfterDelay(1000)
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onFailed(code: Int, msg: String) {
                        showToast(this@ScanAddProductActivity, msg)
                        restartPreviewAfterDelay(1000)
                    }
                })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_confirm, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.confirm) {
            // Every scanned product is returned under "products", in first-scan order.
            setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("products", ArrayList(products.values)))
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
