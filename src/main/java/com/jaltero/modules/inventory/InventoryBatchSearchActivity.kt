/*
 * Runs a batch-number search screen and returns the chosen stock batch to the caller as the
 * activity result. onCreate reads the optional type and batchId filters first, then builds the
 * worker, list and history tags, and only then attaches the search listener. Each submitted query
 * asks the worker for page 0, and the shared callback fills the list. The history tags and the
 * result list take turns being visible depending on whether the search box holds text. Tapping a
 * list item finishes the screen with that item.
 */
package com.jaltero.modules.inventory

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.jaltero.BaseActivity
import com.jaltero.modules.inventory.adapters.BatchAdapter
import com.jaltero.modules.inventory.entities.CustomStockBatchItem
import com.jaltero.modules.inventory.workers.SelectBatchWorker
import com.jaltero.newcore.R
import com.jaltero.preferences.SearchHistoryPreferences
import com.jaltero.util.AppUtil
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.inventory_batch_search_activity.*

class InventoryBatchSearchActivity : BaseActivity(), BatchAdapter.OnItemClickListener {
    private lateinit var worker: SelectBatchWorker
    private lateinit var adapter: BatchAdapter
    // Null means no filter on type; readParams sets this before any request is made.
    private var type: Int ?=null
    private var batchId:Long ?= null
    // Kept so the retry action in the callback repeats the last submitted query rather than
    // whatever is in the box at that moment.
    private var query = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.inventory_batch_search_activity)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationOnClickListener { finish() }
        readParams()
        initView()
        initEvent()
    }

    private fun readParams(){
        // An absent extra gives the -1 default, which becomes null, so a caller passing -1 gets
        // the same "no filter" result.
        type = intent.getIntExtra("type", -1)
        if(type == -1)
            type = null

        batchId = intent.getLongExtra("batchId", -1)
        if(batchId == -1L)
            batchId = null

    }

    // Must be declared before historyTagsAdapter, because that adapter captures this list while
    // the object is being built.
    private val historySearchList = ArrayList<String>()

    private val historyTagsAdapter = object : TagAdapter<String>(historySearchList) {
        override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
            val tagView = TextView(this@InventoryBatchSearchActivity)

            tagView.textSize = 14f
            tagView.setTextColor(ContextCompat.getColor(this@InventoryBatchSearchActivity, R.color.primary_text))
            tagView.setBackgroundResource(R.drawable.tag_bg_selector)

            // Horizontal padding uses margin_16 and vertical padding uses margin_6, so each tag is
            // wider than it is tall.
            val p = resources.getDimension(R.dimen.margin_16).toInt()
            val tagViewPadding = resources.getDimension(R.dimen.margin_6).toInt()
            tagView.setPadding(p, tagViewPadding, p, tagViewPadding)
            tagView.text = t

            return tagView
        }
    }

    private fun initEvent() {
        search_view.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                if(!query.isNullOrBlank()) {

                    // Storing the query lets a later retry reuse it.
                    this@InventoryBatchSearchActivity.query = query
                    refresh_recycler_view.beginRefreshing()

                    // A new search always starts at page 0, which makes the callback clear the old
                    // results.
                    worker.getStockBatch(0,null,null, type, batchId, query)
                    SearchHistoryPreferences.addProcedureSearchKey(this@InventoryBatchSearchActivity, query)
                    refresh_recycler_view.visibility = View.VISIBLE
                    tags_layout.visibility = View.GONE

                    // A repeated query is appended again, so the same tag can appear more than
                    // once in this session.
                    historySearchList.add(query)
                    historyTagsAdapter.notifyDataChanged()
                }

                // The keyboard is hidden even for a blank submit; returning true stops SearchView
                // from running its default submit action.
                AppUtil.hideKeyboard(this@InventoryBatchSearchActivity, search_view)
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Clearing the box swaps the result list back out for the history tags.
                if (newText.isNullOrBlank()) {
                    refresh_recycler_view.visibility = View.GONE
                    tags_layout.visibility = View.VISIBLE
                }
                return false
            }
        })
    }

    private val callback = { succeed: Boolean, message: String?, page: Int, batchMaterial: List<CustomStockBatchItem>? ->
        if (succeed) {
            if (batchMaterial != null) {
                // On page 0 the list is cleared before rows are added; later pages append. For
                // example, if PAGE_SIZE were 20, a reply of 7 items marks the end of the data,
                // while 20 items leaves loading open.
                if(refresh_recycler_view.page == 0)
                    adapter.clear()

                if( batchMaterial.size < SelectBatchWorker.PAGE_SIZE)//全部加载完
                    refresh_recycler_view.endRefreshingWithNoMoreData()
                else
                    refresh_recycler_view.endRefreshingWithSuccess()

                adapter.addAll(batchMaterial)
            } else {
                refresh_recycler_view.endRefreshingWithSuccess()
            }
        } else {
            refresh_recycler_view.endRefreshingWithSuccess()

            // The retry action asks for the same page that failed, using the current type, batchId
            // and query.
            Snackbar.make(refresh_recycler_view!!, message!!, Snackbar.LENGTH_LONG).setAction(R.string.click_to_retry) {
                refresh_recycler_view.beginRefreshing()
                worker.getStockBatch(page,null,null, type, batchId, query)
            }.show()
        }
    }

    private fun initView() {
        search_view.setIconifiedByDefault(true)
        search_view.onActionViewExpanded()
        search_view.queryHint = "搜索批次号"

        worker = SelectBatchWorker(this)
        // The callback must be bound before any search can be submitted; initEvent runs after this
        // method.
        worker.bind(callback)
        adapter = BatchAdapter(this)
        adapter.listener = this
        refresh_recycler_view.adapter = adapter as androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>

        tags_flow.adapter = historyTagsAdapter
        tags_flow.setOnTagClickListener { view, position, parent ->
            search_view.setQuery(historySearchList[position], true)

            true
        }

        historySearchList.clear()
        // Stored keys are reloaded on every onCreate.
        historySearchList.addAll(SearchHistoryPreferences.getProcedureSearchKeys(this))
        historyTagsAdapter.notifyDataChanged()
    }

    companion object {
        /**
         * Both filters are optional; readParams turns missing extras into null.
         */
        fun newInstance(context: Context, type: Int? = null, batchId: Long?): Intent {
            val intent = Intent(context, InventoryBatchSearchActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("batchId", batchId)
            return intent
        }
    }

    // The item goes back under the "selectItem" key with RESULT_OK, so the caller must start this
    // activity for a result to receive it.
    override fun onItemClick(value: CustomStockBatchItem) {
        val intent = Intent()
        intent.putExtra("selectItem", value)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
