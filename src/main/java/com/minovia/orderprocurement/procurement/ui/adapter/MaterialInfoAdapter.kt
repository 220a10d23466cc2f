/*
 * Displays procurement material rows in a RecyclerView and keeps a working copy of the rows in
 * dataList as they are added, replaced, copied or deleted. Each row shows code and name,
 * attributes, quantity, unit price, tax rate and total price, with prices shown as "--" unless the
 * user holds the price-retrieve permission. Quantities are grouped by rootItemId in mTotalMQty.
 * While a row is bound, its group's sum is passed to cmtCondition, which picks the quantity color
 * and keeps toMeetTheConditions up to date. setTotalsQTY must run before the first bind, because
 * binding throws while that map is null; the delivery and currency setters redraw every row, but
 * orderStatus and typeP only show on the next bind.
 */
package com.minovia.orderprocurement.procurement.ui.adapter

import android.app.DatePickerDialog
import android.content.Context
import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltero.ncui.extensions.setImage
import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.base.AbsProcureAdapter
import com.minovia.orderprocurement.base.PROCUREMENTSTATUS
import com.minovia.orderprocurement.base.cmtCondition
import com.minovia.orderprocurement.comm.model.MultiCurrency
import com.minovia.orderprocurement.helper.CURRENCY_TYPE_CNY
import com.minovia.orderprocurement.helper.CurrencyHelper
import com.minovia.orderprocurement.procurement.model.DetailExtendedFieldModel
import com.minovia.orderprocurement.procurement.model.ProcurementMaterialModel
import com.jaltero.ncbase.systemconfig.PermissionEnum
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.ncbase.utils.ncFormatMoney
import com.jaltero.ncui.extensions.setAttrsText
import java.math.BigDecimal
import java.util.Calendar

/**
 * Copy and delete do not resubmit the list themselves; they hand the new list to onCopyMaterial or
 * onDeleteMaterial, and the caller decides how to apply it.
 */
class MaterialInfoAdapter(
        context: Context, val onCopyMaterial: (ArrayList<ProcurementMaterialModel>) -> Unit,
        val onDeleteMaterial: (ArrayList<ProcurementMaterialModel>) -> Unit) :
        AbsProcureAdapter<ProcurementMaterialModel, MaterialInfoAdapter.MaterialVH>(context) {
    private var mShowDelivery: Boolean = false
    private var mCurrencyInfo: MultiCurrency? = null
    /**
     * Maps each rootItemId to the quantities of all rows sharing it; a null quantity is stored as
     * zero.
     */
    internal var mTotalMQty: HashMap<String, ArrayList<BigDecimal>>? = null
    var mAddDeliveryObserver: ((ProcurementMaterialModel) -> Unit)? = null
    var mRedact: ((ProcurementMaterialModel,BigDecimal) -> Unit)? =null
    private var mOrderStatus: PROCUREMENTSTATUS = PROCUREMENTSTATUS.UNREVISED
    private var mProcurementType = 0

    var dataList = arrayListOf<ProcurementMaterialModel>()
    /**
     * Holds the rootItemIds whose group sum failed cmtCondition when their rows were last bound;
     * this adapter changes it only while binding, so groups whose rows have not been bound are not
     * in it.
     */
    var toMeetTheConditions = arrayListOf<String?>()
    override fun getItemVH(itemView: View) = MaterialVH(itemView)

    override fun getItemLayRes() = R.layout.opt_item_material_info

    override fun bindItemViewHolder(holder: MaterialVH, item: ProcurementMaterialModel) = holder.update(item)

    fun orderStatus(status: PROCUREMENTSTATUS) {
        this.mOrderStatus = status
    }

    /**
     * Removes the first row equal to item from a copy of originalList, regroups the quantities,
     * and passes the result to onDeleteMaterial.
     */
    internal fun deleteItem(item: ProcurementMaterialModel) {
        val list = arrayListOf<ProcurementMaterialModel>()
        list.addAll(originalList)
        list.remove(item)
        getEachMaterialTotal(list)
        dataList = list
        onDeleteMaterial(list)
    }

    /**
     * The added row is a copy of item with isEditPrice reset to false, appended at the end, so its
     * quantity is counted in the same rootItemId group as the source row.
     */
    internal fun copyItem(item: ProcurementMaterialModel) {
        val list = arrayListOf<ProcurementMaterialModel>()
        val data = item.copy()
        data.isEditPrice = false
        list.addAll(originalList)
        list.add(data)
        getEachMaterialTotal(list)
        dataList = list
        onCopyMaterial(list)
    }

    /**
     * The parameter hides the base-class originalList, so the totals come only from the list
     * passed in. The map is cleared in place, not replaced, so whoever passed it to setTotalsQTY
     * sees the new totals; if it is null, the !! below throws. Example: rows with root "A" and
     * quantities 2 and 3 give "A" -> [2, 3].
     */
    private fun getEachMaterialTotal(originalList: ArrayList<ProcurementMaterialModel>) {
        mTotalMQty?.clear()
        originalList.forEach { item ->
            if (!mTotalMQty?.containsKey(item.rootItemId)!!) {
                val id = item.rootItemId ?: ""
                mTotalMQty!![id] = arrayListOf(item.quantity ?: BigDecimal.ZERO)
            } else {
                mTotalMQty!![item.rootItemId]?.add(item.quantity ?: BigDecimal.ZERO)
            }
        }
    }

    inner class MaterialVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Lets the listener objects, which receive this holder, reach the adapter.
         */
        val adapter: MaterialInfoAdapter get() = this@MaterialInfoAdapter

        fun update(item: ProcurementMaterialModel) {
            // The date text is set inside the visibility expression, so it is refreshed only while
            // the delivery row is shown; a blank date shows a prompt to pick one.
            itemView.findViewById<LinearLayout>(R.id.llRootTime).visibility = if (mShowDelivery) {
                if (item.deliveryDate.isNullOrBlank()) {
                    itemView.findViewById<TextView>(R.id.tvDate).text = "请选择日期"
                } else {
                    itemView.findViewById<TextView>(R.id.tvDate).text = item.deliveryDate
                }
                View.VISIBLE
            } else
                View.GONE

            initEvent(item)
            initView(item)
            initDeleteView(item)
        }

        private fun initView(item: ProcurementMaterialModel) {
            if (SystemConfigHelper.showImageUrl) {
                itemView.findViewById<ImageView>(R.id.ivMaterial).setImage(item.imageUrl)
            } else {
                itemView.findViewById<ImageView>(R.id.ivMaterial).setImageResource(R.mipmap.ic_placeholder_big)
            }

            if (!item.extraField.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.tvExtraField).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvExtraField).text = formatExtraField(item.extraField!!)
            } else {
                itemView.findViewById<TextView>(R.id.tvExtraField).visibility = View.GONE
            }

            // Shows the code and name in one line, joined by "|".
            itemView.findViewById<TextView>(R.id.tvMaterialName).text = "${item.code}|${item.name}"

            itemView.findViewById<TextView>(R.id.tvMaterialAttr).setAttrsText(item.attributes)

            // INVISIBLE rather than GONE keeps the icon's space, so the layout stays the same
            // whether or not the row has attributes.
            itemView.findViewById<ImageView>(R.id.ivShowAttrs).visibility = if (item.attributes.isNullOrEmpty()){
                View.INVISIBLE
            }else{
                View.VISIBLE
            }

            val qtyS = SpannableStringBuilder()
            qtyS.append("数量：")
            val pdInfo = item.productionInfo
            // Binding requires setTotalsQTY to have been called; a root id that is missing from
            // the map is treated as an empty list, which sums to zero.
            val totalMQty = if (mTotalMQty!=null){
                mTotalMQty!![item.rootItemId]
            }else{
                throw NullPointerException()
            }
            // Checks the group's summed quantity, not this row's own quantity: with "A" -> [2, 3],
            // each "A" row is tested against 5.
            val isMeet = cmtCondition(pdInfo,getMaterialTotalQty(totalMQty?:arrayListOf()))
            if (isMeet){
                // Every row of a group gives the same result, so binding a row whose group passes
                // removes the id, and binding one whose group fails adds it only once.
                if (toMeetTheConditions.contains(item.rootItemId)){
                    toMeetTheConditions.remove(item.rootItemId)
                }
                // The span covers only the number, so the label before it and the unit after it
                // keep the TextView's default color.
                qtyS.append("${item.quantity.ncFormatDecimal()}", ForegroundColorSpan(Color.parseColor("#FF666666")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }else{
                if (!toMeetTheConditions.contains(item.rootItemId)){
                    toMeetTheConditions.add(item.rootItemId)
                }
                qtyS.append("${item.quantity.ncFormatDecimal()}", ForegroundColorSpan(Color.parseColor("#FFF5222D")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            val purchaseUnitName = item.product_unit?.purchase_equivalent?.purchase_unit_name ?: item.unit
            qtyS.append(purchaseUnitName)
            itemView.findViewById<TextView>(R.id.tvQTY).text = qtyS
            itemView.findViewById<TextView>(R.id.tvPrice).also { tv->
                this.unitPriceC(item, tv)
            }
            itemView.findViewById<TextView>(R.id.tvTaxRate).text = "税率：${item.taxRate.ncFormatDecimal()}%"

            if (item.comments.isNullOrBlank()){
                itemView.findViewById<TextView>(R.id.tvComment).visibility = View.GONE
            }else{
                itemView.findViewById<TextView>(R.id.tvComment).visibility = View.VISIBLE
            }
            itemView.findViewById<TextView>(R.id.tvComment).text = "备注："+item.comments

            itemView.findViewById<TextView>(R.id.tvCurrentPrice).text = "${mCurrencyInfo?.sign ?: "￥"}${totalPrice(item)}"

            // A missing currency counts as CNY, so no converted line is shown; other currencies
            // show tvRMB1 and ask CurrencyHelper for the converted price.
            when (mCurrencyInfo?.id ?: CURRENCY_TYPE_CNY) {
                CURRENCY_TYPE_CNY -> itemView.findViewById<TextView>(R.id.tvRMB1).visibility = View.GONE
                else -> {
                    itemView.findViewById<TextView>(R.id.tvRMB1).visibility = View.VISIBLE
                    totalPrice(item)
                    rmbPrice(itemView.findViewById(R.id.tvRMB1), item)
                }
            }
        }
        /**
         * Adds from zero; a null or empty list gives 0.
         */
        internal fun getMaterialTotalQty(arrayList: ArrayList<BigDecimal>?):BigDecimal{
            var sum = BigDecimal.ZERO
            arrayList?.forEach {
                sum = sum.add(it)
            }
            return sum
        }

        private fun rmbPrice(tvRMB: TextView, item: ProcurementMaterialModel) {
            CurrencyHelper.getMultiCurrency(this@MaterialInfoAdapter.context, mCurrencyInfo?.id
                    ?: CURRENCY_TYPE_CNY, MaterialInfoAdapterMaterialVHRmbPriceClosure(item, tvRMB))
        }

        /**
         * Multiplies quantity by unit price, e.g. 3 × 12.5 = 37.5, formatted to 2 decimals, and
         * stores the product on item.totalPrice. Without the permission it returns "--" and leaves
         * totalPrice unchanged; a null quantity gives a null product.
         */
        private fun totalPrice(item: ProcurementMaterialModel): String {
            return if (!authorize()) {
                "--"
            } else {
                val tp = item.quantity?.multiply(item.price)
                item.totalPrice = tp
                tp.ncFormatMoney(2)
            }
        }

        /**
         * Shows the currency sign, the price (or "--" without the permission) and the purchase
         * unit, which falls back to item.unit, the same as in the quantity line.
         */
        private fun unitPriceC(item: ProcurementMaterialModel, tvPrice: TextView?) {
            tvPrice?.let {
                it.text = "单价：${mCurrencyInfo?.sign
                        ?: "￥"}${if (!authorize()) "--" else item.price.ncFormatMoney()}/${item.product_unit?.purchase_equivalent?.purchase_unit_name ?: item.unit}"

            }
        }

        private fun initEvent(item: ProcurementMaterialModel) {
            // Each listener is a separate object that receives this holder and the bound item, so
            // it can call back into the holder and the adapter.
            itemView.findViewById<TextView>(R.id.tvEditMaterial).setOnClickListener(MaterialInfoAdapterMaterialVHInitEventClosure(this, item))

            itemView.findViewById<LinearLayout>(R.id.llDeliveryTimeI).setOnClickListener(MaterialInfoAdapterMaterialVHInitEventClosure2(this, item))

            itemView.findViewById<ImageView>(R.id.ivDeleteMaterial).setOnClickListener(MaterialInfoAdapterMaterialVHInitEventClosure3(this, item))

            itemView.findViewById<ImageView>(R.id.ivShowAttrs).setOnClickListener(MaterialInfoAdapterMaterialVHInitEventClosure4(this, item))
            itemView.findViewById<TextView>(R.id.tvCopy).setOnClickListener(MaterialInfoAdapterMaterialVHInitEventClosure5(this, item))
        }

        /**
         * The dialog opens on today's date; the chosen date is handled by the listener object
         * together with this item.
         */
        internal fun showDataPick(item: ProcurementMaterialModel) {
            val datePick = Calendar.getInstance()
            DatePickerDialog(this@MaterialInfoAdapter.context, MaterialInfoAdapterMaterialVHShowDataPickClosure(this, item), datePick.get(Calendar.YEAR), datePick.get(Calendar.MONTH), datePick.get(Calendar.DAY_OF_MONTH)).show()
        }

        private fun initDeleteView(item: ProcurementMaterialModel) {
            when (mOrderStatus) {
                PROCUREMENTSTATUS.UNREVISED -> {
                    if (item.applyReceiveQuantity?.toDouble() == 0.0 || item.applyReceiveQuantity == null) {
                        itemView.findViewById<ImageView>(R.id.ivDeleteMaterial).visibility = View.VISIBLE
                    } else {
                        itemView.findViewById<ImageView>(R.id.ivDeleteMaterial).visibility = View.GONE
                    }
                    itemView.findViewById<TextView>(R.id.tvCopy).text = "复制"
                }
                PROCUREMENTSTATUS.REVISED -> {
                    itemView.findViewById<ImageView>(R.id.ivDeleteMaterial).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tvCopy).visibility = View.INVISIBLE
                }
                PROCUREMENTSTATUS.COMPLETE -> {
                    itemView.findViewById<ImageView>(R.id.ivDeleteMaterial).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tvCopy).visibility = View.INVISIBLE
                }
                else -> {
                }
            }

            // Runs after the status switch, so this procurement type hides delete and copy
            // whatever the status.
            if(mProcurementType==2){
                itemView.findViewById<ImageView>(R.id.ivDeleteMaterial).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tvCopy).visibility = View.INVISIBLE
            }
        }

    }

    /**
     * notifyDataSetChanged rebinds every row, because the flag is only read in update.
     */
    fun setDeliveryTimeView(is_show: Boolean) {
        mShowDelivery = is_show
        notifyDataSetChanged()
    }

    fun setCurrencyInfo(data: MultiCurrency) {
        mCurrencyInfo = data
        notifyDataSetChanged()
    }

    /**
     * Appends to the rows already in originalList and submits a new list, leaving the current list
     * unchanged.
     */
    fun addMaterials(list: List<ProcurementMaterialModel>) {
        val shadowList = arrayListOf<ProcurementMaterialModel>()
        shadowList.addAll(originalList)
        shadowList.addAll(list)
        dataList = shadowList
        submitList(shadowList)
    }

    /**
     * dataList is cleared in place, so any list that still shares this instance is emptied as
     * well.
     */
    fun clearMaterials() {
        dataList.clear()
        submitList(arrayListOf())
        notifyDataSetChanged()
    }

    fun setTotalsQTY(totalsqty: HashMap<String, ArrayList<BigDecimal>>) {
        this.mTotalMQty = totalsqty
    }

    /**
     * Replaces all rows with a copy of list; mTotalMQty is not rebuilt here, so the totals come
     * only from setTotalsQTY or from copy and delete.
     */
    fun setMaterials(list: List<ProcurementMaterialModel>) {
        val shadowList = arrayListOf<ProcurementMaterialModel>()
        shadowList.addAll(list)
        dataList = shadowList
        submitList(shadowList)
    }

    /**
     * Writes one ":value" line per field, using "无" for an empty value, e.g. values "x" and ""
     * give ":x\n:无".
     */
    private fun formatExtraField(extraFields: List<DetailExtendedFieldModel>?): String {
        val sb = StringBuilder()
        extraFields?.forEach {
            if (!it.value.isNullOrEmpty()){
                sb.append(":${it.value}")
            }else{
                sb.append(":无")
            }
            sb.append("\n")
        }
        sb.endsWith(",")
        // drops the trailing line break
        sb.deleteCharAt(sb.length - 1)
        return sb.toString()
    }

    fun typeP(value: Int) {
        this.mProcurementType = value
    }

    /**
     * Sets the rate on the currency CurrencyHelper returns, then submits a copy of dataList so the
     * rows are shown again after the rate changes.
     */
    fun alterRate(rate: BigDecimal) {
        CurrencyHelper.getMultiCurrency(context, mCurrencyInfo?.id
                ?: CURRENCY_TYPE_CNY) {
            it?.rate = rate
            val list = arrayListOf<ProcurementMaterialModel>()
            list.addAll(dataList)
            submitList(list)
        }
    }

    /**
     * Read on every bind, so a change to the permission list shows on the next redraw.
     */
    fun authorize():Boolean{
       return SystemConfigHelper.authorities.contains(PermissionEnum.PRICE_COST_PRICE_RETRIEVE_ALLOW.value)
    }

    // Does nothing.
    fun purchasingList(shoppingList:Boolean){

    }
}
