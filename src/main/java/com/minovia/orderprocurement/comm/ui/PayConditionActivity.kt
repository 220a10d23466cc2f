package com.minovia.orderprocurement.comm.ui

import androidx.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.comm.model.PayConditionModel
import com.minovia.orderprocurement.comm.viewmodel.PayConditionViewModel
import com.jaltero.ncui.adapters.SimpleCheckableAdapter
import com.jaltero.ncui.utils.showToast
import kotlinx.android.synthetic.main.opt_activity_currency_list.*

/**
 * 选择付款条件
 */
class PayConditionActivity : AppCompatActivity() {
    private val mViewModel: PayConditionViewModel by lazy {
        ViewModelProviders.of(this).get(PayConditionViewModel::class.java)
    }

    // -1 means no condition is preselected; newIntent maps a null id to -1.
    private var mSelectId = -1L

    private val mAdapter: SimpleCheckableAdapter<PayConditionModel> by lazy {
        selectionAdapter<PayConditionModel>("payCondition", { mSelectId }, { it.id }, { it.name })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.opt_activity_currency_list)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        supportActionBar?.title = "付款条件"
        mSelectId = intent.getLongExtra("selectId", -1L)

        // The list is fetched whole, not paged, so every refresh asks for all conditions again.
        ncListView.setOnRefresh { mViewModel.getPayCondition() }
        ncListView.setAdapter(mAdapter)
        mViewModel.subscribe {
            // Stops the refresh indicator on success and on failure alike.
            ncListView.endRefreshing()
            if (it.success) {
                loadingPage.dismiss()
                // Each answer replaces every row.
                mAdapter.clear()
                mAdapter.addAll(it.data)
            } else {
                loadingPage.fail(it.msg) { mViewModel.getPayCondition() }
                showToast(it.msg)
            }
        }
        mViewModel.getPayCondition()
    }

    companion object {
        fun newIntent(context: Context, selectId: Long?): Intent =
            Intent(context, PayConditionActivity::class.java).apply {
                putExtra("selectId", selectId ?: -1L)
            }

        fun onResult(data: Intent, result: (PayConditionModel) -> Unit) {
            data.getParcelableExtra<PayConditionModel>("payCondition")?.let(result)
        }
    }
}
