/*
 * Shows the inventory task menu. On each resume it reveals one entry for each task kind the user's
 * authorities allow, wires each entry to the screen that handles it, and fetches pending counts to
 * fill the small number badges. setupViews runs before the asynchronous count request, so entry
 * visibility and listeners are in place before any badge is written. Authorities come from
 * SystemConfigHelper and counts come from InventoryTaskWorker; the only state the activity holds
 * is the lazily built worker. Navigation goes three ways: straight to SalesOutNewActivity, to a
 * Flutter page through ARouter, or to InventoryHostActivity with a task-kind constant.
 */
package com.jaltero.modules.inventory

import android.content.Intent
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltero.helper.SystemConfigHelper
import com.jaltero.modules.inventory.salesout.SalesOutNewActivity
import com.jaltero.modules.inventory.workers.InventoryTaskWorker
import com.jaltero.ncbase.systemconfig.PermissionEnum
import com.jaltero.newcore.R

/**
 * Hosts the task menu; the toolbar's up arrow closes it.
 */
class InventoryTaskNewActivity : AppCompatActivity() {

    /**
     * Built on first access, which happens in the first onResume, then reused for every later
     * count request while this activity lives.
     */
    private val mInventoryWorker: InventoryTaskWorker by lazy { InventoryTaskWorker(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inventory_task_new)
        // The toolbar must be installed as the action bar first; until then supportActionBar is
        // null and the two safe calls below would do nothing.
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
    }


    /**
     * Runs on first display and again on every return from a task screen, so both the
     * permission-based entries and the badge counts are refreshed each time.
     */
    override fun onResume() {
        // Called before the count request so the entry views and their click listeners are set up
        // before any badge callback can run.
        setupViews()
        // The middle callback argument is ignored; on failure or a null result nothing is changed,
        // so every badge keeps whatever state it had before.
        mInventoryWorker.getInventoryTaskSize { isSuccess, _, inventoryTaskAllSize ->
            if (isSuccess && inventoryTaskAllSize != null) {
                // Each badge below follows the same rule: a count above zero becomes its text, so
                // an orderOutQty of 3 shows "3", while zero or a negative count hides the badge
                // with GONE so it takes no space in the row.
                val saleOutMsgNum = findViewById<TextView>(R.id.saleOutMsgNum)
                if (inventoryTaskAllSize.orderOutQty > 0) {
                    saleOutMsgNum.visibility = View.VISIBLE
                    saleOutMsgNum.text = inventoryTaskAllSize.orderOutQty.toString()
                } else {
                    saleOutMsgNum.visibility = View.GONE
                }

                val saleCancelOrderInMsgNum = findViewById<TextView>(R.id.saleCancelOrderInMsgNum)
                if (inventoryTaskAllSize.orderReturnQty > 0) {
                    saleCancelOrderInMsgNum.visibility = View.VISIBLE
                    saleCancelOrderInMsgNum.text = inventoryTaskAllSize.orderReturnQty.toString()
                } else {
                    saleCancelOrderInMsgNum.visibility = View.GONE
                }

                val produceInMsgNum = findViewById<TextView>(R.id.produceInMsgNum)
                if (inventoryTaskAllSize.productionQty > 0) {
                    produceInMsgNum.visibility = View.VISIBLE
                    produceInMsgNum.text = inventoryTaskAllSize.productionQty.toString()
                } else {
                    produceInMsgNum.visibility = View.GONE
                }

                val wipInMsgNum = findViewById<TextView>(R.id.wipInMsgNum)
                if (inventoryTaskAllSize.workInProcessStorageQty > 0) {
                    wipInMsgNum.visibility = View.VISIBLE
                    wipInMsgNum.text = inventoryTaskAllSize.workInProcessStorageQty.toString()
                } else {
                    wipInMsgNum.visibility = View.GONE
                }

                val prepareMaterialOutMsgNum = findViewById<TextView>(R.id.prepareMaterialOutMsgNum)
                if (inventoryTaskAllSize.materialOutQty > 0) {
                    prepareMaterialOutMsgNum.visibility = View.VISIBLE
                    prepareMaterialOutMsgNum.text = inventoryTaskAllSize.materialOutQty.toString()
                } else {
                    prepareMaterialOutMsgNum.visibility = View.GONE
                }

                val prepareWipOutMsgNum = findViewById<TextView>(R.id.prepareWipOutMsgNum)
                if (inventoryTaskAllSize.workInProcessMaterialOutQty > 0) {
                    prepareWipOutMsgNum.visibility = View.VISIBLE
                    prepareWipOutMsgNum.text = inventoryTaskAllSize.workInProcessMaterialOutQty.toString()
                } else {
                    prepareWipOutMsgNum.visibility = View.GONE
                }

                val returnMaterialInMsgNum = findViewById<TextView>(R.id.returnMaterialInMsgNum)
                if (inventoryTaskAllSize.materialInQty > 0) {
                    returnMaterialInMsgNum.visibility = View.VISIBLE
                    returnMaterialInMsgNum.text = inventoryTaskAllSize.materialInQty.toString()
                } else {
                    returnMaterialInMsgNum.visibility = View.GONE
                }

                val returnWipMsgNum = findViewById<TextView>(R.id.returnWipMsgNum)
                if (inventoryTaskAllSize.workInProcessMaterialInQty > 0) {
                    returnWipMsgNum.visibility = View.VISIBLE
                    returnWipMsgNum.text = inventoryTaskAllSize.workInProcessMaterialInQty.toString()
                } else {
                    returnWipMsgNum.visibility = View.GONE
                }

                val purchaseInMsgNum = findViewById<TextView>(R.id.purchaseInMsgNum)
                if (inventoryTaskAllSize.porderReceiveQty > 0) {
                    purchaseInMsgNum.visibility = View.VISIBLE
                    purchaseInMsgNum.text = inventoryTaskAllSize.porderReceiveQty.toString()
                } else {
                    purchaseInMsgNum.visibility = View.GONE
                }

                val purchaseTestInMsgNum = findViewById<TextView>(R.id.purchaseTestInMsgNum)
                if (inventoryTaskAllSize.porderQcQty > 0) {
                    purchaseTestInMsgNum.visibility = View.VISIBLE
                    purchaseTestInMsgNum.text = inventoryTaskAllSize.porderQcQty.toString()
                } else {
                    purchaseTestInMsgNum.visibility = View.GONE
                }

                val purchaseCancelOrderOutMsgNum = findViewById<TextView>(R.id.purchaseCancelOrderOutMsgNum)
                if (inventoryTaskAllSize.porderReturnQty > 0) {
                    purchaseCancelOrderOutMsgNum.visibility = View.VISIBLE
                    purchaseCancelOrderOutMsgNum.text = inventoryTaskAllSize.porderReturnQty.toString()
                } else {
                    purchaseCancelOrderOutMsgNum.visibility = View.GONE
                }
            }
        }

        // super.onResume is called last, after the entry setup and the asynchronous count request
        // have both been started.
        super.onResume()
    }

    /**
     * item is nullable here; a null item gives a null itemId, which falls to the else branch and
     * is passed on to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            // The up arrow simply finishes this activity and reports the event as handled.
            android.R.id.home -> {
                finish()
                true
            }
            else ->
                super.onOptionsItemSelected(item)
        }
    }

    /**
     * Checks ten authorities, each of which unlocks one entry, then attaches a click listener to
     * all ten entries whether or not that entry was made visible.
     */
    private fun setupViews() {
        // Starts true and is cleared by any granted authority, so the no-permission tip appears
        // only when none of the ten checks pass.
        var isNoPermission = true

        // authorities is read afresh for each check, so a change in SystemConfigHelper is picked
        // up on the next onResume.
        if (SystemConfigHelper.authorities.contains(PermissionEnum.INVENTORY_TASK_SALE_OUTPUT.value)) {
            isNoPermission = false
            val saleOut = findViewById<ConstraintLayout>(R.id.saleOut)
            saleOut.visibility = View.VISIBLE
        }

        if (SystemConfigHelper.authorities.contains(PermissionEnum.INVENTORY_TASK_PURCHASE_INPUT.value)) {
            isNoPermission = false
            val purchaseIn = findViewById<ConstraintLayout>(R.id.purchaseIn)
            purchaseIn.visibility = View.VISIBLE
        }

        // The wording of the authority and of the entry id differ here: this check governs the
        // produceIn entry, and the next one governs wipIn.
        if (SystemConfigHelper.authorities.contains(PermissionEnum.INVENTORY_TASK_WIP_INPUT_OPERATE.value)) {
            isNoPermission = false
            val produceIn = findViewById<ConstraintLayout>(R.id.produceIn)
            produceIn.visibility = View.VISIBLE
        }

        if (SystemConfigHelper.authorities.contains(PermissionEnum.INVENTORY_TASK_WORK_IN_PROCESS_STORAGE.value)) {
            isNoPermission = false
            val wipIn = findViewById<ConstraintLayout>(R.id.wipIn)
            wipIn.visibility = View.VISIBLE
        }

        if (SystemConfigHelper.authorities.contains(PermissionEnum.INVENTORY_TASK_WORK_IN_PROCESS_MATERIAL_RETURN_OPERATE.value)) {
            isNoPermission = false
            val returnWipIn = findViewById<ConstraintLayout>(R.id.returnWipIn)
            returnWipIn.visibility = View.VISIBLE
        }

        if (SystemConfigHelper.authorities.contains(PermissionEnum.INVENTORY_TASK_WORK_IN_PROCESS_MATERIAL_OUTPUT.value)) {
            isNoPermission = false
            val prepareWipOut = findViewById<ConstraintLayout>(R.id.prepareWipOut)
            prepareWipOut.visibility = View.VISIBLE
        }

        if (SystemConfigHelper.authorities.contains(PermissionEnum.INVENTORY_TASK_MATERIAL_OUTPUT.value)) {
            isNoPermission = false
            val prepareMaterialOut = findViewById<ConstraintLayout>(R.id.prepareMaterialOut)
            prepareMaterialOut.visibility = View.VISIBLE
        }

        if (SystemConfigHelper.authorities.contains(PermissionEnum.INVENTORY_TASK_MATERIAL_RETURN_OPERATE.value)) {
            isNoPermission = false
            val returnMaterialIn = findViewById<ConstraintLayout>(R.id.returnMaterialIn)
            returnMaterialIn.visibility = View.VISIBLE
        }

        if (SystemConfigHelper.authorities.contains(PermissionEnum.INVENTORY_TASK_RETURN_INPUT.value)) {
            isNoPermission = false
            val saleCancelOrderIn = findViewById<ConstraintLayout>(R.id.saleCancelOrderIn)
            saleCancelOrderIn.visibility = View.VISIBLE
        }

        if (SystemConfigHelper.authorities.contains(PermissionEnum.INVENTORY_TASK_PURCHASE_RETURN_OUTPUT.value)) {
            isNoPermission = false
            val purchaseCancelOrderOut = findViewById<ConstraintLayout>(R.id.purchaseCancelOrderOut)
            purchaseCancelOrderOut.visibility = View.VISIBLE
        }

        // Only reached with the flag still true, meaning every one of the ten contains checks
        // above returned false.
        if (isNoPermission) {
            val noPermissionTip = findViewById<TextView>(R.id.noPermissionTip)
            noPermissionTip.visibility = View.VISIBLE
        }


        // Listeners are set again on every resume; setOnClickListener replaces the view's previous
        // listener, so repeat calls do not stack handlers.
        findViewById<ConstraintLayout>(R.id.saleOut).setOnClickListener {  // 销售出库
            // The sales-out entry is the only one that opens its own activity directly, and its
            // Intent is built from baseContext rather than from the activity.
            var intent = Intent(baseContext, SalesOutNewActivity::class.java)
            startActivity(intent)

        }
        // This and most of the following entries open InventoryHostActivity, differing only in the
        // constant passed to startInventoryHostActivity.
        findViewById<ConstraintLayout>(R.id.saleCancelOrderIn).setOnClickListener {
            // 销售退单入库
            InventoryHostActivity.startInventoryHostActivity(
                    this,
                    InventoryHostActivity.SALES_RETURN
            )
        }
        findViewById<ConstraintLayout>(R.id.produceIn).setOnClickListener {  //生产入库
            InventoryHostActivity.startInventoryHostActivity(
                    this,
                    InventoryHostActivity.PRODUCTION_IN
            )
        }
        findViewById<ConstraintLayout>(R.id.wipIn).setOnClickListener {   //组装件入库
            InventoryHostActivity.startInventoryHostActivity(
                    this,
                    InventoryHostActivity.WIP_INT
            )
        }
        findViewById<ConstraintLayout>(R.id.prepareMaterialOut).setOnClickListener {   //领料出库
            // This entry goes through ARouter to a Flutter host activity and passes the page path
            // as the "route" string extra; navigation() is called without a Context.
            ARouter.getInstance().build("/flutter/NCMFlutterActivity").withString("route", "ncflutter://newcore/inventory_task/materialOut").navigation();
        }
        findViewById<ConstraintLayout>(R.id.prepareWipOut).setOnClickListener {  //  组装件领料出库
            InventoryHostActivity.startInventoryHostActivity(
                    this,
                    InventoryHostActivity.WIP_OUT
            )
        }
        findViewById<ConstraintLayout>(R.id.returnMaterialIn).setOnClickListener {  // 退料入库
            InventoryHostActivity.startInventoryHostActivity(
                    this,
                    InventoryHostActivity.MATERIAL_RETURN
            )
        }
        findViewById<ConstraintLayout>(R.id.returnWipIn).setOnClickListener {    //  组装件退料入库
            InventoryHostActivity.startInventoryHostActivity(
                    this,
                    InventoryHostActivity.WIP_RETURN
            )
        }
        findViewById<ConstraintLayout>(R.id.purchaseIn).setOnClickListener {// 采购入库
            InventoryHostActivity.startInventoryHostActivity(
                    this,
                    InventoryHostActivity.PURCHASE_IN
            )
        }
        // Last of the ten entries; its constant matches the purchase-return authority checked in
        // the final permission block above.
        findViewById<ConstraintLayout>(R.id.purchaseCancelOrderOut).setOnClickListener {  // 采购退单
            InventoryHostActivity.startInventoryHostActivity(
                    this,
                    InventoryHostActivity.PURCHASE_RETURN_OUT
            )
        }
    }

}
