/*
 * Renders a procurement record's detail screen as one RecyclerView list of typed rows. Each
 * ProcurementDetailDataItem's integer type is used directly as the view type. onCreateViewHolder
 * maps that type to a holder class, and onBindViewHolder maps it to the matching update call. Row
 * data comes from the submitted list. Order-wide values such as currency, exchange rate, price
 * flags and order status come from the separate detail field and are read at bind time.
 */
package com.minovia.orderprocurement.procurement.ui.adapter

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup

import com.minovia.orderprocurement.helper.CURRENCY_TYPE_CNY
import com.minovia.orderprocurement.procurement.model.DetailUIType
import com.minovia.orderprocurement.procurement.model.ProcurementDetailDataItem
import com.minovia.orderprocurement.procurement.model.ProcurementDetailModel

import java.math.BigDecimal

/**
 * desc: 物资详情Adapter
 */
class ProcurementDetailAdapter :
    ListAdapter<ProcurementDetailDataItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * Identity is decided by type alone, so any two rows with equal type (e.g. two Product
         * rows) count as the same item, and DiffUtil then relies on areContentsTheSame to decide
         * whether to rebind.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ProcurementDetailDataItem>() {
            override fun areItemsTheSame(oldItem: ProcurementDetailDataItem, newItem: ProcurementDetailDataItem): Boolean {
                return oldItem?.type == newItem?.type
            }

            override fun areContentsTheSame(oldItem: ProcurementDetailDataItem, newItem: ProcurementDetailDataItem): Boolean {
                // Compares whole items with equals, so a change in any compared field marks the
                // row as changed.
                return oldItem == newItem
            }

        }
    }

    var detail: ProcurementDetailModel? = null
        set(value) {
            field = value
            // Rebinds every row because holders read detail values only in onBindViewHolder, so
            // rows already on screen would otherwise keep the previous currency or rate.
            notifyDataSetChanged()
        }

    /**
     * Exposes getItem, which ListAdapter keeps protected, to callers outside the adapter.
     */
    fun getItemValue(position: Int): ProcurementDetailDataItem = getItem(position)

    override fun getItemViewType(position: Int): Int {
        // The viewType handed to onCreateViewHolder is therefore the same DetailUIType value that
        // onBindViewHolder switches on.
        return getItem(position).type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Unlisted types fall back to DetailTotalPriceViewHolder, but onBindViewHolder has no
        // branch for them, so such rows are created and never updated.
        return when (viewType) {
            // The groupings here must match onBindViewHolder, since each bind branch casts the
            // holder to the class created for that type.
            DetailUIType.ProductSection,DetailUIType.CommentSection,DetailUIType.ReceiveRecordSection,DetailUIType.ReceiveAbandonSection,DetailUIType.ReturnRecordSection,DetailUIType.ReturnAbandonSection, DetailUIType.PaymentRecordSection -> DetailSectionViewHolder(parent)
            DetailUIType.Product -> DetailProductViewHolder(parent)
            DetailUIType.ExtraPrice -> DetailExtraPriceViewHolder(parent)
            DetailUIType.TotalPrice -> DetailTotalPriceViewHolder(parent)
            DetailUIType.Comment -> DetailCommentViewHolder(parent)
            DetailUIType.ReceiveRecordGroup,DetailUIType.ReceiveAbandonGroup,DetailUIType.ReturnRecordGroup,DetailUIType.ReturnAbandonGroup -> DetailRecordGroupViewHolder(parent)
            DetailUIType.ReceiveRecord,DetailUIType.ReceiveAbandon,DetailUIType.ReturnRecord,DetailUIType.ReturnAbandon -> DetailRecordViewHolder(parent)
            DetailUIType.ReceiveAbandonReason,DetailUIType.ReturnRecordReason,DetailUIType.ReturnAbandonReason -> DetailReasonViewHolder(parent)
            DetailUIType.PaymentRecordHeader -> DetailPaymentHeaderViewHolder(parent)
            DetailUIType.PaymentRecord -> DetailPaymentViewHolder(parent)
            DetailUIType.ReceiveInventoryTask,DetailUIType.ReturnInventoryTask -> DetailEndActionViewHolder(parent)
            DetailUIType.Attachments -> DetailAttachmentViewHolder(parent)
            else -> DetailTotalPriceViewHolder(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val value = getItem(position)

        when (value.type) {
            DetailUIType.ProductSection,DetailUIType.CommentSection,DetailUIType.ReceiveRecordSection,DetailUIType.ReceiveAbandonSection,DetailUIType.ReturnRecordSection,DetailUIType.ReturnAbandonSection, DetailUIType.PaymentRecordSection -> (holder as DetailSectionViewHolder).update(value)
            // With no detail, currency falls back to CNY and the rate to one. Each flag is true
            // only when its field equals 1, so a null detail or a value of 0 gives false.
            DetailUIType.Product -> (holder as DetailProductViewHolder).update(value, detail?.currency ?: CURRENCY_TYPE_CNY, detail?.hasMoreDeadLine == 1, detail?.hasSpecialPrice == 1, detail?.exchange_rate ?: BigDecimal.ONE)
            DetailUIType.ExtraPrice -> (holder as DetailExtraPriceViewHolder).update(value, detail?.currency ?: CURRENCY_TYPE_CNY)
            DetailUIType.TotalPrice -> (holder as DetailTotalPriceViewHolder).update(value)
            DetailUIType.Comment -> (holder as DetailCommentViewHolder).update(value)
            DetailUIType.ReceiveRecordGroup,DetailUIType.ReceiveAbandonGroup,DetailUIType.ReturnRecordGroup,DetailUIType.ReturnAbandonGroup -> (holder as DetailRecordGroupViewHolder).update(value, detail?.orderStatus ?: 0)
            DetailUIType.ReceiveRecord,DetailUIType.ReceiveAbandon,DetailUIType.ReturnRecord,DetailUIType.ReturnAbandon -> (holder as DetailRecordViewHolder).update(value)
            DetailUIType.ReceiveAbandonReason,DetailUIType.ReturnRecordReason,DetailUIType.ReturnAbandonReason -> (holder as DetailReasonViewHolder).update(value)
            DetailUIType.PaymentRecordHeader -> (holder as DetailPaymentHeaderViewHolder).update(value, detail?.exchange_rate ?: BigDecimal.ONE)
            DetailUIType.PaymentRecord -> (holder as DetailPaymentViewHolder).update(value, detail?.currency ?: CURRENCY_TYPE_CNY, detail?.exchange_rate ?: BigDecimal.ONE)
            DetailUIType.ReceiveInventoryTask,DetailUIType.ReturnInventoryTask -> (holder as DetailEndActionViewHolder).update(value)
            DetailUIType.Attachments -> (holder as DetailAttachmentViewHolder).update(value)
        }
    }
}
