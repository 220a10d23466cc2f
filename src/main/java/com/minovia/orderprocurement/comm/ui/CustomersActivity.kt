package com.minovia.orderprocurement.comm.ui

import androidx.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import android.view.Menu
import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.comm.viewmodel.CustomerViewModel
import com.jaltero.ncbase.service.model.CustomerModel
import com.jaltero.ncui.adapters.SimpleCheckableAdapter
import com.jaltero.ncui.utils.showToast
import kotlinx.android.synthetic.main.opt_activity_currency_list.*

/**
 * 选择客户（from = 1）或供应商（from = 2）
 */
class CustomersActivity : AppCompatActivity() {
    private val mViewModel: CustomerViewModel by lazy {
        ViewModelProviders.of(this).get(CustomerViewModel::class.java)
    }

    // 2 picks suppliers; any other value behaves as 1 and picks customers, since only 2 is tested.
    private var mFrom = 1
    // -1 means nothing is preselected; newIntent stores a null id as -1.
    private var mSelectId = -1L

    private val mAdapter: SimpleCheckableAdapter<CustomerModel> by lazy {
        // A tap returns the chosen CustomerModel under "customer", which onResult reads back for
        // both customers and suppliers.
        selectionAdapter<CustomerModel>("customer", { mSelectId }, { it.id }, { it.name })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.opt_activity_currency_list)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        mFrom = intent.getIntExtra("from", 1)
        mSelectId = intent.getLongExtra("customerId", -1L)
        supportActionBar?.title = if (mFrom == 2) "选择供应商" else "选择客户"

        ncListView.setOnRefresh { load(0) }.setOnLoadData { load(it) }
        ncListView.setAdapter(mAdapter)

        mViewModel.subscribe {
            if (it.success) {
                loadingPage.dismiss()
                // Page 0 is a refresh, so the old rows are dropped before the new ones are
                // appended.
                if (ncListView.page == 0) {
                    mAdapter.clear()
                }
                mAdapter.addAll(it.data)
                // A page shorter than pageSize is taken as the last one, and a null list counts as
                // 0 rows. E.g. with pageSize 20, a reply of 7 rows ends paging.
                if ((it.data?.size ?: 0) < CustomerViewModel.pageSize) {
                    ncListView.endRefreshingWithNoMoreData()
                } else {
                    ncListView.endRefreshing()
                }
            } else {
                // Retrying from the failure page restarts at page 0.
                loadingPage.fail(it.msg) { load(0) }
                ncListView.endRefreshing()
                showToast(it.msg)
            }
        }
        load(0)
    }

    private fun load(page: Int) {
        if (mFrom == 2) mViewModel.getSupplier(page) else mViewModel.getCustomers(page)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.opt_menu_search, menu)
        val searchView = menu.findItem(R.id.search)?.actionView as SearchView?
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Search results arrive through the same subscriber, so they replace the rows only
                // when the list's page is 0.
                ncListView.beginRefreshing()
                if (mFrom == 2) mViewModel.searchSupplier(query) else mViewModel.searchCustomers(query)
                return true
            }

            // Searching happens only on submit, not on each keystroke.
            override fun onQueryTextChange(newText: String?): Boolean = false
        })
        return super.onCreateOptionsMenu(menu)
    }

    companion object {
        fun newIntent(context: Context, from: Int, customerId: Long?): Intent =
            Intent(context, CustomersActivity::class.java).apply {
                putExtra("from", from)
                putExtra("customerId", customerId ?: -1L)
            }

        fun onResult(data: Intent, result: (CustomerModel) -> Unit) {
            data.getParcelableExtra<CustomerModel>("customer")?.let(result)
        }
    }
}
