/*
 * Shows pending deliveries with a customer filter, a delivery-date filter and a search box, each
 * feeding its value through onNext into a condition on the shared PendingDeliveryWorker. The
 * worker is built lazily and exposed through provideWorker. onCreate sets up the filters before
 * wiring the worker, because the customer-list subscription refreshes the customer filter and
 * needs it assigned. The activity is also its own Navigator, stacking the item selection fragment
 * over the container and popping it off again.
 */
package com.jaltero.modules.order.pendingdelivery.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.SearchView
import android.view.Menu
import android.view.MenuItem
import com.jaltero.bean.CustomerItem
import com.jaltero.modules.order.pendingdelivery.worker.PendingDeliveryWorker
import com.jaltero.ncbase.WorkerProvider
import com.jaltero.ncui.activity.BaseActivity
import com.jaltero.ncui.tabfilter2.FilterManager
import com.jaltero.ncui.tabfilter2.filterview.filters.DateChooseFilter
import com.jaltero.ncui.tabfilter2.filterview.filters.MultiSelectFilter
import com.jaltero.newcore.R

class PendingDeliveryActivity : BaseActivity(), WorkerProvider<PendingDeliveryWorker>,
        Navigator {

    companion object {

        fun newIntent(context: Context): Intent {
            return Intent(context, PendingDeliveryActivity::class.java)
        }
    }

    /**
     * Built on first access, which happens in setupFilterView when the customer filter reads
     * customerListObservable.
     */
    private val mWorker: PendingDeliveryWorker by lazy {
        PendingDeliveryWorker(this)
    }

    /**
     * Assigned in setupFilterView; the subscription in setupWorker reads it, so setupWorker must
     * run afterwards.
     */
    private lateinit var mCustomerFilter: MultiSelectFilter<CustomerItem>

    override fun provideWorker(): PendingDeliveryWorker {
        return mWorker
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setAutoCloseImeEnable(true)
        setChildFragmentCatchEnable(true)
        setContentView(R.layout.activity_pending_delivery)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setupFilterView()
        setupWorker()
    }

    private fun setupFilterView() {
        val dateChooseFilter = DateChooseFilter.Builder()
                .title("交期")
                .data(listOf(1, 4, 5))
                .subscribe {
                    // A null date range is sent as a pair of empty strings rather than being
                    // skipped.
                    mWorker.timeCondition.onNext(it ?: Pair("", ""))
                }
                .build(baseContext)
        mCustomerFilter = MultiSelectFilter.Builder<CustomerItem>()
                .title("客户")
                .data(mWorker.customerListObservable)
                .labelCallback {
                    it.name
                }
                .subscribe {
                    // The selected customers replace the customer condition on each change.
                    mWorker.customerCondition.onNext(it)
                }
                .build(baseContext)
        FilterManager.Builder()
                .header(findViewById(R.id.tabFilterHeader))
                .addChildren(mCustomerFilter, dateChooseFilter)
                .build()
    }

    private fun setupWorker() {
        mWorker.customerListObservable.asObservable()
                .subscribe {
                    mCustomerFilter.refreshData(it)
                }
        // Subscribed first so that the loaded customer list reaches the filter through the
        // subscription above.
        mWorker.getCustomerList()
        mWorker.refresh()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_pending_delivery, menu)
        // The as cast throws if the menu is null or has no search item, because null cannot be
        // cast to the non-null SearchView type.
        mSearchView = menu?.findItem(R.id.search)?.actionView as SearchView
        mSearchView?.queryHint = "搜索产品名称,编号"
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            // There is no return here, so after the fragment opens the item is also passed to the
            // superclass handler.
            R.id.delivery -> {
                enterSelectDeliveryItems()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Each search query becomes the worker's product code or name condition.
     */
    override fun onQuery(query: String) {
        super.onQuery(query)
        mWorker.productCodeOrNameCondition.onNext(query)
    }

    /**
     * Added over the container rather than replacing it, and pushed on the back stack under
     * delivery_items so Back or closeSelectDeliveryItem removes it.
     */
    override fun enterSelectDeliveryItems() {
        val selectDeliveryItemFragment = SelectItemFragment()
        supportFragmentManager.beginTransaction()
                .add(R.id.container, selectDeliveryItemFragment, "delivery_items")
                .addToBackStack("delivery_items")
                .commit()
    }

    override fun closeSelectDeliveryItem() {
        // Pops the top back-stack entry, which is the selection fragment only if nothing was
        // pushed after it.
        supportFragmentManager.popBackStack()
    }
}
