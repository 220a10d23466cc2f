/*
 * Shows material tasks for an outbound step as a RecyclerView list, or one placeholder row when
 * there are no tasks. Each row has a checkbox, an optional image, a warehouse, a stock figure and
 * the required quantity. addAll fills dataList and renumbers each task's index, binding reads
 * dataList by position, and checkbox taps write the check state back into the beans. Warehouse
 * picks, stock lookups, tip taps and batch clicks go to a MaterialPrepareOptListener, which must
 * be set before any row binds or is clicked. The batch button and select-all checkbox belong to
 * the host screen and are updated from inside the rows.
 */
package com.jaltero.modules.inventory.adapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox

import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding2.view.RxView
import com.jaltero.AppConstants
import com.jaltero.helper.SystemConfigHelper
import com.jaltero.modules.inventory.entities.PolyTaskBean
import com.jaltero.modules.inventory.interfaces.MaterialPrepareOptListener
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.newcore.R
import com.jaltero.util.DataFormatUtil
import com.jaltero.util.ImageUtil
import com.jaltero.util.ToastUtil
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.inventory_purchaseinto_orderby_production_recycle_item.view.*

import java.util.concurrent.TimeUnit

class PolymerizationMaterialPreparationOutAdapter(private val context: Context, var btBatchStock: View, var checkBox: CheckBox) : androidx.recyclerview.widget.RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Being lateinit, reading it before setOnPurchaseInAdapterActionListener has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onAdapterActionListener: MaterialPrepareOptListener
    inner class GroupHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        private var mTask: PolyTaskBean? = null
        fun updateViewHolder(position: Int) {
            // The listeners in init are registered once per holder, so they act on whichever bean
            // was bound last through this field.
            mTask = dataList[position]
            var task = mTask?.polyTask

            if (mTask != null && task != null) {
                // Only the first row hides its divider, so no line is drawn above the list.
                if (position == 0) {
                    itemView.divideline.visibility = View.GONE
                }else{
                    itemView.divideline.visibility = View.VISIBLE
                }

                // The tag carries the currently bound bean, so the checkbox listener updates that
                // bean and not one from an earlier bind.
                itemView.checkbox.tag = mTask
                itemView.checkbox.isChecked = mTask?.isChecked?:false

                if (SystemConfigHelper.showImageUrl) {
                    itemView.ivInventoryProductionIcon.visibility = View.VISIBLE
                    if (!task.item.imageUrl.isNullOrEmpty()) {
                        val imageUrl = ImageUtil.getQiniuThumbnail(task.item.imageUrl)
                        Picasso.with(context)
                                .load(imageUrl)
                                .placeholder(R.drawable.ic_placeholder_small)
                                .into(itemView.ivInventoryProductionIcon)
                    } else {
                        itemView.ivInventoryProductionIcon.setImageResource(R.drawable.ic_placeholder_small)
                    }
                } else {
                    itemView.ivInventoryProductionIcon.visibility = View.GONE
                }

                // Holders are recycled, so every visibility and enabled state is reset on each
                // bind rather than relying on earlier values.
                itemView.selectedBatchLayout.visibility = View.GONE
                itemView.tvSupplierName.visibility = View.GONE
                itemView.tvOrdermumber.visibility = View.GONE
                itemView.tvCreateTime.visibility = View.GONE
                itemView.selectQualifiedWarehouse.isEnabled = true
                itemView.selectQualifiedWarehouse.visibility = View.VISIBLE
                itemView.tvInventoryNum.visibility = View.VISIBLE
                if (mTask?.qualifiedWarehouse != null) {
                    if (mTask?.qualifiedWarehouse!!.selectedWarehouseLocation != null)
                        itemView.tvQulifiedWarehouse.text = "${mTask?.qualifiedWarehouse?.name}|${mTask?.qualifiedWarehouse!!.selectedWarehouseLocation!!.name}"
                    else
                        itemView.tvQulifiedWarehouse.text = mTask?.qualifiedWarehouse?.name
                    if (mTask?.qualifiedWarehouse?.id == task.item.defaultWarehouse?.id) {//默认仓库直接显示库存数量，否则查询所选仓库库存
                        // A null stock makes the comparison 0 and counts as enough. With stock 3
                        // and required 5, compareTo is negative, so the shortage text is appended.
                        if ((task.warehouseQualifiedQty?.compareTo(task.quantity)?:0) < 0) {
                            itemView.tvInventoryNum.text = (ncFormatDecimal(task.warehouseQualifiedQty) + task.item.unit) + " 库存数量不足"
                        } else {
                            itemView.tvInventoryNum.text = (ncFormatDecimal(task.warehouseQualifiedQty) + task.item.unit)
                        }
                    } else {
                        // The TextView itself is handed over so the listener can write the stock
                        // it looks up for the chosen warehouse.
                        onAdapterActionListener.fetchInventory(task.item.rootItemId, mTask?.qualifiedWarehouse?.id, mTask?.index, null, itemView.tvInventoryNum, null, null, task.item.id)
                    }
                } else {
                    itemView.tvQulifiedWarehouse.text = "无"
                }

                (btBatchStock as Button).text = "批量出库"

                itemView.tvQulifiedStockNum.visibility = View.VISIBLE
                itemView.qualifiedNumLayout.visibility = View.GONE
                itemView.tvQulifiedStockNum.text = DataFormatUtil.formatDecimal(task.quantity, SystemConfigHelper.lengthOfQuantity)
                itemView.tvQulifiedUnit.text = task.item.unit
                // INVISIBLE, unlike GONE, keeps the layout space of the multi-unit block.
                itemView.qualifiedMultiUnitLayout.visibility = View.INVISIBLE
                itemView.tvproductionName.text = task.item.name.toString()
                itemView.tvProductionCode.text = task.item.code
                itemView.devideLineAboveSelectBatch.visibility = View.GONE

                // Rows with no formatted attribute text hide the attribute view entirely.
                val arrt = AppConstants.formatAttributes(task.item.attributes)
                if (TextUtils.isEmpty(arrt)) {
                    itemView.productionArrt.visibility = View.GONE
                } else {
                    itemView.productionArrt.visibility = View.VISIBLE
                    itemView.productionArrt.text = arrt
                }
            }
        }

        init {
            // throttleFirst lets the first click through and drops further clicks within one
            // second. With nothing checked a toast is shown. Otherwise the listener is called with
            // no task passed.
            RxView.clicks(btBatchStock).throttleFirst(1, TimeUnit.SECONDS).subscribe {
                val checkedList = dataList.filter { it.isChecked }
                if (checkedList.isEmpty()) {
                    ToastUtil.show(context, "请选择要进行批量入库的产品")
                } else {
                    onAdapterActionListener.onOutBtnClick(null, null)
                }
            }
            itemView.checkbox.setOnClickListener {
                var polyTaskBean = itemView.checkbox.tag as PolyTaskBean
                // The select-all box is ticked only when every row is checked. For example, 3 of 4
                // checked leaves it unticked. notifyDataSetChanged then rebinds all rows.
                polyTaskBean.isChecked = itemView.checkbox.isChecked
                val checkedList =dataList.filter { it.isChecked }
                checkBox.isChecked = checkedList.size == dataList.size

                notifyDataSetChanged()
            }
            RxView.clicks(itemView.selectQualifiedWarehouse).throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe {
                        // The task's own index, set in addAll, identifies it to the listener, not
                        // the adapter position.
                        onAdapterActionListener.onSelectWarehouse(mTask?.index, null, null, null, true)
                    }
            RxView.clicks(itemView.ivTip).throttleFirst(1, TimeUnit.SECONDS).subscribe {
                onAdapterActionListener.onTipClick(mTask?.index)
            }
        }
    }

    inner class EmptyViewHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {

        fun update() {
        }
    }

    companion object {
        const val TYPE_NORMAL = 0
        const val TYPE_EMPTY = 1
    }

    /**
     * A task's position in this list matches its index once addAll has run.
     */
    var dataList = ArrayList<PolyTaskBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_NORMAL -> {
                GroupHolder(LayoutInflater.from(context).inflate(R.layout.inventory_purchaseinto_orderby_production_recycle_item, parent, false))
            }
            else -> {
                EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.inventory_no_task_layout, parent, false))
            }
        }
    }

    override fun getItemCount(): Int {
        // An empty list still reports one item, the placeholder. getItemViewType and
        // onBindViewHolder branch on the same emptiness test, so the holder type always matches
        // the cast.
        return if (dataList.isNotEmpty()) dataList.size else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (dataList.isNotEmpty()) {
            (holder as GroupHolder).updateViewHolder(position)
        } else {
            (holder as EmptyViewHolder).update()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (dataList.size > 0) TYPE_NORMAL else TYPE_EMPTY
    }

    fun addAll(items: List<PolyTaskBean>) {
        this.dataList.addAll(items)
        // The whole list is renumbered, so appended items continue after existing ones. For
        // example, 2 existing plus 3 new gives indices 0 to 4.
        this.dataList.forEachIndexed { index, task ->
            task.index = index
        }
        this.notifyDataSetChanged()
    }

    fun clear() {
        // No refresh is triggered here. The next addAll renumbers the list and calls
        // notifyDataSetChanged.
        dataList.clear()
    }

    fun setOnPurchaseInAdapterActionListener(l: MaterialPrepareOptListener) {
        // This must be called before rows bind, since binding may call fetchInventory on the
        // listener.
        onAdapterActionListener = l
    }


}
