/*
 * Drives a procurement order form: it inflates a shared layout, opens picker activities for
 * results, and keeps the chosen supplier, payment condition, review flow, address and currency in
 * fields. Prices come from materialInfo, the freight rows in llFreightRoot and the rate row, and
 * are totalled through getTotalPrice into specialLayout. A currency change is pushed to the
 * registered views through mCurrencyChangeHelper, and then material prices are fetched again from
 * mBaseViewModel. Subclasses supply the title, initView, production fields and menuComplete. The
 * complete menu item runs the required-field, material, freight and duplicate checks before it
 * reaches menuComplete.
 */
package com.minovia.orderprocurement.base

import android.app.Dialog
import androidx.lifecycle.ViewModelProviders
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.appcompat.widget.Toolbar
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils

import com.google.gson.Gson
import com.minovia.nccomponents.materials.AddMaterialActivity
import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.comm.model.AddressModel
import com.minovia.orderprocurement.comm.model.ApprovalProcesses
import com.jaltero.modules.comm.entities.ExtraPrice
import com.minovia.orderprocurement.comm.model.MultiCurrency
import com.minovia.orderprocurement.comm.model.PayConditionModel
import com.minovia.orderprocurement.comm.ui.AddressManagerActivity
import com.minovia.orderprocurement.comm.ui.CurrencyListActivity
import com.minovia.orderprocurement.comm.ui.CustomersActivity
import com.minovia.orderprocurement.comm.ui.PayConditionActivity
import com.minovia.orderprocurement.comm.ui.ReviewFlowListActivity
import com.minovia.orderprocurement.helper.CURRENCY_TYPE_CNY
import com.minovia.orderprocurement.helper.CurrencyChangeControlHelper
import com.minovia.orderprocurement.procurement.model.AttachInfoParam
import com.minovia.orderprocurement.procurement.model.ExtendedFieldModel
import com.minovia.orderprocurement.procurement.model.ExtendedFieldParam
import com.minovia.orderprocurement.procurement.model.ProcurementMaterialModel
import com.minovia.orderprocurement.procurement.model.SelectValueModel
import com.minovia.orderprocurement.procurement.viewmodel.BaseProcurementViewModel
import com.minovia.orderprocurement.view.FreightPLayout
import com.minovia.orderprocurement.view.ProcurementItemView
import com.jaltero.ncbase.service.model.CustomerModel
import com.jaltero.ncbase.service.model.NCUploaderStatus
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncbase.utils.StatusBarUtil
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.ncui.adapters.SimpleRecyclerAdapter
import com.jaltero.ncui.dialog.showBottomDialog
import com.jaltero.ncui.utils.showToast
import kotlinx.android.synthetic.main.opt_activity_makeprocureorder.*
import kotlinx.android.synthetic.main.opt_bottom_dialog_extra.view.*

import java.math.BigDecimal
import java.util.concurrent.atomic.AtomicReference

/**
 * Base activity for order screens; a subclass must implement getToolbarTitle, initView and
 * getExtraFieldProduction, and overrides menuComplete to submit.
 */
abstract class AbsProcurementActivity : AppCompatActivity() {

    /**
     * Rows built by addExtraFieldView; getExtraFieldJson finds a row's value by matching the row's
     * leftText against the field name.
     */
    var mExtraFieldViews = ArrayList<ProcurementItemView>()
    var mCustomer: CustomerModel? = null
    var mAddressModel: AddressModel? = null
    var mPayCondition: PayConditionModel? = null
    var mReviewFlow: ApprovalProcesses? = null
    var makeParametermap = HashMap<String, Any?>()
    /**
     * Key is the label shown in the "please fill" toast, value is the row whose isEmptyValue is
     * checked; it is a HashMap, so when several rows are empty the one reported is not tied to
     * insertion order.
     */
    var mustParameters = HashMap<String, ProcurementItemView>()
    /**
     * Created on first access, which in onCreate is initObservers.
     */
    val mCurrencyChangeHelper: CurrencyChangeControlHelper by lazy(AbsProcurementActivityMCurrencyChangeHelperClosure2)
    /**
     * Scoped to this activity through ViewModelProviders.
     */
    val mBaseViewModel: BaseProcurementViewModel by lazy {
        ViewModelProviders.of(this).get(BaseProcurementViewModel::class.java)
    }
    /**
     * Shared price listener, registered with muRate here and with editMaterial whenever a material
     * is opened for editing.
     */
    val mPriceChangeObservable = object : IObservePrice {
        override fun priceChange(info: String) {
            // Only a message starting with the two-character rate prefix carries a new rate;
            // substring(2) keeps the text after it, for example "汇率6.5" gives "6.5", and a blank
            // remainder becomes zero.
            if (info.startsWith("汇率")) {
                val rate = info.substring(2, info.length)
                val exchangeRate = let {
                    val trim = rate.trim()
                    if (trim.isBlank())
                        BigDecimal.ZERO
                    else
                        BigDecimal(trim)
                }
                materialInfo.alterRate(exchangeRate)
                specialLayout.alterRate(exchangeRate)
            }
            // Runs for every message, so any price edit refreshes the total, not only a rate
            // change.
            specialLayout.setPrice(getTotalPrice())
        }
    }

    /**
     * Extra fees plus the materials' foreign-currency price, for example freight rows 10 and 5
     * with materials at 100 give 115.
     */
    open fun getTotalPrice(): BigDecimal {
        return getExtraTotalPrice().add(materialInfo.foreignCurrencyPrice)
    }

    /**
     * Default currency with rate 1; showRate hides the rate row for this id.
     */
    var mCurrency = MultiCurrency(CURRENCY_TYPE_CNY, "人民币", "CNY", "￥", BigDecimal.valueOf(1))
    /**
     * Distinct request codes, routed back to their handlers in onActivityResult.
     */
    internal var REQUESD_CUSTOMER = 1000
    internal var REQUEST_PAY_CONDITION = 2000
    internal var REQUEST_REVIEW = 3000
    internal var REQUEST_ADDRESS = 4000
    internal var REQUEST_CURRECY = 5000
    internal var REQUEST_ADD_MATERIAL = 6000


    /**
     * setContentView must run before every init step below, since they all reach views through
     * synthetic references.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.statusBarDarkMode(this, true)
        setContentView(R.layout.opt_activity_makeprocureorder)
        setSupportActionBar(makeToolbar)
        supportActionBar?.let {
            it.title = getToolbarTitle()
        }
        // The back arrow simply closes the screen without saving.
        if (makeToolbar is Toolbar) {
            val toolbar = makeToolbar
            toolbar.setNavigationOnClickListener { finish() }
        }
        initClickEvent()
        initMustParameter()
        initObservers()
        initView()
        initBaseView()
        // Three callbacks in order: open a material for editing, show the delivery panel, and add
        // new materials.
        materialInfo.subscribe({ material, special ->
            editMaterial.animation = AnimationUtils.loadAnimation(this, R.anim.anim_layout_bottom_in)
            editMaterial.setMaterialInfo(material,special,getExtraFieldProduction())
            editMaterial.visibility = View.VISIBLE
            editMaterial.observerPrice(mPriceChangeObservable)
        },{
            addDelivery.animation = AnimationUtils.loadAnimation(this, R.anim.anim_layout_bottom_in)
            addDelivery.visibility = View.VISIBLE
        }, {
            // Adding materials needs a supplier because its id is passed to AddMaterialActivity.
            if (mCustomer == null) {
                showToast(this,"还没填写供应商")
                return@subscribe
            }
            startActivityForResult(
                AddMaterialActivity.newIntent(
                    this,
                    orderType = 2,
                    customerId = mCustomer?.id
                ),
                REQUEST_ADD_MATERIAL
            )
        })
        // Any change to the material list prices it again.
        materialInfo.onListDataChange = {
            dynamicMaterialPrice(it)
        }
        // A false flag only recomputes the total and refreshes the list; a true flag fetches
        // dynamic prices again for all materials.
        editMaterial.onCompleteButton = {
            if (!it){
                specialLayout.setPrice(getTotalPrice())
                materialInfo.notifyMaterial()
            }else {
                dynamicMaterialPrice(materialInfo.getAllAddMaterial()) }
        }
    }

    /**
     * An empty list skips the view model call and just sets the list and total; otherwise the list
     * is replaced by the priced copy returned in the success callback.
     */
    private fun dynamicMaterialPrice(materialList: ArrayList<ProcurementMaterialModel>){
        if(materialList.isEmpty()){
            materialInfo.setMaterialsInfo(materialList,false)
            specialLayout.setPrice(getTotalPrice())
        }else {
            mBaseViewModel.getDynamicDate(mCurrency, mCustomer, materialList,  { newList ->
                materialInfo.setMaterialsInfo(newList,false) //传递修改了的物料信息
                specialLayout.setPrice(getTotalPrice())
            },{
                // On error the current list is left unchanged and only a toast appears.
                showToast(this,it?:"未知错误")
            })
        }
    }

    private fun initBaseView() {
        ncFileUpload
            .attachActivity(this)
            .subscribe { _, _ ->
                val filesList = ncFileUpload.filesList
            }
        // The fee check passes when the given amount is at least the current extras total, for
        // example extras 15: 20 passes, 10 fails.
        specialLayout.extraPrice = {
            it.compareTo(getExtraTotalPrice()) >= 0
        }
    }

    /**
     * Rows that must be filled before submitting; the purchase number is required only when custom
     * numbering is switched on in the system config.
     */
    private fun initMustParameter() {
        if (SystemConfigHelper.customPurchaseNumber) {
            mustParameters["采购单号"] = muProcureNumber
        }
        mustParameters["供应商"] = muSupply
        mustParameters["审核流程"] = muAudit
        mustParameters["交货日期"] = muDeliveryTime
    }

    /**
     * These three views receive each currency change sent by notification in onActivityResult.
     */
    private fun initObservers() {
        mCurrencyChangeHelper.registerObservers(materialInfo)
        mCurrencyChangeHelper.registerObservers(specialLayout)
        mCurrencyChangeHelper.registerObservers(editMaterial)
    }

    /**
     * Shows the code followed by its sign, for the default currency "CNY￥".
     */
    open fun setCurrencyText(currency: MultiCurrency) {
        muCurrencyInfo.setRightTextStyle(currency.engDesc + currency.sign)

    }

    /**
     * 基于拓展字段的视图构建
     */
    open fun addExtraFieldView(buildTempList: ArrayList<ExtendedFieldModel>) {

        // One row per field: type 1 is free text, type 2 opens a bottom selection list, and any
        // other type is a date row.
        for (item in buildTempList) {

            val procurementItemView = ProcurementItemView(this)
            when (item.type) {
                1 -> {
                    procurementItemView.rightText = "请输入${item.name}"
                    procurementItemView.leftText = item.name
                    procurementItemView.rightType = 0
                }
                2 -> {
                    procurementItemView.leftText = item.name
                    procurementItemView.rightText = "请选择${item.name}"
                    procurementItemView.clickItem = { showBottomDialogC(procurementItemView, item.selectValue) }
                    procurementItemView.rightType = 1
                }
                else -> {
                    procurementItemView.leftText = item.name
                    procurementItemView.rightText = "请选择时间"
                    procurementItemView.rightType = 2
                }
            }
            // Required marking happens before the row is stored and added to the layout.
            mustView(item, procurementItemView)
            this.mExtraFieldViews.add(procurementItemView)
            llExtraField.addView(procurementItemView)
        }
    }

    /**
     * A required field is registered under its name, so a field sharing a name with an earlier
     * entry, including the built-in keys, replaces it.
     */
    open fun mustView(extendedFieldModel: ExtendedFieldModel, itemView: ProcurementItemView) {
        if (extendedFieldModel.required == 1) {
            itemView.isMustIcon = true
            mustParameters[extendedFieldModel.name] = itemView
        } else {
            itemView.isMustIcon = false
        }
    }

    open fun showBottomDialogC(itemViewC: ProcurementItemView, selectValue: List<SelectValueModel>?) {
        val view = View.inflate(this, R.layout.opt_bottom_dialog_extra, null)
        // filled in once the dialog is shown, read by the item click handler
        val dialog = AtomicReference<Dialog?>(null)
        view.rcExtraField.layoutManager = LinearLayoutManager(this)
        val adapter = SimpleRecyclerAdapter.Builder<SelectValueModel>(R.layout.opt_item_simple_text)
            .onInitView(AbsProcurementActivityShowBottomDialogCAdapterClosure(itemViewC, dialog))
            .onBindView(AbsProcurementActivityShowBottomDialogCAdapterClosure2)
            .build()
        view.rcExtraField.adapter = adapter
        adapter.addAll(selectValue)
        dialog.set(showBottomDialog(this, view))
    }

    /**
     * Each picker receives the id of the current selection and replies through onActivityResult
     * with its request code.
     */
    private fun initClickEvent() {
        muSupply.clickItem = {
            startActivityForResult(CustomersActivity.newIntent(this, from = 2, customerId = mCustomer?.id), REQUESD_CUSTOMER)
        }
        muPayment.clickItem = {
            startActivityForResult(PayConditionActivity.newIntent(this, mPayCondition?.id), REQUEST_PAY_CONDITION)
        }
        muAudit.clickItem = {
            startActivityForResult(
                ReviewFlowListActivity.newIntent(
                    this,
                    mReviewFlow?.id,
                    2
                ), REQUEST_REVIEW
            )
        }
        // The address picker gets both the supplier id and the current address id.
        muReceivingInfo.clickItem = {
            startActivityForResult(
                AddressManagerActivity.newIntent(this, mCustomer?.id, mAddressModel?.id),
                REQUEST_ADDRESS
            )
        }
        muCurrencyInfo.clickItem = {
            startActivityForResult(CurrencyListActivity.newIntent(this, mCurrency.id), REQUEST_CURRECY)
        }
        addFreightFun()
        // On means each material carries its own delivery date, so the order-level date stops
        // being required and its row hides; off restores both.
        swTime.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                mustParameters.remove("交货日期")
                llDeliveryTime.visibility = View.GONE
                materialInfo.showMaterialDate(true)
                editMaterial.showDeliveryView(true)
            } else {
                mustParameters["交货日期"] = muDeliveryTime
                llDeliveryTime.visibility = View.VISIBLE
                materialInfo.showMaterialDate(false)
                editMaterial.showDeliveryView(false)
            }
        }
        // The currency row shows only with multi-currency enabled; otherwise the receiving row,
        // now last, drops its bottom divider.
        if (SystemConfigHelper.multiCurrency) {
            muCurrencyInfo.visibility = View.VISIBLE
        } else {
            muCurrencyInfo.visibility = View.GONE
            muReceivingInfo.showBottomSplit = false
        }
        // Rate edits go through the same listener that updates material and fee prices.
        muRate.observerPrice(mPriceChangeObservable)

    }

    open fun isEnable(): Boolean {
        return true
    }

    /**
     * Only successful results are handled; each branch asserts data is non-null and throws if a
     * picker returned none.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK){
            when (requestCode) {
                REQUESD_CUSTOMER ->
                CustomersActivity.onResult(data!!) {
                    // Switching to another supplier clears the chosen materials; with no supplier
                    // the id is compared with -1.
                    if(it.id != (mCustomer?.id ?: -1))
                        materialInfo.clearMaterials()
                    mCustomer = it
                    muSupply.setRightTextStyle(it.name)
                }
                REQUEST_PAY_CONDITION ->
                PayConditionActivity.onResult(data!!) {
                    mPayCondition = it
                    muPayment.setRightTextStyle(mPayCondition?.name ?: "")
                }
                REQUEST_REVIEW ->
                ReviewFlowListActivity.onResult(data!!) {
                    mReviewFlow = it
                    muAudit.setRightTextStyle(it.name)
                }
                REQUEST_CURRECY ->
                CurrencyListActivity.onResult(data!!) {
                    // Order matters: store the currency, update its text, notify the views, show
                    // or hide the rate, then price materials again in the new currency.
                    this.mCurrency = it
                    setCurrencyText(mCurrency)
                    mCurrencyChangeHelper.notification(it)
                    showRate(mCurrency.id, mCurrency.rate)
                    dynamicMaterialPrice(materialInfo.getAllAddMaterial())
                }
                REQUEST_ADDRESS ->
                AddressManagerActivity.onResult(data!!) {
                    mAddressModel = it
                    muReceivingInfo.setRightTextStyle(commAddress(mAddressModel!!))
                }
                REQUEST_ADD_MATERIAL-> AddMaterialActivity.onResult(data, AbsProcurementActivityOnActivityResultClosure6(this))
            }
        }
    }

    /**
     * Passed to the rate row to decide whether the rate can be edited.
     */
    open fun rateEnable(): Boolean {
        return true
    }

    /**
     * Any currency other than the default shows the rate row with the formatted rate.
     */
    open fun showRate(currencyId: Int?, exchange_rate: BigDecimal?) {
        if (currencyId != CURRENCY_TYPE_CNY) {
            muRate.visibility = View.VISIBLE
            muRate.setRightEditText(exchange_rate.ncFormatDecimal(), rateEnable())
        } else {
            muRate.visibility = View.GONE
        }
    }

    private fun addFreightFun() {
        addFreight.setOnClickListener(AbsProcurementActivityAddFreightFunClosure(this))
    }

    /**
     * Subclasses can change the complete item, for example to hide it, through showCompleteMenu.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_make_procure, menu)
        val menuItemComplete = menu?.findItem(R.id.action_complete)
        showCompleteMenu(menuItemComplete)
        return super.onCreateOptionsMenu(menu)
    }

    open fun showCompleteMenu(menuItemComplete: MenuItem?) {
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when {
            // When the material check returns true, the user must confirm before menuComplete
            // runs; otherwise it runs directly.
            item?.itemId == R.id.action_complete -> if (prepareCommit()) {
                if (materialInfo.whetherThePurchaseConditionsAreMet()){
                    AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("存在物料不是最小采购量或者非采购固定批量的整数倍，是否提交")
                        .setNegativeButton("取消", AbsProcurementActivityOnOptionsItemSelectedClosure)
                        .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->
                            dialog.dismiss()
                            menuComplete()
                        })
                        .create()
                        .show()
                }else {
                    menuComplete()
                }
            }
        }
        // The base result is returned whatever happened above.
        return super.onOptionsItemSelected(item)
    }

    open fun menuComplete(){
        //各自实现
    }


    private fun prepareCommit(): Boolean {
        return secondPrepareCommit()
    }

    /**
     * Checks run in this order and the first failure shows its toast and stops: required rows,
     * materials present, freight complete, material fields, then duplicates.
     */
    private fun secondPrepareCommit(): Boolean {
        mustParameters.forEach {
            if (it.value.isEmptyValue()) {
                showToast(this,"请填写：${it.key}")
                return false
            }
        }
        // A true result from getMaterialInfo means there are no materials.
        if (materialInfo.getMaterialInfo()) {
            showToast(this, "无物料信息")
            return false
        }
        if (!freightInfoIsComplete()) {
            showToast(this, "额外费用还没填写全")
            return false
        }
        // A non-empty result is the message to show; the check is run a second time to get the
        // text for the toast.
        if (!materialInfo.checkIfItIsFilledOut(getExtraFieldProduction(),swTime.isChecked).isNullOrEmpty()) {
            showToast(this, materialInfo.checkIfItIsFilledOut(getExtraFieldProduction(),swTime.isChecked).orEmpty())
            return false
        }
        return findOutSameProduction()
    }

    /**
     * Compares every ordered pair of distinct materials sharing an itemId, so each pair is seen
     * twice and names are kept once; fully identical pairs go to materialTipList, differing ones
     * to extraFieldTipList.
     */
    private fun findOutSameProduction(): Boolean {

        val materialTipList = ArrayList<String>()
        val extraFieldTipList = ArrayList<String>()

        val allAddMaterialList = materialInfo.getAllAddMaterial()
        for (i in allAddMaterialList) {
            for (mater in allAddMaterialList) {
                if (i === mater )
                    continue
                if (i.itemId == mater.itemId){
                    if (judgeWhetherItIsTheSame(i, mater)) {
                        if (!materialTipList.contains(mater.name))
                            materialTipList.add(mater.name ?: "")
                        } else {
                            if (!extraFieldTipList.contains(mater.name))
                            extraFieldTipList.add(mater.name ?: "")
                    }
                }
            }
        }

        // Identical duplicates block submission outright; only the OK button is offered.
        if (materialTipList.size > 0){
            val messageSpannable = SpannableStringBuilder("您添加了")
            // The span starts after the fixed prefix so only the joined names are colored.
            val start = messageSpannable.length
            for ( i in 0 until materialTipList.size){
                messageSpannable.append(materialTipList[i])
                if (i < materialTipList.size -1)
                messageSpannable.append("、")
            }
            val end = messageSpannable.length
            messageSpannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(this,R.color.primary))
                , start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            messageSpannable.append("信息相同的同一产品，请修改后提交")
            val builder = android.app.AlertDialog.Builder(this)
            builder.setMessage(messageSpannable)
                .setTitle("提示")
                .setPositiveButton("确定", null).show()
            return false
        }else if (extraFieldTipList.size > 0){
            val messageSpannable = SpannableStringBuilder("您添加了")
            val start = messageSpannable.length
            for (i in 0 until extraFieldTipList.size) {
                messageSpannable.append(extraFieldTipList[i])
                if (i < extraFieldTipList.size - 1)
                    messageSpannable.append("、")
            }
            val end = messageSpannable.length
            messageSpannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this, R.color.primary)),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            messageSpannable.append("多个包含不同信息的同一产品，点击确定继续提交")
            val builder = android.app.AlertDialog.Builder(this)
            builder.setMessage(messageSpannable)
                .setTitle("提示")
                .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->
                    menuComplete()
                })
                .setNegativeButton("取消", null)
                .show()
            // Returns false so the menu handler does not call menuComplete too; the dialog's OK
            // button calls it instead.
            return false
        }else {
            return true
        }
    }

    /**
     * Two materials count as the same only when every listed field matches; a null price or tax
     * rate on the first one makes them differ, even when both are null.
     */
    private fun judgeWhetherItIsTheSame(i: ProcurementMaterialModel, mater: ProcurementMaterialModel): Boolean {
        if (i.itemId != mater.itemId)
            return false
        if (i.code != mater.code)
            return  false
        // Attributes are compared through their string form.
        if (i.attributes.toString() != mater.attributes.toString())
            return false
        if (i.name != mater.name)
            return false
        // compareTo ignores scale, so prices 1.0 and 1.00 match.
        if (i.price == null || i.price?.compareTo(mater.price) != 0)
            return false
        if ( i.taxRate == null || i.taxRate?.compareTo(mater.taxRate) !=0)
            return false
        if (i.comments.orEmpty() != mater.comments.orEmpty())
            return false
        if (i.extraField != mater.extraField)
            return false
        // Delivery dates count only when per-material dates are on and the first material has one.
        if (swTime.isChecked
            && i.deliveryDate !=null
            && i.deliveryDate != mater.deliveryDate){
            return false
        }
        return true
    }

    /**
     * Joins country, province and city names and the address with no separator, skipping the parts
     * that are null.
     */
    private fun commAddress(model: AddressModel): String {
        val sb = StringBuilder()
        if (model.country != null)
            sb.append(model.country?.name)
        if (model.province != null)
            sb.append(model.province?.name)
        if (model.city != null)
            sb.append(model.city?.name)
        sb.append(model.address)
        return sb.toString()
    }

    /**
     * Every freight row needs both a name and an amount; children of other types are ignored.
     */
    private fun freightInfoIsComplete(): Boolean {
        val count = llFreightRoot.childCount
        for (i in 0 until count) {
            val itemView = llFreightRoot.getChildAt(i)
            if (itemView is FreightPLayout) {
                if (itemView.leftValue.isEmpty())
                    return false
                if (itemView.rightValue.isEmpty())
                    return false
            }
        }
        return true
    }


    abstract fun getToolbarTitle(): CharSequence
    abstract fun initView()

    /**
     * Only files whose upload finished successfully are serialized to JSON.
     */
    open fun getAttachFiles(): String {
        val files = ArrayList<AttachInfoParam>()
        ncFileUpload.filesList.forEach {
            if (it.state == NCUploaderStatus.SUCCESS)
                files.add(AttachInfoParam(it.name, it.key, it.type, it.size))
        }
        return Gson().toJson(files)
    }

    /**
     * For each field from getExtraFieldC, every row whose leftText equals the field name and whose
     * value is not blank adds one entry.
     */
    open fun getExtraFieldJson() : String{
        val extraFieldParamList = ArrayList<ExtendedFieldParam>()
        getExtraFieldC().forEach {  model ->
            mExtraFieldViews.forEach { itemView ->
                if (model.name == itemView.leftText && !itemView.rightValue.isBlank()) {
                    // Selection rows send their value as an integer; others send the text.
                    val value = if (itemView.rightType == 1)
                        itemView.rightValue.toInt()
                    else
                        itemView.rightValue
                    extraFieldParamList.add(
                        ExtendedFieldParam(
                            model.id,
                            value,model.type))
                }
            }
        }
        return Gson().toJson(extraFieldParamList)
    }

    /**
     * By default the fields come from the view model; subclasses may supply others.
     */
    open fun getExtraFieldC() : ArrayList<ExtendedFieldModel>{
        return mBaseViewModel.mExtraFieldProcurement
    }

    abstract fun getExtraFieldProduction() : ArrayList<ExtendedFieldModel>

    /**
     * Sums the fee amounts; with no fee rows the total is zero.
     */
    private fun getExtraTotalPrice(): BigDecimal {

        var extraTotalPrice = BigDecimal.ZERO
        getExtraPriceList().forEach {
            extraTotalPrice = extraTotalPrice.add(it.price)
        }
        return extraTotalPrice
    }

    open fun getExtraPriceJson() : String{
        val extraPriceList = getExtraPriceList()
        return Gson().toJson(extraPriceList)
    }

    /**
     * Rows with a blank amount are skipped; the amount is trimmed and parsed into a BigDecimal,
     * and the third value is left null.
     */
    private fun getExtraPriceList() : ArrayList<ExtraPrice>{
        val extraPriceList = ArrayList<ExtraPrice>()
        for (position in 0 until llFreightRoot.childCount) {
            val itemView = llFreightRoot.getChildAt(position)
            if (itemView is FreightPLayout && !itemView.rightValue.isBlank()) {
                val name = itemView.leftValue
                val price = itemView.rightValue.trim().run { BigDecimal(this) }
                extraPriceList.add(ExtraPrice(name, price, null))
            }
        }
        return extraPriceList
    }
}
