/*
 * Binds section-header rows of the procurement detail list and lets the comment section submit a
 * new comment. Each time a row is bound, update sets that section's icon and title and hides the
 * extra text and the action button. It then shows the button only for the comment section, and
 * shows a count-and-total line only for the product section. The click listener goes through the
 * ViewModel shared with the hosting activity. It opens an edit dialog, posts the comment, and
 * reloads the order detail on success or shows the returned message on failure.
 */
package com.minovia.orderprocurement.procurement.ui.adapter

import androidx.lifecycle.ViewModelProviders
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.procurement.model.DetailUIType
import com.minovia.orderprocurement.procurement.model.ProcurementDetailDataItem
import com.minovia.orderprocurement.procurement.viewmodel.ProcurementDetailViewModel
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.ncui.dialog.ProgressDialog
import com.jaltero.ncui.dialog.showMultiEditDialog
import com.jaltero.ncui.utils.getActivityByContext
import com.jaltero.ncui.utils.showToast
import io.reactivex.functions.Consumer
import java.math.BigDecimal

class DetailSectionViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.opt_detail_section_view, parent, false)) {
    /**
     * Scoped to the hosting activity, so every holder and the screen share one instance and its
     * loaded detail; the cast fails if the context does not resolve to a FragmentActivity.
     */
    val mViewModel: ProcurementDetailViewModel
    /**
     * Set only by update, so a click before the first bind would throw because the property is
     * still uninitialized.
     */
    private lateinit var itemValue: ProcurementDetailDataItem

    init {
        mViewModel = ViewModelProviders.of(parent.context.getActivityByContext() as FragmentActivity).get(ProcurementDetailViewModel::class.java)
        // Attached once per holder, but it reads itemValue at click time, so a recycled holder
        // acts on whatever item it currently shows.
        itemView.findViewById<Button>(R.id.btnAction).setOnClickListener {
            // only the comment section shows the action button
            if (itemValue.type == DetailUIType.CommentSection) {
                // The dialog caps input at 100 characters through maxCounter; the submitted text
                // arrives as it.
                showMultiEditDialog(itemView.context, "编辑备注 ", "请输入备注内容", "提交", {
                    ProgressDialog.show(itemView.context)
                    mViewModel.addComment(it).subscribe(Consumer { result ->
                        ProgressDialog.dismiss()
                        if (result.success) {
                            // Reloads the order by its id only when a detail is already loaded, so
                            // the new comment appears in the refreshed list.
                            if (mViewModel.detail != null) {
                                mViewModel.getDetail(mViewModel.detail?.orderId!!)
                            }
                        } else {
                            itemView.context.showToast(result.msg)
                        }
                    })
                }, maxCounter = 100)
            }
        }
    }

    fun update(value: ProcurementDetailDataItem) {
        this.itemValue = value
        // Holders are recycled, so both optional views are hidden on every bind; otherwise a row
        // that last showed the comment section would keep its button.
        itemView.findViewById<TextView>(R.id.tvText).visibility = View.GONE
        itemView.findViewById<Button>(R.id.btnAction).visibility = View.GONE
        when (value.type) {
            DetailUIType.ReceiveRecordSection -> {
                itemView.findViewById<ImageView>(R.id.ivImage).setImageResource(R.mipmap.ic_opt_receive_record)
                itemView.findViewById<TextView>(R.id.tvTitle).text = "收货记录"
            }
            DetailUIType.ReceiveAbandonSection -> {
                itemView.findViewById<ImageView>(R.id.ivImage).setImageResource(R.mipmap.ic_opt_abadon_record)
                itemView.findViewById<TextView>(R.id.tvTitle).text = "收货废弃记录"
            }
            DetailUIType.ReturnRecordSection -> {
                itemView.findViewById<ImageView>(R.id.ivImage).setImageResource(R.mipmap.ic_opt_return_record)
                itemView.findViewById<TextView>(R.id.tvTitle).text = "退货记录"
            }
            DetailUIType.ReturnAbandonSection -> {
                itemView.findViewById<ImageView>(R.id.ivImage).setImageResource(R.mipmap.ic_opt_return_abadon_record)
                itemView.findViewById<TextView>(R.id.tvTitle).text = "退货废弃记录"
            }
            DetailUIType.PaymentRecordSection -> {
                itemView.findViewById<ImageView>(R.id.ivImage).setImageResource(R.mipmap.ic_opt_payment_record)
                itemView.findViewById<TextView>(R.id.tvTitle).text = "付款记录"
            }
            DetailUIType.CommentSection -> {
                itemView.findViewById<ImageView>(R.id.ivImage).setImageResource(R.mipmap.ic_comment)
                itemView.findViewById<TextView>(R.id.tvTitle).text = "备注信息"
                itemView.findViewById<Button>(R.id.btnAction).visibility = View.VISIBLE
                itemView.findViewById<Button>(R.id.btnAction).text = "编辑备注"
            }
            DetailUIType.ProductSection -> {
                itemView.findViewById<ImageView>(R.id.ivImage).setImageResource(R.mipmap.ic_material_info)
                itemView.findViewById<TextView>(R.id.tvTitle).text = "产品详情"
                (value.data as? Pair<Int, BigDecimal>).let {
                    itemView.findViewById<TextView>(R.id.tvText).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvText).text = "条目：${it?.first} 总数：${it?.second.ncFormatDecimal()}"
                }
            }
        }
    }
}
