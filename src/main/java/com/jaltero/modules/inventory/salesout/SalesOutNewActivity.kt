/*
 * Runs the sales-out screen, made of a tab filter bar and a flow layout of removable condition
 * tags. Both feed observables on a lazily built SelectProductListWorker that shares this
 * activity's Repository. Filter choices, scanned order numbers and tag removals push values into
 * the worker. The worker's extra-condition stream flows back into Callback.updateTags, which
 * rewrites mTags and refreshes the tags. Fragments call back through SaleOutNavigator to open the
 * search, bill and edit screens, either in R.id.container or in a parent fragment's child manager.
 */
package com.jaltero.modules.inventory.salesout

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import com.jaltero.activity.ZXingActivity
import com.jaltero.modules.inventory.salesout.entities.SearchItem
import com.jaltero.modules.inventory.salesout.workers.Repository
import com.jaltero.modules.inventory.salesout.workers.RepositoryProvider
import com.jaltero.modules.inventory.salesout.workers.SelectProductListWorker
import com.jaltero.ncbase.WorkerProvider
import com.jaltero.ncui.activity.BaseActivity
import com.jaltero.ncui.tabfilter.DateChooseFilter
import com.jaltero.ncui.tabfilter.SimpleSingleSelectFilter
import com.jaltero.ncui.tabfilter.TabFilterAdapter
import com.jaltero.ncui.tabfilter.TabFilterContent
import com.jaltero.newcore.R
import com.jaltero.util.ToastUtil
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.activity_sales_out_new.*

class SalesOutNewActivity : BaseActivity(), WorkerProvider<SelectProductListWorker>, RepositoryProvider<Repository>,
    SaleOutNavigator {
  // Handed to the worker when mWorker is first accessed and also returned by provideRepository, so
  // both use the same instance.
  private var mRepo = Repository()
  // Backing list of the TagAdapter, changed in place by updateTags and by tag clicks.
  private val mTags = mutableListOf<SearchItem>()
  // Assigned in onCreate before the click listener and the subscription that use it are
  // registered.
  private lateinit var mCallback: Callback

  // Built on first access; the subscription at the end of onCreate reaches it at the latest.
  val mWorker: SelectProductListWorker by lazy {
    SelectProductListWorker(this, provideRepository())
  }

  override fun provideWorker(): SelectProductListWorker {
    return mWorker
  }

  override fun provideRepository(): Repository {
    return mRepo
  }


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_sales_out_new)
    setChildFragmentCatchEnable(true)
    setAutoCloseImeEnable(true)
    setSupportActionBar(toolbar)
    supportActionBar?.apply {
      setDisplayShowTitleEnabled(true)
      setDisplayHomeAsUpEnabled(true)
    }
    mCallback = Callback()

    tagFilterExpand.setOnClickListener {
      mCallback.expandOrCloseFilterTag()
    }

    setupTabFilter()
    setupFlowLayout()

    // Each emitted list of extra conditions replaces the shown tags.
    mWorker.collectExtraConditionObservable.subscribe { searchItems: List<SearchItem> ->
      mCallback.updateTags(searchItems)
    }
  }

  private fun setupFlowLayout() {

    tagFlowLayout.adapter = object : TagAdapter<SearchItem>(mTags) {
      override fun getView(parent: FlowLayout?, position: Int, t: SearchItem?): View {
        val layoutId = R.layout.item_tag
        return (LayoutInflater.from(baseContext).inflate(layoutId, null, false) as TextView).apply {
          text = t!!.name
        }
      }
    }

    // Removing a tag republishes the remaining extra conditions
    tagFlowLayout.setOnTagClickListener { view, position, parent ->
      mTags.removeAt(position)

      // Publishes a copy because updateTags clears mTags before adding the new items, so passing
      // mTags itself would leave it empty.
      val list = mutableListOf<SearchItem>()
      list.addAll(mTags)
      mWorker.collectExtraConditionObservable.onNext(list)
      // Returning true marks the click as handled; the tag view is redrawn when updateTags runs
      // for the republished list.
      return@setOnTagClickListener true
    }

  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    menuInflater.inflate(R.menu.menu_sales_out, menu)
    return true
  }

  override fun onOptionsItemSelected(item: MenuItem?): Boolean {
    return when (item?.itemId) {
      R.id.search -> {
        enterSearchFilter()
        true
      }
      android.R.id.home -> {
        finish()
        true
      }
      R.id.scan -> {
        // The scanner result comes back to onActivityResult under request code 1001.
        startActivityForResult(Intent(this, ZXingActivity::class.java), REQUEST_CODE_SCAN_ORDER)
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Only successful scans with this request code are handled; anything else just goes to super.
    if (requestCode == REQUEST_CODE_SCAN_ORDER && RESULT_OK == resultCode) {
      // Null when there is no data or no "content" extra; it is passed to the worker as is.
      val result = data?.getStringExtra("content")
      val searchItem = mWorker.getSearchItemForOrderNumber(result)

      // When the worker finds no matching order, a toast is shown and the current conditions stay
      // unchanged.
      if (searchItem == null) {
        ToastUtil.show(this, "无效订单号")
        return
      }
      val orders = mutableListOf<SearchItem>()
      orders.add(searchItem)
      // Conditions are cleared first, so the matched order becomes the only order condition.
      mWorker.clearCondition()
      mWorker.orderConditionObservable.onNext(orders)

    }

  }

  inner class Callback {
    fun expandOrCloseFilterTag() {
      // Toggles the layout, then sets the arrow from the new state: up when expanded, down when
      // collapsed.
      tagFlowLayout.expandOrCollapse()
      if (tagFlowLayout.isExpand()) {
        tagFilterExpand.setImageResource(R.mipmap.ic_up_grey)
      } else {
        tagFilterExpand.setImageResource(R.mipmap.ic_down_grey)
      }
    }

    fun updateTags(list: List<SearchItem>) {
      mTags.clear()
      mTags.addAll(list)

      // On an empty list only the arrow is hidden, while the flow layout keeps its visibility with
      // no tags in it.
      if (!mTags.isNullOrEmpty()) {
        tagFlowLayout.visibility = View.VISIBLE
        tagFilterExpand.visibility = View.VISIBLE
        tagFilterExpand.setImageResource(R.mipmap.ic_up_grey)
      } else {
        tagFilterExpand.visibility = View.GONE

      }
      // Needed because the adapter reads mTags directly.
      tagFlowLayout.adapter.notifyDataChanged()
    }

  }


  private fun setupTabFilter() {


    conditionBar.setAdapter(object : TabFilterAdapter() {
      override fun getCount(): Int {
        // Three tabs, so getFilterContent maps position 0 to stock, 1 to delivery date and any
        // other position to creation date.
        return TAB_FILTER_TITLE.size
      }

      override fun getTitle(position: Int): String {
        return TAB_FILTER_TITLE[position]
      }

      override fun getFilterContent(position: Int): TabFilterContent = when (position) {
        // Options are labelled by their own strings, and the chosen index is shifted by one: the
        // first option publishes 1 and the third publishes 3.
        0 -> SimpleSingleSelectFilter.Builder<String>(this@SalesOutNewActivity)
          .setOnGetItemLabel(
            cb = {
              it
            })
          .data(mutableListOf("全部", "有库存", "库存不足"))
          .subscribe { _, position ->
            mWorker.inventoryConditionObservable.onNext(position + 1)
          }
          .build()
        1 -> DateChooseFilter(this@SalesOutNewActivity).apply {
          onFilterResult = {
            mWorker.deliveryDateConditionObservable.onNext(it)
          }
          // Prefills the last published delivery range, or Pair("", "") if none has been published
          // yet.
          setDate(mWorker.deliveryDateConditionObservable.value ?: Pair("", ""))
        }
        else -> DateChooseFilter(this@SalesOutNewActivity).apply {
          onFilterResult = {
            mWorker.createDateConditionObservable.onNext(it)
          }
          // Prefills the last published creation range the same way.
          setDate(mWorker.createDateConditionObservable.value ?: Pair("", ""))
        }
      }

    })
  }

  // Stacks the fragment over the activity's container; the back stack entry lets Back remove it.
  override fun enterMaterialPrepareBill() {
    supportFragmentManager!!.beginTransaction()
      .add(R.id.container, MaterialPrepareBillFragment(), "material_prepare")
      .addToBackStack("material_prepare").commit()
  }

  // Nested in the parent's layoutId through its child manager, so it goes on the parent's back
  // stack.
  override fun enterEditMaterialPrepareBill(parentFragment: Fragment, layoutId: Int, productId: String) {
    val editFragment = EditMaterialPrepareBillFragment.newInstance(productId)
    parentFragment.childFragmentManager.beginTransaction()
      .add(layoutId, editFragment)
      .addToBackStack("edit_product")
      .commit()
  }

  override fun enterSearchFilter() {
    supportFragmentManager.beginTransaction()
      .add(R.id.container, FilterSearchFragment())
      .addToBackStack("filter_search")
      .commit()
  }

  override fun enterStockOutBill(parentFragment: Fragment, layoutId: Int) {
    // Added through the parent's child manager into R.id.container, tagged "stock_out_bill" and
    // shown explicitly.
    val editFragment = StockOutBillFragment()
    parentFragment.childFragmentManager.beginTransaction()
      .add(R.id.container, editFragment, "stock_out_bill")
      .show(editFragment)
      .addToBackStack("stock_out_detail")
      .commit()
  }

  companion object {
    const val REQUEST_CODE_SCAN_ORDER = 1001
    /**
     * Tab titles, in the same order as the positions handled in getFilterContent.
     */
    val TAB_FILTER_TITLE = listOf("全部", "发货日期", "创建日期")
  }
}
