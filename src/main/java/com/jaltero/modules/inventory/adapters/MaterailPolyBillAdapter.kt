/*
 * Shows a read-only list of PolyTaskBean entries as billorder_item rows in a RecyclerView. The
 * caller supplies the list through setData or by assigning dataList. onBindViewHolder passes the
 * position to the inner ViewHolder, which reads that entry from the adapter's current list and
 * fills the attribute, warehouse, quantity, unit, code, name and batch views. ViewHolder is an
 * inner class, so each holder reads the adapter's live dataList and context rather than its own
 * copy.
 */
package com.jaltero.modules.inventory.adapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jaltero.AppConstants
import com.jaltero.modules.inventory.entities.PolyTaskBean
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.newcore.R
import kotlinx.android.synthetic.main.billorder_item.view.*

import java.util.Calendar

class MaterailPolyBillAdapter(val context: Context) :RecyclerView.Adapter<MaterailPolyBillAdapter.ViewHolder>() {
    var dataList = listOf<PolyTaskBean>()
    var isScanType=false
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent)
    }
    /**
     * Only the list reference is swapped; no copy is made, so getItemCount and binding follow the
     * list passed in last.
     */
    fun setData(taskBean: List<PolyTaskBean>){
        dataList=taskBean
    }
    override fun getItemCount(): Int {
        return dataList.size
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.update(position)
        Calendar.getInstance()
    }
    inner class ViewHolder(parent: ViewGroup) :RecyclerView.ViewHolder(
        LayoutInflater.from(context)
            .inflate(R.layout.billorder_item, parent, false)
    ) {
        /**
         * Each optional view gets its visibility set in both branches because RecyclerView reuses
         * views. Without that, a row with no attributes or no batch would keep the text and
         * visibility of the row the view showed before.
         */
        fun update(position: Int) {
            val polyTaskBean = dataList[position]
            val attributes = polyTaskBean.polyTask?.item?.attributes
            val formatAttributes = AppConstants.formatAttributes(attributes)
            if (TextUtils.isEmpty(formatAttributes)){
                itemView.tvArrt.visibility=View.GONE
            }else{
                itemView.tvArrt.visibility=View.VISIBLE
                itemView.tvArrt.text = formatAttributes
            }
            itemView.billwarehouseName.text=polyTaskBean.qualifiedWarehouse?.name
            itemView.productionCount.text=ncFormatDecimal(polyTaskBean.polyTask?.quantity)
            itemView.productionUnit.text=polyTaskBean.polyTask?.item?.unit
            itemView.productionNum.text=polyTaskBean.polyTask?.item?.code
            itemView.tvproductionName.text=polyTaskBean.polyTask?.item?.name
            if (polyTaskBean.batchItem!=null){
                itemView.billBatchNum.text=polyTaskBean.batchItem!!.stockBatchItem.number
                itemView.billBatchNum.visibility=View.VISIBLE
            }else{
                itemView.billBatchNum.visibility=View.GONE
            }
        }
    }
}
