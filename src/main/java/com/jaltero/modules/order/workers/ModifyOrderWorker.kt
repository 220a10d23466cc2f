/*
 * Keeps an editable copy of an order's product lines and extra charges, and recomputes the
 * displayed totals from them. It also sends the edited order to the server. `initParam` must run
 * first: it stores the order that supplies the order id and currency, and it fills the two lists.
 * Callers then change the public fields and lists, call `updateTotalPrice` to refresh the screen,
 * and call `modifyOrder` to submit. `cancel` drops any request that is still running.
 */
package com.jaltero.modules.order.workers

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaltero.helper.CurrencyHelper
import com.jaltero.modules.order.api.apiService
import com.jaltero.modules.order.entities.EditOrderProductParam
import com.jaltero.modules.order.entities.OrderDetailEntity
import com.jaltero.modules.order.entities.OrderDetailProductEntity
import com.jaltero.modules.order.entities.OrderExtraPriceEntity
import com.jaltero.modules.order.entities.ProductPriceAndTaxrate
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncbase.utils.ncFormatMoney

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.math.BigDecimal
import java.math.RoundingMode

class ModifyOrderWorker(val context: Context) {
    private val mDisposables = CompositeDisposable()
    /**
     * Set only by `initParam`. While it is null, `modifyOrder` sends a null order id, and the
     * multi-currency branch of `updateTotalPrice` throws.
     */
    private var mOrderDetail: OrderDetailEntity? = null

    /**
     * These lists start empty and are filled by `initParam`. Later edits to them change both the
     * computed totals and the submitted payload.
     */
    var products: MutableList<OrderDetailProductEntity> = mutableListOf()
    var extraPrices: MutableList<OrderExtraPriceEntity> = mutableListOf()

    var hasMoreDeadLine: Boolean = false
    var payConditionId: Long? = null
    var contactId: Long? = null
    var addressId: Long? = null
    var deadLine: String? = null
    var customerRequestDeadLine: String? = null
    var customerOrderNumber: String? = null
    var specialPrice: BigDecimal = BigDecimal.ZERO
    var invoiceType: Int = 0
    var exchangedRate: BigDecimal? = BigDecimal.ZERO
    var productPriceTaxRate: List<ProductPriceAndTaxrate>? = null

    /**
     * When true, `specialPrice` replaces the computed payable total and is sent to the server with
     * a flag of 1.
     */
    var hasSpecialPrice = false

    /**
     * This appends to whatever the lists already hold and does not clear them first, so a second
     * call duplicates every product and extra charge. A null or empty source list adds nothing.
     */
    fun initParam(orderDetail: OrderDetailEntity) {
        this.mOrderDetail = orderDetail

        orderDetail.products?.apply {
            if (isNotEmpty()) {
                products.addAll(this)
            }
        }
        orderDetail.extraPrice?.apply {
            if (isNotEmpty()) {
                extraPrices.addAll(this)
            }
        }
    }

    fun cancel() {
        mDisposables.clear()
    }

    /**
     * Passes three values to `cb`: the formatted original total, the formatted payable total, and
     * whether any price differs from the original. The change flag is true if any line has a
     * discount or if a special price is set.
     */
    fun updateTotalPrice(cb: (String, String, Boolean) -> Unit) {
        var totalPrice = BigDecimal.ZERO//原价总价
        var shouldTotalPrice = BigDecimal.ZERO//折扣后应付总价
        var hasModifyPrice = false
        products.forEach {
            // The sum is rounded to 2 decimals after each line is added. For example, price 10.005
            // × 1 adds as 10.01. A null price or a null quantity makes that line contribute zero.
            totalPrice = totalPrice.add(it.price?.multiply(it.quantity ?: BigDecimal.ZERO) ?: BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP)

            // A null discount counts as -1, so the line is charged at its normal price. Any
            // discount of 0 or more makes the line use `discountPrice`. For example, price 100,
            // discountPrice 80, quantity 2 gives 200 original and 160 payable.
            if ((it.discount?.toDouble() ?: -1.0) < 0) {//无折扣，以实际价格参与实付总价
                shouldTotalPrice = shouldTotalPrice.add(it.price?.multiply(it.quantity ?: BigDecimal.ZERO) ?: BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP)
            } else {//更改价格后，以折扣后价格重新计算应付
                hasModifyPrice = true
                shouldTotalPrice = shouldTotalPrice.add(it.discountPrice?.multiply(it.quantity ?: BigDecimal.ZERO) ?: BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP)
            }
        }

        // Extra charges are added in full to both totals, without further rounding.
        extraPrices.forEach {
            totalPrice += it.price ?: BigDecimal.ZERO
            shouldTotalPrice += it.price ?: BigDecimal.ZERO
        }
        // This overrides everything summed above for the payable total, including the extra
        // charges.
        if (hasSpecialPrice) {
            shouldTotalPrice = specialPrice
            hasModifyPrice = true
        }
        var totalPriceString = ""
        var shouldTotalPriceString = ""
        if (SystemConfigHelper.multiCurrency) {
            // Throws if the order or its currency is missing.
            CurrencyHelper.getCurrencyMoneyText(context, mOrderDetail?.currency
                    ?: throw NullPointerException(), totalPrice) { totalPriceString = it }
            CurrencyHelper.getCurrencyMoneyText(context, mOrderDetail?.currency
                    ?: throw NullPointerException(), shouldTotalPrice) { shouldTotalPriceString = it }
        } else {
            totalPriceString = "\uffe5" + totalPrice.ncFormatMoney()
            shouldTotalPriceString = "\uffe5" + shouldTotalPrice.ncFormatMoney()
        }

        cb(totalPriceString, shouldTotalPriceString, hasModifyPrice)
    }

    /**
     * Reports the outcome through `cb`: `(true, "")` on success, or `(false, message)` on failure.
     */
    fun modifyOrder(cb: (Boolean, String) -> Unit) {
        val tempList = mutableListOf<EditOrderProductParam>()
        products.forEach {
            tempList.add(EditOrderProductParam().apply {
                this.id = it.id
                this.itemId = it.itemId
                this.comment = it.comment
                this.price = it.price
                this.quantity = it.quantity
                this.taxRate = it.taxRate
                this.discount = it.discount
                this.deadLine = it.deadLine
                this.customerRequestDeadLine = it.customerRequestDeadLine

                // A line counts as using a sale unit only when its sale-unit id is present and
                // greater than 0. Otherwise the flag is 0 and no unit fields are set.
                if (it.saleUnit != null) {
                    if (it.saleUnit?.sale_unit_id != null && (it.saleUnit?.sale_unit_id ?: 0L) > 0L) {
                        this.useSaleUnit = 1
                        this.saleUnitId = it.saleUnit?.sale_unit_id
                        this.saleUnitName = it.saleUnit?.sale_unit_name
                        this.baseUnitQuantity = it.saleUnit?.base_to_sale_quantity
                        this.saleUnitQuantity = it.saleUnit?.sale_to_base_quantity
                    } else {
                        this.useSaleUnit = 0
                    }
                } else {
                    this.useSaleUnit = 0
                }
            })
        }
        val gson = Gson()
        // The product lines and extra charges go to the server as JSON strings. The boolean fields
        // are sent as 1 or 0.
        apiService(context)
                .modifyOrder(
                        mOrderDetail?.orderId,
                        customerOrderNumber,
                        gson.toJson(tempList, object : TypeToken<List<EditOrderProductParam>>() {}.type),
                        specialPrice,
                        gson.toJson(extraPrices, object : TypeToken<List<OrderExtraPriceEntity>>() {}.type),
                        let { if (hasSpecialPrice) 1 else 0 },
                        invoiceType,
                        exchangedRate,
                        let { if (hasMoreDeadLine) 1 else 0 },
                        payConditionId,
                        contactId,
                        addressId,
                        deadLine,
                        customerRequestDeadLine,
                        null,
                        null)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        cb.invoke(true, "")
                    }

                    override fun onFailed(code: Int, msg: String) {
                        cb.invoke(false, msg)
                    }

                    override fun onSubscribe(d: Disposable) {
                        // The subscription is tracked so that `cancel` can dispose of it before
                        // the callback fires.
                        mDisposables.add(d)
                    }
                })
    }
}
