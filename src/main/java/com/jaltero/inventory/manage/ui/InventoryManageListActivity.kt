/*
 * Shows a paged inventory list with a warehouse tab filter, and can switch it into a selection
 * mode for moving or otherwise acting on items. The view model supplies list pages and warehouse
 * data. The list adapter reports item clicks and selection changes back to this screen, which
 * opens the detail screen or updates the title. Menu choices set mSelectAction and call
 * switchSelect, which switches the adapter's select mode along with the toolbar, the bottom bar
 * and the menu items cached in onCreateOptionsMenu. The bottom button then acts on whatever the
 * adapter has selected, and back or cancel leaves selection mode before the screen can finish.
 */
package com.jaltero.inventory.manage.ui

import android.app.Activity
import androidx.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltero.inventory.R
import com.jaltero.inventory.manage.adapter.InventoryManageListAdapter
import com.jaltero.inventory.manage.adapter.InventoryTabFilterAdapter
import com.jaltero.inventory.manage.viewmodel.InventoryListViewModel
import com.jaltero.ncbase.extensions.autoDisposable
import com.jaltero.ncbase.systemconfig.PermissionEnum
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncui.utils.showToast

import kotlinx.android.synthetic.main.activity_inventory_manage_list.*

@Route(path = "/inventory/InventoryManageActivity")
class InventoryManageListActivity : AppCompatActivity() {
    // Request code for the scan screen; it shares the value 1 with SELECT_ACTION_MOVE_INVENTORY
    // without conflict, because one is compared only in onActivityResult and the other only
    // against mSelectAction.
    private val SCAN_REQUEST = 1
    private val SELECT_ACTION_MOVE_INVENTORY = 1
    private val SELECT_ACTION_INOUT_INVENTORY = 2

    internal val mViewModel by lazy {
        ViewModelProviders.of(this).get(InventoryListViewModel::class.java)
    }

    private var mMenuCancel : MenuItem? = null
    private var mMenuSearch : MenuItem? = null
    private var mMenuMoveInventory : MenuItem? = null
    private var mMenuInoutInventory : MenuItem? = null
    private var mMenuScanCode : MenuItem? = null

    // The starting value 0 matches neither action constant, so the bottom button does nothing
    // until a menu item sets an action.
    internal var mSelectAction = 0

    internal val mTabFilterAdapter : InventoryTabFilterAdapter by lazy ( InventoryManageListActivityMTabFilterAdapterClosure2(this) )

    // Built during construction, but its callbacks only touch the activity when an item is clicked
    // or the selection changes, which is after onCreate. A null rootItemId reaches the detail
    // screen as an empty string.
    internal val mInventoryAdapter = InventoryManageListAdapter()
            .subscribe { inventoryInfo ->
                val rootItemId = inventoryInfo.rootItemId
                startActivity(InventoryDetailActivity.newIntent(this, rootItemId ?: ""))
            }
            .subscribeSelect {
                // Updates the title with the selection count on each change, as the select-all box
                // does below.
                supportActionBar?.title = "已选${it.size}项"
            }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inventory_manage_list)
        setSupportActionBar(toolbar3)
        toolbar3.setNavigationOnClickListener {
            finish()
        }

        tabFilter.setAdapter(mTabFilterAdapter)
        // Pull-to-refresh always reloads from 0, while load-more passes on whatever value the list
        // view supplies.
        ncListView.setOnRefresh {
            mViewModel.loadInventoryList(0)
        }.setOnLoadData {
            mViewModel.loadInventoryList(it)
        }
        ncListView.setAdapter(mInventoryAdapter)

        btnSelectAction.setOnClickListener {
            if (mSelectAction == SELECT_ACTION_MOVE_INVENTORY) {
                // Move uses only the first selected item, which matches the single-select mode
                // that the move menu entry turns on.
                if (mInventoryAdapter.selectInventory.isEmpty()) {
                    showToast(this, "未选择任何项")
                } else {
                    startActivity(StockMoveActivity.newIntent(this, mInventoryAdapter.selectInventory[0]))
                }
            } else if (mSelectAction == SELECT_ACTION_INOUT_INVENTORY) {
                if (mInventoryAdapter.selectInventory.isEmpty()) {
                    showToast(this, "未选择任何项")
                } else {
                    // Unlike move, this passes on the whole selection.
                    startActivity(SelectWarehouseActivity.newIntentFromInout(this@InventoryManageListActivity, mInventoryAdapter.selectInventory))
                }
            }
        }

        rbSelectAll.setOnCheckedChangeListener { button, checked ->
            mInventoryAdapter.setSelectAll(checked)
            supportActionBar?.title = "已选${mInventoryAdapter.selectInventory.size}项"
        }

        initData()
    }

    private fun initData() {
        mViewModel.subscribeList( InventoryManageListActivityInitDataClosure(this) )
        mViewModel.loadInventoryList(0)

        // Only a successful result replaces the tab filter's warehouse data, and a failure leaves
        // the filter unchanged. The subscription is handed to autoDisposable with this activity.
        val disposable = mViewModel.loadWarehouse().subscribe { result ->
            if (result.success) {
                mTabFilterAdapter.warehouseData = result.data
            }
        }
        disposable.autoDisposable(this)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.inventory_menu_inventory_manage, menu)
        // Cached so that switchSelect can show and hide these items. Until the menu exists they
        // stay null, and the safe-call updates in switchSelect do nothing.
        mMenuCancel = menu?.findItem(R.id.cancel)
        mMenuSearch = menu?.findItem(R.id.search)
        mMenuMoveInventory = menu?.findItem(R.id.moveInventory)
        mMenuInoutInventory = menu?.findItem(R.id.stockOut)
        mMenuScanCode = menu?.findItem(R.id.scan_code)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.search -> {
                startActivity(SearchInventoryActivity.newIntent(this, null))
            }
            R.id.moveInventory -> {
                mSelectAction = SELECT_ACTION_MOVE_INVENTORY
                btnSelectAction.text = "移库"
                switchSelect(true, true)
            }
            R.id.stockOut -> {
                // Users without the requisition-create permission get a toast, and the event is
                // consumed with true instead of reaching super.
                if (SystemConfigHelper.authorities.contains(PermissionEnum.INVENTORY_REQUISITION_CREATE.value)) {
                    ARouter.getInstance().build("/flutter/NCMFlutterActivity")
                            .withString("route", "ncflutter://newcore/inventory_task/requisition")
                            .navigation()
                } else {
                    showToast(applicationContext, "你没有库存申请的创建权限")
                    return true
                }
            }
            R.id.scan_code -> {
                startActivityForResult(ScanActivity.newIntent(this@InventoryManageListActivity), SCAN_REQUEST)
            }
            R.id.cancel -> {
                switchSelect(false, false)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SCAN_REQUEST && resultCode == Activity.RESULT_OK) {
            // Only the first value from the scan result is used, as the search argument.
            ScanActivity.onResult(data) { c, s ->
                startActivity(SearchInventoryActivity.newIntent(this, c))
            }
        }
    }

    // In single-select mode the select-all box is hidden.
    private fun switchSelect(select: Boolean, singleSelect: Boolean) {
        mInventoryAdapter.setSingleSelect(singleSelect)
        mInventoryAdapter.setSelectModel(select)
        if (singleSelect) {
            rbSelectAll.visibility = View.GONE
        } else {
            rbSelectAll.visibility = View.VISIBLE;
        }

        // In selection mode only the cancel item stays visible and the navigation icon is removed,
        // so the user leaves through cancel or the back key. The title is blank for single select
        // and shows a zero count for multi select.
        if (select) {
            layoutBottom.visibility = View.VISIBLE
            tabFilter.visibility = View.GONE
            mMenuCancel?.isVisible = true
            mMenuSearch?.isVisible = false
            mMenuMoveInventory?.isVisible = false
            mMenuInoutInventory?.isVisible = false
            mMenuScanCode?.isVisible = false
            if (singleSelect) {
                supportActionBar?.title = ""
            } else {
                supportActionBar?.title = "已选0项"
            }
            toolbar3.navigationIcon = null
        } else {
            layoutBottom.visibility = View.GONE
            tabFilter.visibility = View.VISIBLE
            mMenuCancel?.isVisible = false
            mMenuSearch?.isVisible = true
            mMenuMoveInventory?.isVisible = true
            mMenuInoutInventory?.isVisible = true
            mMenuScanCode?.isVisible = true
            supportActionBar?.title = "库存管理"
            toolbar3.navigationIcon = resources.getDrawable(R.mipmap.ic_black_back, null)

            // Clears the selection on exit so it does not carry into the next selection mode.
            mInventoryAdapter.setSelectAll(false)
        }
    }

    override fun onBackPressed() {
        // While selecting, back leaves selection mode instead of closing the screen.
        if (mInventoryAdapter.isSelectModel) {
            switchSelect(false, false)
        } else {
            super.onBackPressed()
        }
    }
}
