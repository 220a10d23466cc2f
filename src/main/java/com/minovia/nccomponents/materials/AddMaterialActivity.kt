/*
 * Lets the user pick materials from a paged, filterable list and returns the picks as a parcelable
 * list to the calling activity. The order type and customer id from the launching intent choose
 * which view-model query loads each page. Search, scanned codes, category choice and tab filters
 * each start a list refresh and then hand the new criterion to the view model. One observer
 * handles every result: it fills or clears the adapter, ends paging and rebuilds the tab filter
 * attributes. The list adapter and the select-all button keep each other in step through swapped
 * listeners.
 */
package com.minovia.nccomponents.materials

import android.app.Activity
import androidx.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import com.minovia.nccomponents.R
import com.minovia.nccomponents.materials.adapter.MaterialListAdapter
import com.minovia.nccomponents.materials.adapter.MaterialTabFilterAdapter
import com.minovia.nccomponents.materials.model.CPMaterialCategoryModel
import com.minovia.nccomponents.materials.model.MaterialAttributesModel
import com.minovia.nccomponents.materials.model.MaterialItemModel
import com.minovia.nccomponents.materials.viewModel.CPAddMaterialViewModel
import com.minovia.nccomponents.scanqr.CPScanActivity
import com.jaltero.ncui.utils.ncHideKeyboard
import com.jaltero.ncui.utils.showToast
import kotlinx.android.synthetic.main.cp_activity_add_material.*

class AddMaterialActivity : AppCompatActivity() {

    companion object {

        /**
         * Pair this with onResult; a null order type or customer id comes back as -1 in onCreate
         * and is then turned back into null.
         */
        fun newIntent(context: Context, orderType: Int?=null, customerId: Long?=null): Intent {
            val intent = Intent(context, AddMaterialActivity::class.java)
            intent.putExtra("orderType", orderType)
            intent.putExtra("customerId", customerId)
            return intent
        }

        /**
         * The callback gets null when the returned intent is null or carries no "selectItems"
         * list.
         */
        fun onResult(data: Intent?, result: (List<MaterialItemModel>?) -> Unit) {
            result(data?.getParcelableArrayListExtra("selectItems"))
        }
    }

    private val mListViewModel by lazy { ViewModelProviders.of(this).get(CPAddMaterialViewModel::class.java) }
    private var mSearchView: SearchView? = null
    private val mTabFilterAdapter by lazy {
        // Each tab filter change restarts the list refresh and passes the chosen type and
        // attributes to the view model.
        MaterialTabFilterAdapter(this).subscribe { ncListView.beginRefreshing(); mListViewModel.filter(it.type, it.attrs) }
    }
    // Request code that onActivityResult checks to recognise results from the scan screen.
    private val SCAN_REQUEST = 1
    private var mOrderType: Int? = null
    private var mCustomerId: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cp_activity_add_material)

        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finish() }

        rbSelectAll.setButtonDrawable(com.jaltero.ncui.R.drawable.select_radio_drawable)

        // A missing extra reads as -1, so both values become null and loadData falls back to the
        // plain material list.
        mOrderType = intent.getIntExtra("orderType", -1)
        mCustomerId = intent.getLongExtra("customerId", -1)
        if (mCustomerId == -1L) mCustomerId = null
        if (mOrderType == -1) mOrderType = null

        tabFilter.setAdapter(mTabFilterAdapter)

        // A pull-to-refresh clears select-all and reloads from page 0; load-more passes the next
        // page number to loadData.
        ncListView.setOnRefresh { rbSelectAll.isChecked = false; loadData(0) }.setOnLoadData { loadData(it) }
        ncListView.setAdapter(mAdapter)
        btnCategory.setOnClickListener { mCategoryFragment.show(supportFragmentManager, "categoryDialog") }
        btnSelectCategory.setOnClickListener {
            ncListView.beginRefreshing()
            // Passing null clears the category filter, and the selected-category bar is hidden.
            mListViewModel.category(null)
            viewSelectCategory.visibility = View.GONE
        }
        btnConfirm.setOnClickListener {
            if (mAdapter.getSelectItems().isEmpty()) showToast(this@AddMaterialActivity, "请选择要添加的物料")
            else {
                val intent = Intent()
                val selectItems = ArrayList<MaterialItemModel>()
                // The items are copied into an ArrayList because putParcelableArrayListExtra takes
                // that type.
                selectItems.addAll(mAdapter.getSelectItems())
                intent.putParcelableArrayListExtra("selectItems", selectItems)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
        rbSelectAll.setOnCheckedChangeListener(changeListner)
        initData()
    }

    private fun initData() {

        mListViewModel.subscribeListObserver {
            if (it.success) {
                loadingPage.dismiss()
                // Page 0 means a fresh load, so old rows are dropped before the new ones are
                // added.
                if (ncListView.page == 0) mAdapter.clear()
                if (it.data?.data?.isNotEmpty() == true)  mAdapter.addAll(it.data?.data)

                // a page with fewer than 30 items is the last one
                if ((it.data?.data?.size?:0) < 30) ncListView.endRefreshingWithNoMoreData()
                else ncListView.endRefreshing()

                // Each attribute model maps to its own copy of its values, or to an empty list
                // when it has none.
                val data = hashMapOf<MaterialAttributesModel, List<String>>()
                it.data?.attributes?.forEach {
                    val temp = mutableListOf<String>()
                    if (it.attributes?.isNotEmpty() == true) temp.addAll(it.attributes!!)
                    data[it] = temp
                }
                mTabFilterAdapter.attributesData = data

            } else {
                // The retry action on the failure page reloads from page 0.
                loadingPage.fail(it.msg) { loadData(0) }
                ncListView.endRefreshing()
                showToast(this@AddMaterialActivity, it.msg)
            }
        }
        loadData(0)
    }

    // This listener is registered in onCreate; the adapter callback below later swaps in a new
    // one.
    private val changeListner = CompoundButton.OnCheckedChangeListener { button, isCheck -> mAdapter.selectAll(isCheck) }

    fun loadData(page: Int) {
        // Order type 1 loads the customer's materials and 2 loads the supplier's, both keyed by
        // mCustomerId, which may be null; any other value, null included, loads the general list.
        if (mOrderType == 1) mListViewModel.loadCustomerMaterials(mCustomerId, page)
        else if (mOrderType == 2) mListViewModel.loadSupplierMaterial(mCustomerId, page)
        else mListViewModel.loadMaterials(page)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.cp_menu_add_material, menu)
        val item = menu?.findItem(R.id.app_bar_search)
        mSearchView = item?.actionView as SearchView
        mSearchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            override fun onQueryTextSubmit(query: String?): Boolean {
                ncListView.beginRefreshing()
                mListViewModel.search(query)
                ncHideKeyboard(toolbar)
                return true
            }

            // Returning false leaves typing to the SearchView, so a search runs only on submit.
            override fun onQueryTextChange(newText: String?) = false
        })
        item?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {

            override fun onMenuItemActionCollapse(item: MenuItem?): Boolean {
                ncListView.beginRefreshing()
                // Collapsing the search view clears the search with a null query and reloads the
                // list.
                mListViewModel.search(null)
                mSearchView?.onActionViewCollapsed()
                return true
            }

            override fun onMenuItemActionExpand(item: MenuItem?): Boolean {
                mSearchView?.onActionViewExpanded()
                return true
            }

        })

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.scan -> startActivityForResult(CPScanActivity.newIntent(this), SCAN_REQUEST)
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SCAN_REQUEST && resultCode == Activity.RESULT_OK)
            // A scanned value starts a search and is placed in the search box; the false argument
            // means setQuery does not submit it again.
            CPScanActivity.onResult(data) { value, format ->
                ncListView.beginRefreshing()
                mListViewModel.search(value)
                mSearchView?.setQuery(value, false)
            }
    }

    private val mAdapter = MaterialListAdapter().subscribe { _: MaterialItemModel, isCheck: Boolean, materialListAdapter ->
        if (!isCheck) {
            // The listener is detached first so unchecking select-all does not call
            // selectAll(false) and clear every other selection; a new listener is then attached.
            rbSelectAll.setOnCheckedChangeListener(null)
            rbSelectAll.isChecked = false
            rbSelectAll.setOnCheckedChangeListener { button, isCheck -> materialListAdapter.selectAll(isCheck) }
        }
    }

    // A null model clears the category filter and hides the bar; otherwise the bar shows the
    // chosen category's name.
    private val mCategoryFragment = MaterialCategoryFragment.newInstance().subscribe { model: CPMaterialCategoryModel? ->
        ncListView.beginRefreshing()
        mListViewModel.category(model?.id)
        if (model != null) {
            viewSelectCategory.visibility = View.VISIBLE
            btnSelectCategory.text = model.name
        } else {
            viewSelectCategory.visibility = View.GONE
        }
    }
}
