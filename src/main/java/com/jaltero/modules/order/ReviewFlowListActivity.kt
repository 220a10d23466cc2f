/*
 * Shows a list of review flows and returns the one the user taps to the caller. onCreate reads the
 * flow id and type extras, then initView builds the adapter and the worker and attaches mCallback,
 * and only then does loadData ask the worker for the list of the given type. The worker reports
 * back through mCallback, which either fills the adapter, shows the empty view, or shows the
 * failure with a retry that calls loadData again. Both lambda fields are set when the object is
 * constructed, so they already exist by the time initView hands them out.
 */
package com.jaltero.modules.order

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.android.material.snackbar.Snackbar
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import com.jaltero.BaseActivity
import com.jaltero.modules.order.adapters.ReviewFlowListAdapter
import com.jaltero.modules.order.entities.ReviewFlowBean
import com.jaltero.modules.order.workers.ReviewFlowListWorker
import com.jaltero.newcore.R
import kotlinx.android.synthetic.main.activity_review_flow_list.*

class ReviewFlowListActivity : BaseActivity(){
    companion object {
        /**
         * A flowId of null or 0 means no row is preselected, since initView only preselects a
         * non-zero id.
         */
        fun newIntent(context: Context,flowId:Long?,type: Int = 1): Intent {
            val intent = Intent(context, ReviewFlowListActivity::class.java)
            intent.putExtra("flowId",flowId)
            intent.putExtra("type",type)
            return intent
        }
    }

    private lateinit var mWorker:ReviewFlowListWorker
    private lateinit var  mAdapter: ReviewFlowListAdapter
    private var mFlowId: Long = 0L
    private var mType:Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_review_flow_list)
        // Defaults to 0 when the extra is missing, which initView treats as "nothing selected".
        mFlowId = intent.getLongExtra("flowId",0L)
        mType = intent.getIntExtra("type",1)
        initView()
        loadData()
        initEvent()
    }

    // Public so that both failure paths in mCallback can retry; it needs mWorker, so it must not
    // run before initView.
    fun loadData() = mWorker.loadData(mType)


    private fun initView() {

        toolbar.setNavigationOnClickListener {
            finish()
        }

        mAdapter = ReviewFlowListAdapter(this,onItemClickListener)

        if(mFlowId !=0L) mAdapter.setSelectedId(mFlowId)

        mWorker = ReviewFlowListWorker(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        // The callback is attached here, before onCreate calls loadData, so the first result has a
        // receiver.
        mWorker.callback = mCallback

    }

    private fun initEvent() {
    }

    override fun onDestroy() {
        // The worker is cancelled before the activity is torn down.
        mWorker.cancel()
        super.onDestroy()
    }

    // Reuses the launching intent, so the result carries the original flowId and type extras as
    // well as the chosen bean.
    private val onItemClickListener = { reviewFlowBean: ReviewFlowBean ->
        val intent = getIntent().putExtra("reviewFlowBean", reviewFlowBean)
        setResult(Activity.RESULT_OK,intent)
        finish()

    }

    private val mCallback = { ok: Boolean, message: String?, reviewFlowBeanList: List<ReviewFlowBean>? ->
        if(ok){
            loadPage.dismiss()
            if(reviewFlowBeanList==null || reviewFlowBeanList.isEmpty()){
                epEmptyView.visibility = View.VISIBLE
            }else{
                epEmptyView.visibility = View.GONE
                mAdapter.setData(reviewFlowBeanList)
            }
        }else{
            // The load page is hidden only after a success, so a visible page means no list has
            // loaded yet; the failure is then shown in place, and otherwise as a snackbar over the
            // existing list.
            if(loadPage.visibility == View.VISIBLE) {
                loadPage.fail(message) { loadData() }
            }else{
                Snackbar.make(loadPage,message?:"\u83b7\u53d6\u6570\u636e\u5931\u8d25",Snackbar.LENGTH_SHORT)
                        .setAction(R.string.click_to_retry) {
                            loadData()
                        }
                        .show()
            }
        }
    }

}
