/*
 * Lets the user pick products from a paged inventory list and returns the selection to the calling
 * activity. The list view's refresh and paging hooks, the tab filter and the toolbar search all
 * request data through the shared view model. Its list results return through one handler that
 * fills the list adapter and gives the filter adapter its attribute and category choices.
 * Confirming packs the selected items into an ArrayList extra named "values" with RESULT_OK.
 */
package com.jaltero.inventory.manage.ui

import android.app.Activity
import android.content.Context
import androidx.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import com.jaltero.inventory.R
import com.jaltero.inventory.manage.adapter.InventoryManageListAdapter
import com.jaltero.inventory.manage.adapter.InventoryTabFilterAdapter
import com.jaltero.inventory.manage.model.MaterialAttributeModel
import com.jaltero.inventory.manage.model.ProductInventoryInfo
import com.jaltero.inventory.manage.viewmodel.InventoryListViewModel
import com.jaltero.ncbase.extensions.autoDisposable
import com.jaltero.ncui.base.NCButton
import com.jaltero.ncui.holderpage.LoadingPage
import com.jaltero.ncui.list.NCListView
import com.jaltero.ncui.tabfilter.TabFilterView
import com.jaltero.ncui.utils.ncHideKeyboard
import com.jaltero.ncui.utils.showToast

class AddProductActivity : AppCompatActivity() {
  companion object {
    fun newIntent(context: Context) = Intent(context, AddProductActivity::class.java)
  }

  /**
   * Obtained through ViewModelProviders for this activity, so every caller here shares one view
   * model instance.
   */
  private val mViewModel by lazy {
    ViewModelProviders.of(this).get(InventoryListViewModel::class.java)
  }

  /**
   * Lazy, so it is first built when onCreate hands it to the tab filter view. Each filter result
   * restarts the list from a refresh.
   */
  private val mTabFilterAdapter by lazy {
    InventoryTabFilterAdapter(this).subscribe { filterResult ->
      findViewById<NCListView>(R.id.ncListView).beginRefreshing()
      mViewModel.filter(filterResult.warehouse,
                        filterResult.state,
                        filterResult.attributes,
                        filterResult.category,
                        filterResult.isOverStock,
                        filterResult.type)
    }
  }

  /**
   * Built with the activity rather than lazily. The title shows the selected count, or the default
   * title when nothing is selected.
   */
  private val mInventoryAdapter = InventoryManageListAdapter().subscribeSelect {
    if (it.isEmpty()) {
      supportActionBar?.title = "添加产品"
    } else {
      supportActionBar?.title = "已选${it.size}项"
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.inventory_activity_add_product)
    setSupportActionBar(findViewById(R.id.toolbar3))
    findViewById<Toolbar>(R.id.toolbar3).setNavigationOnClickListener {
      finish()
    }
    findViewById<TabFilterView>(R.id.tabFilter).setAdapter(mTabFilterAdapter)
    // A pull-to-refresh always asks for page 0, while load-more passes the page index the list
    // view supplies.
    findViewById<NCListView>(R.id.ncListView)
      .setOnRefresh { mViewModel.loadInventoryList(0) }
      .setOnLoadData { mViewModel.loadInventoryList(it) }
    // Puts the adapter into selection mode so rows can be picked for the confirm button.
    mInventoryAdapter.setSelectModel(true)
    findViewById<NCListView>(R.id.ncListView).setAdapter(mInventoryAdapter)
    findViewById<NCButton>(R.id.btnConfirm).setOnClickListener {
      if (mInventoryAdapter.selectInventory.isEmpty()) {
        showToast(this, "请选择产品")
        return@setOnClickListener
      }
      val intent = Intent()
      // The selection is copied into an ArrayList because putParcelableArrayListExtra takes that
      // type.
      val list: ArrayList<ProductInventoryInfo> = arrayListOf()
      list.addAll(mInventoryAdapter.selectInventory)
      intent.putParcelableArrayListExtra("values", list)
      setResult(Activity.RESULT_OK, intent)
      finish()
    }
    initData()
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    menuInflater.inflate(R.menu.menu_inventory_search, menu)
    // 获取到Menu中的SearchItem
    val item = menu?.findItem(R.id.app_bar_search)
    val searchView = item?.actionView as SearchView
    searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
      // Returning false means typing triggers no search. Only a submitted query reaches the view
      // model.
      override fun onQueryTextChange(newText: String?): Boolean {
        return false
      }

      override fun onQueryTextSubmit(query: String?): Boolean {
        findViewById<NCListView>(R.id.ncListView).beginRefreshing()
        mViewModel.search(query)
        ncHideKeyboard(this@AddProductActivity, findViewById<Toolbar>(R.id.toolbar3))
        return true
      }
    })
    item.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
      override fun onMenuItemActionExpand(item: MenuItem?): Boolean {
        searchView.onActionViewExpanded()
        return true
      }

      // Collapsing the search field reloads the list with a null query.
      override fun onMenuItemActionCollapse(item: MenuItem?): Boolean {
        findViewById<NCListView>(R.id.ncListView).beginRefreshing()
        mViewModel.search(null)
        searchView.onActionViewCollapsed()
        return true
      }
    })
    return super.onCreateOptionsMenu(menu)
  }

  /**
   * The list handler is registered before the first page is requested. Warehouse choices load
   * separately and only fill the filter on success.
   */
  private fun initData() {
    mViewModel.subscribeList {
      if (it.success) {
        findViewById<LoadingPage>(R.id.loadingPage).dismiss()
        // Page 0 means a refresh, so old rows are cleared; later pages are appended.
        if (findViewById<NCListView>(R.id.ncListView).page == 0) {
          mInventoryAdapter.clear()
        }
        mInventoryAdapter.addAll(it.data?.data)
        // A reply shorter than pageSize ends paging. A null data list counts as 0 rows, so it also
        // ends paging.
        if ((it.data?.data?.size ?: 0) < InventoryListViewModel.pageSize) {
          findViewById<NCListView>(R.id.ncListView).endRefreshingWithNoMoreData()
        } else {
          findViewById<NCListView>(R.id.ncListView).endRefreshing()
        }
        // Each attribute model maps to its own copy of its values, and a null values list becomes
        // an empty one.
        val attributeData = hashMapOf<MaterialAttributeModel, List<String>>()
        it.data?.attributes?.forEach {
          val values = arrayListOf<String>()
          values.addAll(it.attributes ?: listOf())
          attributeData[it] = values
        }
        mTabFilterAdapter.attributeData = attributeData
        mTabFilterAdapter.categoryData = it.data?.categories
      } else {
        // The failure page's retry reloads from page 0.
        findViewById<LoadingPage>(R.id.loadingPage).fail(it.msg) {
          mViewModel.loadInventoryList(0)
        }
        findViewById<NCListView>(R.id.ncListView).endRefreshing()
        showToast(this, it.msg)
      }
    }
    mViewModel.loadInventoryList(0)
    var disposable = mViewModel.loadWarehouse().subscribe {
      if (it.success) {
        mTabFilterAdapter.warehouseData = it.data
      }
    }
    // The warehouse subscription is tied to this activity's lifecycle through autoDisposable.
    disposable.autoDisposable(this)
  }
}
