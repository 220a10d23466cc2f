/*
 * Shows a paged list of procurement orders and reloads it whenever filters, sorting or other
 * screens change the data. The tab filter, the sort dialog and the list view's refresh and
 * load-more callbacks each send a query to the shared view model. A single subscription in
 * initData receives the results and writes them into the adapter and the list view. Page 0 results
 * replace the adapter's rows and later pages append to them. Returning from the detail or create
 * screen with REFRESH_REQUEST reloads page 0.
 */
package com.minovia.orderprocurement.procurement.ui

import com.alibaba.android.arouter.facade.annotation.Route
import androidx.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.helper.ProcurementAuditHelper
import com.minovia.orderprocurement.procurement.ui.adapter.ProcurementListAdapter
import com.minovia.orderprocurement.procurement.ui.adapter.ProcurementListTabFilterAdapter
import com.minovia.orderprocurement.procurement.viewmodel.ProcurementListViewModel
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncui.dialog.showBottomDialog
import com.jaltero.ncui.utils.showToast
import kotlinx.android.synthetic.main.opt_activity_procurement_list.*
import kotlinx.android.synthetic.main.opt_layout_list_sort.view.*

@Route(path = "/orderprocurement/procurementListActivity")
class ProcurementListActivity : AppCompatActivity() {

    // Each tab filter change restarts the refresh and passes every filter field on; a null
    // filterDate gives null for both the start and the end date.
    private val mTabFilterAdapter: ProcurementListTabFilterAdapter by lazy {
        ProcurementListTabFilterAdapter(this).subscribe {
            ncListView.beginRefreshing()
            mListViewModel.filter(it.status, it.type, it.supplierId, it.dateFilterType, it.filterDate?.first, it.filterDate?.second, it.fields)
        }
    }

    // Shared by the detail and create screens; onActivityResult reloads on this code whatever the
    // result code is.
    internal val REFRESH_REQUEST = 1

    internal val mListViewModel: ProcurementListViewModel by lazy {
        ViewModelProviders.of(this).get(ProcurementListViewModel::class.java)
    }

    // Here pos is an action code, not a row position: 2 audits, 1 opens the detail, and any other
    // value does nothing.
    internal val mAdapter: ProcurementListAdapter = ProcurementListAdapter().subscribe { model, pos ->
        when (pos) {
            2 -> {
                //审核
                ProcurementAuditHelper(this) {
                    ncListView.beginRefreshing()
                    // Reloading from page 0 after the audit lets the changed order show its new
                    // state.
                    mListViewModel.loadProcurements(0)
                }.audit(model)
            }
            1 -> {
                //详情
                startActivityForResult(ProcurementDetailActivity.newIntent(this, model.procurementOrderId!!, model.procurementOrderNumber,
                        model.procurementOrderType == 2), REFRESH_REQUEST)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.opt_activity_procurement_list)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        tabFilter.setAdapter(mTabFilterAdapter)
        // Pull-to-refresh reloads the system config and then page 0, while load-more passes on the
        // page number the list view supplies.
        ncListView.setOnRefresh {
            SystemConfigHelper.loadConfig(this)
            mListViewModel.loadProcurements(0)
        }.setOnLoadData {
            mListViewModel.loadProcurements(it)
        }
        ncListView.setAdapter(mAdapter)

        // The sort flag is true only for the descending create date button, and each choice
        // restarts the list from a refresh.
        btnSort.setOnClickListener {
            val view = View.inflate(this, R.layout.opt_layout_list_sort, null)
            val dialog = showBottomDialog(this, view)
            view.btnDeadlineAsc.setOnClickListener {
                dialog.dismiss()
                ncListView.beginRefreshing()
                mListViewModel.sort(1, false)
            }
            view.btnCancel.setOnClickListener {
                dialog.dismiss()
            }
            view.btnCreateDateAsc.setOnClickListener {
                dialog.dismiss()
                ncListView.beginRefreshing()
                mListViewModel.sort(2, false)
            }
            view.btnCreateDateDesc.setOnClickListener {
                dialog.dismiss()
                ncListView.beginRefreshing()
                mListViewModel.sort(2, true)
            }
        }

        // Config is loaded here at creation as well as on every pull-to-refresh.
        SystemConfigHelper.loadConfig(this)
        initData()
    }

    private fun initData() {
        mListViewModel.subscribe {
            if (it.success) {
                loadingPage.dismiss()
                // Page 0 means a refresh, so the old rows are cleared before the new ones are
                // added.
                if (ncListView.page == 0) {
                    mAdapter.clear()
                }
                mAdapter.addAll(it.data)
                // With 30 rows, paging stays open; with 12 rows, or null data counted as 0, the
                // list shows no more data.
                if ((it.data?.size ?: 0) < 30) {
                    ncListView.endRefreshingWithNoMoreData()
                } else {
                    ncListView.endRefreshing()
                }

            } else {
                // On failure the retry on the loading page reloads from page 0.
                loadingPage.fail(it.msg) { mListViewModel.loadProcurements(0) }
                ncListView.endRefreshing()
                showToast(this, it.msg)
            }
        }

        // With the "filter" extra, the list starts filtered by status 1 and the first status tab
        // is marked, in place of a plain load.
        if (intent.getBooleanExtra("filter", false)) {
            mListViewModel.filter(arrayListOf(1), supplierId = null)
            mTabFilterAdapter.setInitialStatusIndex(arrayListOf(0))
        } else {
            mListViewModel.loadProcurements(0)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.opt_menu_procurement_list, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.search -> {
                startActivity(SearchProcurementsActivity.newIntent(this))
            }
            R.id.add -> {
                startActivityForResult(MakeProcurementActivity.newIntent(this), REFRESH_REQUEST)
            }
        }
        // Returns true for every item, including items that are not handled above.
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REFRESH_REQUEST) {
            ncListView.beginRefreshing()
            mListViewModel.loadProcurements(0)
        }
    }

}
