/*
 * A FrameLayout header for a procurement order detail screen: it fills its inflated layout from a
 * ProcurementDetailModel and exposes its embedded TabLayout to the host. setData stores the model
 * in mDetail and redraws status labels, flags, address, tags and extended fields. The tag-edit
 * button reads mDetail to launch TagsActivity, and on success asks the activity-scoped
 * ProcurementDetailViewModel to load the detail again. The tab methods each look up the TabLayout
 * by id and delegate to it.
 */
package com.minovia.orderprocurement.procurement.ui.view

import android.app.Activity
import androidx.lifecycle.ViewModelProviders
import android.content.Context
import android.graphics.Color
import com.google.android.material.tabs.TabLayout
import androidx.fragment.app.FragmentActivity
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.natewickstrom.rxactivityresult.RxActivityResult
import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.comm.ui.TagsActivity
import com.minovia.orderprocurement.procurement.model.ProcurementDetailModel
import com.minovia.orderprocurement.procurement.viewmodel.ProcurementDetailViewModel
import com.jaltero.ncbase.service.model.IdNameModel
import com.jaltero.ncui.utils.getActivityByContext
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class ProcurementDetailHeader : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Scoped to the hosting activity, so every view in that activity shares this instance. The
     * context must resolve to a FragmentActivity, or the cast throws while the view is being
     * constructed.
     */
    private val mViewModel =
            ViewModelProviders.of(context.getActivityByContext() as FragmentActivity)
                    .get(ProcurementDetailViewModel::class.java)

    init {
        LayoutInflater.from(context).inflate(R.layout.opt_procurement_detail_header, this)

        // Passes the current order id, the literal 5 and the current tags, with request code 1.
        // Until setData has run, mDetail is null, so null id and tags are passed.
        findViewById<Button>(R.id.btnEditTag).setOnClickListener {
            RxActivityResult.getInstance(context)
                    .from(context.getActivityByContext()!!)
                    .startActivityForResult(TagsActivity.newIntent(context, mDetail?.orderId, 5, mDetail?.tags), 1)
                    .subscribe {
                        // Reloads only when this request returns RESULT_OK and a detail is held. A
                        // held detail with a null orderId makes the `!!` throw here.
                        if (it.requestCode == 1 && it.resultCode == Activity.RESULT_OK && mDetail != null) {
                            mViewModel.getDetail(mDetail?.orderId!!)
                        }
                    }
        }
    }

    /**
     * Declared after the init block, so its null initializer runs after the listener is attached.
     * That is harmless because the listener only reads it when clicked.
     */
    private var mDetail: ProcurementDetailModel? = null
    fun setData(detail: ProcurementDetailModel) {
        mDetail = detail
        val customerName = if (detail.customerName.isNullOrBlank()) "未选择供应商" else detail.customerName
        findViewById<TextView>(R.id.tvCustomerName).text = customerName

        // Takes the first process node with status 0. A node named X gives the label "待X", and no
        // such node gives the default review label.
        val node = detail.orderProcess?.nodes?.firstOrNull { it.status == 0 }
        val tagAudit: String = node?.let { "待${it.name ?: ""}" } ?: "待采购单审核"

        // Statuses 0 and 1 show the process label, and status 2 picks a label from receiveStatus.
        // Any status outside 0–4 leaves the text from the previous call.
        when (detail.orderStatus) {
            0,
            1 -> findViewById<TextView>(R.id.tvTagAudit).text = tagAudit
            2 -> {
                when (detail.receiveStatus) {
                    1 -> findViewById<TextView>(R.id.tvTagAudit).text = "收货中"
                    2 -> findViewById<TextView>(R.id.tvTagAudit).text = "已收货待完成"
                    else -> findViewById<TextView>(R.id.tvTagAudit).text = "已审核待收货"
                }
            }
            3 -> findViewById<TextView>(R.id.tvTagAudit).text = "已完成"
            4 -> findViewById<TextView>(R.id.tvTagAudit).text = "已废弃"
        }
        // Status 4 greys out both views, status 3 uses green with bg3, and every other status uses
        // blue with bg1.
        if (detail.orderStatus == 4) {
            findViewById<TextView>(R.id.tvCustomerName).setTextColor(0xFF999999.toInt())
            findViewById<TextView>(R.id.tvTagAudit).setTextColor(0xFF666666.toInt())
            findViewById<TextView>(R.id.tvTagAudit).setBackgroundResource(R.drawable.opt_order_tag_bg4)
        } else {
            findViewById<TextView>(R.id.tvCustomerName).setTextColor(0xFF333333.toInt())
            if (detail.orderStatus == 3) {
                findViewById<TextView>(R.id.tvTagAudit).setTextColor(0xFF52C41A.toInt())
                findViewById<TextView>(R.id.tvTagAudit).setBackgroundResource(R.drawable.opt_order_tag_bg3)
            } else {
                findViewById<TextView>(R.id.tvTagAudit).setTextColor(0xFF006FFF.toInt())
                findViewById<TextView>(R.id.tvTagAudit).setBackgroundResource(R.drawable.opt_order_tag_bg1)
            }
        }


        // Each flag is checked on its own, so several tags can show at once. Only an exact 2 or 1
        // makes a tag visible.
        if (detail.promentOrderType == 2) {
            findViewById<TextView>(R.id.tvTagOutsourcing).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvTagOutsourcing).visibility = View.GONE
        }
        if (detail.returnStatus == 1) {
            findViewById<TextView>(R.id.tvTagReturn).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvTagReturn).visibility = View.GONE
        }
        if (detail.rejectStatus == 1) {
            findViewById<TextView>(R.id.tvTagReject).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvTagReject).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tvStaff).text = detail.directorName
        val payCondition = detail.payCondition
        if (payCondition == null) {
            findViewById<TextView>(R.id.tvPayCondition).text = "--"
        } else {
            findViewById<TextView>(R.id.tvPayCondition).text = payCondition.name
        }

        // When hasMoreDeadLine is 1, the multi-deadline label replaces deadLine. Otherwise a null
        // or blank deadLine shows "--".
        if (detail.hasMoreDeadLine == 1) {
            findViewById<TextView>(R.id.tvDeadline).text = "启用多交期"
        } else
            findViewById<TextView>(R.id.tvDeadline).text = if (detail.deadLine.isNullOrBlank()) "--" else detail.deadLine

        // When a receiver is present, a "name contact" line is placed above the concatenated
        // region and address. A null address object shows "无".
        detail.customerAddressInfo?.apply {
            // 有收货人时需要显示联系人和联系方式
            if (!receivePeople.isNullOrBlank()) {
                findViewById<TextView>(R.id.tvAddressInfo).text = "$receivePeople $contact\n${province}$city$district$address"
            } else {
                findViewById<TextView>(R.id.tvAddressInfo).text = "$province$city$district$address"
            }
        } ?: run {
            findViewById<TextView>(R.id.tvAddressInfo).text = "无"
        }

        val flowLayout = findViewById<TagFlowLayout>(R.id.tagFlow)
        // A new adapter is set on every call, so the tag views are rebuilt from detail.tags. Each
        // tag becomes a 12sp TextView with dp4 horizontal and dp2 vertical padding.
        flowLayout.adapter = object : TagAdapter<IdNameModel>(detail.tags) {
            override fun getView(parent: FlowLayout, position: Int, t: IdNameModel?): View {
                val tvTextView = TextView(context)
                tvTextView.text = t?.name
                tvTextView.setBackgroundResource(R.drawable.opt_order_tag_bg4)
                tvTextView.setPadding(context.resources.getDimension(R.dimen.dp4).toInt(), context.resources.getDimension(R.dimen.dp2).toInt(),
                        context.resources.getDimension(R.dimen.dp4).toInt(), context.resources.getDimension(R.dimen.dp2).toInt())
                tvTextView.setTextColor(Color.parseColor("#666666"))
                tvTextView.textSize = 12f
                return tvTextView
            }
        }
        // Old rows are removed before new ones are added, so calling setData again does not
        // duplicate them. A blank value is shown as "无".
        if (!detail.extendedFields.isNullOrEmpty()) {
            findViewById<View>(R.id.divider10).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.lvCustomerFields).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.lvCustomerFields).removeAllViews()
            detail.extendedFields?.forEach {
                val fieldsView = View.inflate(context, R.layout.opt_list_item_extend_fields, null)
                fieldsView.findViewById<TextView>(R.id.tvFieldsLabel).text = "${it.name}："
                fieldsView.findViewById<TextView>(R.id.tvFieldsValue).text = if (it.value.isNullOrBlank()) "无" else it.value
                findViewById<LinearLayout>(R.id.lvCustomerFields).addView(fieldsView)
            }
        } else {
            findViewById<View>(R.id.divider10).visibility = View.GONE
            findViewById<LinearLayout>(R.id.lvCustomerFields).visibility = View.GONE
        }
    }

    /**
     * The TabLayout's top in pixels relative to its direct parent. It is only meaningful after a
     * layout pass.
     */
    fun tabLayoutTop() = findViewById<TabLayout>(R.id.tabLayout).top

    fun setOnTabSelector(selector: TabLayout.OnTabSelectedListener) {
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(selector)
    }

    /**
     * Moves the indicator and scroll to the position with no offset. Selection is not dispatched
     * to the listeners added by setOnTabSelector.
     */
    fun setTabPosition(position: Int) {
        findViewById<TabLayout>(R.id.tabLayout).setScrollPosition(position, 0f, true)
    }

    fun addTab(tab: TabLayout.Tab, position: Int) {
        findViewById<TabLayout>(R.id.tabLayout).addTab(tab, position)
    }

    fun newTab(): TabLayout.Tab = findViewById<TabLayout>(R.id.tabLayout).newTab()

    /**
     * Returns null when position is outside 0 until tabCount().
     */
    fun getTab(position: Int) = findViewById<TabLayout>(R.id.tabLayout).getTabAt(position)

    fun removeTab(position: Int) {
        findViewById<TabLayout>(R.id.tabLayout).removeTabAt(position)
    }

    fun tabCount() = findViewById<TabLayout>(R.id.tabLayout).tabCount
}
