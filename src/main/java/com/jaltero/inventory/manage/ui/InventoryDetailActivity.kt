/*
 * Shows one product's inventory detail, keyed by the rootItemId extra that newIntent writes and
 * onCreate reads. onCreate wires the toolbar and buttons and then starts the load. The view
 * model's subscriber either fills the screen through initUI or shows a retry on failure. initUI
 * fills the header, images, attributes and quantity views, and only then attaches the warehouse
 * tabs, whose fragments read the same activity-scoped view model. A result for REFRESH_REQUEST
 * triggers a reload through the same subscriber.
 */
package com.jaltero.inventory.manage.ui

import androidx.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.appcompat.app.AppCompatActivity
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltero.ncui.extensions.setThumbnail
import com.jaltero.inventory.R
import com.jaltero.inventory.manage.model.InventoryDetailData
import com.jaltero.inventory.manage.view.DetailUnitView
import com.jaltero.inventory.manage.viewmodel.InventoryDetailViewModel
import com.jaltero.ncbase.systemconfig.PermissionEnum
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncbase.utils.ncFormatAttributes
import com.jaltero.ncui.adapters.SimpleFragmentAdapter
import com.jaltero.ncui.attrbubbleview.AttrBubbleView
import com.jaltero.ncui.utils.showToast
import kotlinx.android.synthetic.main.activity_inventory_detail.*

import java.math.BigDecimal

class InventoryDetailActivity : AppCompatActivity() {

    var mRootItemId: String? = null
    private val REFRESH_REQUEST = 1
    /**
     * Lazy and scoped to this activity, so fragments that ask for the activity's
     * InventoryDetailViewModel get this same instance and its loaded detail.
     */
    internal val mViewModel: InventoryDetailViewModel by lazy {
        ViewModelProviders.of(this).get(InventoryDetailViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inventory_detail)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        mRootItemId = intent.getStringExtra("rootItemId")
        btnAttributesMore.setOnClickListener {
            AttrBubbleView(this).show(anchorView = btnAttributesMore, attr = mViewModel.inventoryDetail?.product?.attributes)
        }
        btnStockOut.setOnClickListener {
            // Without the requisition-create authority the button only shows a failure toast and
            // does nothing more.
            if (!SystemConfigHelper.authorities.contains(PermissionEnum.INVENTORY_REQUISITION_CREATE.value)) {
                applicationContext.showToast("你没有库存申请的创建权限", isSuccess = false)
                return@setOnClickListener
            }

            // If mRootItemId is null, Kotlin string interpolation puts the text "null" into the
            // route query.
            ARouter.getInstance().build("/flutter/NCMFlutterActivity")
                    .withString("route", "ncflutter://newcore/inventory_task/requisition?rootItemId=${mRootItemId}")
                    .navigation()
        }
        initData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Other request codes are ignored, and the result code is not checked, so any return
            // with this code reloads.
            REFRESH_REQUEST -> mViewModel.loadInventoryDetail(mRootItemId)
        }
    }

    private fun initData() {
        // On success data is asserted non-null; on failure the loading page shows the message, and
        // its retry action calls the same load again.
        mViewModel.subscribe {
            if (it.success) {
                loadingPage.dismiss()
                initUI(it.data!!)
            } else {
                loadingPage.fail(it.msg) {
                    mViewModel.loadInventoryDetail(mRootItemId)
                }
            }
        }
        mViewModel.loadInventoryDetail(mRootItemId)
    }

    internal fun initUI(detail: InventoryDetailData) {
        // The system config setting decides whether both images load the product URL or both use
        // the local placeholder.
        if (SystemConfigHelper.showImageUrl) {
            bigImage.setThumbnail(Uri.parse(detail.product.imageUrl))
            smallImage.setThumbnail(Uri.parse(detail.product.imageUrl))
        } else {
            bigImage.setImageResource(R.mipmap.ic_placeholder_big)
            smallImage.setImageResource(R.mipmap.ic_placeholder_big)
        }

        productCodeAndName.text = "${detail.product.code} | ${detail.product.name}"

        // The more-attributes button is only hidden here, never shown again, since it opens the
        // bubble for the full attribute list.
        if (detail.product.attributes.isEmpty()) {
            btnAttributesMore.visibility = View.GONE
        }

        productAttrs.text = detail.product.attributes.ncFormatAttributes()

        // Total is qualified plus unqualified in the main unit, e.g. 8 qualified and 2 unqualified
        // give 10. When inventoryUnit exists its own pair is summed the same way for the secondary
        // unit; otherwise the secondary values stay null.
        val totalQuantity = detail.qualifiedQuantity.add(detail.unQualifiedQuantity)
        val totalUnit = detail.unitName
        val unQualifiedQuantity = detail.unQualifiedQuantity
        var minTotalQuantity: BigDecimal? = null
        var minTotalUnit: String? = null
        var minUnqualifiedQuantity: BigDecimal? = null
        if (detail.inventoryUnit != null) {
            minTotalQuantity = detail.inventoryUnit.qualifiedQuantity.add(detail.inventoryUnit.unQualifiedQuantity)
            minTotalUnit = detail.inventoryUnit.unitName
            minUnqualifiedQuantity = detail.inventoryUnit.unQualifiedQuantity
        }

        bigUnitTotal.setData(DetailUnitView.TYPE_TOTAL, totalQuantity, totalUnit, minTotalQuantity, minTotalUnit)
        // Unqualified rows reuse the total rows' unit names, since only the quantities differ.
        bigUnitUnqualified.setData(DetailUnitView.TYPE_UNQUALIFIED, unQualifiedQuantity, totalUnit, minUnqualifiedQuantity, minTotalUnit)
        unitTotal.setData(DetailUnitView.TYPE_TOTAL, totalQuantity, totalUnit, minTotalQuantity, minTotalUnit)
        unitUnqualified.setData(DetailUnitView.TYPE_UNQUALIFIED, unQualifiedQuantity, totalUnit, minUnqualifiedQuantity, minTotalUnit)

        tabLayout.setupWithViewPager(viewPager)

        // Fresh fragments are built on every successful load, so a reload replaces the tabs with
        // new fragments that read the refreshed detail.
        viewPager.adapter = SimpleFragmentAdapter(supportFragmentManager,
                mutableListOf<Fragment>(CommonWarehouseFragment(), WorkshopWarehouseFragment()),
                mutableListOf("普通仓", "车间仓"))
    }

    companion object {
        /**
         * Callers should use this so the extra key matches the one onCreate reads.
         */
        fun newIntent(context: Context, rootItemId: String): Intent {
            val intent = Intent(context, InventoryDetailActivity::class.java)
            intent.putExtra("rootItemId", rootItemId)
            return intent
        }
    }
}
