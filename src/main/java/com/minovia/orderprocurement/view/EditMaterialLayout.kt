/*
 * Holds a bottom edit panel for one procurement material: it shows the material's name, unit,
 * attributes, quantity, unit price, tax rate, delivery date, comment and extended fields, and it
 * collects required fields. Callers set status, order type, shopping-list flag and delivery
 * visibility first, then call setMaterialInfo. That call resets state through initData, fills
 * views according to mStatus and builds one ProcurementItemView per extended field. Later,
 * prepareComplete checks the required views, setExtraField writes edited values back into
 * mProduction, and getSuggest computes a suggested fill quantity from mBigDecimalTotal.
 */
package com.minovia.orderprocurement.view

import android.app.Dialog
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout

import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.base.ICurrencyChangeObserver
import com.minovia.orderprocurement.base.IObservePrice
import com.minovia.orderprocurement.base.PROCUREMENTSTATUS
import com.minovia.orderprocurement.base.PROCUREMENTSTATUS.REVISED
import com.minovia.orderprocurement.base.PROCUREMENTSTATUS.UNREVISED
import com.minovia.orderprocurement.base.computeFillQty
import com.minovia.orderprocurement.comm.model.MultiCurrency
import com.minovia.orderprocurement.procurement.model.DetailExtendedFieldModel
import com.minovia.orderprocurement.procurement.model.ExtendedFieldModel
import com.minovia.orderprocurement.procurement.model.ProcurementMaterialModel
import com.minovia.orderprocurement.procurement.model.SelectValueModel
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.ncbase.utils.ncFormatMoney
import com.jaltero.ncui.adapters.SimpleRecyclerAdapter
import com.jaltero.ncui.attrbubbleview.AttrBubbleView
import com.jaltero.ncui.dialog.showBottomDialog
import com.jaltero.ncui.extensions.setAttrsText
import com.jaltero.ncui.input.NCNumberView
import com.jaltero.ncui.utils.showToast
import com.jaltero.ncui.utils.statusBarHeight

import kotlinx.android.synthetic.main.opt_layout_edit_material.view.*

import java.math.BigDecimal
import java.util.concurrent.atomic.AtomicReference

/**
 * Implements ICurrencyChangeObserver so the unit price label can follow the active currency's
 * sign.
 */
class EditMaterialLayout : FrameLayout, ICurrencyChangeObserver {
    /**
     * Every constructor inflates the layout before touching the synthetic views, because those
     * views exist only after inflation; the three bodies are the same.
     */
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.opt_layout_edit_material, this)
        tvDismiss.setOnClickListener(EditMaterialLayoutClosure(this))
        tvComplete.setOnClickListener(EditMaterialLayoutClosure2(this))
        etCommentM.addTextChangedListener(EditMaterialLayoutClosure3(this))
        // The quantity input's decimal places come from the system configuration rather than a
        // fixed value.
        numberProcentMent.setDecimalLimit(SystemConfigHelper.lengthOfQuantity)
        numberProcentMent.setOnChangeListener(EditMaterialLayoutClosure4(this))
        mBigDecimalTotal = BigDecimal.ZERO

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.opt_layout_edit_material, this)
        tvDismiss.setOnClickListener(EditMaterialLayoutClosure(this))
        tvComplete.setOnClickListener(EditMaterialLayoutClosure2(this))
        etCommentM.addTextChangedListener(EditMaterialLayoutClosure3(this))
        numberProcentMent.setDecimalLimit(SystemConfigHelper.lengthOfQuantity)
        numberProcentMent.setOnChangeListener(EditMaterialLayoutClosure4(this))
        mBigDecimalTotal = BigDecimal.ZERO
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.opt_layout_edit_material, this)
        tvDismiss.setOnClickListener(EditMaterialLayoutClosure(this))
        tvComplete.setOnClickListener(EditMaterialLayoutClosure2(this))
        etCommentM.addTextChangedListener(EditMaterialLayoutClosure3(this))
        numberProcentMent.setDecimalLimit(SystemConfigHelper.lengthOfQuantity)
        numberProcentMent.setOnChangeListener(EditMaterialLayoutClosure4(this))
        mBigDecimalTotal = BigDecimal.ZERO
    }

    /**
     * Compared against 2 in setMaterialInfo to decide whether the quantity can be changed.
     */
    private var orderType: Int = 0
    var mObserverPrice: IObservePrice? = null
    private var isShoppingList: Boolean = false
    var onCompleteButton: ((Boolean) -> Unit)? = null
    /**
     * Keyed by the label that prepareComplete puts into its toast; cleared in initData and
     * refilled in setMaterialInfo and mustView.
     */
    var mustParameters: HashMap<String, ProcurementItemView> = hashMapOf()
    /**
     * Read in setMaterialInfo, so setProcurementStatus must be called before it to take effect;
     * defaults to UNREVISED.
     */
    private var mStatus: PROCUREMENTSTATUS = UNREVISED
    /**
     * Rebuilt at the end of addProductExtraField, keyed by label; two fields with the same label
     * leave only the last value.
     */
    private var mExtraField = linkedMapOf<String, String>()
    internal var mProduction: ProcurementMaterialModel? = null
    /**
     * Quantity already finished, passed in through setMaterialInfo and added to the subtract
     * argument in getSuggest.
     */
    internal var mBigDecimalTotal: BigDecimal = BigDecimal.ZERO
    private val mExtraFieldViews = arrayListOf<ProcurementItemView>()

    //设置当前扩展字段
    internal fun setExtraField() {
        // Fields with no matching entry in mProduction.extraField are skipped; select fields
        // (rightType 1) store the chosen id in valueId, all others store the text in value.
        mExtraFieldViews.forEach {
            getExtendedField(it.fieldId)?.apply {
                if (it.rightType == 1) {
                    this.valueId = it.rightValue.toLong()
                } else {
                    this.value = it.rightValue
                }
            }
        }
    }

    /**
     * 计算不同情况下的建议采购数量
     *
     * @param editNumber  采购数量
     * @param subtract  已采购的数量
     */
    internal fun getSuggest(editNumber: Double, subtract: BigDecimal): BigDecimal {
        // The base is mBigDecimalTotal plus subtract, e.g. a total of 5 and subtract 2 pass 7; if
        // mProduction is null, productionInfo is passed as null.
        return computeFillQty(BigDecimal.valueOf(editNumber), mProduction?.productionInfo, mBigDecimalTotal.add(subtract))
    }


    internal fun prepareComplete(): Boolean {
        // Stops at the first empty view and returns false; HashMap order decides which missing
        // field is named, not the order in which fields were added.
        for ((key, value) in mustParameters) {
            if (value.isEmptyValue()) {
                showToast(context, "请填写$key")
                return false
            }
        }
        return true
    }


    internal fun dismissView() {
        // The exit animation is assigned before the view is hidden with GONE.
        animation = AnimationUtils.loadAnimation(context, R.anim.anim_layout_bottom_out)
        visibility = View.GONE
    }

    override fun notificationCurrency(data: MultiCurrency) {
        // The label becomes 单价 followed by the currency sign in parentheses, e.g. 单价(¥).
        findViewById<ProcurementItemView>(R.id.ptUnitPrice).leftText = "单价(${data.sign})"
    }


    fun observerPrice(observer: IObservePrice) {
        this.mObserverPrice = observer
    }

    /**
     * initData must run first, because it clears the comment, the extended field views and the
     * required map left over from the previous material.
     */
    fun setMaterialInfo(data: ProcurementMaterialModel, bigDecimalTotal: BigDecimal, extraField: ArrayList<ExtendedFieldModel>) {
        //初始化数据
        initData(data, bigDecimalTotal)

        //设置单位
        tvUnit.text = data.product_unit?.purchase_equivalent?.purchase_unit_name ?: data.unit

        //物料名称
        tvMaterialName.text = data.code + "|" + data.name

        etCommentM.setText(data.comments)

        tvMaterialAttr.setAttrsText(data.attributes)
        //判断是否能点击属性按钮进行弹框展示
        if (data.attributes != null && data.attributes?.isNotEmpty() != false) {
            ivShowAttrs.visibility = View.VISIBLE
        } else {
            ivShowAttrs.visibility = View.GONE
        }

        //点击展示物料属性
        ivShowAttrs.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 通过气泡显示
                val bubbleView = AttrBubbleView(context)
                bubbleView.show(ivShowAttrs, data.attributes)
            }
        })
        // A null quantity is shown as 0.0.
        numberProcentMent.setNumber(data.quantity?.toDouble() ?: 0.0)

        //清除上次的编辑监听
        ptUnitPrice.mEditChangeObservable = null
        ptTaxRate.mEditChangeObservable = null

        //判断是否可以进入 编辑状态
        when (mStatus) {
            UNREVISED -> {
                ptTaxRate.visibility = View.VISIBLE
                ptTaxRate.setRightEditText(ncFormatDecimal(data.taxRate))
                ptUnitPrice.visibility = View.VISIBLE
                ptUnitPrice.setRightEditText(ncFormatMoney(data.price))
                rlNUM.visibility = View.VISIBLE
                deliveryDate.setTimeText(data.deliveryDate)
                //订单类型为2或购物清单时不能修改采购数量
                if (orderType == 2 || isShoppingList) {
                    numberProcentMent.setEnable(false)
                    conProcurementNum.visibility = View.GONE
                }

            }
            REVISED -> {
                //设置交货日期
                deliveryDate.setTimeText(data.deliveryDate)
                ptUnitPrice.setRightEditText(ncFormatMoney(data.price), false)
                numberProcentMent.setEnable(false)
                conProcurementNum.visibility = View.GONE
                ptTaxRate.setRightEditText(ncFormatDecimal(data.taxRate), false)
                ptTaxRate.visibility = View.VISIBLE
            }
            else -> {
                deliveryDate.setTimeText(data.deliveryDate, false)
                // verifyFinishedPurchase chooses the form of the price and tax rate calls for
                // statuses other than UNREVISED and REVISED.
                if (SystemConfigHelper.verifyFinishedPurchase) {
                    ptUnitPrice.setRightEditText(ncFormatMoney(data.price))
                    ptTaxRate.setRightEditText(ncFormatDecimal(data.taxRate))
                } else {
                    ptUnitPrice.setRightEditText(ncFormatMoney(data.price), false)
                    ptTaxRate.setRightEditText(ncFormatDecimal(data.taxRate), false)
                }
                numberProcentMent.setEnable(false)
                conProcurementNum.visibility = View.GONE
                deliveryDate.setTimeText(data.deliveryDate, false)
                ptUnitPrice.setRightEditText(ncFormatMoney(data.price), false)
                flcommt.visibility = View.GONE
                llMaExtraField.visibility = View.GONE
            }
        }

        //添加必填项
        if (deliveryDate.getVisibility() == View.VISIBLE) {
            mustParameters["交货日期"] = deliveryDate
        }
        // Runs after the delivery date entry so required extended fields join the same map.
        addProductExtraField(extraField)


        // 单价编辑标志监听
        ptUnitPrice.mEditChangeObservable = {
            mProduction?.isEditPrice = true
        }

        // 税率编辑标志监听
        ptTaxRate.mEditChangeObservable = {
            mProduction?.isEditPrice = true
        }


    }

    /**
     * Stores the material and finished quantity for getSuggest and setExtraField, then clears
     * per-material state.
     */
    private fun initData(data: ProcurementMaterialModel, finishQuantity: BigDecimal) {
        this.mProduction = data
        this.mBigDecimalTotal = finishQuantity
        //清空上次的编辑内容
        etCommentM.setText("")
        //清空上次显示的扩展字段
        llMaExtraField.removeAllViews()
        //清空上次的必填项
        mustParameters.clear()
        //清空上一次的扩展字段
        mExtraFieldViews.clear()
        //设置自身编辑框的精度
        ptUnitPrice.setDecimalLimit(6)
        // Unit price allows 6 decimal places and tax rate allows 2.
        ptTaxRate.setDecimalLimit(2)
    }

    //添加指定模型的扩展字段
    private fun addProductExtraField(buildTempList: ArrayList<ExtendedFieldModel>) {
        // Type 1 builds a text field, type 2 a selection opening a bottom dialog, and any other
        // type a date field.
        for (model in buildTempList) {
            val itemView = ProcurementItemView(context)
            val extendedField = getExtendedField(model.id)
            itemView.fieldId = model.id
            when (model.type) {
                1 -> {
                    itemView.leftText = model.name
                    itemView.rightType = 0
                    itemView.setRightEditText(extendedField?.value)
                }
                2 -> {
                    itemView.leftText = model.name
                    itemView.clickItem = {
                        showBottomDialogC(itemView, model.selectValue)
                    }
                    itemView.rightType = 1
                    itemView.setRightTextStyle(extendedField?.value)
                    // With no stored valueId, the selection's rightValue defaults to "0".
                    itemView.rightValue = extendedField?.valueId?.toString() ?: "0"
                }
                else -> {
                    itemView.leftText = model.name
                    itemView.rightType = 2
                    // A blank stored value shows the placeholder 请输入 plus the field name, e.g.
                    // 请输入备注 for a field named 备注, for both rightText and the time text.
                    val rightText = if (extendedField?.value.isNullOrBlank()) {
                        "请输入${model.name}"
                    } else {
                        extendedField?.value!!
                    }
                    itemView.rightText = rightText
                    itemView.setTimeText(rightText)
                }
            }
            // Sets the required marker and registers the view in mustParameters when required.
            mustView(model, itemView)
            mExtraFieldViews.add(itemView)
            llMaExtraField.addView(itemView)
        }
        // A null label becomes an empty key.
        mExtraField = linkedMapOf()
        mExtraFieldViews.forEach {
            mExtraField[it.leftText.orEmpty()] = it.rightValue
        }
    }

    fun setProcurementStatus(status: PROCUREMENTSTATUS) {
        this.mStatus = status
    }

    //根据ID返回指定的DetailExtendedModel
    private fun getExtendedField(fieldId: Long?): DetailExtendedFieldModel? {
        // Returns null when mProduction is null, it has no extraField list, or no entry has this
        // fieldId.
        return mProduction?.extraField?.firstOrNull { it.fieldId == fieldId }
    }

    //高度减去状态栏高度
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Only the height changes and its mode is kept, e.g. 1920 px with a 72 px status bar is
        // measured as 1848 px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) - statusBarHeight(context), MeasureSpec.getMode(heightMeasureSpec)))
    }

    //判断当前项是否为必填项
    private fun mustView(model: ExtendedFieldModel, itemView: ProcurementItemView) {
        // Only required equal to 1 counts as required; any other value clears the marker.
        if (model.required == 1) {
            itemView.isMustIcon = true
            mustParameters[model.name] = itemView
        } else {
            itemView.isMustIcon = false
        }
    }


    /**
     * Fills a bottom dialog listing the selectable values for an extended field.
     */
    private fun showBottomDialogC(itemViewC: ProcurementItemView, selectValue: List<SelectValueModel>?) {
        val contentView = View.inflate(context, R.layout.opt_bottom_dialog_extra, null)
        // The adapter's init closure is built before the dialog exists, so it gets this holder,
        // which is filled once showBottomDialog returns.
        val dialog = AtomicReference<Dialog?>(null)
        contentView.findViewById<RecyclerView>(R.id.rcExtraField).layoutManager = LinearLayoutManager(context)
        val adapterDialog = SimpleRecyclerAdapter.Builder<SelectValueModel>(R.layout.opt_item_simple_text)
                .onInitView(EditMaterialLayoutShowBottomDialogCAdapterClosure(itemViewC, dialog))
                .onBindView(EditMaterialLayoutShowBottomDialogCAdapterClosure2).build()
        contentView.findViewById<RecyclerView>(R.id.rcExtraField).adapter = adapterDialog
        adapterDialog.addAll(selectValue)
        dialog.set(showBottomDialog(context, contentView))
    }

    fun showDeliveryView(isMulDeadLine: Boolean) {
        // Controls visibility only; setMaterialInfo reads it to decide whether the delivery date
        // is required.
        deliveryDate.visibility = if (isMulDeadLine) View.VISIBLE else View.GONE
    }

    fun setOrderType(promentOrderType: Int) {
        // Read in setMaterialInfo, so it must be set before that call.
        orderType = promentOrderType
    }

    fun setShoppingList(shoppingList: Boolean) {
        // Read in setMaterialInfo together with orderType to lock the quantity.
        isShoppingList = shoppingList
    }


}
