/*
 * Shows one message passed in through an Intent, reports it to the worker's readMessages on open,
 * lets the user delete it from the toolbar menu, and, for some message types, shows a button that
 * opens a related screen. newIntent packs the message under the "messageEntity" extra, and
 * onCreate reads it back under that key before filling the title, time and content views. onCreate
 * decides goBtn visibility from msg_type and the keys present in user_object. onGotoClick later
 * converts those same keys, so the visibility checks and the navigation branches depend on the
 * same map contents. Deletion runs through a confirmation dialog, then a progress dialog, then the
 * worker callback, which closes the screen on success.
 */
package com.jaltero.modules.index

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltero.BaseActivity
import com.jaltero.activity.order.SupplierOrderDetailActivity
import com.jaltero.modules.index.entitties.MessageEntity
import com.jaltero.modules.index.workers.MessageWorker
import com.jaltero.ncui.dialog.ProgressDialog
import com.jaltero.ncui.utils.DelayClick
import com.jaltero.ncui.utils.showToast
import com.jaltero.newcore.R
import kotlinx.android.synthetic.main.activity_message_detail.*

class MessageDetailActivity : BaseActivity() {

    // Set once in onCreate from the Intent extra, and every other method reads it, so none of them
    // may run before onCreate.
    private lateinit var mMessageItem: MessageEntity

    // Built in onCreate with this activity and shared by read() and deleteMessage().
    private lateinit var mWorker: MessageWorker

    companion object {
        /**
         * The extra key must match the one onCreate passes to getParcelableExtra, so MessageEntity
         * has to be Parcelable for this round trip.
         */
        fun newIntent(context: Context, messageEntity: MessageEntity): Intent {
            val intent = Intent(context, MessageDetailActivity::class.java)
            intent.putExtra("messageEntity", messageEntity)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_message_detail)

        // The toolbar is made the action bar so the items from onCreateOptionsMenu appear on it.
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finish() }

        mWorker = MessageWorker(this)

        mMessageItem = intent.getParcelableExtra("messageEntity")

        messageTitleTv.text = mMessageItem.title
        timeTv.text = mMessageItem.create_time
        messageContentTv.text = mMessageItem.content
        val msg_type = mMessageItem.msg_type
        // Only the types listed here can ever show goBtn, and any other msg_type falls to the
        // final else and stays GONE.
        if (msg_type ==
                "DISPATCH_TASK" || msg_type ==
                "INVENTORY_TASK" || msg_type ==
                "CONFIRM_PROCESSING" || msg_type ==
                "PROCEDURE_TASK" || msg_type ==
                "REJECT_PROCESSING" || msg_type ==
                "ORDER" || msg_type ==
                "PROCUREMENT_ORDER" || msg_type ==
                "ORDER_DELIVERY" || msg_type ==
                "ORDER_INVENTORY_CHANGE" || msg_type ==
                "PROCEDURE_QC_TASK" || msg_type ==
                "REPAIR_TASK" ||
                msg_type == "ORDER_PENDING_DELIVERY" ||
                msg_type == "PROCUREMENT_ORDER_RECEIVE" ||
                msg_type == "OUTSOURCE_CREATE" ||
                msg_type == "OUTSOURCE_SEND" ||
                msg_type == "OUTSOURCE_RECEIVE" ||
                msg_type == "REQUEST_MATERIAL_TASK") {
            // This type shows the button without checking user_object, unlike the two key-checked
            // groups below.
            if (msg_type == "REQUEST_MATERIAL_TASK") {
                goBtn.visibility = View.VISIBLE
            } else {
                // All three keys must be present because onGotoClick converts each of them. For
                // example, a message missing rootItemId hides the button.
                if (msg_type == "CONFIRM_PROCESSING" || msg_type == "PROCEDURE_TASK") {
                    val billId = mMessageItem.user_object?.get("bill_id")
                    val rootItemId = mMessageItem.user_object?.get("rootItemId")
                    val processingTaskProductionId = mMessageItem.user_object?.get("processingTaskProductionId")
                    if (billId != null && rootItemId != null && processingTaskProductionId != null) {
                        goBtn.visibility = View.VISIBLE
                    } else {
                        goBtn.visibility = View.GONE
                    }
                } else if (msg_type == "PROCEDURE_QC_TASK") {
                    // A QC task shows the button only when both processingId and qcMethod are
                    // present.
                    val processingId = mMessageItem.user_object?.get("processingId")
                    val qcMethod = mMessageItem.user_object?.get("qcMethod")
                    if (processingId != null && qcMethod != null) {
                        goBtn.visibility = View.VISIBLE
                    } else {
                        goBtn.visibility = View.GONE
                    }
                } else {
                    // Listed types without their own check here, such as "ORDER", keep the button
                    // hidden.
                    goBtn.visibility = View.GONE
                }
            }
        } else {
            goBtn.visibility = View.GONE
        }

        // Clicks on goBtn go through DelayClick before reaching onGotoClick.
        DelayClick(goBtn).onClick {
            onGotoClick()
        }

        // Runs on every onCreate, so a recreated activity reports the message again.
        read()
    }

    // The worker takes a list, so the single message is wrapped in one. The callback ignores both
    // of its results.
    private fun read() {
        val list = arrayListOf<MessageEntity>()
        list.add(mMessageItem)
        mWorker.readMessages(list) { _, _ -> }
    }

    // Reuses the menu_confirm layout but swaps the confirm item's icon for a delete icon.
    // Selecting that item opens the delete confirmation.
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_confirm, menu)
        menu.findItem(R.id.confirm).setIcon(R.mipmap.ic_delete_white_24dp)
        return true
    }

    // Returns true for every item id, whether or not it is matched below.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.confirm -> {
                // The positive button calls deleteMessage, while the null negative listener only
                // dismisses the dialog.
                val dialog = AlertDialog.Builder(this)
                        .setMessage(R.string.delete_dialog_message)
                        .setPositiveButton(R.string.confirm,
                                { _, _ -> deleteMessage() })
                        .setNegativeButton(R.string.cancel, null)

                dialog.show()
            }
        }
        return true
    }

    // The progress dialog opens before the request and is dismissed first in the callback on both
    // outcomes. On success a toast is shown and the screen finishes; otherwise the worker's
    // message is shown.
    private fun deleteMessage() {
        ProgressDialog.show(this)

        val list = arrayListOf<MessageEntity>()
        list.add(mMessageItem)
        mWorker.deleteMessages(list) { success, message ->
            ProgressDialog.dismiss()

            if (success) {
                showToast(this, "删除成功")
                finish()
            } else {
                showToast(this, message)
            }
        }
    }

    /**
     * 页面跳转函数
     */
    internal fun onGotoClick() {
         // Each branch turns user_object values into text with toString() before parsing, so the
         // stored value's text must parse as the target type.
         val msg_type = mMessageItem.msg_type
        when (msg_type) {
            "DISPATCH_TASK" -> {
                val dispatchTaskId = mMessageItem.user_object?.get("id").toString().toLong()
            }
            "INVENTORY_TASK" -> {
            }
            "MATERIAL_TASK", "INVENTORY" -> {
                //todo 我的任务没有实现

            }
            "CONFIRM_PROCESSING", "PROCEDURE_TASK" -> {
                val billId = mMessageItem.user_object?.get("bill_id").toString().toDouble().toLong()
                val rootItemId = mMessageItem.user_object?.get("rootItemId").toString()
                val processingTaskProductionId = mMessageItem.user_object?.get("processingTaskProductionId").toString().toDouble().toLong()
                // Navigates by ARouter path, passing the converted ids and rootItemId as extras.
                ARouter.getInstance().build("/procedure/ProcessDetailsActivity")
                        .withLong("productsPSectionId", processingTaskProductionId)
                        .withLong("productionOrderId", billId)
                        .withString("rootItemId", rootItemId)
                        .navigation()
            }
            "REJECT_PROCESSING" -> {
                //todo 我的进程没有实现
                val procedureId = mMessageItem.user_object?.get("procedure_id").toString().toLong()
            }
            "ORDER" -> {
                // Parsed directly with toLong, so order_id must read as a plain integer such as
                // "57".
                val orderId = mMessageItem.user_object?.get("order_id").toString().toLong()
                val orderNumber = mMessageItem.user_object?.get("order_number").toString()
                // Opens the supplier order screen, with the order number as its title and the
                // parsed id.
                val intent = Intent(this, SupplierOrderDetailActivity::class.java)
                intent.putExtra("title", orderNumber)
                intent.putExtra("orderId", orderId)
                startActivity(intent)
            }
            "PROCUREMENT_ORDER" -> {
                val procurementOrderId = mMessageItem.user_object?.get("p_order_id").toString().toLong()
                val procurementOrderNumber = mMessageItem.user_object?.get("p_order_number").toString()
            }
            "ORDER_DELIVERY" -> {
                val orderId = mMessageItem.user_object?.get("order_id").toString().toLong()
                val orderNumber = mMessageItem.user_object?.get("order_number").toString()
            }
            "ORDER_INVENTORY_CHANGE" -> {
            val orderId = mMessageItem.user_object?.get("order_id").toString().toLong()
                val orderNumber = mMessageItem.user_object?.get("order_number").toString()
                val intent = Intent(this, SupplierOrderDetailActivity::class.java)
                intent.putExtra("title", orderNumber)
                intent.putExtra("orderId", orderId)
                startActivity(intent)
            }
            "PROCEDURE_QC_TASK" -> {
                val processingId = mMessageItem.user_object?.get("processingId").toString().toLong()
                val qcMethod = mMessageItem.user_object?.get("qcMethod").toString()
            }
            "REPAIR_TASK" -> {
                val procedureId = mMessageItem.user_object?.get("procedure_id").toString().toLong()
            }
            "ORDER_PENDING_DELIVERY" -> {
                val orderId = mMessageItem.user_object?.get("order_id").toString().toLong()
                val orderNumber = mMessageItem.user_object?.get("order_number").toString()
                val intent = Intent(this, SupplierOrderDetailActivity::class.java)
                intent.putExtra("title", orderNumber)
                intent.putExtra("orderId", orderId)
                // Same launch as the "ORDER" branch, plus a record flag set to true.
                intent.putExtra("record", true)
                startActivity(intent)
            }
            "PROCUREMENT_ORDER_RECEIVE" -> {
                val procurementOrderId = mMessageItem.user_object?.get("procurement_order_id").toString().toLong()
                val procurementOrderNumber = mMessageItem.user_object?.get("procurement_order_number").toString()
            }
            "OUTSOURCE_SEND", "OUTSOURCE_CREATE", "OUTSOURCE_RECEIVE" ->{
                val outsourcingId = mMessageItem.user_object?.get("outsourcing_id").toString().toLong()
            }
            "REQUEST_MATERIAL_TASK" ->{
                //领料单
                val workOrderProcedureId = mMessageItem.user_object?.get("workOrderProcedureId").toString().toDouble().toLong()
                // The Flutter screen is chosen by a route string with the id embedded. For
                // example, id 8 yields "...procedureDetail?workOrderProcedureId=8&gotoUpdate=0".
                ARouter.getInstance()
                        .build("/flutter/NCMFlutterActivity")
                        .withString("route", "ncflutter://newcore/production/procedureDetail?workOrderProcedureId=${workOrderProcedureId}&gotoUpdate=0")
                        .navigation()
            }
            else -> {
                //不做任何处理
            }
        }
    }
}
