/*
 * Shows a material's production and planning parameters in the mt_view_production_plan layout,
 * with a help button that opens a small tip popup. Each constructor inflates the layout and then
 * wires up the popup, so the view can be created from code or from XML. setData fills the text
 * fields from a MaterialDetailModel in two blocks. The production block covers the process set and
 * the unit conversion. The planning block covers lead times, quantities, plan type, time fences
 * and stage rules, and either block is skipped when its parameter object is null.
 */
package com.minovia.materials.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.minovia.materials.R
import com.minovia.materials.MaterialDateUnit
import com.minovia.materials.MaterialPlanDemandTimeFence
import com.minovia.materials.MaterialPlanPlanTimeFence
import com.minovia.materials.MaterialPlanStageRule
import com.minovia.materials.MaterialPlanStrategy
import com.minovia.materials.MaterialPlanType
import com.minovia.materials.model.MaterialDetailModel
import com.jaltero.ncbase.utils.ncFormatDecimal

import java.math.BigDecimal
import java.math.MathContext

class MTProductionPlanView : FrameLayout {

    /**
     * A single tip popup per view; its content is attached in the constructor and it is shown
     * below the help button on each click.
     */
    private val mTipPop = PopupWindow(context)

    /**
     * The layout must be inflated first, because findViewById for btnHelp below would otherwise
     * find no child.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.mt_view_production_plan, this)
        val tip = TextView(context).apply {
            textSize = 12f
            setTextColor(Color.WHITE)
            text = "需求时界至计划时界取舍规则"
            val padding = resources.getDimension(R.dimen.dp4).toInt()
            setPadding(padding, padding, padding, padding)
            setBackgroundResource(R.drawable.mt_round_transparent_dark)
        }
        mTipPop.contentView = tip
        // A background drawable set together with isOutsideTouchable lets a touch outside the
        // popup dismiss it; the transparent one leaves the rounded tip background as the only
        // visible frame.
        mTipPop.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mTipPop.isOutsideTouchable = true

        findViewById<ImageButton>(R.id.btnHelp).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mTipPop.showAsDropDown(findViewById<ImageButton>(R.id.btnHelp))
            }
        })
    }

    /**
     * Same setup as the one-argument constructor; this is the constructor LayoutInflater calls
     * when the view is declared in XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.mt_view_production_plan, this)
        val tip = TextView(context).apply {
            textSize = 12f
            setTextColor(Color.WHITE)
            text = "需求时界至计划时界取舍规则"
            val padding = resources.getDimension(R.dimen.dp4).toInt()
            setPadding(padding, padding, padding, padding)
            setBackgroundResource(R.drawable.mt_round_transparent_dark)
        }
        mTipPop.contentView = tip
        mTipPop.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mTipPop.isOutsideTouchable = true

        findViewById<ImageButton>(R.id.btnHelp).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mTipPop.showAsDropDown(findViewById<ImageButton>(R.id.btnHelp))
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.mt_view_production_plan, this)
        val tip = TextView(context).apply {
            textSize = 12f
            setTextColor(Color.WHITE)
            text = "需求时界至计划时界取舍规则"
            val padding = resources.getDimension(R.dimen.dp4).toInt()
            setPadding(padding, padding, padding, padding)
            setBackgroundResource(R.drawable.mt_round_transparent_dark)
        }
        mTipPop.contentView = tip
        mTipPop.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mTipPop.isOutsideTouchable = true


        findViewById<ImageButton>(R.id.btnHelp).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mTipPop.showAsDropDown(findViewById<ImageButton>(R.id.btnHelp))
            }
        })
    }

    /**
     * A null model returns at once and leaves the current texts in place; a missing production or
     * plan block likewise leaves its own fields unchanged.
     */
    fun setData(data: MaterialDetailModel?) {
        if (data == null) {
            return
        }
        if (data.productionAndPlanParam?.productionParam != null) {
            val param = data.productionAndPlanParam!!.productionParam!!
            val technologyName = if (param.procedureSetName.isNullOrBlank()) "无" else param.procedureSetName
            findViewById<TextView>(R.id.tvText2).text = technologyName
            findViewById<TextView>(R.id.tvText3).text = data.unit.toString()
            // Because && binds tighter than ||, the conversion row is hidden when no production
            // unit is set, or when it equals the base unit and the base-to-production quantity
            // equals one. BigDecimal equality also compares scale, so a stored 1.00 does not match
            // ONE and the row stays visible.
            if (param.productionUnitName.isNullOrBlank() ||
                param?.productionUnitName == data.unit &&
                param?.baseToProductionQuantity == BigDecimal.ONE
            ) {
                findViewById<ImageView>(R.id.ivUnitSwitch).visibility = View.GONE
                findViewById<TextView>(R.id.tvText4).text = ""
            } else {
                // tvText3 switches from the base unit to a label for one production unit,
                // overwriting the value set just above.
                findViewById<TextView>(R.id.tvText3).text = "1" + param.productionUnitName
                // The ratio is baseToProductionQuantity divided by productionToBaseQuantity, with
                // the divisor defaulting to one. DECIMAL128 rounds to 34 digits so that
                // non-terminating quotients do not throw. A zero divisor still throws
                // ArithmeticException. Example: 24 over 2 gives 12, so with production unit box
                // and base unit pcs the row reads 1box and 12pcs.
                val row = param?.baseToProductionQuantity?.divide(
                    param?.productionToBaseQuantity ?: BigDecimal.ONE,
                    MathContext.DECIMAL128
                )
                val unitRate = ncFormatDecimal(row)
                findViewById<TextView>(R.id.tvText4).text = unitRate + data.unit
                findViewById<ImageView>(R.id.ivUnitSwitch).visibility = View.VISIBLE
            }

        }
        if (data.productionAndPlanParam?.planParam != null) {
            val planParam = data.productionAndPlanParam!!.planParam!!
            // Each lead time is its value followed by the MaterialDateUnit label, and a null unit
            // code is looked up as 0.
            findViewById<TextView>(R.id.tvText5).text =
                planParam.preProcessLeadTime.toString() + MaterialDateUnit.get(planParam.preProcessLeadTimeUnit ?: 0)
            findViewById<TextView>(R.id.tvText6).text =
                planParam.purchaseLeadTime.toString() + MaterialDateUnit.get(planParam.purchaseLeadTimeUnit ?: 0)
            findViewById<TextView>(R.id.tvText7).text =
                planParam.fixedLeadTime.toString() + MaterialDateUnit.get(planParam.fixedLeadTimeUnit ?: 0)
            findViewById<TextView>(R.id.tvText8).text =
                planParam.changeLeadTime.toString() + MaterialDateUnit.get(planParam.changeLeadTimeUnit ?: 0)
            findViewById<TextView>(R.id.tvText9).text =
                planParam.cumuManuLeadTime.toString() + MaterialDateUnit.get(planParam.cumuManuLeadTimeUnit ?: 0)
            findViewById<TextView>(R.id.tvText10).text =
                planParam.cumuTotalLeadTime.toString() + MaterialDateUnit.get(planParam.cumuTotalLeadTimeUnit ?: 0)

            // A missing minimum purchase or pack quantity shows the placeholder instead of a
            // formatted number.
            val minPurQuantity = if (planParam.minPurQuantity == null) "无" else ncFormatDecimal(planParam.minPurQuantity)
            findViewById<TextView>(R.id.tvText11).text = minPurQuantity

            val minPackQuantity = if (planParam.minPackQuantity == null) "无" else ncFormatDecimal(planParam.minPackQuantity)
            findViewById<TextView>(R.id.tvText12).text = minPackQuantity

            // The stored rate is printed as it stands with a percent sign appended, so 2.5 reads
            // 2.5%.
            findViewById<TextView>(R.id.tvText13).text = "${ncFormatDecimal(planParam.defectiveRate)}%"

            findViewById<TextView>(R.id.tvText14).text = MaterialPlanType.get(planParam.planType)

            findViewById<TextView>(R.id.tvText15).text = MaterialPlanStrategy.get(planParam.planStrategy)

            findViewById<TextView>(R.id.tvText21).text = ncFormatDecimal(planParam.batchSize)

            findViewById<TextView>(R.id.tvText22).text = ncFormatDecimal(planParam.incrementSize)


            // Fence type 4 shows the explicit fence length with its unit; any other type shows the
            // label MaterialPlanDemandTimeFence maps it to.
            if (planParam.demandTimeFenceType == 4) {
                findViewById<TextView>(R.id.tvText16).text =
                    ncFormatDecimal(planParam.demandTimeFence) + MaterialDateUnit.get(planParam.demandTimeFenceUnit ?: 0)
            } else {
                findViewById<TextView>(R.id.tvText16).text = MaterialPlanDemandTimeFence[planParam.demandTimeFenceType]
            }


            // The plan time fence follows the same rule: type 4 shows length and unit, other types
            // a mapped label.
            if (planParam.planTimeFenceType == 4) {
                findViewById<TextView>(R.id.tvText17).text = ncFormatDecimal(planParam.planTimeFence) + MaterialDateUnit.get(planParam.planTimeFenceUnit ?: 0)
            } else {
                findViewById<TextView>(R.id.tvText17).text = MaterialPlanPlanTimeFence[planParam.planTimeFenceType]
            }

            // All three stages share the MaterialPlanStageRule mapping.
            findViewById<TextView>(R.id.tvText18).text = MaterialPlanStageRule.get(planParam.firstStageRule)
            findViewById<TextView>(R.id.tvText19).text = MaterialPlanStageRule.get(planParam.secondStageRule)
            findViewById<TextView>(R.id.tvText20).text = MaterialPlanStageRule.get(planParam.thirdStageRule)
        }
    }
}
