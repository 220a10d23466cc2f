/*
 * Shows one procurement product's extended fields as a list. A header above the rows shows the
 * thumbnail, code, name and attributes. A remark row is added below the rows when the product has
 * a comment. The product arrives as a Parcelable extra under the key "product", which newIntent
 * puts in. onCreate reads that extra, builds the header and footer, then fills the adapter and
 * attaches it.
 */
package com.minovia.orderprocurement.procurement.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import com.jaltero.ncui.extensions.setThumbnail
import com.minovia.nccomponents.widgets.gallerylayout.CustomCircularImageView
import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.procurement.model.DetailExtendedFieldModel
import com.minovia.orderprocurement.procurement.model.ProcurementDetailProductModel
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncbase.utils.ncFormatAttributes
import com.jaltero.ncui.adapters.SimpleRecyclerAdapter
import com.jaltero.ncui.attrbubbleview.AttrBubbleView
import kotlinx.android.synthetic.main.opt_activity_product_extende.*

/**
 * 产品扩展字段详情
 */
class ProductExtendActivity : AppCompatActivity() {

    // Each row shows a field's name and its value. A null or blank value is shown as "无" so the
    // row never appears empty.
    private val mAdapter =
        SimpleRecyclerAdapter.Builder<DetailExtendedFieldModel>(R.layout.opt_item_extend_fields)
                .onBindView { view, position, item ->
                    view.findViewById<TextView>(R.id.tvTitle).text = item.name
                    (if (item.value.isNullOrBlank()) "无" else item.value).also {
                        view.findViewById<TextView>(R.id.tvText).text = it
                    }
                }
                .build()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.opt_activity_product_extende)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        // The key must match the one newIntent uses; if the extra is absent, getParcelableExtra
        // returns null.
        val product = intent.getParcelableExtra<ProcurementDetailProductModel>("product")
        val header = LayoutInflater.from(this).inflate(R.layout.opt_product_extend_fields_header, null).also { view ->
            if (SystemConfigHelper.showImageUrl && !product.imageUrl.isNullOrBlank()) {
                view.findViewById<CustomCircularImageView>(R.id.ivThumbnail).setThumbnail(Uri.parse(product.imageUrl))
            } else {
                view.findViewById<CustomCircularImageView>(R.id.ivThumbnail).setImageResource(R.mipmap.ic_placeholder_big)
            }
            // For code A01 and name Bolt the title reads "A01 | Bolt".
            view.findViewById<TextView>(R.id.tvName).text = "${product.code} | ${product.productName}"
            view.findViewById<TextView>(R.id.tvAttributes).text = product.attributes.ncFormatAttributes()
            // With no attributes the more button is hidden; otherwise a click opens a bubble
            // anchored on that button listing the product's attributes.
            if (product.attributes.isNullOrEmpty()) {
                view.findViewById<ImageButton>(R.id.btnAttributesMore).visibility = View.GONE
            } else {
                view.findViewById<ImageButton>(R.id.btnAttributesMore).run {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        AttrBubbleView(this@ProductExtendActivity).show(view.findViewById(R.id.btnAttributesMore), product.attributes)
                    }
                }
            }
        }
        // The remark reuses the extended-field row layout, titled "备注", and is added as a footer
        // only when the comment has non-blank text.
        if (!product.comment.isNullOrBlank()) {
            LayoutInflater.from(this).inflate(R.layout.opt_item_extend_fields, null).apply {
                findViewById<TextView>(R.id.tvTitle).text = "备注"
                findViewById<TextView>(R.id.tvText).text = product.comment
            }.also {
                ncListView.addFooterView(it)
            }
        }
        ncListView.addHeaderView(header)

        // The adapter is filled with the extended fields before it is attached to the list on the
        // next line.
        mAdapter.addAll(product?.extendedFields)
        ncListView.adapter = mAdapter
    }


    companion object {
        /**
         * Builds the launch intent and stores the product under the same "product" key that
         * onCreate reads.
         */
        fun newIntent(context: Context, product: ProcurementDetailProductModel) = Intent(context, ProductExtendActivity::class.java).apply {
            putExtra("product", product)
        }
    }
}
