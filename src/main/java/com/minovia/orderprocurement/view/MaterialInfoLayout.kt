/*
 * A custom LinearLayout that inflates the material list layout, hosts a RecyclerView backed by
 * MaterialInfoAdapter, and passes order status, procurement type, tax rate, currency and display
 * switches on to that adapter. Callers load rows through setMaterialsInfo, which also rebuilds the
 * per-root quantity lists and hands them back to the adapter. Row edits and add-button clicks
 * leave the view through the callbacks given to subscribe and through onListDataChange. On submit,
 * parameterJson turns the rows into MaterialParams JSON and checkIfItIsFilledOut reports the first
 * missing value. getProductions recomputes each row's totalPrice according to the cost-price
 * permission, and foreignCurrencyPrice sums those totals.
 */
package com.minovia.orderprocurement.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.google.gson.Gson
import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.base.ICurrencyChangeObserver
import com.minovia.orderprocurement.base.ICurrencyTotalPrice
import com.minovia.orderprocurement.base.PROCUREMENTSTATUS
import com.minovia.orderprocurement.comm.model.MultiCurrency
import com.minovia.orderprocurement.procurement.model.DetailExtendedFieldModel
import com.minovia.orderprocurement.procurement.model.ExtendedFieldModel
import com.minovia.orderprocurement.procurement.model.ExtendedFieldParam
import com.minovia.orderprocurement.procurement.model.MaterialParams
import com.minovia.orderprocurement.procurement.model.ProcurementMaterialModel
import com.minovia.orderprocurement.procurement.ui.adapter.MaterialInfoAdapter
import com.minovia.orderprocurement.procurement.viewmodel.BaseProcurementViewModel
import com.jaltero.ncbase.systemconfig.PermissionEnum
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import kotlinx.android.synthetic.main.opt_layout_material_info.view.*

import java.math.BigDecimal

class MaterialInfoLayout : LinearLayout, ICurrencyChangeObserver, ICurrencyTotalPrice {
    /**
     * Called with the adapter's list from both adapter callbacks, so a listener cannot tell which
     * of the two fired.
     */
    var onListDataChange: ((ArrayList<ProcurementMaterialModel>) -> Unit)? = null
    /**
     * 采购总量计算
     */
    private val mTotalsQty = HashMap<String, ArrayList<BigDecimal>>()

    /**
     * 订单状态，更新该字段时同步更新Adapter
     */
    var orderStatus: PROCUREMENTSTATUS = PROCUREMENTSTATUS.UNREVISED
        set(value) {
            field = value
            // Pushes each new status to the adapter. The default value set by the initializer
            // bypasses this setter, so the adapter keeps its own initial status until the first
            // assignment.
            mMaterialAdapter.orderStatus(value)
        }
    /**
     * Both lambdas read onListDataChange when they run rather than when they are created, so a
     * listener assigned after construction is still reached.
     */
    private val mMaterialAdapter: MaterialInfoAdapter by lazy {
        MaterialInfoAdapter(context, {
            onListDataChange?.invoke(it)
        }, {
            onListDataChange?.invoke(it)
        })
    }
    /**
     * Set only by subscribe; until then, clicks on the add button do nothing.
     */
    private var mAddMaterial: (() -> Unit)? = null

    /**
     * All three constructors repeat the same setup, so any change has to be copied to each of
     * them. Change animations are turned off so that per-item refreshes redraw in place.
     */
    constructor(context: Context?) : super(context) {
        View.inflate(context, R.layout.opt_layout_material_info, this)
        // recyclerMaterial and addMaterial are synthetic references into the inflated layout, so
        // the inflate call must run before them.
        recyclerMaterial.layoutManager = LinearLayoutManager(context)
        recyclerMaterial.adapter = mMaterialAdapter
        recyclerMaterial.isNestedScrollingEnabled = false
        (recyclerMaterial.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        addMaterial.setOnClickListener {
            mAddMaterial?.invoke()
        }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.opt_layout_material_info, this)
        recyclerMaterial.layoutManager = LinearLayoutManager(context)
        recyclerMaterial.adapter = mMaterialAdapter
        recyclerMaterial.isNestedScrollingEnabled = false
        (recyclerMaterial.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        addMaterial.setOnClickListener {
            mAddMaterial?.invoke()
        }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.opt_layout_material_info, this)
        recyclerMaterial.layoutManager = LinearLayoutManager(context)
        recyclerMaterial.adapter = mMaterialAdapter
        recyclerMaterial.isNestedScrollingEnabled = false
        (recyclerMaterial.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        addMaterial.setOnClickListener {
            mAddMaterial?.invoke()
        }
    }

    /**
     * 采购类型，更新时同步到Adapter
     */
    var procurementType: Int = 0
        set(value) {
            field = value
            // Forwards the type to the adapter through typeP each time the value is assigned.
            mMaterialAdapter.typeP(value)
        }

    /**
     * With isAdd true the list is appended to the existing rows; with false it replaces them. In
     * both cases the totals are rebuilt from the adapter's complete dataList, not from the
     * incoming list alone.
     */
    fun setMaterialsInfo(list: List<ProcurementMaterialModel>, isAdd: Boolean = true) {
        if (isAdd) {
            mMaterialAdapter.addMaterials(list)
        } else {
            mMaterialAdapter.setMaterials(list)
        }
        /**
         * 每个物料的采购总量计算
         */
        mTotalsQty.clear()
        // The map was cleared just before this call so quantities from earlier loads are not
        // counted twice.
        getEachMaterialTotal(mMaterialAdapter.dataList)
        mMaterialAdapter.setTotalsQTY(mTotalsQty)
    }

    /*** 按根物料收集采购数量 */
    private fun getEachMaterialTotal(originalList: ArrayList<ProcurementMaterialModel>) {
        // Groups quantities by rootItemId into lists without summing them, and treats a null
        // quantity as zero. Example: rows (r1, 2), (r1, null) and (r2, 5) give r1 → [2, 0] and r2
        // → [5].
        originalList.forEach { materialModel ->
            if (!mTotalsQty.containsKey(materialModel.rootItemId)) {
                val q = arrayListOf<BigDecimal>()
                q.add(materialModel.quantity ?: BigDecimal.ZERO)
                mTotalsQty[materialModel.rootItemId.orEmpty()] = q
            } else {
                mTotalsQty[materialModel.rootItemId]?.add(materialModel.quantity ?: BigDecimal.ZERO)
            }
        }
    }

    fun clearMaterials() {
        mMaterialAdapter.clearMaterials()
    }

    fun subscribe(redact: (ProcurementMaterialModel, BigDecimal) -> Unit,
                  delivery: (ProcurementMaterialModel) -> Unit,
                  addMaterial: () -> Unit) {
        // Overwrites any earlier callbacks; only the latest subscription is kept.
        mMaterialAdapter.mRedact = redact
        mMaterialAdapter.mAddDeliveryObserver = delivery
        mAddMaterial = addMaterial
    }

    /**
     * 物料列表是否为空
     */
    fun getMaterialInfo(): Boolean {
        // Returns true when the list is empty, not the material data itself.
        return mMaterialAdapter.originalList.isEmpty()
    }

    /**
     * 更改税率，修改价格和含税价
     */
    fun alterRate(rate: BigDecimal) {
        mMaterialAdapter.alterRate(rate)
    }

    override fun notificationCurrency(data: MultiCurrency) {
        mMaterialAdapter.setCurrencyInfo(data)
    }

    /**
     * 是否显示交期填写
     */
    fun showMaterialDate(show: Boolean) {
        mMaterialAdapter.setDeliveryTimeView(show)
    }

    /**
     * 新增采购单或者编辑时候组装物料数据
     * [modify] 是否是采购单更改[true]修改
     */
    fun parameterJson(baseViewModel: BaseProcurementViewModel, modify: Boolean = false): String {
        val materialParams = arrayListOf<MaterialParams>()
        for (material in mMaterialAdapter.originalList) {
            val extendedFieldParams = arrayListOf<ExtendedFieldParam>()
            material.extraField?.forEach {
                // Only extended fields with a non-empty value are sent, and getExtraFieldBean can
                // still drop a field that has no matching definition.
                if (it.value?.isNotEmpty() == true) {
                    getExtraFieldBean(it, baseViewModel)?.let {
                        extendedFieldParams.add(it)
                    }
                }
            }
            // True only when a purchase unit id is present and positive; a missing link in the
            // chain counts as 0.
            val flag = (material.product_unit?.purchase_equivalent?.purchase_unit_id ?: 0) > 0
            var purchase_unit_id: Long? = null
            var purchase_unit_name: String? = null
            var base_to_purchase_quantity: BigDecimal? = null
            var percentageConversion: BigDecimal? = null
            // When flag is false, all four purchase-unit values stay null and usePurchaseUnit is
            // sent as 0.
            if (flag) {
                purchase_unit_id = material.product_unit?.purchase_equivalent?.purchase_unit_id
                purchase_unit_name = material.product_unit?.purchase_equivalent?.purchase_unit_name
                base_to_purchase_quantity = material.product_unit?.purchase_equivalent?.base_to_purchase_quantity
                percentageConversion = material.product_unit?.purchase_equivalent?.purchase_to_base_quantity
            }
            // A null taxRate is sent as zero, and id repeats itemId only when modify is true.
            materialParams.add(MaterialParams(
                    itemId = material.itemId,
                    price = material.price,
                    quantity = material.quantity,
                    taxRate = material.taxRate ?: BigDecimal.ZERO,
                    deadLine = material.deliveryDate,
                    usePurchaseUnit = if (flag) 1 else 0,
                    purchaseUnitName = purchase_unit_name,
                    purchaseUnitId = purchase_unit_id,
                    baseUnitQuantity = base_to_purchase_quantity,
                    purchaseUnitQuantity = percentageConversion,
                    extendedFieldList = extendedFieldParams,
                    comment = material.comments,
                    id = if (modify) material.itemId else null
            ))
        }
        // A new Gson instance serializes the whole list as a JSON array on each call.
        return Gson().toJson(materialParams)

    }

    /**
     * 检查是否有必填数据未填写
     */
    fun checkIfItIsFilledOut(list: ArrayList<ExtendedFieldModel>, checked: Boolean): String? {
        // Rows are checked in order and the first problem found is returned, so only one message
        // is produced per call. The delivery date is checked only when checked is true.
        mMaterialAdapter.dataList.forEach {
            if (checked && it.deliveryDate.isNullOrEmpty()) {
                return "请填写交期"
            }
            // For each definition with required == 1, the row's extra field with the same id is
            // looked up and a blank value returns a message naming the row and the field.
            // return@inner only ends the current lambda call, and a row that has no matching field
            // is not reported.
            kotlin.run outer@{
                list.forEach { extended ->
                    if (extended.required == 1) {
                        it.extraField?.forEach inner@{ bean ->
                            if (bean.fieldId == extended.id) {
                                if (bean.value.isNullOrBlank()) {
                                    return "请填写${it.name}的${extended.name}"
                                }
                                return@inner
                            }
                        }
                    }
                }
            }
        }
        // Null means every row passed.
        return null
    }

    /**
     * 按扩展字段定义组装提交参数
     */
    private fun getExtraFieldBean(field: DetailExtendedFieldModel, baseViewModel: BaseProcurementViewModel): ExtendedFieldParam? {
        // Searches the view model's mExtraFieldProcurementProduction for the definition with the
        // same id, and the definition supplies the type. A fieldType of 2 sends valueId; null or
        // any other type sends the typed value. When no definition matches, the method returns
        // null and the field is left out.
        baseViewModel.run {
            mExtraFieldProcurementProduction.forEach {
                if (field.fieldId == it.id) {
                    if (field.fieldType == null || field.fieldType != 2) {
                        return ExtendedFieldParam(it.id, field.value, it.type)
                    } else {
                        /**
                         * 这部分返回字段ID与[valueId]作为自定义字段返回
                         * [valueId]是来自服务器返回的值的ID。
                         */
                        return ExtendedFieldParam(it.id, field.valueId, it.type)
                    }
                }
            }
        }
        return null
    }

    /**
     * 外币种价格合计
     */
    override val foreignCurrencyPrice: BigDecimal get() {
        // Totals are recomputed through getAllAddMaterial before summing. Without the cost-price
        // permission every total is null, so the sum is zero.
        var foreignCurrencyPrice = BigDecimal.ZERO
        getAllAddMaterial().forEach {
            foreignCurrencyPrice = foreignCurrencyPrice.add(it.totalPrice ?: BigDecimal.ZERO)
        }
        return foreignCurrencyPrice
    }

    /**
     * 根据成本价查看权限计算每个物料的总价
     */
    fun getProductions(): ArrayList<ProcurementMaterialModel> {
        // Rows are changed in place and the same list is returned, not a copy. Example: quantity 3
        // at price 2.50 gives 7.50, and a null quantity gives a null total.
        mMaterialAdapter.dataList.forEach {
            if (!SystemConfigHelper.authorities.contains(PermissionEnum.PRICE_COST_PRICE_RETRIEVE_ALLOW.value))
                it.totalPrice = null
            else
                it.totalPrice = it.quantity?.multiply(it.price)
        }
        return mMaterialAdapter.dataList
    }

    fun getAllAddMaterial(): ArrayList<ProcurementMaterialModel> {
        // Any caller here also rewrites totalPrice on every row as a side effect.
        return getProductions()
    }

    /**
     * 刷新整个列表
     */
    fun notifyMaterial() {
        // Redraws every row, including any totals that getProductions changed.
        mMaterialAdapter.notifyDataSetChanged()
    }

    fun goneAddMaterialView() {
        // Hides the add button, so the add callback from subscribe can no longer be triggered.
        addMaterial.visibility = View.GONE
    }

    /**
     * 是否满足条件
     */
    fun whetherThePurchaseConditionsAreMet(): Boolean = mMaterialAdapter.toMeetTheConditions.isNotEmpty()

    /**
     * List底层是否为接多单子
     */
    fun setShoppingList(shoppingList: Boolean) {
        // Forwards the flag to the adapter's purchasingList.
        mMaterialAdapter.purchasingList(shoppingList)
    }

}
