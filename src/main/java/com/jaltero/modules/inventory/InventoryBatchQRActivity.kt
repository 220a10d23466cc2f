/*
 * Runs a batch QR scanning screen that checks scanned product codes against a list of tasks and
 * totals their scanned quantities before a stock-in submission. The launching Intent carries the
 * tasks and unit map as JSON, and onCreateMainView reads them before the adapter is built. Each
 * decoded code is matched by item code against the first child of each row in taskLists. If the
 * row's capacity allows it, the code raises that row's scanQuantity and highlights the row. The
 * stock action then merges the rows into one bill, and ProductionInWorker submits it with the
 * collected qrCodes; inCallback ends the screen on success.
 */
package com.jaltero.modules.inventory

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaltero.modules.inventory.adapters.MaterailReturnBillAdapter
import com.jaltero.modules.inventory.adapters.PurchaseInPolyBillAdapter
import com.jaltero.modules.inventory.adapters.TaskScanAdapter
import com.jaltero.modules.inventory.entities.CustomTaskBean
import com.jaltero.modules.inventory.entities.Record
import com.jaltero.modules.inventory.entities.UnitMapBean
import com.jaltero.modules.inventory.utils.isUnitBeanEmpty
import com.jaltero.modules.inventory.view.StockTaskBillDialog
import com.jaltero.modules.inventory.workers.ProductionInWorker
import com.jaltero.activity.ScanQRActivity
import com.jaltero.newcore.R
import com.jaltero.toMultiUnit
import com.jaltero.util.ToastUtil
import java.math.BigDecimal

class InventoryBatchQRActivity : ScanQRActivity() {

    /**
     * Deserialized from the "selectedTaskJson" extra; Gson returns null for a missing extra, so
     * every use goes through a null check.
     */
    private var selectedTasks: MutableList<CustomTaskBean<Record>>? = null
    /**
     * Rows shown by the adapter and changed in place by scans; the adapter holds this same list,
     * so changes appear after notifyDataSetChanged.
     */
    private var taskLists: MutableList<CustomTaskBean<Record>> = mutableListOf()
    /**
     * Data-id flags seen so far, used to refuse repeat scans. A flag is added as soon as it is
     * parsed, before the item and quantity checks.
     */
    private var mScanedCode: MutableList<String> = mutableListOf()
    private var mType = 0
    private var isPoly = false
    private lateinit var adapter: TaskScanAdapter
    private lateinit var billAdapter: MaterailReturnBillAdapter
    private lateinit var polyBillAdapter: PurchaseInPolyBillAdapter
    private lateinit var productionInWorker: ProductionInWorker
    private var mStockMenuItem: MenuItem? = null
    private var unitMap: LinkedHashMap<String, UnitMapBean>? = null
    /**
     * Flags of accepted scans only, sent with the stock-in request.
     */
    private var qrCodes: MutableList<String> = mutableListOf()

    /**
     * readParams must run before initView, because initView passes mType, unitMap and taskLists to
     * the adapter.
     */
    override fun onCreateMainView(): View {
        val inflate = super.onCreateMainView()
        readParams()
        initView()
        initEvent()
        return inflate
    }

    private fun initView() {
        qrCodes.clear()
        when (mType) {
            ORDER_OUT -> supportActionBar!!.setTitle(R.string.scan_out_title)
            QUALIFIED_STOCK_IN -> supportActionBar!!.setTitle(R.string.quanlify_scan_in)
        }
        adapter = TaskScanAdapter(this)
        adapter.mType = mType
        adapter.unitMap = unitMap
        adapter.setData(taskLists)
        mRecyclerView.adapter = adapter
        billAdapter = MaterailReturnBillAdapter(this)
        polyBillAdapter = PurchaseInPolyBillAdapter(this)
        productionInWorker = ProductionInWorker(this)
    }

    private fun readParams() {
        val intent = intent
        val selectedTaskJson = intent.getStringExtra("selectedTaskJson")
        // The element type must be given through a TypeToken, because Kotlin's generic list type
        // is erased at runtime.
        selectedTasks = Gson().fromJson<MutableList<CustomTaskBean<Record>>>(
                selectedTaskJson,
                object : TypeToken<MutableList<CustomTaskBean<Record>>>() {}.type
        )
        // Defaults to 4 when absent, which is neither constant, so the task list is used
        // unflattened and the stock action does nothing.
        mType = intent.getIntExtra("type", 4)
        isPoly = intent.getBooleanExtra("isPoly", false)

        val unitJson = intent.getStringExtra("unitJson")
        unitMap = Gson().fromJson<LinkedHashMap<String, UnitMapBean>>(
                unitJson,
                object : TypeToken<LinkedHashMap<String, UnitMapBean>>() {}.type
        )
        // Only these two types get one child per row, because decodeMyProduct reads only
        // childsList[0] of each row.
        if (mType == QUALIFIED_STOCK_IN || mType == ORDER_OUT) {
            initData()
        } else {
            taskLists.addAll(selectedTasks ?: mutableListOf())
        }
    }

    /**
     * Splits multi-child tasks into rows. For example, a task with children A, B and C becomes
     * three rows that share the same task, with one child each. A task with one child is kept as
     * it is, and a task with no children adds nothing.
     */
    private fun initData() {
        taskLists.clear()
        selectedTasks?.forEach {
            if (it.childsList.size == 1) {
                taskLists.add(it)
            } else {
                it.childsList.forEach { child ->
                    val task = CustomTaskBean<Record>()
                    task.task = it.task
                    task.childsList.add(child)
                    taskLists.add(task)
                }
            }
        }
    }

    override fun onDecodeResult(content: String?, meta: String?) {
        super.onDecodeResult(content, meta)
        Log.e("InventoryBatchQR", "${content}::${meta}")
        if (content == null) return
        // Removes all whitespace, so "M01 | 2" becomes "M01|2" before splitting.
        val qrCode = content.replace("\\s+".toRegex(), "")
        if (qrCode.isEmpty()) return
        decodeMyProduct(qrCode)
    }

    /**
     * Shared by every submission; on failure the screen stays open so the user can retry.
     */
    private val inCallback: ((Boolean, String?, Any?) -> Unit) = { success, message, _ ->
        hideProgressDialog()
        if (success) {
            Toast.makeText(this, "入库成功", Toast.LENGTH_SHORT).show()
            setResult(RESULT_OK, Intent())
            finish()
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun decodeMyProduct(content: String) {
        // dropLastWhile removes trailing empty fields, so "M01|2|" yields two fields. Two fields
        // mean item|quantity. Four or more mean flag|type|item|quantity, and item and quantity are
        // read only when type is 1.
        val splits = content.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        var productCode = "0"
        var itemCode = ""
        var dataIdFlag = ""
        if (splits.size == 2) {
            itemCode = splits[0]
            productCode = splits[1]
        } else if (splits.size >= 4) {
            dataIdFlag = splits[0]
            val type = splits[1].toIntOrNull()
            if (type == 1) {
                itemCode = splits[2]
                productCode = splits[3]
            }
            if (mScanedCode.contains(dataIdFlag)) {
                ToastUtil.show(this, "当前产品已扫码")
                return
            }
            mScanedCode.add(dataIdFlag)
        }

        // A single field counts as quantity 1. Otherwise the quantity must parse, or the scan is
        // silently ignored. For example, "F9|1|M01|2.5" gives item M01 and quantity 2.5.
        var num = 1.0
        if (splits.size > 1) {
            num = productCode.toDoubleOrNull() ?: return
        }
        //判断扫描的物料是否存在
        val sumI = taskLists.sumBy {
            (if (it.childsList.isNotEmpty()) {
                (it.childsList[0].soreData?.item?.code == itemCode).let { a->
                    if (a == true) 1 else 0
                }
            } else {
                0
            })
        }
        if (sumI > 0) {
            //扫码次数，找到了指定的item就不在继续循环List
            var sumO = 0
            // Tries matching rows in list order and credits the first one that still has room. For
            // example, take two M01 rows, each with qualified quantity 5, and a first row that
            // already has 4 scanned. A scan of 2 gives 6 on the first row, which is refused, and
            // then 2 on the second row, which is accepted.
            taskLists.forEachIndexed { index, it ->
                if (it.childsList.isNotEmpty()) {
                    val customTaskBean = it.childsList[0]
                    Log.e("ss", "${customTaskBean.soreData?.item?.code?.equals(itemCode)}${" "}$itemCode${"  "}${customTaskBean.soreData?.item?.code}")
                    if (customTaskBean.soreData?.item?.code == itemCode) {
                        sumO++
                        val qualifiedQuantity = customTaskBean.qualifiedQuantity
                        // A missing scanQuantity counts as 0.
                        val scanQuantity = num + (customTaskBean.scanQuantity ?: 0.0)
                        var big = BigDecimal.valueOf(scanQuantity)
                        val unit = customTaskBean.soreData?.unit
                        if (!unit.isUnitBeanEmpty()) {
                            // Only the value used for the comparison goes through toMultiUnit; the
                            // stored scanQuantity keeps the unconverted sum.
                            big = big.toMultiUnit(unit?.unitToBaseRatio, unit?.baseToUnitRatio)
                        }
                        if (big <= qualifiedQuantity) {
                            customTaskBean.scanQuantity = scanQuantity
                            showTips(num)
                            if (!TextUtils.isEmpty(dataIdFlag)) qrCodes.add(dataIdFlag)
                            //点亮索引小圆点
                            adapter.scanIndex = index
                            adapter.notifyDataSetChanged()
                            return
                        } else {
                            // sumO equals sumI only at the last matching row, so this message
                            // appears when every matching row is full.
                            if (sumO == sumI) {
                                ToastUtil.show(this, getString(R.string.order_scan_enough))
                                return
                            }
                        }
                    }
                }
            }
        }else{
            AlertDialog.Builder(this)
                    .setMessage("不包含此商品")
                    .setPositiveButton(R.string.ensure) { dialog, _ ->
                        dialog.dismiss()
                    }.show()
            return
        }

        AlertDialog.Builder(this)
                .setMessage("不包含此商品")
                .setPositiveButton(R.string.ensure) { dialog, _ ->
                    dialog.dismiss()
                }.show()

    }

    private fun productionIn(comment: String, taskBean: CustomTaskBean<Record>) {
        showProgressDialog()
        // The true argument and qrCodes go to the worker, which reports back through inCallback.
        productionInWorker.productionInNew(taskBean, comment, true, qrCodes, unitMap, inCallback)
    }

    /**
     * Builds one combined bill from the first child of each row, under the first row's task. The
     * dialog shows the child count and submits the comment the user enters. Nothing happens here
     * for ORDER_OUT.
     */
    private fun showBillDialog() {
        if (mType == QUALIFIED_STOCK_IN) {
            val task = CustomTaskBean<Record>()
            taskLists.forEachIndexed { _, it ->
                if (it.childsList.isNotEmpty())
                    task.childsList.add(it.childsList[0])
            }
            if (taskLists.isNotEmpty()) task.task = taskLists[0].task
            billAdapter.isScanType = true
            billAdapter.setData(task)
            val stockInBillDialog = StockTaskBillDialog(this, billAdapter)
            stockInBillDialog.setData("生产入库清单", task.childsList.size) { comment ->
                productionIn(comment, task)
            }
            stockInBillDialog.show()
        }
    }


    /**
     * Hides the add item. The stock action's title depends on mType, and it stays enabled either
     * way.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_stock_batch_qr, menu)
        mStockMenuItem = menu?.findItem(R.id.stock_action)
        menu?.findItem(R.id.add)?.isVisible = false
        if (mType == ORDER_OUT) {
            mStockMenuItem?.setTitle(R.string.stock_out)
            mStockMenuItem?.isEnabled = true
        } else {
            mStockMenuItem?.setTitle(R.string.stock_in)
            mStockMenuItem?.isEnabled = true
        }
        return true
    }

    /**
     * Returns true for every item, so no selection is passed on to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.stock_action) {
            if (mType == ORDER_OUT || mType == QUALIFIED_STOCK_IN) {
                showBillDialog()
            }
        }
        return true
    }

    private fun initEvent() {}

    companion object {
        const val ORDER_OUT = 1 //订单出库
        const val QUALIFIED_STOCK_IN = 2 //合格品待入库
        /**
         * A null unitJson leaves the extra unset, so unitMap becomes null in readParams.
         */
        fun newIntent(
                context: Context,
                selectedTaskJson: String,
                unitJson: String?,
                type: Int,
                isPoly: Boolean = false
        ): Intent {
            val intent = Intent(context, InventoryBatchQRActivity::class.java)
            intent.putExtra("selectedTaskJson", selectedTaskJson)
            unitJson?.let { intent.putExtra("unitJson", it) }
            intent.putExtra("type", type)
            intent.putExtra("isPoly", isPoly)
            return intent
        }
    }
}
