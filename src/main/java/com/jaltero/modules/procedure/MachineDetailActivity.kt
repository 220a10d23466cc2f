/*
 * Shows one machine's detail record from a MachineDetailWorker and lets the user reject it,
 * returning whether anything changed to the screen that opened it. onCreate builds the worker,
 * hands it the machine id and the detail callback, then starts the load. initUI fills every view
 * from the worker's current machineDetail, comparing it with the pending `after` copy to show only
 * changed fields. A successful edit or rejection sets mResult to RESULT_OK, which onBackPressed
 * reports before finishing.
 */
package com.jaltero.modules.procedure

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.android.material.textfield.TextInputEditText
import androidx.appcompat.app.AlertDialog
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.jaltero.BaseActivity
import com.jaltero.modules.procedure.entities.MachineDetailEntity
import com.jaltero.modules.procedure.workers.MachineDetailWorker
import com.jaltero.ncui.dialog.ProgressDialog
import com.jaltero.ncui.popup.NCPopupMenu
import com.jaltero.ncui.utils.DelayClick
import com.jaltero.ncui.utils.showToast
import com.jaltero.newcore.R
import kotlinx.android.synthetic.main.activity_machine_detail.*
import kotlinx.android.synthetic.main.machine_detail_reject_item.view.*

class MachineDetailActivity : BaseActivity() {
    // Request code that onActivityResult checks before reloading the detail.
    val EDIT_MACHINE_REQUEST = 1
    internal lateinit var mWorker: MachineDetailWorker
    // Starts as RESULT_CANCELED and only becomes RESULT_OK after a successful edit result or
    // rejection, so the caller can tell whether to refresh.
    internal var mResult = Activity.RESULT_CANCELED

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_machine_detail)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // The worker must be built and given its id and callback before loadMachineDetail runs; a
        // missing "machineId" extra gives 0.
        mWorker = MachineDetailWorker(this)
        mWorker.initParam(intent.getLongExtra("machineId", 0))
        // onMachineDetailCb is a property initialised during construction, so it is already set
        // here even though it is declared at the end of the class.
        mWorker.onMachineDetailCb = onMachineDetailCb
        mWorker.loadMachineDetail()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_machine_detail, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Only the overflow item opens the popup, anchored to the toolbar's end edge; every item
        // still falls through to the superclass result.
        if (item?.itemId == R.id.menu) {
            val popupMenu = NCPopupMenu(this, toolbar, Gravity.END)
            popupMenu.inflateMenu(R.menu.menu_action_machine_detail)
            popupMenu.setOnMenuItemClickListener(MachineDetailActivityOnOptionsItemSelectedClosure(this))
            popupMenu.show()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, or a cancelled edit, leaves the shown data and mResult
        // untouched.
        if (requestCode == EDIT_MACHINE_REQUEST && resultCode == Activity.RESULT_OK) {
            mWorker.loadMachineDetail()
            mResult = Activity.RESULT_OK
        }
    }

    companion object {
        /**
         * The extra key must match the one read by getLongExtra in onCreate.
         */
        fun newIntent(context: Context, machineId: Long): Intent {
            val intent = Intent(context, MachineDetailActivity::class.java)
            intent.putExtra("machineId", machineId)
            return intent
        }
    }

    // Maps the codes 1, 2 and 3 to their labels; null or any other value yields an empty string,
    // leaving the field blank.
    private fun getMachineState(machineState: Int?): String {
        return when(machineState) {
            1 -> "启用"
            2 -> "停用"
            3 -> "报废"
            else -> ""
        }
    }

    internal fun initUI() {
        // Every branch below copes with a null detail: status is cleared, the module shows the
        // not-enabled label, and each "after" row is hidden.
        val machineDetail = mWorker.machineDetail

        tvName.text = machineDetail?.name

        //检查
        auditView.visibility = View.GONE
        val audit = machineDetail?.audit
        // Only audit value 2 reveals auditView; value 3 gets a red label, and anything else clears
        // the text.
        if (audit == 2) {
            tvStatus.text = "待审核"
            tvStatus.setTextColor(0xFFFAAD14.toInt())
            auditView.visibility = View.VISIBLE
        } else if (audit == 3) {
            tvStatus.text = "待修改"
            tvStatus.setTextColor(0xFFF5222D.toInt())
        } else {
            tvStatus.text = ""
        }

        //module id
        val moduleId = machineDetail?.moduleId
        // A null or blank module id counts as no module, so the connection state is not consulted.
        if (moduleId.isNullOrBlank()) {
            tvConnectStatus.text = "未启用"
            tvConnectStatus.setTextColor(0xFFBFBFBF.toInt())
            tvConnectStatus.setBackgroundResource(R.drawable.device_label_grey_drawable)
        } else {
            //连接状态
            val moduleConnectStatus = machineDetail?.moduleConnectStatus
            // A null connection status is treated the same as false and gets the red label.
            if (moduleConnectStatus != true) {
                tvConnectStatus.text = "连接失败"
                tvConnectStatus.setTextColor(0xFFF5222D.toInt())
                tvConnectStatus.setBackgroundResource(R.drawable.device_label_red_drawable)
            } else {
                tvConnectStatus.text = "连接成功"
                tvConnectStatus.setTextColor(0xFF52C41A.toInt())
                tvConnectStatus.setBackgroundResource(R.drawable.device_label_green_drawable)
            }
        }

        //Name
        val after = machineDetail?.after
        // The pending-name row appears only when an `after` copy exists and its name differs from
        // the current one.
        if (after != null && machineDetail?.name != after.name) {
            deviceNameView.visibility = View.VISIBLE
            tvDeviceName.text = after.name
        } else {
            deviceNameView.visibility = View.GONE
        }

        tvDeviceStatus.text = getMachineState(machineDetail?.machine_state)
        // A pending state change is shown beside the current state only when the codes differ.
        if (after != null && after.machine_state != machineDetail?.machine_state) {
            tvAfterDeviceStatus.visibility = View.VISIBLE
            tvAfterDeviceStatus.text = getMachineState(after.machine_state)
        } else {
            tvAfterDeviceStatus.visibility = View.GONE
        }

        //module id
        tvModuleID.text = if (moduleId.isNullOrBlank()) "无" else moduleId
        // A null current id against a non-null pending id counts as a change and is shown.
        if (after != null && machineDetail?.moduleId != after.moduleId) {
            tvAfterModuleID.visibility = View.VISIBLE
            tvAfterModuleID.text = after.moduleId
        } else {
            tvAfterModuleID.visibility = View.GONE
        }

        val procedureBuilder = StringBuilder()
        val procedures= machineDetail?.procedures
        // Names are joined with a full-width semicolon between them, so "A", "B", "C" become
        // "A；B；C"; an empty or null list shows the placeholder.
        if (!procedures.isNullOrEmpty()) {
            for ((index,p) in procedures.withIndex()) {
                procedureBuilder.append(p.procedure_name)
                if (index < procedures.size-1) {
                    procedureBuilder.append("；")
                }
            }
            tvProcedure.text = procedureBuilder.toString()
        } else {
            tvProcedure.text = "无"
        }

        //工序需更改
        if (after != null && !after.procedures.isNullOrEmpty()) {
            val afterProcedureBuilder = StringBuilder()
            // Becomes false as soon as one pending name is not found in the current joined text;
            // with no current procedures it is always false.
            var allContained = true
            val afterProcedures = after.procedures
            for ((index, p) in afterProcedures.withIndex()) {
                afterProcedureBuilder.append(p.procedure_name)
                if (index < afterProcedures.size - 1) {
                    afterProcedureBuilder.append("；")
                }
                if (procedureBuilder.isEmpty()) {
                    allContained = false
                } else if (!procedureBuilder.contains(p.procedure_name!!)) {
                    allContained = false
                }
            }
            // The pending row is hidden only when both lists have the same length and every
            // pending name was found; for example current ["A","B"] and pending ["B","A"] hide it.
            if (afterProcedures.size == machineDetail?.procedures?.size && allContained) {
                tvAfterProcedure.visibility = View.GONE
            } else {
                tvAfterProcedure.visibility = View.VISIBLE
                tvAfterProcedure.text = afterProcedureBuilder.toString()
            }
        } else {
            tvAfterProcedure.visibility = View.GONE
        }

        val rejectInfo = machineDetail?.rejectInfo
        if (!rejectInfo.isNullOrEmpty()) {
            rejectView.visibility = View.VISIBLE
            // Old rows are cleared first so running initUI again after a reload does not stack
            // duplicate reject entries.
            rejectContainer.removeAllViews()
            for (reject in rejectInfo) {
                val rejectItem = layoutInflater.inflate(R.layout.machine_detail_reject_item, null)
                rejectItem.tvRejectName.text = reject.person
                rejectItem.tvRejectTime.text = reject.time
                rejectItem.tvRejectReason.text = reject.reason
                rejectContainer.addView(rejectItem)
            }
        } else {
            rejectView.visibility = View.GONE
        }

        // Reassigned on every initUI call; setOnClickListener replaces the previous listener
        // rather than adding one.
        btnReject.setOnClickListener {
            val input = TextInputEditText(this)
            input.hint = "请输入驳回理由(必填)"
            AlertDialog.Builder(this)
                .setTitle("驳回理由")
                .setView(input)
                .setPositiveButton("确定", { _, _ ->
                    if (input.text.isNullOrEmpty()) {
                        showToast(this, "请输入驳回理由")
                    } else {
                        ProgressDialog.show(this)
                        // On success the detail is reloaded and mResult is marked OK; on failure
                        // the worker's message m is shown instead.
                        mWorker.rejectDevice(mWorker.machineDetail?.id!!, input.text.toString()) { b, m->
                            ProgressDialog.dismiss()
                            if (b) {
                                showToast(this, "已驳回")
                                mWorker.loadMachineDetail()
                                mResult = Activity.RESULT_OK
                            } else {
                                showToast(this, m)
                            }
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show()
        }

        DelayClick(btnAccess).onClick(MachineDetailActivityInitUIClosure5(this))
    }

    override fun onBackPressed() {
        // The result must be set before finish so the caller receives it; the superclass back
        // handling is not called.
        setResult(mResult)
        finish()
    }

    private val onMachineDetailCb: (Boolean, String, MachineDetailEntity?) -> Unit =
        MachineDetailActivityOnMachineDetailCbClosure(this)
}
