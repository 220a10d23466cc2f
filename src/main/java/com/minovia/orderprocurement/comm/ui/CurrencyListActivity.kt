/*
 * Shows a single-select list of currencies loaded through CurrencyViewModel, ticks the one whose
 * id matches the "selectId" extra, and returns the tapped MultiCurrency to the caller in the
 * "multiCurrency" result extra. Callers build the launch intent with newIntent and unpack the
 * result with onResult. Pull-to-refresh and the failure page's retry both call getCurrencyList
 * again, and every response reaches the one subscriber set up in initData, which replaces the list
 * contents.
 */
package com.minovia.orderprocurement.comm.ui

import android.app.Activity
import androidx.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.comm.model.MultiCurrency
import com.minovia.orderprocurement.comm.viewmodel.CurrencyViewModel
import com.jaltero.ncui.adapters.SimpleCheckableAdapter
import com.jaltero.ncui.utils.showToast
import kotlinx.android.synthetic.main.opt_activity_currency_list.*

class CurrencyListActivity : AppCompatActivity() {
    private val mViewModel: CurrencyViewModel by lazy {
        ViewModelProviders.of(this).get(CurrencyViewModel::class.java)
    }

    private val mAdapter: SimpleCheckableAdapter<MultiCurrency> by lazy {
        SimpleCheckableAdapter.Builder<MultiCurrency>(
            R.layout.opt_selection_item
        )
            .setSingleSelect(true)
            .onInitView { adapter, itemView, getItemValue ->
                itemView.setOnClickListener {
                    val intent = Intent()
                    // A tap ends the screen at once with RESULT_OK, so selection never needs a
                    // confirm step.
                    intent.putExtra("multiCurrency", getItemValue()?.data as MultiCurrency?)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
            .onBindView { itemView, i, itemValue ->
                itemView.findViewById<TextView>(
                    R.id.itemName
                ).text =
                    "${itemValue.data.desc} (${itemValue.data.engDesc} ${itemValue.data.sign})"
                // Each bind sets both the selected flag and the tick icon, so no state from an
                // earlier bind of this view is left behind.
                if (itemValue.isChecked) {
                    itemView.isSelected = true
                    itemView.findViewById<ImageView>(R.id.icDone).visibility = View.VISIBLE
                } else {
                    itemView.isSelected = false
                    itemView.findViewById<ImageView>(R.id.icDone).visibility = View.GONE
                }
            }
            .build()
    }

    // Any value of 0 or less means no preselection, because only positive ids are searched for.
    private var mSelectId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.opt_activity_currency_list)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        // A launch without the extra yields 0, which leaves nothing ticked.
        mSelectId = intent.getIntExtra("selectId", 0)

        ncListView.setOnRefresh {
            mViewModel.getCurrencyList()
        }
        ncListView.setAdapter(mAdapter)
        initData()
    }

    private fun initData() {
        mViewModel.subscribe {
            // Runs on success and failure alike, so the refresh indicator always stops.
            ncListView.endRefreshing()
            if (it.success) {
                loadingPage.dismiss()
                var index = -1
                // With selectId 5 and item ids 3, 5, 7, index becomes 1; an item with a null id
                // never matches.
                if (mSelectId > 0) {
                    it.data?.forEachIndexed { i, multiCurrency ->
                        if (multiCurrency.id?.equals(mSelectId) == true) {
                            index = i
                        }
                    }
                }
                // Clearing first makes a refresh replace the list instead of appending to it.
                mAdapter.clear()
                mAdapter.addAll(it.data)
                if (index >= 0) {
                    // Set after addAll, so the index points into the new items.
                    mAdapter.setSelectIndex(arrayListOf(index))
                }
            } else {
                loadingPage.fail(it.msg) {
                    mViewModel.getCurrencyList()
                }

                showToast(it.msg, false)
            }
        }
        // The subscriber is registered before this first request, so its response is handled.
        mViewModel.getCurrencyList()
    }


    companion object {
        fun newIntent(context: Context, selectId: Int?): Intent {
            val intent =
                Intent(context, CurrencyListActivity::class.java).apply {
                    putExtra(
                        "selectId",
                        selectId
                    )
                }
            return intent
        }

        fun onResult(data: Intent, result: (MultiCurrency) -> Unit) {
            result(data.getParcelableExtra("multiCurrency"))
        }
    }
}
