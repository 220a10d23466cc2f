/*
 * Shows one procurement order as a list with two header views (a detail header with its own tabs
 * and an audit-flow view), a pinned tab bar that mirrors the header tabs, a popup action menu and
 * a bottom action bar. initData registers view-model callbacks and then calls loadData. Each
 * callback rebuilds the adapter list from the view model, adds or removes the receive and return
 * tabs in both tab rows, and schedules updateSectionPosition. That method caches where each
 * section sits in the adapter. The scroll listener and the tab listener read those cached
 * positions to keep the tabs and the list in step.
 */
package com.minovia.orderprocurement.procurement.ui

import android.app.Activity
import androidx.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.google.android.material.tabs.TabLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.helper.ProcurementAuditHelper
import com.minovia.orderprocurement.procurement.model.DetailUIType
import com.minovia.orderprocurement.procurement.model.ProcurementDetailModel
import com.minovia.orderprocurement.procurement.ui.adapter.ProcurementDetailAdapter
import com.minovia.orderprocurement.procurement.ui.view.ProcurementAuditFlow
import com.minovia.orderprocurement.procurement.ui.view.ProcurementDetailHeader
import com.minovia.orderprocurement.procurement.viewmodel.ProcurementDetailViewModel
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncui.popup.NCPopupMenu
import com.jaltero.ncui.utils.showToast
import kotlinx.android.synthetic.main.opt_activity_procurement_detail.*

class ProcurementDetailActivity : AppCompatActivity() {
    // Request code this activity checks in onActivityResult; only a RESULT_OK reply with this code
    // triggers a reload.
    internal val REQUEST_CODE_REDACT = 1000

    companion object {
        /**
         * Builds the launch intent; the extra keys must match those read in onCreate, and
         * outsourcing defaults to false.
         */
        fun newIntent(context: Context, procurementId: Long, title: String?, outsourcing: Boolean = false): Intent {
            val intent = Intent(context, ProcurementDetailActivity::class.java)
            intent.putExtra("procurementId", procurementId)
            intent.putExtra("outsourcing", outsourcing)
            intent.putExtra("title", title)
            return intent
        }
    }

    internal var mProcurementId: Long = 0L
    internal var mOutsourcing: Boolean = false

    private lateinit var mPopupMenu: NCPopupMenu

    // Adapter positions of the section rows, cached by updateSectionPosition. Int.MAX_VALUE means
    // the section was not found (or not yet searched), so equality checks against a real
    // first-visible position never match it.
    private var mReceiveSectionPostion = Int.MAX_VALUE
    private var mReturnSectionPosition = Int.MAX_VALUE
    private var mPaymentSectionPosition = Int.MAX_VALUE
    private var mCommentSectionPosition = Int.MAX_VALUE

    // Runs the delayed section-position lookup on the thread that built the activity.
    private val mHandler = Handler()

    // Created on first use and scoped to this activity, so the same view model instance serves
    // every callback registered in initData.
    internal val mViewModel: ProcurementDetailViewModel by lazy {
        ViewModelProviders.of(this).get(ProcurementDetailViewModel::class.java)
    }
    private val mAdapter = ProcurementDetailAdapter()
    private val mDetailHeader: ProcurementDetailHeader by lazy {
        ProcurementDetailHeader(this@ProcurementDetailActivity)
    }
    private val mAuditFlow by lazy {
        ProcurementAuditFlow(this@ProcurementDetailActivity)
    }
    internal val mAuditHelper: ProcurementAuditHelper by lazy(ProcurementDetailActivityMAuditHelperClosure2(this))

    // Reads the extras before initData runs, because loadData uses mProcurementId and mOutsourcing
    // to choose which requests to send.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.opt_activity_procurement_detail)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        supportActionBar?.title = intent.getStringExtra("title")
        mProcurementId = intent.getLongExtra("procurementId", 0)
        mOutsourcing = intent.getBooleanExtra("outsourcing", false)
        // The popup is built here and only shown from onOptionsItemSelected; initUI later changes
        // which items are visible as the order status changes.
        mPopupMenu = NCPopupMenu(this@ProcurementDetailActivity, toolbar, Gravity.END)
                .inflateMenu(R.menu.opt_menu_procurement_detail)
                .setOnMenuItemClickListener(ProcurementDetailActivityOnCreateClosure2(this))
        // Abandon is hidden for outsourcing orders both here and again in initUI, which would
        // otherwise show it for some statuses.
        if (mOutsourcing) {
            mPopupMenu.setItemIdVisible(R.id.abandon, false)
        }

        // The two header views come before every adapter row, so list positions and adapter
        // positions differ by two.
        ncListView.setAdapter(mAdapter)
        ncListView.addHeaderView(mDetailHeader)
        ncListView.addHeaderView(mAuditFlow)

        // Pull-to-refresh re-sends all requests; the callbacks registered in initData handle the
        // replies.
        ncListView.setOnRefresh {
            loadData()
        }

        btnTop.setOnClickListener {
            ncListView.recyclerView().smoothScrollToPosition(0)
        }

        btnToReceive.setOnClickListener(ProcurementDetailActivityOnCreateClosure5(this))

        // The tab tags must be set before initData, because the record callbacks find and place
        // tabs by these tags.
        initTabLayout()
        initData()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.opt_menu_more, menu)
        return super.onCreateOptionsMenu(menu)
    }

    // Only the "more" item is handled here; it opens the popup menu anchored to the toolbar.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.more -> {
                mPopupMenu.show()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The fragment tagged "ToReceive" gets every result first, whatever the request code.
        supportFragmentManager.findFragmentByTag("ToReceive")?.onActivityResult(requestCode, resultCode, data)
        // After a successful return from the screen started with REQUEST_CODE_REDACT, the refresh
        // spinner is shown and everything is reloaded.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_REDACT) {
            ncListView.setRefreshing(true)
            loadData()
        }
    }

    // Shared by the pinned tab bar and the header's tabs, so a tap on either one scrolls the list
    // in the same way.
    private val mOnTabSelected = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {
            scrollToSection(tab)
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {

        }

        // Moves the pinned indicator and the header indicator to the same index before scrolling,
        // so both rows show the same selection.
        override fun onTabSelected(tab: TabLayout.Tab?) {
            pinTabLayout.setScrollPosition(tab?.position ?: 0, 0f, true)
            mDetailHeader.setTabPosition(tab?.position ?: 0)
            scrollToSection(tab)
        }
    }

    // Picks the scroll target by tab tag, not by index, because tabs are inserted and removed at
    // runtime. Receive and return targets are the cached adapter position plus 2; payment is plus
    // 1. Detail goes to the top.
    private fun scrollToSection(tab: TabLayout.Tab?) {
        val tabTag = tab?.tag
        if (tabTag == "detailTab") {
            ncListView.recyclerView().smoothScrollToPosition(0)
        } else if (tabTag == "receiveTab") {
            ncListView.recyclerView().smoothScrollToPosition(mReceiveSectionPostion + 2)
        } else if (tabTag == "returnTab") {
            ncListView.recyclerView().smoothScrollToPosition(mReturnSectionPosition + 2)
        } else if (tabTag == "paymentTab") {
            ncListView.recyclerView().smoothScrollToPosition(mPaymentSectionPosition + 1)
        }
    }

    // At start each tab row holds index 0 "detailTab" and index 1 "paymentTab"; the receive and
    // return tabs are inserted between them later.
    private fun initTabLayout() {
        pinTabLayout.addOnTabSelectedListener(mOnTabSelected)
        pinTabLayout.getTabAt(0)?.tag = "detailTab"
        pinTabLayout.getTabAt(1)?.tag = "paymentTab"

        mDetailHeader.setOnTabSelector(mOnTabSelected)
        mDetailHeader.getTab(0)?.tag = "detailTab"
        mDetailHeader.getTab(1)?.tag = "paymentTab"

        // Keeps the pinned bar, the back-to-top button and the selected tab in step with the
        // scroll position.
        ncListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val linearLayoutManager = recyclerView?.layoutManager as LinearLayoutManager
                val firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()
                // The pinned bar is hidden only while the first row is on screen and the scroll
                // offset is still above the header's own tab row, so the two tab rows are never
                // shown together.
                if (recyclerView.computeVerticalScrollOffset() < mDetailHeader.tabLayoutTop() && firstVisibleItem <= 0) {
                    pinTabLayout.visibility = View.GONE
                } else {
                    pinTabLayout.visibility = View.VISIBLE
                }

                // btnTop shows only once the first visible row is past the comment section; while
                // that position is Int.MAX_VALUE the button stays hidden.
                if (firstVisibleItem > mCommentSectionPosition) {
                    btnTop.visibility = View.VISIBLE
                } else {
                    btnTop.visibility = View.GONE
                }

                // Tab highlighting changes only when the first visible row is exactly a cached
                // section position. Receive and return first check that the expected tab is at
                // index 1 or 2, while payment always selects index 3.
                if (firstVisibleItem == 0) {
                    pinTabLayout.setScrollPosition(0, 0f, true)
                    mDetailHeader.setTabPosition(0)
                } else if (firstVisibleItem == mReceiveSectionPostion) {
                    if (pinTabLayout.getTabAt(1)?.tag == "receiveTab") {
                        pinTabLayout.setScrollPosition(1, 0f, true)
                        mDetailHeader.setTabPosition(1)
                    }
                } else if (firstVisibleItem == mReturnSectionPosition) {
                    if (pinTabLayout.getTabAt(2)?.tag == "returnTab") {
                        pinTabLayout.setScrollPosition(2, 0f, true)
                        mDetailHeader.setTabPosition(2)
                    }
                } else if (firstVisibleItem == mPaymentSectionPosition) {
                    pinTabLayout.setScrollPosition(3, 0f, true)
                    mDetailHeader.setTabPosition(3)
                }
            }
        })
    }

    // Linear search by row type returning the first match. With an empty adapter or no matching
    // row it returns Int.MAX_VALUE, the same sentinel used for unset fields.
    private fun findPositionOfSection(sectionType: Int): Int {
        val adapter = mAdapter
        for (position in 0..(adapter.itemCount - 1)) {
            val item = adapter.getItemValue(position)
            if (item.type == sectionType) {
                return position
            }
        }
        return Int.MAX_VALUE
    }

    // Called after every successful reply. The lookup runs 800 ms later, so it reads whatever rows
    // the adapter holds at that moment, and each call posts another lookup.
    internal fun updateSectionPosition() {
        mHandler.postDelayed({
            // item types of the receive, return, payment and comment sections
            mReceiveSectionPostion = findPositionOfSection(DetailUIType.ReceiveRecordSection)
            mReturnSectionPosition = findPositionOfSection(DetailUIType.ReturnRecordSection)
            mPaymentSectionPosition = findPositionOfSection(DetailUIType.PaymentRecordSection)
            mCommentSectionPosition = findPositionOfSection(DetailUIType.CommentSection)
        }, 800)
    }

    // Every record callback rebuilds the whole list from the view model, not only its own part, so
    // replies can arrive in any order. A failed reply only shows a toast whose text starts with
    // the record type's label.
    private fun initData() {

        // The detail callback is a separate object built with this activity; initUI and loadData
        // are internal and can be called from outside this class.
        mViewModel.subscribeDetail(ProcurementDetailActivityInitDataClosure(this))
                .subscribePaymentRecords { body ->
                    if (body.success) {
                        mAdapter.submitList(mViewModel.buildDetailListData())
                        updateSectionPosition()
                    } else {
                        showToast("付款记录：${body.msg}")
                    }
                }
                .subscribeReceiveRecords { body ->
                    if (body.success) {
                        mAdapter.submitList(mViewModel.buildDetailListData())
                        // The receive tab stays only while there are receive records or abandon
                        // records. It is removed or inserted at index 1, and the tag check means a
                        // repeat reply with the same outcome changes nothing.
                        if (body.data?.receiveRecords.isNullOrEmpty() && body.data?.abandonRecords.isNullOrEmpty()) {
                            if (pinTabLayout.getTabAt(1)?.tag == "receiveTab") {
                                pinTabLayout.removeTabAt(1)
                            }
                            if (mDetailHeader.getTab(1)?.tag == "receiveTab") {
                                mDetailHeader.removeTab(1)
                            }
                        } else {
                            if (pinTabLayout.getTabAt(1)?.tag != "receiveTab") {
                                pinTabLayout.addTab(pinTabLayout.newTab().setText("收货记录").setTag("receiveTab"), 1)
                            }
                            if (mDetailHeader.getTab(1)?.tag != "receiveTab") {
                                mDetailHeader.addTab(mDetailHeader.newTab().setText("收货记录").setTag("receiveTab"), 1)
                            }
                        }
                        updateSectionPosition()
                    } else {
                        showToast("收货记录：${body.msg}")
                    }
                }
                .subscribeReturnRecords { body ->
                    if (body.success) {
                        mAdapter.submitList(mViewModel.buildDetailListData())
                        // The return tab is removed when the reply has neither return records nor
                        // abandon records. With more than two tabs it looks at index 2, otherwise
                        // at index 1.
                        if (body.data?.returnRecords.isNullOrEmpty() && body.data?.abandonRecords.isNullOrEmpty()) {
                            if (pinTabLayout.tabCount > 2) {
                                if (pinTabLayout.getTabAt(2)?.tag == "returnTab") {
                                    pinTabLayout.removeTabAt(2)
                                }
                            } else {
                                if (pinTabLayout.getTabAt(1)?.tag == "returnTab") {
                                    pinTabLayout.removeTabAt(1)
                                }
                            }

                            if (mDetailHeader.tabCount() > 2) {
                                if (mDetailHeader.getTab(2)?.tag == "returnTab") {
                                    mDetailHeader.removeTab(2)
                                }
                            } else {
                                if (pinTabLayout.getTabAt(1)?.tag == "returnTab") {
                                    mDetailHeader.removeTab(1)
                                }
                            }

                        } else {
                            // Insert position depends on whether the receive tab exists. Detail,
                            // receive, payment (3 tabs) gets return at index 2. Detail, payment (2
                            // tabs) gets return at index 1, giving detail, return, payment; a
                            // later reply then sees 3 tabs, finds return at index 1 and adds
                            // nothing.
                            if (pinTabLayout.tabCount > 2) {
                                if (pinTabLayout.getTabAt(2)?.tag != "returnTab" && pinTabLayout.getTabAt(1)?.tag != "returnTab") {
                                    pinTabLayout.addTab(pinTabLayout.newTab().setText("退货记录").setTag("returnTab"), 2)
                                }
                            } else {
                                pinTabLayout.addTab(pinTabLayout.newTab().setText("退货记录").setTag("returnTab"), 1)
                            }

                            // Same placement rule for the header's own tab row, which is counted
                            // separately from the pinned bar.
                            if (mDetailHeader.tabCount() > 2) {
                                if (mDetailHeader.getTab(2)?.tag != "returnTab" && mDetailHeader.getTab(1)?.tag != "returnTab") {
                                    mDetailHeader.addTab(mDetailHeader.newTab().setText("退货记录").setTag("returnTab"), 2)
                                }
                            } else {
                                mDetailHeader.addTab(mDetailHeader.newTab().setText("退货记录").setTag("returnTab"), 1)
                            }
                        }
                        updateSectionPosition()
                    } else {
                        showToast("退货记录：${body.msg}")
                    }
                }
        // Sent only after every callback is registered, so no reply arrives without a handler.
        loadData()
    }

    // Outsourcing orders never request receive or return records, so their tabs are never added
    // and only detail and payment remain.
    internal fun loadData() {
        mViewModel.getDetail(mProcurementId)
        if (!mOutsourcing) {
            mViewModel.getReceiveRecords(mProcurementId)
            mViewModel.getReturnRecords(mProcurementId)
        }
        mViewModel.getPaymentRecords(mProcurementId)
    }

    // Runs on each detail reply and sets every menu item, button text, enabled flag and visibility
    // from this detail. Nothing from an earlier call carries over.
    internal fun initUI(detail: ProcurementDetailModel) {
        mDetailHeader.setData(detail)
        // Visibility of revoke, edit and abandon per orderStatus code. Example: code 3 with
        // verifyFinishedPurchase false shows revoke only. A code outside 0 to 4 leaves the items
        // as they were.
        when (detail.orderStatus) {
            0 -> {
                mPopupMenu.setItemIdVisible(R.id.revoke, false)
                mPopupMenu.setItemIdVisible(R.id.edit, true)
                mPopupMenu.setItemIdVisible(R.id.abandon, true)
            }
            1, 2 -> {
                mPopupMenu.setItemIdVisible(R.id.revoke, true)
                mPopupMenu.setItemIdVisible(R.id.edit, true)
                mPopupMenu.setItemIdVisible(R.id.abandon, true)
            }
            3 -> {
                mPopupMenu.setItemIdVisible(R.id.revoke, true)
                if (SystemConfigHelper.verifyFinishedPurchase) {
                    mPopupMenu.setItemIdVisible(R.id.edit, true)
                } else {
                    mPopupMenu.setItemIdVisible(R.id.edit, false)
                }
                mPopupMenu.setItemIdVisible(R.id.abandon, false)
            }
            4 -> {
                mPopupMenu.setItemIdVisible(R.id.revoke, false)
                mPopupMenu.setItemIdVisible(R.id.edit, false)
                mPopupMenu.setItemIdVisible(R.id.abandon, false)
            }
        }
        // Applied after the status switch so that outsourcing hides abandon for every status.
        if (mOutsourcing) {
            mPopupMenu.setItemIdVisible(R.id.abandon, false)
        }
        mAuditFlow.setData(detail.orderStatus, detail.orderProcess, detail.auditNodeInfo, detail.hasOneApproved == 1)

        // Revoke is hidden if any node with status 0 has a staff entry with status 1. The flag
        // stays true once set, so later entries cannot clear it.
        if (detail.hasOneApproved == 1) {
            detail.orderProcess?.nodes?.forEach {
                if (it.status == 0) {
                    var hasOneApproved = false
                    if (!it.staffStatus.isNullOrEmpty()) {
                        it.staffStatus.forEach {
                            if (it.status == 1) {
                                hasOneApproved = true
                                return@forEach
                            }
                        }
                    }
                    if (hasOneApproved) {
                        mPopupMenu.setItemIdVisible(R.id.revoke, false)
                    }
                }
            }
        }

        // Reset first, so a status that does not show the receive button or disable the finish
        // button starts from the default state.
        btnToReceive.visibility = View.GONE
        btnFinished.isEnabled = true
        // The bottom bar is shown for codes below 3 and for 4; code 3 and any code above 4 hide
        // it.
        if (detail.orderStatus < 3 || detail.orderStatus == 4) {
            bottom.visibility = View.VISIBLE
            when (detail.orderStatus) {
                0, 1 -> {
                    btnFinished.setText("审核")
                }
                2 -> {
                    if (mOutsourcing) {
                        btnFinished.setText("前往委外")
                    } else {
                        // When not every batch is audited, the receive button shows and the finish
                        // button is disabled, keeping whatever text it had before.
                        if (detail.isAllBatchAudit) {
                            btnToReceive.visibility = View.VISIBLE
                            btnFinished.setText("完成")
                        } else {
                            btnToReceive.visibility = View.VISIBLE
                            btnFinished.isEnabled = false
                        }
                    }
                }
                4 -> {
                    btnFinished.setText("删除")
                }
            }
            // The click handler captures this detail object, so each new detail reply installs a
            // handler bound to the latest data.
            btnFinished.setOnClickListener(ProcurementDetailActivityInitUIClosure2(this, detail))
        } else {
            bottom.visibility = View.GONE
        }
        // The adapter gets the view model's current detail before the list is rebuilt, so the new
        // rows are built with that detail.
        mAdapter.detail = mViewModel.detail
        mAdapter.submitList(mViewModel.buildDetailListData())
    }
}
