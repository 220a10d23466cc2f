/*
 * Shows pending-receive items filtered by supplier, delivery date and a search query, and opens a
 * fragment for picking items to receive. The two tab filters and the search push their selections
 * into the worker's condition streams. The worker's supplier list stream supplies the supplier
 * filter's options. The selection fragment's "select_items" tag is used for both back-stack
 * removal and forwarding results.
 */
package com.jaltero.modules.order.pendingreceive.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.SearchView
import android.view.Menu
import android.view.MenuItem

import com.jaltero.bean.CustomerItem
import com.jaltero.modules.order.pendingreceive.worker.PendingReceiveWorker
import com.jaltero.ncbase.WorkerProvider
import com.jaltero.ncui.activity.BaseActivity
import com.jaltero.ncui.tabfilter2.FilterManager
import com.jaltero.ncui.tabfilter2.filterview.filters.DateChooseFilter
import com.jaltero.ncui.tabfilter2.filterview.filters.MultiSelectFilter
import com.jaltero.newcore.R
import kotlinx.android.synthetic.main.activity_pending_receive.*

class PendingReceiveActivity : BaseActivity(),
        WorkerProvider<PendingReceiveWorker>, Navigator {

    // Created on first access, so one worker backs the filters, the query and provideWorker for
    // the activity's lifetime.
    private val mWorker: PendingReceiveWorker by lazy {
        PendingReceiveWorker(this)
    }

    companion object {
        val FILTER_TAGS = listOf("供应商", "交期")
        /**
         * The title set here is read back in onCreate under the same "title" key.
         */
        fun newIntent(context: Context, title: String): Intent {
            val intent = Intent(context, PendingReceiveActivity::class.java)
            intent.putExtra("title", title)
            return intent
        }
    }

    override fun provideWorker(): PendingReceiveWorker {
        return mWorker
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setAutoCloseImeEnable(true)
        setChildFragmentCatchEnable(true)
        setContentView(R.layout.activity_pending_receive)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // A missing extra gives an empty title instead of null.
        val title = intent.getStringExtra("title") ?: ""

        supportActionBar!!.setTitle(title)

        // Must run before setupWorker, which uses mSupplierFilter; the other order would read the
        // lateinit field before assignment and throw.
        setupFilterView()
        setupWorker()
    }

    override fun onResume() {
        super.onResume()
        // Reloads worker data every time the activity comes to the foreground, not only on
        // creation.
        mWorker.refresh()
    }

    private fun setupWorker() {

        mWorker.supplierListObservable.asObservable()
                .subscribe { suppliers -> mSupplierFilter.refreshData(suppliers) }

        // Requested only after the subscription above exists, so the first list reaches the
        // filter.
        mWorker.getSupplierList()
    }

    private lateinit var mSupplierFilter: MultiSelectFilter<CustomerItem>

    private fun setupFilterView() {


        val timeFilter = DateChooseFilter.Builder()
                .title("交期")
                .data(listOf(1, 4, 5))
                .subscribe {
                    // A cleared date choice arrives as null and is sent as two empty strings.
                    mWorker.timeCondition.onNext(it ?: Pair("", ""))
                }
                .build(baseContext)


        mSupplierFilter = MultiSelectFilter.Builder<CustomerItem>()
                .title("供应商")
                .data(mWorker.supplierListObservable)
                .labelCallback { it.name }
                .subscribe {
                    mWorker.supplierCondition.onNext(it)
                }
                .build(baseContext)

        FilterManager.Builder().header(tabFilterHeader)
                .addChildren(mSupplierFilter, timeFilter)
                .build()
    }


    override fun onQuery(query: String) {
        mWorker.productCodeOrNameCondition.onNext(query)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_pending_receive, menu)
        val searchItem = menu?.findItem(R.id.search)
        mSearchView = searchItem?.actionView as SearchView
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            // There is no return here, so the call still falls through to
            // super.onOptionsItemSelected.
            R.id.receive -> {
                enterSelectReceiveItems()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun enterSelectReceiveItems() {
        // Adding it to the back stack lets closeSelectReceivesItems or the back button remove it
        // with one pop.
        val fragment = SelectReceiveItemFragment()
        supportFragmentManager
                .beginTransaction()
                .add(R.id.container, fragment, "select_items")
                .addToBackStack("select_items")
                .commit()
    }

    override fun closeSelectReceivesItems() {
        supportFragmentManager.popBackStack()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Nothing is forwarded when no fragment with that tag is attached.
        supportFragmentManager.findFragmentByTag("select_items")?.onActivityResult(requestCode, resultCode, data)
    }
}
