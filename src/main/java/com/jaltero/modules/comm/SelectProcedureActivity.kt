/*
 * Lets the user pick machine procedures from a paged, searchable list and returns the picks to the
 * caller. Callers build the launch intent with newIntent, passing any earlier picks under
 * "selectProcedures". Those picks seed the adapter's selection before the first page loads. The
 * worker loads pages, refreshes and searches, and reports each outcome through
 * onSelectProcedureCb, which fills or resets the list. Confirming in the menu sends the current
 * selection back, and onResult reads it from the returned intent.
 */
package com.jaltero.modules.comm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.jaltero.BaseActivity
import com.jaltero.modules.comm.adapters.SelectProcedureAdapter
import com.jaltero.modules.comm.entities.MachineProcedure
import com.jaltero.modules.comm.workers.SelectProcedureWorker
import com.jaltero.ncui.search.NCSearchHeaderBar
import com.jaltero.ncui.utils.showToast
import com.jaltero.newcore.R
import kotlinx.android.synthetic.main.activity_select_procedure.*

class SelectProcedureActivity : BaseActivity() {
    private lateinit var mAdapter: SelectProcedureAdapter
    private lateinit var mWorker: SelectProcedureWorker

    // Every worker result lands here, whether it comes from the first load, a refresh, paging or a
    // search. On success the list is taken as non-null. At page 0 the earlier rows are cleared, so
    // a refresh or a new search replaces them instead of appending, while later pages add on. On
    // failure the loading view offers a retry that reloads from page 0.
    private val onSelectProcedureCb: (success: Boolean, msg: String, datum: List<MachineProcedure>?) -> Unit =
        { success, msg, datum ->
            if (success) {
                loadingView.dismiss()
                if (ncListView.page == 0) {
                    mAdapter.clear()
                }

                // A page shorter than 30 items is the last one
                if (datum!!.size < SelectProcedureWorker.PAGE_SIZE) {
                    ncListView.endRefreshingWithNoMoreData()
                } else {
                    ncListView.endRefreshing()
                }
                mAdapter.addData(datum)
            } else {
                loadingView.fail(msg) {
                    mWorker.loadData(0)
                }
                ncListView.endRefreshing()
                showToast(msg)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_procedure)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finish() }

        mAdapter = SelectProcedureAdapter(this)
        mWorker = SelectProcedureWorker(this)
        // The callback is attached before the first loadData call at the end of onCreate.
        mWorker.onSelectProcedureCb = onSelectProcedureCb

        ncListView.setAdapter(mAdapter)
        ncListView.setOnRefresh {
                    mWorker.refresh()
                }.setOnLoadData {
                    mWorker.loadData(it)
                }

        // Earlier picks passed through newIntent are copied into the adapter's selection so they
        // appear as chosen. A missing or empty list leaves the selection untouched.
        val selectProcedures = intent.getParcelableArrayListExtra<MachineProcedure>("selectProcedures")
        if (selectProcedures != null) {
            if (!selectProcedures.isEmpty()) {
                mAdapter.selectProcedures.addAll(selectProcedures)
            }
        }
        initSearch()
        mWorker.loadData(0)
    }

    private fun initSearch() {
        val header = NCSearchHeaderBar(this)
        ncListView.addHeaderView(header)
        header.setQueryHint("请输入工序名")
        header.setOnQueryListener {
            // The list enters its refreshing state before the worker searches with the entered
            // text, and the results come back through onSelectProcedureCb.
            ncListView.beginRefreshing()
            mWorker.search(it)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_select_procedure, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.confirm) {
            val intent = Intent()
            // With nothing selected, the result carries no extra, so onResult gives its callback
            // null rather than an empty list.
            if (!mAdapter.selectProcedures.isEmpty()) {
                val procedures = ArrayList<MachineProcedure>()
                procedures.addAll(mAdapter.selectProcedures)
                intent.putParcelableArrayListExtra("selectProcedures", procedures)
            }

            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {

        /**
         * A null or empty selection is not put in the intent, which matches how onCreate treats a
         * missing extra.
         */
        fun newIntent(context: Context, selectProcedures: List<MachineProcedure>? = null): Intent {
            val intent = Intent(context, SelectProcedureActivity::class.java)
            if (selectProcedures != null) {
                if (!selectProcedures.isEmpty()) {
                    val procedures = ArrayList<MachineProcedure>()
                    procedures.addAll(selectProcedures)
                    intent.putParcelableArrayListExtra("selectProcedures", procedures)
                }
            }
            return intent
        }

        /**
         * Yields null when the returned intent has no "selectProcedures" extra, as happens after
         * confirming with nothing selected.
         */
        fun onResult(data: Intent, result: (List<MachineProcedure>?) -> Unit) {
            result(data.getParcelableArrayListExtra("selectProcedures"))
        }
    }
}
