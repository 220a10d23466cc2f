package com.jaltero.inventory.manage.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltero.inventory.R
import com.jaltero.inventory.manage.model.ProductInventoryInfo
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.ncui.extensions.setAttrsText
import com.jaltero.ncui.extensions.setImage
import java.math.BigDecimal

/**
 * 库存列表：点击进入详情；选择模式下点击勾选产品（单选或多选），勾选变化时通知 subscribeSelect
 */
class InventoryManageListAdapter : RecyclerView.Adapter<InventoryManageListAdapter.InventoryViewHolder>() {

    private val mData = mutableListOf<ProductInventoryInfo>()
    /**
     * Kept in the order items were picked. selectInventory returns this list itself, not a copy,
     * so callers see later changes.
     */
    private val mSelected = mutableListOf<ProductInventoryInfo>()
    private var mClickObserver: ((ProductInventoryInfo) -> Unit)? = null
    private var mSelectObserver: ((List<ProductInventoryInfo>) -> Unit)? = null
    private var mSingleSelect = false

    var isSelectModel = false
        private set

    /** 选中的产品，按选中的先后 */
    val selectInventory: List<ProductInventoryInfo>
        get() = mSelected

    fun subscribe(observer: (ProductInventoryInfo) -> Unit): InventoryManageListAdapter {
        mClickObserver = observer
        return this
    }

    fun subscribeSelect(observer: (List<ProductInventoryInfo>) -> Unit): InventoryManageListAdapter {
        mSelectObserver = observer
        return this
    }

    /**
     * Appends and never replaces, so call clear() first to reload. A null or empty list adds
     * nothing but still redraws.
     */
    fun addAll(list: List<ProductInventoryInfo>?) {
        if (!list.isNullOrEmpty()) {
            mData.addAll(list)
        }
        notifyDataSetChanged()
    }

    /**
     * Also drops the selection, so no selected item is left behind that is no longer listed.
     */
    fun clear() {
        mData.clear()
        mSelected.clear()
        notifyDataSetChanged()
    }

    /**
     * Leaving select mode empties the selection without calling the select observer.
     */
    fun setSelectModel(select: Boolean) {
        isSelectModel = select
        if (!select) {
            mSelected.clear()
        }
        notifyDataSetChanged()
    }

    fun setSingleSelect(single: Boolean) {
        mSingleSelect = single
    }

    /**
     * Selecting all puts items in list order, replacing any pick order. The select observer is not
     * called here.
     */
    fun setSelectAll(select: Boolean) {
        mSelected.clear()
        if (select) {
            mSelected.addAll(mData)
        }
        notifyDataSetChanged()
    }

    /**
     * Matching uses the equals of ProductInventoryInfo. In single mode, picking a new item drops
     * the previous one. The observer gets the live selection list.
     */
    internal fun toggle(info: ProductInventoryInfo) {
        if (mSelected.contains(info)) {
            mSelected.remove(info)
        } else {
            if (mSingleSelect) mSelected.clear()
            mSelected.add(info)
        }
        notifyDataSetChanged()
        mSelectObserver?.invoke(mSelected)
    }

    override fun getItemCount(): Int = mData.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InventoryViewHolder {
        return InventoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_product_inventory_edit, parent, false))
    }

    override fun onBindViewHolder(holder: InventoryViewHolder, position: Int) {
        holder.update(mData[position])
    }

    inner class InventoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var mValue: ProductInventoryInfo? = null
        private val checkBox = itemView.findViewById<CompoundButton>(R.id.checkBox)

        init {
            // The row click does the toggling, so the checkbox only mirrors mSelected.
            checkBox.isClickable = false
            itemView.setOnClickListener {
                // mValue is null until the first bind, and a click before then is ignored.
                val value = mValue ?: return@setOnClickListener
                if (isSelectModel) toggle(value) else mClickObserver?.invoke(value)
            }
        }

        fun update(value: ProductInventoryInfo) {
            mValue = value
            val res = itemView.resources
            val product = value.product
            checkBox.visibility = if (isSelectModel) View.VISIBLE else View.GONE
            checkBox.isChecked = mSelected.contains(value)
            itemView.findViewById<ImageView>(R.id.image).setImage(product.imageUrl)
            itemView.findViewById<TextView>(R.id.productCodeAndName).text = res.getString(R.string.product_code_name, product.code, product.name)
            // A null unqualified quantity counts as zero. The label shows only when the quantity
            // is above zero.
            itemView.findViewById<TextView>(R.id.badLabel).visibility = if ((value.unQualifiedQuantity ?: BigDecimal.ZERO).signum() > 0) View.VISIBLE else View.GONE
            itemView.findViewById<TextView>(R.id.dullLabel).visibility = if (value.isOverStock) View.VISIBLE else View.GONE
            itemView.findViewById<TextView>(R.id.productCategory).text = product.category
            itemView.findViewById<TextView>(R.id.productSpec).setAttrsText(product.attributes)
            // 有库存单位时显示库存单位的数量
            val unit = value.inventoryUnit
            // Without an inventory unit the total is qualified plus unqualified, e.g. 8 + 2 = 10.
            // A null qualified quantity passes null to ncFormatDecimal.
            itemView.findViewById<TextView>(R.id.inventoryQuantity).text = if (unit == null) {
                ncFormatDecimal(value.qualifiedQuantity?.add(value.unQualifiedQuantity ?: BigDecimal.ZERO))
            } else {
                ncFormatDecimal(unit.qualifiedQuantity.add(unit.unQualifiedQuantity))
            }
            itemView.findViewById<TextView>(R.id.inventoryUnitName).text = if (unit == null) product.unit else unit.unitName

            val tips = itemView.findViewById<View>(R.id.tips)
            val tipsText = itemView.findViewById<TextView>(R.id.tipsText)
            // Reset first because holders are reused. If both flags are set, the higher-largest
            // tip wins because it is applied last.
            tips.visibility = View.GONE
            if (value.lowerSafetyQuantity) {
                tips.visibility = View.VISIBLE
                tips.setBackgroundColor(res.getColor(R.color.tips_lower_safety_quantity))
                tipsText.text = res.getString(R.string.lower_safety_quantity)
                tipsText.setTextColor(res.getColor(R.color.lower_safety_quantity))
            }
            if (value.higherLargestQuantity) {
                tips.visibility = View.VISIBLE
                tips.setBackgroundColor(res.getColor(R.color.tips_higher_largest_quantity))
                tipsText.text = res.getString(R.string.higher_largest_quantity)
                tipsText.setTextColor(res.getColor(R.color.higher_largest_quantity))
            }
        }
    }
}
