/*
 * Creates a new purchase order. initView loads the default approval flow, the order address and
 * the extended fields through two view models, keeps the flow and address in inherited fields, and
 * shows them in item views. menuComplete then writes the form values and those fields' ids into
 * the inherited makeParametermap and passes it to createProcurement, whose callbacks either close
 * the screen or show the error. The flow and address ids are sent only if their loads finished
 * before the user completes.
 */
package com.minovia.orderprocurement.procurement.ui

import android.app.Activity
import androidx.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.base.AbsProcurementActivity
import com.minovia.orderprocurement.comm.viewmodel.ReviewFlowViewModel
import com.minovia.orderprocurement.procurement.model.ExtendedFieldModel
import com.minovia.orderprocurement.procurement.viewmodel.MakeProcurementViewModel
import com.minovia.orderprocurement.view.CommentLayout
import com.minovia.orderprocurement.view.MaterialInfoLayout
import com.minovia.orderprocurement.view.ProcurementItemView
import com.minovia.orderprocurement.view.SpecialPriceLayout
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncui.base.NCSwitch
import com.jaltero.ncui.utils.showToast

/**
 *
 * 新建采购单Activity
 */

class MakeProcurementActivity : AbsProcurementActivity() {

    /**
     * Builds an explicit intent for this screen; because a successful creation sets RESULT_OK, a
     * caller that started it for a result can tell that an order was made.
     */
    companion object {
        fun newIntent(context: Context) = Intent(context, MakeProcurementActivity::class.java)
    }

    /**
     * 新建采购单的viewModel
     */
    private val mViewModel by lazy { ViewModelProviders.of(this).get(MakeProcurementViewModel::class.java) }

    /**
     * Let the base class read the view model's procurement and product extended-field lists.
     */
    override fun getExtraFieldC(): ArrayList<ExtendedFieldModel> = mViewModel.mExtraFieldProcurement
    override fun getExtraFieldProduction(): ArrayList<ExtendedFieldModel> = mViewModel.mExtraFieldProcurementProduction

    /**
     * 新建采购单的审批流ViewModel
     * 用于获取审批流列表
     */
    private val mReviewFlowViewModel by lazy { ViewModelProviders.of(this).get(ReviewFlowViewModel::class.java) }

    override fun initView() {
        getExtraField()
        //获取审批流列表
        mReviewFlowViewModel.apply {
            // apply returns the view model itself, so this subscriber is in place before
            // getFlowList(2) starts the request.
            subscribeList { result ->
                result.data?.let {
                    for (index in it) {
                        // The loop does not stop at the first match: if two flows have isDefault
                        // 1, the later one ends up in mReviewFlow and on screen; if none do,
                        // mReviewFlow keeps its earlier value and the view is not updated.
                        if (index.isDefault == 1) {
                            mReviewFlow = index

                            findViewById<ProcurementItemView>(R.id.muAudit)
                                .setRightTextStyle(index.name)
                        }
                    }
                }
            }
        }.getFlowList(2)


        //获取收货地址
        mViewModel.getOrderAddress { address, addressModel ->
            mAddressModel = addressModel
            // Stores the address model so menuComplete can send its id as customerAddressId.
            findViewById<ProcurementItemView>(R.id.muReceivingInfo)
                .setRightTextStyle(address)
        }

        //设置货币显示
        setCurrencyText(mCurrency)


        //如果不使用自定义采购单号的话，隐藏此View
        if(!SystemConfigHelper.customPurchaseNumber){
            findViewById<ProcurementItemView>(R.id.muProcureNumber).visibility = View.GONE
        }
    }

    //获取拓展字段  一个是采购拓展字段，一个是产品拓展字段
    private fun getExtraField(){
        // Type 1 holds the order's own extended fields; a null result becomes an empty list, so
        // addExtraFieldView always receives a list.
        mViewModel.getExtraField(1, {
            //采购订单拓展字段
            addExtraFieldView(it ?: arrayListOf())

        }, {
            showToast(this, "获取拓展字段失败:$it")
        })

        // Type 2 holds the product extended fields; only a failure is reported here.
        mViewModel.getExtraField(2, {

        }, {
            showToast(this, "获取产品拓展字段失败：$it")

        })
    }

    override fun getToolbarTitle(): CharSequence = "新建采购单"

    /**
     * 点击完成之后，
     * 调用createProcurement生成采购单
     * 之后根据返回的result，
     * - Success
     *    finish，返回上一页
     * - Fail
     *    Toast做出提示
     */
    override fun menuComplete() {
        // The base step runs first, so any key it writes under one of the names below is
        // overwritten.
        super.menuComplete()

        //根据当前customer更新
        makeParametermap["customerId"] = mCustomer?.id

        //采购单号
        makeParametermap["orderNumber"] = findViewById<ProcurementItemView>(R.id.muProcureNumber).rightEditText()
        //是否有特殊单价
        makeParametermap["hasSpecialPrice"] = if (findViewById<SpecialPriceLayout>(R.id.specialLayout).hasSpecial) 1 else 0
        // A null or blank special price leaves the specialPrice key unset, while hasSpecialPrice
        // is still sent.
        if (!findViewById<SpecialPriceLayout>(R.id.specialLayout).specialPrice.isNullOrBlank()){
            makeParametermap["specialPrice"] = findViewById<SpecialPriceLayout>(R.id.specialLayout).specialPrice
        }
        //商品信息，更新产品列表
        makeParametermap["products"] =
            findViewById<MaterialInfoLayout>(R.id.materialInfo).parameterJson(mViewModel)
        //更新描述信息
        makeParametermap["comment"] = findViewById<CommentLayout>(R.id.commentLayout).getCommentText()
        //交货日期
        makeParametermap["deadLine"] = findViewById<ProcurementItemView>(R.id.muDeliveryTime).rightValue.replace(".", "-")

        //附件
        makeParametermap["attachFiles"] = getAttachFiles()

        makeParametermap["extraPrice"] = getExtraPriceJson()

        //更新收货地址
        mAddressModel?.id?.let { makeParametermap["customerAddressId"] = mAddressModel?.id }
        //更新货币类型
        makeParametermap["currency"] = mCurrency.id
        //汇率
        makeParametermap["exchange_rate"] = findViewById<ProcurementItemView>(R.id.muRate).rightEditText()

        //更新是否多批次交货
        makeParametermap["hasMoreDeadLine"] = if (findViewById<NCSwitch>(R.id.swTime).isChecked) 1 else 0
        //付款条件
        mPayCondition?.id?.let { makeParametermap["payConditionId"] = mPayCondition?.id }
        //审批流
        mReviewFlow?.id?.let { makeParametermap["approvalProcessId"] = mReviewFlow?.id }

        //设置自定义字段
        makeParametermap["extendedFieldList"] = getExtraFieldJson()

        // On success the screen closes with RESULT_OK; on failure it shows the error text and
        // stays open, so the form can be completed again.
        mViewModel.createProcurement(makeParametermap, {
            showToast(this, "新建成功")
            setResult(Activity.RESULT_OK)
            finish()
        }, {
            showToast(this, "新建失败：$it")
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
