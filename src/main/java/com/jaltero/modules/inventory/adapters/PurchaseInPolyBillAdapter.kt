/*
 * Shows a list of task beans as rows of billorder_item, filling each row from the first child
 * record of its task: the attributes line, the warehouse, the quantity, the item code and name,
 * the unit and the batch number. The caller hands a list to setData and must then notify the
 * adapter itself. isScanType decides at bind time whether the row shows the scanned quantity or
 * the qualified quantity.
 */
package com.jaltero.modules.inventory.adapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jaltero.AppConstants
import com.jaltero.modules.inventory.entities.CustomTaskBean
import com.jaltero.modules.inventory.entities.Record
import com.jaltero.modules.inventory.utils.isUnitBeanEmpty
import com.jaltero.newcore.R

import kotlinx.android.synthetic.main.billorder_item.view.*

class PurchaseInPolyBillAdapter(val context: Context) :RecyclerView.Adapter<PurchaseInPolyBillAdapter.ViewHolder>() {

    /**
     * 用于判断是否为扫描
     */
    public var isScanType = false

    // setData replaces this reference without copying, so later edits the caller makes to its list
    // appear on the next bind.
    private var dataList = mutableListOf<CustomTaskBean<Record>>()

    inner class ViewHolder(parent : ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.billorder_item,parent,false)){

        fun update(position: Int){
            val task = dataList[position]
            // Only the first child is shown. If childsList is empty this is null, and then only
            // the attributes and warehouse views are set.
            val taskChild = task.childsList.getOrNull(0)
            val sordata = taskChild?.soreData
            val arrtStr = AppConstants.formatAttributes(sordata?.item?.attributes)
            // A null or empty formatted attribute string hides the view instead of leaving a blank
            // line.
            if (TextUtils.isEmpty(arrtStr)){
                itemView.tvArrt.visibility = View.GONE
            }else{
                itemView.tvArrt.visibility = View.VISIBLE
                itemView.tvArrt.text = arrtStr
            }
            itemView.billwarehouseName.text = taskChild?.qualifiedWarehouse?.name
            if (taskChild != null){
                if(isScanType){
                    // A null scan quantity is shown as "0.0".
                    itemView.productionCount.text = (taskChild.scanQuantity?:0.0 ).toString()
                }else{
                    itemView.productionCount.text = taskChild.qualifiedQuantity.toString()
                }
                itemView.productionNum.text = sordata?.item?.code
                itemView.tvproductionName.text = sordata?.item?.name
                // The row uses the unit bean's name unless isUnitBeanEmpty reports it empty, and
                // in that case it uses the item's own unit text.
                if(!sordata?.unit.isUnitBeanEmpty()){
                    itemView.productionUnit.text = sordata?.unit?.unitName
                }else{
                    itemView.productionUnit.text = sordata?.item?.unit
                }
                val batchItem = taskChild.batchItem
                if(batchItem!=null){
                    itemView.billBatchNum.text = batchItem.stockBatchItem.number
                    itemView.billBatchNum.visibility = View.VISIBLE
                }else{
                    // INVISIBLE rather than GONE keeps the batch line's space, so rows without a
                    // batch keep the same layout.
                    itemView.billBatchNum.visibility = View.INVISIBLE
                }
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurchaseInPolyBillAdapter.ViewHolder {
        return ViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: PurchaseInPolyBillAdapter.ViewHolder, position: Int) {
        holder.update(position)
    }

    // This does not call notifyDataSetChanged.
    fun setData( taskBean: MutableList<CustomTaskBean<Record>>){
        dataList = taskBean
    }
}
