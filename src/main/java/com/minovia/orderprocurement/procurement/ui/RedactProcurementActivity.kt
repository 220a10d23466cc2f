/*
 * Drives an edit screen for an existing purchase order. It reads a ProcurementDetailModel from the
 * launching Intent and maps its numeric orderStatus to a PROCUREMENTSTATUS; that status then
 * decides which rows, switches, freight rows and extension fields can be edited. initView fills
 * each section in turn and stores the customer, approval flow, payment condition and address in
 * base-class fields. menuComplete later reads those fields back and sends them, with JSON built by
 * the layouts, to ModifyProcurementViewModel. Extension fields, currency and product extras arrive
 * through callbacks, so those views may be filled after initView returns.
 */
package com.minovia.orderprocurement.procurement.ui

import android.app.Activity
import androidx.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.minovia.nccomponents.uploader.NCFileUploaderView
import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.base.AbsProcurementActivity
import com.minovia.orderprocurement.base.DISTYPE
import com.minovia.orderprocurement.base.PROCUREMENTSTATUS
import com.minovia.orderprocurement.comm.model.AddressModel
import com.minovia.orderprocurement.comm.model.ApprovalProcesses
import com.jaltero.modules.comm.entities.CustomerAddressInfo
import com.jaltero.modules.comm.entities.ExtraPrice
import com.minovia.orderprocurement.comm.model.MultiCurrency
import com.minovia.orderprocurement.comm.model.PayConditionModel
import com.minovia.orderprocurement.helper.CURRENCY_TYPE_CNY
import com.minovia.orderprocurement.helper.CurrencyHelper
import com.minovia.orderprocurement.procurement.model.DetailExtendedFieldModel
import com.minovia.orderprocurement.procurement.model.ExtendedFieldModel
import com.minovia.orderprocurement.procurement.model.ProcurementDetailModel
import com.minovia.orderprocurement.procurement.model.ProcurementDetailProductModel
import com.minovia.orderprocurement.procurement.model.SelectValueModel
import com.minovia.orderprocurement.procurement.viewmodel.ModifyProcurementViewModel
import com.minovia.orderprocurement.view.CommentLayout
import com.minovia.orderprocurement.view.EditMaterialLayout
import com.minovia.orderprocurement.view.FreightPLayout
import com.minovia.orderprocurement.view.MaterialInfoLayout
import com.minovia.orderprocurement.view.ProcurementItemView
import com.minovia.orderprocurement.view.SpecialPriceLayout
import com.jaltero.ncbase.service.model.CustomerModel
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncbase.utils.ncFormatMoney
import com.jaltero.ncui.base.NCSwitch
import com.jaltero.ncui.utils.showToast

import java.math.BigDecimal

/**
 * Open so a subclass can reuse the edit flow; all editability decisions go through status, read
 * via enable, specialEnable and rateEnable.
 */
open class RedactProcurementActivity : AbsProcurementActivity() {
    /**
     * The ViewModel is scoped to this activity by ViewModelProviders and created on first access,
     * which is the first extension-field request in initView.
     */
    private val mViewModel: ModifyProcurementViewModel by lazy {
        ViewModelProviders.of(this).get(ModifyProcurementViewModel::class.java)
    }
    /**
     * The order being edited, taken from the "procurement" extra; when it is null, initView leaves
     * every section unfilled.
     */
    var model: ProcurementDetailModel? = null
    /**
     * Starts as UNREVISED and is replaced by initProcurementStatus, so anything reading status or
     * enable before that sees the editable default.
     */
    var status: PROCUREMENTSTATUS = PROCUREMENTSTATUS.UNREVISED
    /**
     * Copied from model.promentOrderType; the value 2 hides both the add-freight button and the
     * add-material view.
     */
    var procurementType: Int = 0
    /**
     * True only when the order carries a non-empty shoppingLists; both material layouts receive
     * this same flag.
     */
    private var isShoppingList: Boolean = false

    companion object {
        /**
         * Stores the model under the key "procurement", which is the same key initView reads back
         * with getParcelableExtra.
         */
        fun newIntent(context: Context, model: ProcurementDetailModel?): Intent {
            val intent = Intent(context, RedactProcurementActivity::class.java)
            intent.putExtra("procurement", model)
            return intent
        }
    }

    /**
     * Returns the ViewModel's own list object, so the base class sees entries the ViewModel adds
     * after this call.
     */
    override fun getExtraFieldProduction(): ArrayList<ExtendedFieldModel> {
        return mViewModel.mExtraFieldProcurementProduction
    }

    override fun getExtraFieldC(): ArrayList<ExtendedFieldModel> {
        return mViewModel.mExtraFieldProcurement

    }

    /**
     * Lets the base class decide first, then hides the item only for a completed order when the
     * verifyFinishedPurchase config is off.
     */
    override fun showCompleteMenu(
        menuItemComplete: MenuItem?
    ) {
        super.showCompleteMenu(menuItemComplete)
        if (this.status == PROCUREMENTSTATUS.COMPLETE && !SystemConfigHelper.verifyFinishedPurchase) {
            menuItemComplete?.isVisible = false
        }
    }

    override fun initView() {
        // Assigns the extra even when it is absent, leaving model null.
        intent.getParcelableExtra<ProcurementDetailModel>("procurement").let { model = it }
        // 初始化枚举
        initProcurementStatus()
        // Requests a menu rebuild now that status holds the mapped value rather than the default.
        invalidateOptionsMenu()
        model?.let {

            this.initProcurementType(it)
            this.isShoppingList = !it.shoppingLists.isNullOrEmpty()

            //采购单号
            findViewById<ProcurementItemView>(R.id.muProcureNumber).setRightEditText(it.orderNumber, false)

            //供应单位
            findViewById<ProcurementItemView>(R.id.muSupply).let { view ->
                initRightView(view, it.customerName, enable)
            }
            // A missing id or name falls back to 0L and "", so mCustomer is never null once a
            // model exists.
            mCustomer = CustomerModel(it.customerId ?: 0L, it.customerName ?: "")

            //审核流程
            findViewById<ProcurementItemView>(R.id.muAudit).let { view ->
                initRightView(view, it.orderProcess?.name, enable)
            }
            // The flow keeps the order's process id and name, with 0L and "" used when
            // orderProcess is null.
            mReviewFlow = ApprovalProcesses(it.orderProcess?.processId ?: 0L, it.orderProcess?.name ?: "", 1)

            // 付款方式
            findViewById<ProcurementItemView>(R.id.muPayment).let { view ->
                initRightView(
                    view,
                    it.payCondition?.name,
                    status != PROCUREMENTSTATUS.COMPLETE
                )
            }
            // Payment and receiving rows stay editable in REVISED, unlike the supplier and audit
            // rows, which use enable and lock in both REVISED and COMPLETE.
            mPayCondition = PayConditionModel(it.payCondition?.id, it.payCondition?.name)

            // 收货信息
            findViewById<ProcurementItemView>(R.id.muReceivingInfo).let { view ->
                initRightView(
                    view,
                    composeAddress(it.customerAddressInfo),
                    status != PROCUREMENTSTATUS.COMPLETE
                )
            }
            mAddressModel = transformAddress(it.customerAddressInfo)

            //附加费用
            initExtraPrice(it.extraPrice)

            // 初始化币种信息
            initCurrency(it)
            // 扩展字段
            it.extendedFields.let { fields ->
                initExtraField(fields)
            }

            // 交付时间
            initDeadLine(it)
            // 交付时间
            findViewById<ProcurementItemView>(R.id.muDeliveryTime).let { view ->
                view.setTimeText(it.deadLine, status != PROCUREMENTSTATUS.COMPLETE)
            }
            // 备注
            initCommentText()
            // 附件
            initAttachment()

            // 价格信息
            initTotalPrice(it.totalPrice, it.extraPrice, it.specialPrice, specialEnable())

            // Both material layouts get the shopping-list flag before initProduction requests
            // product extras.
            findViewById<MaterialInfoLayout>(R.id.materialInfo).setShoppingList(this.isShoppingList)
            findViewById<EditMaterialLayout>(R.id.editMaterial).setShoppingList(this.isShoppingList)

            // 产品信息
            initProduction(it.products)
            findViewById<EditMaterialLayout>(R.id.editMaterial).setOrderType(it.promentOrderType)
        }

    }

    /**
     * 根据采购单UI状态,设置特殊价格是否可用,当采购单的状态为'未修订'，特殊价格开关开启，'修订'状态不开启，'已完成'状态由系统配置决定
     */
    private fun specialEnable(): Boolean {
        // For example, a REVISED order returns false, so the special-price switch is disabled even
        // when a special price is shown.
        return when (status) {
            PROCUREMENTSTATUS.REVISED -> false
            PROCUREMENTSTATUS.UNREVISED -> true
            PROCUREMENTSTATUS.COMPLETE -> SystemConfigHelper.verifyFinishedPurchase
        }
    }


    private fun initProcurementType(model: ProcurementDetailModel) {
        procurementType = model.promentOrderType
    }

    /**
     * 根据采购单UI状态, 设置所有的控件是否可用
     */
    private val enable: Boolean
        get() = status != PROCUREMENTSTATUS.REVISED && status != PROCUREMENTSTATUS.COMPLETE

    /**
     * Asks the ViewModel for field definitions, passing 1 as the first argument. On success it
     * builds one row per value the order holds, using the definitions for select options. A null
     * extendedFields list shows nothing, and a failure only shows a toast.
     */
    private fun initExtraField(extendedFields: List<DetailExtendedFieldModel>?) {

        mViewModel.getExtraField(1, { data ->
            // 显示拓展字段
            extendedFields?.let {
                showExtraFieldView(it as ArrayList, data)
            }
        }, {
            showToast(this, "获取拓展字段失败")
        })

    }

    private fun initDeadLine(model: ProcurementDetailModel) {
        // A value of 1 turns the multi-deadline switch on. Only that branch also swaps in the
        // disabled drawables when the form is locked; the off branch just disables the switch.
        if (model.hasMoreDeadLine == 1) {
            findViewById<NCSwitch>(R.id.swTime).setChecked(true)
            if (!enable) {
                findViewById<NCSwitch>(R.id.swTime).setTrackDrawable(resources.getDrawable(R.drawable.opt_disable_switch_track))
                findViewById<NCSwitch>(R.id.swTime).setThumbDrawable(resources.getDrawable(R.drawable.opt_disable_switch_thumb_opt))
                findViewById<NCSwitch>(R.id.swTime).setEnabled(false)
            }
        } else {
            findViewById<NCSwitch>(R.id.swTime).setChecked(false)
            if (!enable) {
                findViewById<NCSwitch>(R.id.swTime).setEnabled(false)
            }
        }
    }

    /**
     * 根据拓展字段类型创建对应的控件并添加到界面
     */
    private fun showExtraFieldView(
        buildTempList: ArrayList<DetailExtendedFieldModel>,
        original: ArrayList<ExtendedFieldModel>?
    ) {
        // fieldType 1 becomes an editable text row, 2 becomes a selector and any other value
        // becomes a date row. Every row is kept in mExtraFieldViews and appended to llExtraField.
        for (model in buildTempList) {
            val view = ProcurementItemView(this)
            view.fieldId = model.id

            when (model.fieldType) {
                1 -> {
                    view.leftText = model.name
                    view.rightType = 0
                    view.setRightEditText(model.value, this.enable)

                }

                2 -> {
                    view.leftText = model.name
                    view.rightType = 1
                    view.setRightTextStyle(model.value, enable)
                    // Turns the stored display text back into the option id and keeps it as
                    // rightValue; when no option matches, this is "".
                    val selectValue = getRightSelectValue(original, model.fieldId, model.value)

                    view.rightValue = selectValue
                    // The options are looked up when the row is clicked, from the definition whose
                    // id equals the field's fieldId.
                    view.clickItem = {

                        val selectValues = getSelectValue(model.fieldId, original)
                        showBottomDialogC(view, selectValues)
                    }
                }

                else -> {
                    view.leftText = model.name
                    view.rightType = 2
                    view.setTimeText(model.value, enable)
                }
            }
            mustViewM(model, view)
            mExtraFieldViews.add(view)
            findViewById<LinearLayout>(R.id.llExtraField).addView(view)
        }

    }

    /**
     * Finds the definition whose id equals fieldId and returns the id of the first option whose
     * value equals value. For example, value "Red" with option (id 5, value "Red") gives "5". A
     * null fieldId, a null list or no match gives "".
     */
    private fun getRightSelectValue(
        original: ArrayList<ExtendedFieldModel>?,
        fieldId: Long?,
        value: String?
    ): String {
        original?.let { models ->
            for (model in models) {
                if (fieldId != null && model.id == fieldId) {
                    model.selectValue?.let { lists ->
                        for (selectModel in lists) {
                            if (value == selectModel.value) {
                                return selectModel.id.toString()
                            }
                        }
                    }
                }
            }
        }
        return ""
    }

    /**
     * Returns the option list of the first definition with a matching id, or null when fieldId is
     * null or nothing matches.
     */
    private fun getSelectValue(fieldId: Long?, original: ArrayList<ExtendedFieldModel>?): List<SelectValueModel>? {
        original?.let {
            for (model in it) {
                if (fieldId != null && model.id == fieldId) {
                    return model.selectValue
                }
            }
        }
        return null
    }

    /**
     * Only required == 1 marks the row and registers it in mustParameters for the base class.
     */
    private fun mustViewM(
        extendedFieldModel: DetailExtendedFieldModel,
        itemView: ProcurementItemView
    ) {
        when (extendedFieldModel.required) {
            1 -> {
                itemView.isMustIcon = true
                // Keyed by field name, so a null name uses "" and two required fields sharing a
                // name keep only the later row.
                mustParameters[extendedFieldModel.name ?: ""] = itemView
            }
            else -> itemView.isMustIcon = false
        }
    }

    /**
     * Hides the material info layout and hands it the status and order type. Add-material is
     * removed for type 2 or for any status other than UNREVISED.
     */
    private fun initProduction(products: List<ProcurementDetailProductModel>?) {
        findViewById<MaterialInfoLayout>(R.id.materialInfo).visibility = View.GONE
        findViewById<MaterialInfoLayout>(R.id.materialInfo).orderStatus = status
        findViewById<MaterialInfoLayout>(R.id.materialInfo).procurementType = procurementType
        if (procurementType == 2) {
            findViewById<MaterialInfoLayout>(R.id.materialInfo).goneAddMaterialView()
        } else {
            if (status != PROCUREMENTSTATUS.UNREVISED) {
                findViewById<MaterialInfoLayout>(R.id.materialInfo).goneAddMaterialView()
            }
        }

        // 请求不同产品的拓展字段
        mViewModel.addMaterialExtraField(products, RedactProcurementActivityInitProductionClosure(this), {
            showToast(this, it)
        })
    }

    /**
     * Adds every extra charge to totalPrice and shows the sum. For example, charges 10 and 5 with
     * a total of 100 give setPrice(115).
     */
    private fun initTotalPrice(totalPrice: BigDecimal?, extraPrice: List<ExtraPrice>?, specialPricec: BigDecimal?, enable: Boolean) {
        var sum = BigDecimal.ZERO
        extraPrice?.let {
            for (price in it) {
                sum = sum.add(price.price)
            }
        }
        sum = sum.add(totalPrice)
        // A null special price counts as 0, so the switch is turned off.
        val compareTo = specialPricec?.compareTo(BigDecimal.ZERO) ?: 0
        if (compareTo > 0) {
            //特殊价格大于0就设置选中
            findViewById<SpecialPriceLayout>(R.id.specialLayout).specialPrice = specialPricec.toString()
            // Both branches detach the layout's listener around setChecked, so setting the switch
            // in code does not fire the layout's change callback.
            findViewById<SpecialPriceLayout>(R.id.specialLayout).removeListener()
            findViewById<NCSwitch>(R.id.swSpecialPrice).setChecked(true)
            findViewById<SpecialPriceLayout>(R.id.specialLayout).setCheckChangeListener()
        } else {
            findViewById<SpecialPriceLayout>(R.id.specialLayout).removeListener()
            findViewById<NCSwitch>(R.id.swSpecialPrice).setChecked(false)//之后setChecked(false)设置但是这个之后不会在触发回调
            findViewById<SpecialPriceLayout>(R.id.specialLayout).setCheckChangeListener()//设置回调
        }
        // Uses the passed specialEnable() result, not enable, so a COMPLETE order can still allow
        // editing here when the config permits.
        findViewById<NCSwitch>(R.id.swSpecialPrice).isEnabled = enable
        findViewById<SpecialPriceLayout>(R.id.specialLayout).setPrice(sum)


    }

    /**
     * Attachments are not shown on this edit screen.
     */
    private fun initAttachment() {
        findViewById<NCFileUploaderView>(R.id.ncFileUpload).visibility = View.GONE
    }

    /**
     * The comment section is hidden here as well.
     */
    private fun initCommentText() {
        findViewById<CommentLayout>(R.id.commentLayout).visibility = View.GONE
    }


    private fun initExtraPrice(extraPrice: List<ExtraPrice>?) {
        // The add-freight button appears only when the form is editable and the order type is not
        // 2.
        findViewById<TextView>(R.id.addFreight).visibility = if (enable && procurementType != 2) View.VISIBLE else View.GONE
        extraPrice?.let {
            for (price in it) {
                val layout = FreightPLayout(this)
                // The delete handler gets both the row and this activity, so it can act on that
                // specific row.
                layout.onDelete = RedactProcurementActivityInitExtraPriceInlinedLetLambda1(
                    layout,
                    this
                )
                // Locked orders show freight rows read-only and without delete; editable ones
                // allow input and delete.
                layout.mode = if (!enable) DISTYPE.DISPLAY else DISTYPE.INPUT
                layout.isDelete = enable
                layout.leftValue = price.name ?: ""
                layout.rightValue = ncFormatMoney(price.price)
                // Each row listens for price changes and registers for currency changes, so later
                // currency notifications reach it.
                layout.observerPrice(mPriceChangeObservable)
                findViewById<LinearLayout>(R.id.llFreightRoot).addView(layout)

                mCurrencyChangeHelper.registerObservers(layout)
            }
        }


    }

    private fun initCurrency(model: ProcurementDetailModel) {
        // If no currency matches, the callback falls back to CNY with rate 1. The rate is then
        // always overwritten by the order's exchange_rate, and observers are notified, including
        // freight rows registered by initExtraPrice, which runs earlier.
        CurrencyHelper.getMultiCurrency(this, model.currency) {
            mCurrency = it ?: MultiCurrency(CURRENCY_TYPE_CNY, "人民币", "CNY", "￥", 1.toBigDecimal())
            mCurrency.rate = model.exchange_rate
            mCurrencyChangeHelper.notification(mCurrency)
            // With multi-currency off, the currency row is hidden. With it on, the row is always
            // read-only and the rate row is shown.
            if (SystemConfigHelper.multiCurrency) {
                findViewById<ProcurementItemView>(R.id.muCurrencyInfo).let { view ->
                    initRightView(view, "${it?.engDesc} ${it?.sign}", false)
                }
                showRate(mCurrency.id, model.exchange_rate)
            } else {
                findViewById<ProcurementItemView>(R.id.muCurrencyInfo).visibility = View.GONE
            }
        }

    }

    //修改采购单中汇率的可编辑性，与上面的enable不一样,只有已完成状态才不能修改
    override fun rateEnable(): Boolean {
        return status == PROCUREMENTSTATUS.UNREVISED || status == PROCUREMENTSTATUS.REVISED
    }

    private fun transformAddress(customerAddressInfo: CustomerAddressInfo?): AddressModel? {
        return null

    }

    /**
     * Joins country and city with no separator, skipping empty parts. A null address gives "".
     */
    private fun composeAddress(customerAddressInfo: CustomerAddressInfo?): String {
        val builder = StringBuilder()
        customerAddressInfo?.let {
            if (!it.country.isNullOrEmpty()) {
                builder.append(it.country)
            }
            if (!it.city.isNullOrEmpty()) {
                builder.append(it.city)
            }
        }
        return builder.toString()

    }

    /**
     * Exposes the same locked or editable rule to the base class.
     */
    override fun isEnable(): Boolean {
        return enable
    }

    private fun initRightView(view: ProcurementItemView, rightTitle: String?, enable: Boolean) {
        view.setRightTextStyle(rightTitle, enable)
    }

    /**
     * orderStatus 0 maps to UNREVISED, 3 to COMPLETE and any other value to REVISED. A null model
     * keeps the default, and the edit layout always receives the result.
     */
    private fun initProcurementStatus() {
        model?.let {
            status = when (it.orderStatus) {
                0 -> PROCUREMENTSTATUS.UNREVISED
                3 -> PROCUREMENTSTATUS.COMPLETE
                else -> PROCUREMENTSTATUS.REVISED
            }
        }
        findViewById<EditMaterialLayout>(R.id.editMaterial).setProcurementStatus(status)
    }

    override fun getToolbarTitle(): CharSequence {
        return "编辑采购单"
    }

    /**
     * Sends the edited order. The delivery time has every '.' replaced by '-', and the deadline
     * switch and hasSpecial are each sent as 1 or 0.
     */
    override fun menuComplete() {
        mViewModel.modifyProcurementOrder(
            mCustomer?.id,
            mAddressModel?.id,
            findViewById<ProcurementItemView>(R.id.muDeliveryTime).rightValue.replace(".", "-"),
            if (findViewById<NCSwitch>(R.id.swTime).isChecked) 1 else 0,
            mPayCondition?.id,
            getExtraPriceJson(),
            findViewById<MaterialInfoLayout>(R.id.materialInfo).parameterJson(mViewModel, true),
            getExtraFieldJson(),
            model?.orderId,
            mReviewFlow?.id,
            findViewById<ProcurementItemView>(R.id.muRate).rightEditText(),
            findViewById<SpecialPriceLayout>(R.id.specialLayout).specialPrice,
            if (findViewById<SpecialPriceLayout>(R.id.specialLayout).hasSpecial) 1 else 0,
            {
                showToast(this, "修改成功")
                // Returning RESULT_OK before finish lets the launching screen tell a successful
                // edit apart from backing out.
                setResult(Activity.RESULT_OK)
                finish()
            }, {
                showToast(this, it)
            }
        )
    }
}
