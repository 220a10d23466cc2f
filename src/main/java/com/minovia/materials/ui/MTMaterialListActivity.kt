/*
 * Shows a paged list of materials that the user can narrow with tab filters and a category dialog,
 * and opens the detail or search screen from it. Filter changes, category changes and
 * pull-to-refresh all start the list's refresh spinner and pass the change to the shared view
 * model. Results come back through the one callback registered in initData. That callback replaces
 * or appends rows, ends refreshing and rebuilds the filter attributes, or shows a retry page and a
 * toast on failure.
 */
package com.minovia.materials.ui

import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.minovia.materials.R
import com.minovia.materials.model.MaterialAttribute
import com.minovia.materials.ui.adapter.MTMaterialListAdapter
import com.minovia.materials.ui.adapter.MTMaterialTabFilterAdapter
import com.minovia.materials.viewmodel.MTMaterialListViewModel
import com.minovia.nccomponents.materials.MaterialCategoryFragment
import com.jaltero.ncui.list.NCListView
import com.jaltero.ncui.utils.showToast
import kotlinx.android.synthetic.main.mt_activity_material_list.*

@Route(path = "/material/MaterialListActivity")
class MTMaterialListActivity : AppCompatActivity() {

    // A tab filter selection starts the spinner first, then hands status, type and attrs to the
    // view model.
    private val mTabFilterAdapter by lazy {
        MTMaterialTabFilterAdapter(this)
                .subscribe {
                    findViewById<NCListView>(R.id.ncListView).beginRefreshing()
                    mListViewModel.filter(it.status, it.type, it.attrs)
                }
    }

    private val mAdapter by lazy {
        MTMaterialListAdapter(this)
                .subscribe {
                    startActivity(MTMaterialDetailActivity.newIntent(this, it.itemId))
                }
    }

    private val mListViewModel by lazy { ViewModelProviders.of(this).get(MTMaterialListViewModel::class.java) }

    // Built eagerly at construction, but its callback only touches views once it is invoked from
    // the dialog, which happens after onCreate.
    private val mCategoryFragment =
        MaterialCategoryFragment.newInstance()
                .subscribe {
                    findViewById<NCListView>(R.id.ncListView).beginRefreshing()
                    mListViewModel.category(it?.id)

                    // A null category means the filter was cleared, so the chip showing the
                    // selected name is hidden.
                    if (it != null) {
                        viewSelectCategory.visibility = View.VISIBLE
                        btnSelectCategory.text = it.name
                    } else {
                        viewSelectCategory.visibility = View.GONE
                    }
                }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mt_activity_material_list)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        tabFilter.setAdapter(mTabFilterAdapter)
        // A refresh always requests page 0, while load-more passes the page index supplied by the
        // list view.
        ncListView
                .setOnRefresh {
                    mListViewModel.loadMaterials(0)
                }
                .setOnLoadData {
                    mListViewModel.loadMaterials(it)
                }
        ncListView.setAdapter(mAdapter)
        btnCategory.setOnClickListener {
            mCategoryFragment.show(supportFragmentManager, "categoryDialog")
        }
        // Tapping the selected-category chip clears the category, the same as a null pick from the
        // dialog.
        btnSelectCategory.setOnClickListener {
            ncListView.beginRefreshing()
            mListViewModel.category(null)
            viewSelectCategory.visibility = View.GONE
        }
        // Must run after setContentView because the result callback uses the layout's views.
        initData()
    }

    private fun initData() {
        // Registers the result callback before the first request is made.
        mListViewModel.subscribeMaterialList {
            if (it.success) {
                loadingPage.dismiss()

                // Page 0 means a fresh load, so the old rows are dropped before adding.
                if (ncListView.page == 0) {
                    mAdapter.clear()
                }
                if (!it.data?.list.isNullOrEmpty()) {
                    mAdapter.addAll(it.data?.list)
                }
                // A page with fewer than 30 items, e.g. 12, counts as the last and turns off
                // load-more; exactly 30 keeps it on.
                if ((it.data?.list?.size ?: 0) < 30) { // load data finished
                    ncListView.endRefreshingWithNoMoreData()
                } else {
                    ncListView.endRefreshing()
                }

                // Each attribute maps to a copy of its values, or to an empty list when it has
                // none.
                val map = hashMapOf<MaterialAttribute, List<String>>()
                it.data?.attributes?.forEach { attr ->
                    val list = mutableListOf<String>()
                    if (!attr.attributes.isNullOrEmpty()) {
                        list.addAll(attr.attributes)
                    }
                    map[attr] = list
                }
                mTabFilterAdapter.attributesData = map
            } else {
                // Retry reloads from page 0.
                loadingPage.fail(it.msg) {
                    mListViewModel.loadMaterials(0)
                }
                ncListView.endRefreshing()
                showToast(this, it.msg)
            }
        }
        mListViewModel.loadMaterials(0)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_material_search, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.search) {
            startActivity(MTSearchMaterialActivity.newIntent(this))
        }
        // The search item is handled but still defers to super, so the return value comes from
        // super.
        return super.onOptionsItemSelected(item)
    }
}
