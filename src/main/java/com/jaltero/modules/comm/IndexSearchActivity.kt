/*
 * Base screen with an index list and a search result panel. Subclasses fill both lists and run the
 * search. onCreate inflates the layout, sets up the toolbar and result layout manager, then calls
 * the two init hooks once. Submitting a query hides the index list, shows the results and calls
 * beginSearch. Back then restores the index list instead of leaving. The protected helpers let
 * subclasses end refresh and loading states, toggle the empty text and show or hide the index side
 * bar.
 */
package com.jaltero.modules.comm

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.SearchView
import android.view.Menu
import android.view.View

import com.jaltero.BaseActivity
import com.jaltero.newcore.R
import com.jaltero.util.ToastUtil
import com.jaltero.widgets.IndexSection.IndexRecyclerView
import kotlinx.android.synthetic.main.activity_index_search.*

abstract class IndexSearchActivity : BaseActivity() {
  // Stays null until onCreateOptionsMenu runs; onBackPressed checks it before looking at the
  // results panel.
  private var searchView: SearchView? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_index_search)

    setSupportActionBar(this.toolbar27)
    toolbar27.setNavigationOnClickListener { onBackPressed() }

    result_recycler_view.layoutManager = LinearLayoutManager(this)

    // Only the result list gets a layout manager above; onInitIndexList receives the index list as
    // it is.
    this.onInitIndexList(this.index_recycler_view)
    this.onInitSearchResult(this.result_recycler_view)

  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    menuInflater.inflate(R.menu.menu_search_comm, menu)
    val searchItem = menu!!.findItem(R.id.app_bar_search)
    searchView = searchItem.actionView as SearchView

    searchView!!.queryHint = "搜索..."

    val sv = searchView!!.findViewById(R.id.search_src_text) as SearchView.SearchAutoComplete
    // A threshold of 1 lets the search field's suggestions start after a single typed character.
    sv.setThreshold(1)

    searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
      override fun onQueryTextSubmit(query: String): Boolean {
        search_result_view.visibility = View.VISIBLE
        index_recycler_view.visibility = View.GONE
        beginSearch(query)
        // Returning false leaves SearchView to carry out its default submit handling after the
        // search starts.
        return false
      }

      override fun onQueryTextChange(newText: String): Boolean {

        // Typing alone never starts a search; only a submitted query reaches beginSearch.
        return false
      }

    })

    return super.onCreateOptionsMenu(menu)
  }

  // Collapses the search field and swaps the panels back, reversing what onQueryTextSubmit did.
  private fun resetSearchResult() {
    searchView!!.onActionViewCollapsed()
    search_result_view.visibility = View.GONE
    index_recycler_view.visibility = View.VISIBLE
  }

  override fun onBackPressed() {
    if (searchView != null) {
      if (search_result_view.visibility == View.VISIBLE) {
        resetSearchResult()
      } else {
        super.onBackPressed()
      }
    } else {
      super.onBackPressed()
    }
  }

  protected fun onSuccess() {
    index_recycler_view.endRefreshingWithSuccess()
    loading_view.dismiss()
  }

  // The reload callback goes to the loading view so its retry reruns the subclass's load. The same
  // message ends the pull refresh and is shown as a toast.
  protected fun onFailed(msg: String?, reload: () -> Unit) {
    index_recycler_view.endRefreshingWithFailed(msg)
    loading_view.fail(msg!!, reload)
    ToastUtil.show(this, msg)
  }

  protected fun showEmptyText(text:String){
    empty_text.visibility = View.VISIBLE
    empty_text.text = text
  }

  protected fun hideEmptyText(){
    empty_text.visibility = View.GONE
  }

  protected fun showIndexSideBar(){
    index_recycler_view.showIndexSideBar()
  }

  protected fun hideIndexSideBar(){
    index_recycler_view.hideIndexSideBar()
  }

  protected abstract fun beginSearch(query: String?)

  protected abstract fun onInitIndexList(recyclerView: IndexRecyclerView)

  protected abstract fun onInitSearchResult(recyclerView: RecyclerView)
}
