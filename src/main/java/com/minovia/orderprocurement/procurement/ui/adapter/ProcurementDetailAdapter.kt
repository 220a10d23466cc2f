package com.minovia.orderprocurement.procurement.ui.adapter

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup

import com.minovia.orderprocurement.procurement.model.ProcurementDetailDataItem
import com.minovia.orderprocurement.procurement.model.ProcurementDetailModel

import java.math.BigDecimal

/**
 * desc: 物资详情Adapter
 */
class ProcurementDetailAdapter :
    ListAdapter<ProcurementDetailDataItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ProcurementDetailDataItem>() {
            override fun areItemsTheSame(oldItem: ProcurementDetailDataItem, newItem: ProcurementDetailDataItem): Boolean {
                return oldItem?.type == newItem?.type
            }

            override fun areContentsTheSame(oldItem: ProcurementDetailDataItem, newItem: ProcurementDetailDataItem): Boolean {
                return oldItem == newItem
            }

        }
    }

    var detail: ProcurementDetailModel? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun getItemValue(position: Int): ProcurementDetailDataItem = getItem(position)

    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1,5,8,11,15,18, 21 -> DetailSectionViewHolder(parent)
            2 -> DetailProductViewHolder(parent)
            3 -> DetailExtraPriceViewHolder(parent)
            4 -> DetailTotalPriceViewHolder(parent)
            6 -> DetailCommentViewHolder(parent)
            9,12,24,25 -> DetailRecordGroupViewHolder(parent)
            10,13,16,19 -> DetailRecordViewHolder(parent)
            14,17,20 -> DetailReasonViewHolder(parent)
            22 -> DetailPaymentHeaderViewHolder(parent)
            23 -> DetailPaymentViewHolder(parent)
            26,27 -> DetailEndActionViewHolder(parent)
            28 -> DetailAttachmentViewHolder(parent)
            else -> DetailTotalPriceViewHolder(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val value = getItem(position)

        when (value.type) {
            1,5,8,11,15,18, 21 -> (holder as DetailSectionViewHolder).update(value)
            2 -> (holder as DetailProductViewHolder).update(value, detail?.currency ?: 1, detail?.hasMoreDeadLine == 1, detail?.hasSpecialPrice == 1, detail?.exchange_rate ?: BigDecimal.ONE)
            3 -> (holder as DetailExtraPriceViewHolder).update(value, detail?.currency ?: 1)
            4 -> (holder as DetailTotalPriceViewHolder).update(value)
            6 -> (holder as DetailCommentViewHolder).update(value)
            9,12,24,25 -> (holder as DetailRecordGroupViewHolder).update(value, detail?.orderStatus ?: 0)
            10,13,16,19 -> (holder as DetailRecordViewHolder).update(value)
            14,17,20 -> (holder as DetailReasonViewHolder).update(value)
            22 -> (holder as DetailPaymentHeaderViewHolder).update(value, detail?.exchange_rate ?: BigDecimal.ONE)
            23 -> (holder as DetailPaymentViewHolder).update(value, detail?.currency ?: 1, detail?.exchange_rate ?: BigDecimal.ONE)
            26,27 -> (holder as DetailEndActionViewHolder).update(value)
            28 -> (holder as DetailAttachmentViewHolder).update(value)
        }
    }
}
