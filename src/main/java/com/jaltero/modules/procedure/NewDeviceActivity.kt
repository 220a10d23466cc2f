/*
 * Creates a new device or edits an existing one, collecting a name, a status code, a module
 * identifier (typed or scanned from a QR code) and a list of procedures. Callers build the launch
 * Intent with one of the companion newIntent overloads; onCreate reads those extras into the
 * m-fields and initUI copies the fields into the views. When a "before" snapshot is supplied, a
 * toggle button swaps the fields between the current and the earlier data and redraws. On confirm,
 * the NewDeviceWorker is called with the edit-text contents, the status field and the procedure
 * ids, and a successful save ends with RESULT_OK.
 */
package com.jaltero.modules.procedure

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import com.jaltero.BaseActivity
import com.jaltero.activity.ZXingActivity
import com.jaltero.modules.comm.SelectProcedureActivity
import com.jaltero.modules.comm.entities.MachineProcedure
import com.jaltero.modules.procedure.entities.MachineDetailEntity
import com.jaltero.modules.procedure.workers.NewDeviceWorker
import com.jaltero.ncui.dialog.ProgressDialog
import com.jaltero.ncui.utils.showToast
import com.jaltero.newcore.R

import kotlinx.android.synthetic.main.activity_new_device.*

class NewDeviceActivity : BaseActivity() {

    companion object {
        /**
         * Builds a plain launch Intent. Procedures are stored only when the list is non-null, so
         * the receiver reads a null list in that case. The cast expects an ArrayList instance.
         */
        fun newIntent(context: Context, isEdit: Boolean = false, machineId: Long? = null, name: String? = null, machineStatus: Int? = 0, moduleId: String? = null, procedures: List<MachineProcedure>? = null): Intent {
            val intent = Intent(context, NewDeviceActivity::class.java)
            intent.putExtra("isEdit", isEdit)
            intent.putExtra("deviceName", name)
            intent.putExtra("machineStatus", machineStatus)
            intent.putExtra("moduleId", moduleId)
            intent.putExtra("machineId", machineId)
            procedures?.let {
                intent.putParcelableArrayListExtra("procedures", it as ArrayList<MachineProcedure>)
            }
            return intent
        }

        /**
         * The id always comes from beforeDetail. If detail is present, detail becomes the editable
         * data, beforeDetail is stored under the "before" keys and haveBefore is true. If detail
         * is null, beforeDetail fills the normal keys and haveBefore is false, so no version
         * toggle is shown.
         */
        fun newIntent(context: Context, detail: MachineDetailEntity?, beforeDetail: MachineDetailEntity): Intent {
            val intent = Intent(context, NewDeviceActivity::class.java)
            intent.putExtra("isEdit", true)
            intent.putExtra("machineId", beforeDetail.id)
            detail?.let {
                intent.putExtra("deviceName", it.name)
                intent.putExtra("machineStatus", it.machine_state)
                intent.putExtra("moduleId", it.moduleId)
                // Procedures are copied as id and name pairs, and only when the list is non-empty,
                // so an empty list reaches the activity as null.
                if (it.procedures?.isNotEmpty() == true) {
                    val procedures = ArrayList<MachineProcedure>()
                    it.procedures.forEach {  procedure ->
                        procedures.add(MachineProcedure(procedure.procedure_id, procedure.procedure_name))
                    }
                    intent.putParcelableArrayListExtra("procedures", procedures)
                }
                intent.putExtra("haveBefore", true)
                intent.putExtra("beforeDeviceName", beforeDetail.name)
                intent.putExtra("beforeMachineStatus", beforeDetail.machine_state)
                intent.putExtra("beforeModuleId", beforeDetail.moduleId)
                if (beforeDetail.procedures?.isNotEmpty() == true) {
                    val procedures = ArrayList<MachineProcedure>()
                    beforeDetail.procedures.forEach {  procedure ->
                        procedures.add(MachineProcedure(procedure.procedure_id, procedure.procedure_name))
                    }
                    intent.putParcelableArrayListExtra("beforeProcedures", procedures)
                }
            } ?: run {
                intent.putExtra("deviceName", beforeDetail.name)
                intent.putExtra("machineStatus", beforeDetail.machine_state)
                intent.putExtra("moduleId", beforeDetail.moduleId)
                if (beforeDetail.procedures?.isNotEmpty() == true) {
                    val procedures = ArrayList<MachineProcedure>()
                    for (procedure in beforeDetail.procedures) {
                        procedures.add(MachineProcedure(procedure.procedure_id, procedure.procedure_name))
                    }
                    intent.putParcelableArrayListExtra("procedures", procedures)
                }
                intent.putExtra("haveBefore", false)
            }
            return intent
        }
    }

    // Request codes that onActivityResult uses to tell the procedure picker's result apart from
    // the scanner's result.
    private val SELECT_PROCEDURE_REQUEST = 1
    private val QR_MODULE_SCAN_REQUEST = 2

    // A null value means that no procedures are selected. This list is sent to the picker as the
    // current selection and turned into ids on confirm.
    var mSelectProcedures: MutableList<MachineProcedure>? = null

    lateinit private var mWorker : NewDeviceWorker
    private var mMachineId: Long? = null
    internal var mDeviceName = ""
    // Status codes 1 to 3 map to the three status labels in initUI. The default here is 1.
    internal var mMachineStatus = 1
    internal var mModuleId = ""
    private var mIsEdit = false
    // Tracks which version the toggle is showing. It starts false, which matches the current data
    // loaded at the end of onCreate.
    private var mShowBefore = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_device)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        mIsEdit = intent.getBooleanExtra("isEdit", false)
        if (mIsEdit) {
            supportActionBar!!.title = "编辑设备"
        } else {
            supportActionBar!!.title = "新建设备"
        }
        mWorker = NewDeviceWorker(this)

        itemDeviceStatus.setOnClickListener(NewDeviceActivityOnCreateClosure2(this))

        btnModuleScan.setOnClickListener {
            startActivityForResult(Intent(this, ZXingActivity::class.java), QR_MODULE_SCAN_REQUEST)
        }
        btnAddProcedure.setOnClickListener {
            startActivityForResult(SelectProcedureActivity.newIntent(this, mSelectProcedures), SELECT_PROCEDURE_REQUEST)
        }

        // In create mode nothing below runs and initUI is never called, so the views keep their
        // layout defaults.
        if (mIsEdit) {
            val name = intent.getStringExtra("deviceName") ?: ""
            val state = intent.getIntExtra("machineStatus", 1)
            val moduleId = intent.getStringExtra("moduleId") ?: ""
            mMachineId = intent.getLongExtra("machineId", 0)
            val procedures = intent.getParcelableArrayListExtra<MachineProcedure>("procedures")

            // The "before" values are read once here and captured by the click listener. Each
            // press flips mShowBefore, reloads all four fields from the captured set and calls
            // initUI again.
            if (intent.getBooleanExtra("haveBefore", false)) {
                val beforeName = intent.getStringExtra("beforeDeviceName") ?: ""
                val beforeState = intent.getIntExtra("beforeMachineStatus", 1)
                val beforeModuleId = intent.getStringExtra("beforeModuleId") ?: ""
                val beforeProcedures = intent.getParcelableArrayListExtra<MachineProcedure>("beforeProcedures")

                switchVersionView.visibility = View.VISIBLE
                // Toggle between the current data and the previously reviewed version
                btnVersionSwitch.setOnClickListener {
                    mShowBefore = !mShowBefore
                    if (mShowBefore) {
                        mDeviceName = beforeName
                        mMachineStatus = beforeState
                        mModuleId = beforeModuleId
                        mSelectProcedures = beforeProcedures
                        btnVersionSwitch.text = "返回本次版本"
                    } else {
                        mDeviceName = name
                        mMachineStatus = state
                        mModuleId = moduleId
                        mSelectProcedures = procedures
                        btnVersionSwitch.text = "上次审核版本"
                    }
                    initUI()
                }
            } else {
                switchVersionView.visibility = View.GONE
            }

            // These assignments come after the listener is set up, so the screen first shows the
            // current version, in step with mShowBefore being false.
            mDeviceName = name
            mMachineStatus = state
            mModuleId = moduleId
            mSelectProcedures = procedures

            initUI()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_new_device, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.confirm) {
            // A null text also fails the check, because `null != false` is true. The method
            // returns early, before the progress dialog is shown.
            if (etDeviceName.text?.isBlank() != false) {
                showToast(this, "请输入设备名称")
                return false
            }
            ProgressDialog.show(this)
            var proceduresId: ArrayList<Long>? = null
            // When no procedures are selected, proceduresId stays null rather than becoming an
            // empty list. For example, one selected procedure with id 7 gives [7].
            mSelectProcedures?.takeIf { it.isNotEmpty() }?.let { procedures ->
                proceduresId = ArrayList()
                procedures.forEach { procedure ->
                    proceduresId?.add(procedure.id!!)
                }
            }
            if (mIsEdit) {
                // The name and module are read from the edit texts, not from mDeviceName or
                // mModuleId, so user edits and scanned values are sent. The status comes from the
                // mMachineStatus field. Each callback dismisses the progress dialog before it
                // handles the result.
                mWorker.modifyDevice(mMachineId!!, etDeviceName.text.toString(), mMachineStatus, etModuleName.text.toString(), proceduresId) { success, msg ->
                    ProgressDialog.dismiss()
                    if (success) {
                        showToast(this, "编辑设备成功")
                        setResult(Activity.RESULT_OK)
                        this.finish()
                    } else {
                        showToast(this, msg)
                    }
                }
            } else {
                mWorker.newDevice(etDeviceName.text.toString(), mMachineStatus, etModuleName.text.toString(), proceduresId) { success, msg ->
                    ProgressDialog.dismiss()
                    if (success) {
                        showToast(this, "新建设备成功")
                        setResult(Activity.RESULT_OK)
                        this.finish()
                    } else {
                        showToast(this, msg)
                    }
                }
            }
        }
        // Every item, including the confirm item, falls through to the superclass result.
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are cancelled or not OK are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_PROCEDURE_REQUEST) {
                SelectProcedureActivity.onResult(data!!) {
                    // An empty selection is stored as null, which keeps the "no procedures" state
                    // in one form for initProceduresView and for confirm.
                    this.mSelectProcedures = if (it == null || it.isEmpty()) null else  it.toMutableList()
                    initProceduresView()
                }
            } else if (requestCode == QR_MODULE_SCAN_REQUEST) {
                // A blank or missing scan result leaves the module field unchanged. A scan writes
                // only to the edit text and does not change mModuleId.
                data?.getStringExtra("content")?.takeIf {
                    !it.isBlank()
                }?.let {
                    etModuleName.setText(it)
                }
            }
        }
    }

    private fun initUI() {
        etDeviceName.setText(mDeviceName)
        // Any status outside 1 to 3 leaves tvStatus showing its previous text.
        when (mMachineStatus) {
            1 -> {
                tvStatus.text = "启用"
            }
            2 -> {
                tvStatus.text = "停用"
            }
            3 -> {
                tvStatus.text = "报废"
            }
        }
        etModuleName.setText(mModuleId)
        initProceduresView()
    }

    // The container is cleared first, so repeated calls, such as after a version toggle or a
    // picker result, do not duplicate rows. A null or empty list leaves the container empty.
    internal fun initProceduresView() {
        procedureContainer.removeAllViews()
        mSelectProcedures?.takeIf { it.isNotEmpty() }?.let { procedures ->
            procedures.forEach { procedure ->
                val view = layoutInflater.inflate(R.layout.new_device_procedure_item, null)
                view.findViewById<TextView>(R.id.tvName).text = procedure.procedureName
                // Each row gets its own handler built from this activity and that row's procedure.
                view.findViewById<ImageButton>(R.id.btnDelete).setOnClickListener(NewDeviceActivityInitProceduresViewClosure(this, procedure))
                procedureContainer.addView(view)
            }
        }
    }
}
