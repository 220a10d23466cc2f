package com.jaltero.modules.inventory.salesout

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jaltero.api.Resource
import com.jaltero.api.Status
import com.jaltero.modules.inventory.salesout.entities.SEARCH_TYPE_BATCH
import com.jaltero.modules.inventory.salesout.entities.SEARCH_TYPE_ORDER
import com.jaltero.modules.inventory.salesout.entities.SearchItem
import com.jaltero.modules.inventory.salesout.workers.FilterSearchWorker
import com.jaltero.modules.inventory.salesout.workers.Repository
import com.jaltero.modules.inventory.salesout.workers.RepositoryProvider
import com.jaltero.modules.inventory.salesout.workers.SelectProductListWorker
import com.jaltero.ncbase.WorkerProvider
import com.jaltero.ncbase.extensions.DISPOSABLE_FRAGMENT_DESTROYED_VIEW
import com.jaltero.ncbase.extensions.autoDisposable
import com.jaltero.ncui.adapters.CheckableAdapter
import com.jaltero.ncui.adapters.SimpleAdapter
import com.jaltero.ncui.fragment.MultiSearchFragment
import com.jaltero.newcore.R
import io.reactivex.subjects.BehaviorSubject

/**
 * 销售出库筛选: search the products, customers, orders and batches of the pending list; the chosen ones become filter tags.
 */
class FilterSearchFragment : MultiSearchFragment() {
    internal lateinit var mCallback: Callback
    private lateinit var mWorker: FilterSearchWorker
    private lateinit var mSelectWorker: SelectProductListWorker
    private lateinit var productAdapter: SimpleAdapter<SearchItem>
    private lateinit var customerAdapter: SimpleAdapter<SearchItem>
    internal lateinit var orderAdapter: CheckableAdapter<SearchItem>
    internal lateinit var batchAdapter: CheckableAdapter<SearchItem>
    /**
     * Last query per tab, indexed like `TAB_TITLES`, so refresh repeats it. Each starts as "".
     */
    private val mQueries = arrayOf("", "", "", "")

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must supply both the `SelectProductListWorker` and the `Repository`,
        // or these casts throw.
        mSelectWorker = (context as WorkerProvider<*>).provideWorker() as SelectProductListWorker
        mWorker = FilterSearchWorker((context as RepositoryProvider<*>).provideRepository() as Repository)
        mCallback = Callback()
        // Product and customer rows publish on tap. Order and batch rows are checkable and publish
        // as a list.
        productAdapter = SimpleAdapter(R.layout.item_filter_search, FilterSearchFragmentOnViewCreatedClosure2(this))
        customerAdapter = SimpleAdapter(R.layout.item_filter_search, FilterSearchFragmentOnViewCreatedClosure2(this))
        orderAdapter = CheckableAdapter(R.layout.item_filter_search_check, FilterSearchFragmentOnViewCreatedClosure3(this))
        batchAdapter = CheckableAdapter(R.layout.item_filter_search_check, FilterSearchFragmentOnViewCreatedClosure4(this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // `false`: only direct child fragments are watched.
        childFragmentManager.registerFragmentLifecycleCallbacks(FilterSearchFragmentOnViewCreatedClosure5(this), false)
        // Tab indexes 0–3 must follow `TAB_TITLES`, `getListAdapter` and `onSearch`.
        observe(mWorker.productSearchObservable, 0) { productAdapter.submitList(it) }
        observe(mWorker.customerSearchObservable, 1) { customerAdapter.submitList(it) }
        observe(mWorker.orderSearchObservable, 2) { orderAdapter.submitUnWrapperList(false, it) }
        observe(mWorker.batchSearchObservable, 3) { batchAdapter.submitUnWrapperList(false, it) }
    }

    private fun observe(subject: BehaviorSubject<Resource<List<SearchItem>>>, tab: Int, submit: (List<SearchItem>) -> Unit) {
        subject.subscribe {
            when (it.status) {
                Status.SUCCESS -> {
                    // Null data is submitted as an empty list and shows the empty page.
                    submit(it.data ?: listOf())
                    endRefreshingWithNoMoreData(tab)
                    if (it.data.isNullOrEmpty()) showEmptyPage(tab) else hideEmptyPage(tab)
                }
                Status.ERROR -> {
                    // An error shows the empty page with no message.
                    endRefreshingWithNoMoreData(tab)
                    showEmptyPage(tab)
                }
                else -> {}
            }
        }.autoDisposable(this, DISPOSABLE_FRAGMENT_DESTROYED_VIEW)
    }

    override fun getListAdapter(currentItem: Int): RecyclerView.Adapter<*> = when (currentItem) {
        0 -> productAdapter
        1 -> customerAdapter
        2 -> orderAdapter
        else -> batchAdapter
    }

    override fun onSearch(currentItem: Int, search: String) {
        mQueries[currentItem] = search
        when (currentItem) {
            0 -> mWorker.searchProduct(search)
            1 -> mWorker.searchCustomer(search)
            2 -> mWorker.searchOrder(search)
            else -> mWorker.searchBatch(search)
        }
    }

    override fun onRefresh(currentItem: Int) = onSearch(currentItem, mQueries[currentItem])

    /**
     * There is no paging, so every load-more ends at once.
     */
    override fun onLoadMore(currentItem: Int, page: Int) = endRefreshingWithNoMoreData(currentItem)

    override fun getHistoryTags(currentItem: Int): List<String> = listOf()

    override fun clearHistoryTags(currentItem: Int) {}

    override fun getTabSize(): Int = TAB_TITLES.size

    override fun getTabTitle(position: Int): String = TAB_TITLES[position]

    override fun getSearchHint(currentItem: Int): String = "搜索" + TAB_TITLES[currentItem]

    /** The chosen items replace the conditions of their kind; the other kinds stay. */
    inner class Callback {
        /**
         * Uses the item's own type, so it replaces only conditions of that kind.
         */
        fun searchKey(item: SearchItem) = publish(item.type, listOf(item))

        fun searchOrders(list: List<SearchItem>) = publish(SEARCH_TYPE_ORDER, list)

        fun searchBatch(list: List<SearchItem>) = publish(SEARCH_TYPE_BATCH, list)

        private fun publish(type: Int, items: List<SearchItem>) {
            // Example: conditions [product A, order X] with orders [Y, Z] published give [product
            // A, Y, Z]. An empty list removes every condition of that kind.
            val conditions = (mSelectWorker.collectExtraConditionObservable.value ?: listOf()).filter { it.type != type } + items
            mSelectWorker.collectExtraConditionObservable.onNext(conditions)
            // Closes the search screen after publishing.
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    companion object {
        val TAB_TITLES = listOf("产品", "客户", "订单", "批次")
    }
}
