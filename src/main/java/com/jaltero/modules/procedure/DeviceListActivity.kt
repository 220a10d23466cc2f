/*
 * Shows a screen of devices with filter tabs, a refreshable and pageable list, and a toolbar popup
 * for creating a device or opening a board. A DeviceListWorker fetches devices and procedures and
 * reports back through the two callback properties, which the activity hands it in onCreate before
 * asking for page 0 of each. The filter adapter and the list adapter turn taps into worker calls:
 * filtering, deleting, or opening detail and edit screens for a result. When a child screen
 * returns RESULT_OK, the list shows its refresh indicator and the worker reloads.
 */
package com.jaltero.modules.procedure

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import com.jaltero.BaseActivity
import com.jaltero.modules.comm.entities.MachineProcedure
import com.jaltero.modules.procedure.adapters.DeviceListAdapter
import com.jaltero.modules.procedure.adapters.DeviceTabFilterAdapter
import com.jaltero.modules.procedure.entities.DeviceEntity
import com.jaltero.modules.procedure.entities.DeviceProcedureEntity
import com.jaltero.modules.procedure.workers.DeviceListWorker
import com.jaltero.ncbase.utils.StatusBarUtil
import com.jaltero.ncui.dialog.ProgressDialog
import com.jaltero.ncui.utils.showToast
import com.jaltero.newcore.R
import com.jaltero.widgets.popupmenu.CommonPopupMenuItem
import com.jaltero.widgets.popupmenu.OnMenuItemClickListener
import com.jaltero.widgets.popupmenu.PopupMenu
import kotlinx.android.synthetic.main.activity_device_list.*

class DeviceListActivity : BaseActivity(), OnMenuItemClickListener {

    // Set in onCreate; the list, its item listeners and every worker callback depend on it being
    // assigned first.
    internal lateinit var mAdapter: DeviceListAdapter

    internal lateinit var mFilterAdapter: DeviceTabFilterAdapter

    internal lateinit var mWorker: DeviceListWorker

    // Request code for both creating and editing a device, so either one refreshes the list when
    // it returns RESULT_OK.
    private val NEW_DEVICE_REQUEST = 1

    private val DEVICE_DETAIL_REQUEST = 2

    // Stays null until onCreateOptionsMenu builds it, which is why every use goes through a safe
    // call.
    private var popupMenu: PopupMenu? = null


    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, DeviceListActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.statusBarDarkMode(this, true)
        setContentView(R.layout.activity_device_list)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }

        // The callbacks are assigned before any load is started, so the first results reach this
        // activity; the callback properties are already initialised when the object is
        // constructed.
        mWorker = DeviceListWorker(this)
        mWorker.onProcedureListCb = onProcedureListCb
        mWorker.onDeviceListCb = onDeviceListCb

        mFilterAdapter = DeviceTabFilterAdapter(this)
        tabFilterView.setAdapter(mFilterAdapter)
        filterCallback()

        mAdapter = DeviceListAdapter(this)
        ncListView.setAdapter(mAdapter)
        // Pull-to-refresh reloads from the start, while load-more passes the list's own paging
        // value straight through to the worker.
        ncListView
                .setOnRefresh {
                    mWorker.refresh()
                }
                .setOnLoadData {
                    mWorker.loadDeviceList(it)
                }
        onAdapterListener()
        // Devices and procedures are requested separately, each starting at page 0.
        mWorker.loadDeviceList(0)
        mWorker.loadProcedures(0)
    }

    // Items are added in order, so item0 gets index 0 and item1 gets index 1 in onMenuItemClick.
    private  fun initPopup() {
        popupMenu = PopupMenu(this)
        val item0 = CommonPopupMenuItem.Builder(this)
                .setIconRes(R.mipmap.ic_add_device)
                .setText("新建设备")
                .build() as CommonPopupMenuItem
        item0.setTextColor(Color.parseColor("#FF000000"))
        item0.setBackground(Color.WHITE)
        val item1 = CommonPopupMenuItem.Builder(this)
                .setIconRes(R.mipmap.ic_borad)
                .setText("设备看板")
                .build() as CommonPopupMenuItem
        item1.setTextColor(Color.parseColor("#FF000000"))
        item1.setBackground(Color.WHITE)
        popupMenu?.addMenuItem(item0)
        popupMenu?.addMenuItem(item1)
        popupMenu?.setOnItemClickListener(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_device_list, menu)
        initPopup()
        return super.onCreateOptionsMenu(menu)
    }

    // The selection is always passed on to super afterwards, whether or not one of these ids
    // matched.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.search -> {
                startActivity(SearchMachineActivity.newIntent(this))
            }
            R.id.action_menu -> {
                popupMenu?.let {
                    it.showEnd(toolbar)
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }

    // Only index 0 opens the create screen for a result; any other index opens the board without
    // expecting a result.
    override fun onMenuItemClick(index: Int) {
        when (index) {
            0 -> startActivityForResult(NewDeviceActivity.newIntent(this), NEW_DEVICE_REQUEST)
            else ->{ startActivity(DeviceBoardActivity.newIntent(this))}
        }
        popupMenu?.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result code, such as a cancelled child screen, leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == NEW_DEVICE_REQUEST) {
                ncListView.beginRefreshing()
                mWorker.refresh()
            } else if (requestCode == DEVICE_DETAIL_REQUEST) {
                ncListView.beginRefreshing()
                mWorker.refresh()
            }
        }
    }

    private fun onAdapterListener() {
        mAdapter.setOnDeviceListItemClickLs {
            startActivityForResult(MachineDetailActivity.newIntent(this, it.id!!), DEVICE_DETAIL_REQUEST)
        }
        mAdapter.setOnDeviceListItemDeleteLs {
            ProgressDialog.show(this@DeviceListActivity)
            // The progress dialog is dismissed on both outcomes; only a successful delete reloads
            // the list, and a failure shows the worker's message.
            mWorker.deleteMachine(it.id!!) { success,msg ->
                ProgressDialog.dismiss()
                if (success) {
                    showToast(this@DeviceListActivity, "删除设备成功")
                    ncListView.beginRefreshing()
                    mWorker.refresh()
                } else {
                    showToast(this@DeviceListActivity, msg)
                }
            }
        }
        mAdapter.setOnDeviceListItemEditLs {
            val procedures = mutableListOf<MachineProcedure>()
            // A null or empty procedure list gives the edit screen an empty list rather than null.
            if (it.procedures != null && it.procedures.isNotEmpty()) {
                for (p in it.procedures) {
                    procedures.add(MachineProcedure(p.id,p.name))
                }
            }
            // The edit screen uses the create request code, so a saved edit refreshes the list
            // just as a new device does.
            startActivityForResult(NewDeviceActivity.newIntent(this,true, it.id!!, it.name, it.machineStatus, it.moduleId, procedures), NEW_DEVICE_REQUEST)
        }
    }


    private val onDeviceListCb: (Boolean, String, List<DeviceEntity>?) -> Unit = DeviceListActivityOnDeviceListCbClosure(this)

    // Stores the procedures on the worker so later index-based filtering can look up their ids,
    // then hands their names to the filter tab.
    private val onProcedureListCb = { success: Boolean, errorMsg: String, procedureList: List<DeviceProcedureEntity>? ->
        mWorker.procedures = procedureList

        val list = mutableListOf<String>()
        procedureList?.forEach {
            list.add(it.name)
        }
        mFilterAdapter.procedureList = list
        if ((procedureList?.size
                        ?: 0) < 30) {
            mFilterAdapter.endProcedureRefreshing(true)
        } else {
            mFilterAdapter.endProcedureRefreshing(false)
        }
    }


    private fun filterCallback() {
        mFilterAdapter.subscribe {
            ncListView.beginRefreshing()
            mWorker.filterByStatus(it.deviceStatus,it.auditStatus,it.connectStatus)
        }
        // Turns the selected tab indices into procedure ids; for example indices [0, 2] become the
        // ids of the first and third stored procedures, and 0L is used when nothing is stored yet.
        mFilterAdapter.deviceProcedureFilterRs = {
            val rs = mutableListOf<Long>()
            it.forEach {
                rs.add(mWorker.procedures?.get(it)?.id ?: 0L)
            }
            ncListView.beginRefreshing()
            mWorker.filterByProcedureIds(rs)
        }
        // Refresh asks for page 0 again, while load-more forwards the adapter's value unchanged.
        mFilterAdapter.onProcedureRefresh = {
            mWorker.loadProcedures(0)
        }
        mFilterAdapter.onProcedureLoadMore = {
            mWorker.loadProcedures(it)
        }
    }
}
