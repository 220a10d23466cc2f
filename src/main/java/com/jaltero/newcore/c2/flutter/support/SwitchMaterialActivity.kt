/*
 * Shows a pageable, pull-to-refresh list of materials and returns the one the user taps to the
 * calling activity. Picking a category, submitting a search, collapsing the search box and
 * scanning a code each start the list's refresh indicator and then pass the new filter to the view
 * model. One list observer, registered in initData, handles every result. It clears the list for
 * page 0, appends items, stops paging on a short page and rebuilds the tab filter's attribute
 * data. Callers start the screen with newIntent and read the chosen item with onResult.
 */
package com.jaltero.newcore.c2.flutter.support

import androidx.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.minovia.nccomponents.materials.MaterialCategoryFragment
import com.minovia.nccomponents.materials.adapter.MaterialTabFilterAdapter
import com.minovia.nccomponents.materials.model.MaterialAttributesModel
import com.minovia.nccomponents.materials.model.MaterialItemModel
import com.minovia.nccomponents.materials.viewModel.CPAddMaterialViewModel
import com.minovia.nccomponents.scanqr.CPScanActivity
import com.jaltero.ncui.adapters.SimpleRecyclerAdapter
import com.jaltero.ncui.attrbubbleview.AttrBubbleView
import com.jaltero.ncui.utils.ncHideKeyboard
import com.jaltero.ncui.utils.showToast
import com.jaltero.newcore.c2.R
import kotlinx.android.synthetic.main.activity_switch_material.*
import kotlinx.android.synthetic.main.item_switch_material.view.*
import java.util.ArrayList
import java.util.HashMap

class SwitchMaterialActivity : AppCompatActivity() {

    /**
     * Lazy, so the view model is only fetched on first use, which happens from onCreate onward.
     */
    internal val mListViewModel by lazy {
        ViewModelProviders.of(this).get(CPAddMaterialViewModel::class.java)
    }

    internal val mTabFilterAdapter: MaterialTabFilterAdapter by lazy(SwitchMaterialActivityMTabFilterAdapterClosure2(this))

    internal val mAdapter = SimpleRecyclerAdapter.Builder<MaterialItemModel>(R.layout.item_switch_material)
            .onInitView { _, itemView, getItemValue ->
                // Tapping an item returns it to the caller
                itemView.setOnClickListener {
                    setResult(RESULT_OK, Intent().apply {
                        // The "material" key must match the one onResult reads.
                        putExtra("material", getItemValue())
                    })
                    finish()
                }
                // Shows the bound item's attributes in a bubble anchored to this button.
                itemView.btnAttributesMore.setOnClickListener {
                    AttrBubbleView(itemView.context).show(itemView.btnAttributesMore, getItemValue()?.attributes)
                }
            }
            .onBindView(SwitchMaterialActivityMAdapterClosure2)
            .build()

    /**
     * A non-null category shows the chip labelled with its name, and null hides it. In both cases
     * the refresh indicator starts before the view model gets the category id.
     */
    private val mCategoryFragment = MaterialCategoryFragment.newInstance()
            .subscribe {
                ncListView.beginRefreshing()
                mListViewModel.category(it?.id)
                if (it != null) {
                    viewSelectCategory.visibility = View.VISIBLE
                    btnSelectCategory.text = it.name
                }else{
                    viewSelectCategory.visibility = View.GONE
                }
            }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_switch_material)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        tabFilter.setAdapter(mTabFilterAdapter)
        // A refresh always asks for page 0, while load-more passes the page the list view
        // supplies.
        ncListView.setOnRefresh { loadData(0) }.setOnLoadData { loadData(it) }
        ncListView.setAdapter(mAdapter)

        btnCategory.setOnClickListener { mCategoryFragment.show(supportFragmentManager, "categoryDialog") }
        // Clearing the chip does the same as the null branch of the category callback: it
        // refreshes with no category and hides the chip.
        btnSelectCategory.setOnClickListener {
            ncListView.beginRefreshing()
            mListViewModel.category(null)
            viewSelectCategory.visibility = View.GONE
        }
        initData()
    }

    private fun initData() {
        mListViewModel.subscribeListObserver {
            if (it.success) {
                loadingPage.dismiss()

                // Page 0 is a fresh load, so old rows are dropped. Later pages only append.
                if (ncListView.page == 0) mAdapter.clear()

                if (it.data?.data?.isNotEmpty() == true) {
                    mAdapter.addAll(it.data?.data)
                }

                // Fewer than 30 rows is treated as the last page, so 12 rows disables load-more.
                // Exactly 30 keeps load-more enabled.
                if ((it.data?.data?.size ?: 0) < 30) {
                    ncListView.endRefreshingWithNoMoreData()
                } else {
                    ncListView.endRefreshing()
                }

                // Rebuilt on each success. Every attribute model maps to a copy of its values, or
                // to an empty list when it has none.
                mTabFilterAdapter.attributesData = HashMap<MaterialAttributesModel, List<String>>().apply {
                    it.data?.attributes?.forEach {
                        put(it, ArrayList<String>().apply { if (it.attributes?.isNotEmpty() == true) addAll(it.attributes!!) })
                    }
                }
            } else {
                // The retry action on the failure page reloads from page 0.
                loadingPage.fail(it.msg) { loadData(0) }
                ncListView.endRefreshing()
                showToast(this, it.msg)
            }
        }
        // The observer is registered first, and only then is the first page requested.
        loadData(0)
    }

    internal fun loadData(page: Int) {
        mListViewModel.loadMaterials(page)
    }

    private var mSearchView: SearchView? = null

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.cp_menu_add_material, menu)
        val searchItem = menu?.findItem(R.id.app_bar_search)
        mSearchView = searchItem?.actionView as SearchView
        mSearchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                ncListView.beginRefreshing()
                // Searching happens only on submit. onQueryTextChange returns false, so typing
                // alone starts no search.
                mListViewModel.search(query)
                ncHideKeyboard(toolbar)
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                return false
            }
        })
        searchItem?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem?): Boolean {
                mSearchView?.onActionViewExpanded()
                return true
            }

            // Collapsing the search box clears the query with null and reloads the list.
            override fun onMenuItemActionCollapse(item: MenuItem?): Boolean {
                ncListView.beginRefreshing()
                mListViewModel.search(null)
                mSearchView?.onActionViewCollapsed()
                return true
            }
        })
        return true
    }

    /**
     * The same request code is checked in onActivityResult to recognise the scanner's reply.
     */
    private val SCAN_REQUEST = 1
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.scan -> {
                startActivityForResult(CPScanActivity.newIntent(this), SCAN_REQUEST)
            }
        }
        // Returns true for every item, including ones that are not handled here.
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == SCAN_REQUEST && resultCode == RESULT_OK) {
            // The scanned text becomes the search query. setQuery is called with false so the
            // search view shows the text without submitting it again.
            CPScanActivity.onResult(data) { qrContent, page ->
                ncListView.beginRefreshing()
                mListViewModel.search(qrContent)
                mSearchView?.setQuery(qrContent, false)
            }
        }
    }


    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, SwitchMaterialActivity::class.java)
        }

        /**
         * Reads the same "material" extra the item click stores. The callback gets null when there
         * is no intent or no such extra.
         */
        fun onResult(data: Intent?, result: (MaterialItemModel?) -> Unit) {
            result(data?.getParcelableExtra("material"))
        }
    }
}
