package com.jaltero.modules.order.workers

import android.content.Context

import com.google.gson.Gson
import com.jaltero.DISABLE_PRICE
import com.jaltero.api.ApiManager
import com.jaltero.api.ResultObserver
import com.jaltero.helper.CURRENCY_TYPE_CNY
import com.jaltero.helper.CurrencyHelper
import com.jaltero.modules.order.api.apiService
import com.jaltero.modules.order.entities.DeliveryRecordEntity
import com.jaltero.modules.order.entities.OrderAuditParam
import com.jaltero.modules.order.entities.OrderDetailData
import com.jaltero.modules.order.entities.OrderDetailEntity
import com.jaltero.modules.order.entities.OrderDetailProductData
import com.jaltero.modules.order.entities.OrderExtraPriceData
import com.jaltero.modules.order.entities.OrderProcessAuditParam
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.ncbase.utils.ncFormatMoney
import com.jaltero.ncbase.utils.ncFormatSpecialMoney

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.math.BigDecimal
import java.math.MathContext

/**
 * Loads one order's detail and sends its audit, revoke, abandon and delete requests. Every
 * subscription goes into mDisposables, so cancel() stops all of them.
 */
class OrderDetailWorker(val context: Context) {
    private val mDisposables = CompositeDisposable()

    /**
     * Receives only the result of loadOrderDetail; the other requests take their own callback.
     * cancel() sets it to null, so a later load reports to nobody until it is set again.
     */
    var orderDetailCb: ((isSuccess: Boolean, msg: String, detailData: OrderDetailData?) -> Unit)? = null

    /**
     * Null until initParam runs. Any request made before that is sent with a null orderId.
     */
    var orderId: Long? = null
        private set
    /**
     * Both are replaced on each successful loadOrderDetail and keep their previous value when a
     * load fails.
     */
    var orderDetail: OrderDetailEntity? = null
        private set
    var orderDetailData: OrderDetailData? = null
        private set

    fun initParam(orderId: Long) {
        this.orderId = orderId
    }

    /**
     * clear() disposes every pending request, including those with per-call callbacks, so none of
     * them reports back. Unlike dispose(), it leaves the container open, so the worker can still
     * start new requests.
     */
    fun cancel() {
        mDisposables.clear()
        orderDetailCb = null
    }

    //提取出订单详情数据处理
    private fun buildDetailData(detailEntity: OrderDetailEntity): OrderDetailData {
        // Builds display strings for each product, then for the extra charges, then for the order
        // totals. total* sums list amounts, totalSpecial* sums the amount charged after a special
        // or discount price, and baseTotal* sums base-currency amounts. baseTotal* is fed only by
        // multi-currency lines and, when hasCurrencyPrice is set, by extra charges.
        val products = ArrayList<OrderDetailProductData>()
        val extraPrices = ArrayList<OrderExtraPriceData>()
        val data = OrderDetailData(detailEntity)
        data.extraPrices = extraPrices
        var totalTaxMoneyDouble: BigDecimal = BigDecimal.ZERO
        var totalTaxPriceDouble: BigDecimal = BigDecimal.ZERO
        var totalNoTaxPriceDouble: BigDecimal = BigDecimal.ZERO

        var totalSpecialTaxMoneyDouble: BigDecimal = BigDecimal.ZERO
        var totalSpecialTaxPriceDouble: BigDecimal = BigDecimal.ZERO
        var totalSpecialNoTaxPriceDouble: BigDecimal = BigDecimal.ZERO

        var baseTotalTaxMoneyDouble: BigDecimal = BigDecimal.ZERO
        var baseTotalTaxPriceDouble: BigDecimal = BigDecimal.ZERO
        var baseTotalNoTaxPriceDouble: BigDecimal = BigDecimal.ZERO

        var baseTotalSpecialTaxPriceDouble: BigDecimal = BigDecimal.ZERO
        var baseTotalSpecialNoTaxPriceDouble: BigDecimal = BigDecimal.ZERO
        // A null product list adds no lines, but the order totals below are still formatted from
        // whatever the extra charges add.
        detailEntity.products?.let { productEntities ->
            for (productEntity in productEntities) {
                val productData = OrderDetailProductData(productEntity)
                // Base-currency columns apply only when the multi-currency setting is on and the
                // order currency is not CNY. A CNY order never fills the currency* fields.
                productData.hasMultiCurrency = (SystemConfigHelper.multiCurrency && detailEntity.currency != CURRENCY_TYPE_CNY)
                // hasTax covers the whole order. One product with a positive rate sets it, and
                // nothing here sets it back to false.
                if (productEntity.taxRate.toDouble() > 0) {
                    data.hasTax = true
                }
                // hasSpecialPrice is read from the order, not the product. When it is 1, every
                // product takes this branch even if it also has a discount.
                if (detailEntity.hasSpecialPrice == 1) {//有特价
                    productData.hasBasePrice = true
                    data.hasShouldPrice = true
                    // Base-currency amounts are formatted directly, without the CurrencyHelper
                    // symbol lookup used for the order currency.
                    if (productData.hasMultiCurrency) {
                        //多币种
                        productData.currencyTaxPrice = ncFormatSpecialMoney(productEntity.baseCurrencySpecialPrice)
                        productData.currencyTotalTaxPrice = ncFormatMoney(productEntity.baseCurrencyTotalSpecialTaxPrice)

                        productData.currencyNoTaxPrice = ncFormatSpecialMoney(productEntity.baseCurrencyNoTaxSpecialPrice)
                        productData.currencyTotalNoTaxPrice = ncFormatMoney(productEntity.baseCurrencyTotalSpecialNoTaxPrice)

                        //由含税金额按税率倒算税额
                        val currencySpecialTotalTaxMoney = productEntity.baseCurrencyTotalSpecialTaxPrice?.multiply(productEntity.taxRate)
                                ?.divide(BigDecimal.valueOf(100))
                                ?.divide(BigDecimal.ONE.add(productEntity.taxRate.divide(BigDecimal.valueOf(100))), MathContext.DECIMAL64)
                                ?.setScale(2, BigDecimal.ROUND_HALF_UP)
                        productData.currencyTotalTaxMoney = ncFormatMoney(currencySpecialTotalTaxMoney)

                        // Once set by any line, this also switches the extra charges to currency
                        // formatting and base-total accumulation.
                        data.hasCurrencyPrice = true
                        baseTotalTaxMoneyDouble = baseTotalTaxMoneyDouble.add(currencySpecialTotalTaxMoney)


                        baseTotalSpecialTaxPriceDouble = baseTotalSpecialTaxPriceDouble.add(productEntity.baseCurrencyTotalSpecialTaxPrice)
                        baseTotalSpecialNoTaxPriceDouble = baseTotalSpecialNoTaxPriceDouble.add(productEntity.baseCurrencyTotalSpecialNoTaxPrice)

                        baseTotalTaxPriceDouble = baseTotalTaxPriceDouble.add(productEntity.baseCurrencyTotalTaxPrice)
                        baseTotalNoTaxPriceDouble = baseTotalNoTaxPriceDouble.add(productEntity.baseCurrencyTotalNoTaxPrice)
                    }
                    // Closure4 and Closure5 write the list no-tax total and the list tax amount
                    // into base* fields. Closure6 to Closure9 put the special amounts into
                    // taxPrice, totalTaxPrice, noTaxPrice and totalNoTaxPrice, so the plain fields
                    // show the special price.
                    CurrencyHelper.getCurrencySpecialMoneyText(
                            context = context,
                            currencyId = detailEntity.currency,
                            priceNew = productEntity.price,
                            callback = OrderDetailWorkerBuildDetailDataClosure(productData))
                    CurrencyHelper.getCurrencyMoneyText(
                            context = context,
                            currencyId = detailEntity.currency,
                            price = productEntity.totalTaxPrice,
                            callback = OrderDetailWorkerBuildDetailDataClosure2(productData))
                    CurrencyHelper.getCurrencySpecialMoneyText(
                            context = context,
                            currencyId = detailEntity.currency,
                            priceNew = productEntity.noTaxPrice,
                            callback = OrderDetailWorkerBuildDetailDataClosure3(productData))
                    CurrencyHelper.getCurrencyMoneyText(
                            context = context,
                            currencyId = detailEntity.currency,
                            price = productEntity.totalNoTaxPrice,
                            callback = OrderDetailWorkerBuildDetailDataClosure4(productData))
                    // Tax is taken back out of a tax-inclusive amount: gross * rate/100 / (1 +
                    // rate/100). For example, 113 at rate 13 gives 14.69 / 1.13 = 13.00. Dividing
                    // by 100 always terminates, but dividing by 1.13 may not, so DECIMAL64 is
                    // needed to avoid an ArithmeticException. The result is then rounded half-up
                    // to cents.
                    val totalTaxMoney = productEntity.totalTaxPrice?.multiply(productEntity.taxRate)
                            ?.divide(BigDecimal.valueOf(100))
                            ?.divide(BigDecimal.ONE.add(productEntity.taxRate.divide(BigDecimal.valueOf(100))), MathContext.DECIMAL64)
                            ?.setScale(2, BigDecimal.ROUND_HALF_UP)
                    CurrencyHelper.getCurrencyMoneyText(
                            context = context,
                            currencyId = detailEntity.currency,
                            price = totalTaxMoney,
                            callback = OrderDetailWorkerBuildDetailDataClosure5(productData))

                    CurrencyHelper.getCurrencySpecialMoneyText(
                            context = context,
                            currencyId = detailEntity.currency,
                            priceNew = productEntity.specialPrice,
                            callback = OrderDetailWorkerBuildDetailDataClosure6(productData))
                    CurrencyHelper.getCurrencyMoneyText(
                            context = context,
                            currencyId = detailEntity.currency,
                            price = productEntity.totalSpecialTaxPrice,
                            callback = OrderDetailWorkerBuildDetailDataClosure7(productData))
                    CurrencyHelper.getCurrencySpecialMoneyText(
                            context = context,
                            currencyId = detailEntity.currency,
                            priceNew = productEntity.noTaxSpecialPrice,
                            callback = OrderDetailWorkerBuildDetailDataClosure8(productData))
                    CurrencyHelper.getCurrencyMoneyText(
                            context = context,
                            currencyId = detailEntity.currency,
                            price = productEntity.totalSpecialNoTaxPrice,
                            callback = OrderDetailWorkerBuildDetailDataClosure9(productData))
                    val totalSpecialTaxMoney = productEntity.totalSpecialTaxPrice?.multiply(productEntity.taxRate)
                            ?.divide(BigDecimal.valueOf(100))
                            ?.divide(BigDecimal.ONE.add(productEntity.taxRate.divide(BigDecimal.valueOf(100))), MathContext.DECIMAL64)
                            ?.setScale(2, BigDecimal.ROUND_HALF_UP)
                    CurrencyHelper.getCurrencyMoneyText(
                            context = context,
                            currencyId = detailEntity.currency,
                            price = totalSpecialTaxMoney,
                            callback = OrderDetailWorkerBuildDetailDataClosure10(productData))

                    val currencyTotalTaxMoney = productEntity.totalTaxPrice?.multiply(productEntity.taxRate)
                            ?.divide(BigDecimal.valueOf(100))
                            ?.divide(BigDecimal.ONE.add(productEntity.taxRate.divide(BigDecimal.valueOf(100))), MathContext.DECIMAL64)
                            ?.setScale(2, BigDecimal.ROUND_HALF_UP)
                    totalSpecialTaxMoneyDouble = totalSpecialTaxMoneyDouble.add(totalSpecialTaxMoney)
                    totalSpecialTaxPriceDouble = detailEntity.specialPrice ?: BigDecimal.ZERO
                    totalSpecialNoTaxPriceDouble = totalSpecialNoTaxPriceDouble.add(productEntity.totalSpecialNoTaxPrice)

                    totalTaxMoneyDouble = totalTaxMoneyDouble.add(currencyTotalTaxMoney)
                    totalTaxPriceDouble = totalTaxPriceDouble.add(productEntity.totalTaxPrice)
                    totalNoTaxPriceDouble = totalNoTaxPriceDouble.add(productEntity.totalNoTaxPrice)
                } else if (productEntity.discount?.toDouble() ?: -1.0 >= 0) { //有折扣-包括默认折扣和折扣
                    productData.hasBasePrice = true
                    data.hasShouldPrice = true
                    // Same layout as the special branch, using the baseCurrency discount fields
                    // instead of the special ones.
                    if (productData.hasMultiCurrency) {
                        //多币种
                        productData.currencyTaxPrice = ncFormatSpecialMoney(productEntity.baseCurrencyDiscountPrice)
                        productData.currencyTotalTaxPrice = ncFormatMoney(productEntity.baseCurrencyTotalDiscountTaxPrice)

                        productData.currencyNoTaxPrice = ncFormatSpecialMoney(productEntity.baseCurrencyNoTaxDiscountPrice)
                        productData.currencyTotalNoTaxPrice = ncFormatMoney(productEntity.baseCurrencyTotalDiscountNoTaxPrice)

                        val baseCurrencyTotalDiscountTaxMoney = productEntity.baseCurrencyTotalDiscountTaxPrice?.multiply(productEntity.taxRate)
                                ?.divide(BigDecimal.valueOf(100))
                                ?.divide(BigDecimal.ONE.add(productEntity.taxRate.divide(BigDecimal.valueOf(100))), MathContext.DECIMAL64)
                                ?.setScale(2, BigDecimal.ROUND_HALF_UP)
                        productData.currencyTotalTaxMoney = ncFormatMoney(baseCurrencyTotalDiscountTaxMoney)

                        data.hasCurrencyPrice = true
                        baseTotalTaxMoneyDouble = baseTotalTaxMoneyDouble.add(baseCurrencyTotalDiscountTaxMoney)

                        baseTotalSpecialTaxPriceDouble = baseTotalSpecialTaxPriceDouble.add(productEntity.baseCurrencyTotalDiscountTaxPrice)
                        baseTotalSpecialNoTaxPriceDouble = baseTotalSpecialNoTaxPriceDouble.add(productEntity.baseCurrencyTotalDiscountNoTaxPrice)

                        baseTotalTaxPriceDouble = baseTotalTaxPriceDouble.add(productEntity.baseCurrencyTotalTaxPrice)
                        baseTotalNoTaxPriceDouble = baseTotalNoTaxPriceDouble.add(productEntity.baseCurrencyTotalNoTaxPrice)
                    }
                    // Closures 11 to 20 receive the amounts for this branch; the discount amounts
                    // replace the special ones.
                    CurrencyHelper.getCurrencySpecialMoneyText(
                            context = context,
                            currencyId = detailEntity.currency,
                            priceNew = productEntity.price,
                            callback = OrderDetailWorkerBuildDetailDataClosure11(productData))
                    CurrencyHelper.getCurrencyMoneyText(
                            context = context,
                            currencyId = detailEntity.currency,
                            price = productEntity.totalTaxPrice,
                            callback = OrderDetailWorkerBuildDetailDataClosure12(productData))
                    CurrencyHelper.getCurrencySpecialMoneyText(
                            context = context,
                            currencyId = detailEntity.currency,
                            priceNew = productEntity.noTaxPrice,
                            callback = OrderDetailWorkerBuildDetailDataClosure13(productData))
                    CurrencyHelper.getCurrencyMoneyText(
                            context = context,
                            currencyId = detailEntity.currency,
                            price = productEntity.totalNoTaxPrice,
                            callback = OrderDetailWorkerBuildDetailDataClosure14(productData))
                    val totalTaxMoney = productEntity.totalTaxPrice?.multiply(productEntity.taxRate)
                            ?.divide(BigDecimal.valueOf(100))
                            ?.divide(BigDecimal.ONE.add(productEntity.taxRate.divide(BigDecimal.valueOf(100))), MathContext.DECIMAL64)
                            ?.setScale(2, BigDecimal.ROUND_HALF_UP)
                    CurrencyHelper.getCurrencyMoneyText(
                            context = context,
                            currencyId = detailEntity.currency,
                            price = totalTaxMoney,
                            callback = OrderDetailWorkerBuildDetailDataClosure15(productData))

                    CurrencyHelper.getCurrencySpecialMoneyText(
                            context = context,
                            currencyId = detailEntity.currency,
                            priceNew = productEntity.discountPrice,
                            callback = OrderDetailWorkerBuildDetailDataClosure16(productData))
                    CurrencyHelper.getCurrencyMoneyText(
                            context = context,
                            currencyId = detailEntity.currency,
                            price = productEntity.totalDiscountTaxPrice,
                            callback = OrderDetailWorkerBuildDetailDataClosure17(productData))
                    CurrencyHelper.getCurrencySpecialMoneyText(
                            context = context,
                            currencyId = detailEntity.currency,
                            priceNew = productEntity.noTaxDiscountPrice,
                            callback = OrderDetailWorkerBuildDetailDataClosure18(productData))
                    CurrencyHelper.getCurrencyMoneyText(
                            context = context,
                            currencyId = detailEntity.currency,
                            price = productEntity.totalDiscountNoTaxPrice,
                            callback = OrderDetailWorkerBuildDetailDataClosure19(productData))
                    val totalDiscountTaxMoney = productEntity.totalDiscountTaxPrice?.multiply(productEntity.taxRate)
                            ?.divide(BigDecimal.valueOf(100))
                            ?.divide(BigDecimal.ONE.add(productEntity.taxRate.divide(BigDecimal.valueOf(100))), MathContext.DECIMAL64)
                            ?.setScale(2, BigDecimal.ROUND_HALF_UP)
                    CurrencyHelper.getCurrencyMoneyText(
                            context = context,
                            currencyId = detailEntity.currency,
                            price = totalDiscountTaxMoney,
                            callback = OrderDetailWorkerBuildDetailDataClosure20(productData))
                    val currencyTotalTaxMoney = productEntity.totalTaxPrice?.multiply(productEntity.taxRate)
                            ?.divide(BigDecimal.valueOf(100))
                            ?.divide(BigDecimal.ONE.add(productEntity.taxRate.divide(BigDecimal.valueOf(100))), MathContext.DECIMAL64)
                            ?.setScale(2, BigDecimal.ROUND_HALF_UP)

                    // The discounted totals go into the totalSpecial* sums (the amount charged),
                    // and the list totals go into total*.
                    totalSpecialTaxMoneyDouble = totalSpecialTaxMoneyDouble.add(totalDiscountTaxMoney)
                    totalSpecialTaxPriceDouble = totalSpecialTaxPriceDouble.add(productEntity.totalDiscountTaxPrice)
                    totalSpecialNoTaxPriceDouble = totalSpecialNoTaxPriceDouble.add(productEntity.totalDiscountNoTaxPrice)

                    totalTaxMoneyDouble = totalTaxMoneyDouble.add(currencyTotalTaxMoney)
                    totalTaxPriceDouble = totalTaxPriceDouble.add(productEntity.totalTaxPrice)
                    totalNoTaxPriceDouble = totalNoTaxPriceDouble.add(productEntity.totalNoTaxPrice)
                } else {
                    // A plain line has no separate charged price, so its list amounts count as
                    // both the base and the charged base-currency amount.
                    if (productData.hasMultiCurrency) {
                        //多币种
                        productData.currencyTaxPrice = ncFormatSpecialMoney(productEntity.baseCurrencyPrice)
                        productData.currencyTotalTaxPrice = ncFormatMoney(productEntity.baseCurrencyTotalTaxPrice)

                        productData.currencyNoTaxPrice = ncFormatSpecialMoney(productEntity.baseCurrencyNoTaxPrice)
                        productData.currencyTotalNoTaxPrice = ncFormatMoney(productEntity.baseCurrencyTotalNoTaxPrice)

                        val baseCurrencyTotalTaxMoney = productEntity.baseCurrencyTotalTaxPrice?.multiply(productEntity.taxRate)
                                ?.divide(BigDecimal.valueOf(100))
                                ?.divide(BigDecimal.ONE.add(productEntity.taxRate.divide(BigDecimal.valueOf(100))), MathContext.DECIMAL64)
                                ?.setScale(2, BigDecimal.ROUND_HALF_UP)
                        productData.currencyTotalTaxMoney = ncFormatMoney(baseCurrencyTotalTaxMoney)
                        baseTotalTaxMoneyDouble = baseTotalTaxMoneyDouble.add(baseCurrencyTotalTaxMoney)
                        data.hasCurrencyPrice = true
                        baseTotalSpecialTaxPriceDouble = baseTotalSpecialTaxPriceDouble.add(productEntity.baseCurrencyTotalTaxPrice)
                        baseTotalSpecialNoTaxPriceDouble = baseTotalSpecialNoTaxPriceDouble.add(productEntity.baseCurrencyTotalNoTaxPrice)
                    }
                    CurrencyHelper.getCurrencySpecialMoneyText(
                            context = context,
                            currencyId = detailEntity.currency,
                            priceNew = productEntity.price,
                            callback = OrderDetailWorkerBuildDetailDataClosure21(productData))
                    CurrencyHelper.getCurrencyMoneyText(
                            context = context,
                            currencyId = detailEntity.currency,
                            price = productEntity.totalTaxPrice,
                            callback = OrderDetailWorkerBuildDetailDataClosure22(productData))
                    CurrencyHelper.getCurrencySpecialMoneyText(
                            context = context,
                            currencyId = detailEntity.currency,
                            priceNew = productEntity.noTaxPrice,
                            callback = OrderDetailWorkerBuildDetailDataClosure23(productData))
                    CurrencyHelper.getCurrencyMoneyText(
                            context = context,
                            currencyId = detailEntity.currency,
                            price = productEntity.totalNoTaxPrice,
                            callback = OrderDetailWorkerBuildDetailDataClosure24(productData))
                    val totalTaxMoney = productEntity.totalTaxPrice?.multiply(productEntity.taxRate)
                            ?.divide(BigDecimal.valueOf(100))
                            ?.divide(BigDecimal.ONE.add(productEntity.taxRate.divide(BigDecimal.valueOf(100))), MathContext.DECIMAL64)
                            ?.setScale(2, BigDecimal.ROUND_HALF_UP)
                    CurrencyHelper.getCurrencyMoneyText(
                            context = context,
                            currencyId = detailEntity.currency,
                            price = totalTaxMoney,
                            callback = OrderDetailWorkerBuildDetailDataClosure25(productData))

                    // Plain lines add nothing to totalTaxPriceDouble or totalNoTaxPriceDouble.
                    // Their amounts go only into the special sums and the tax-money sum.
                    totalTaxMoneyDouble = totalTaxMoneyDouble.add(totalTaxMoney)
                    totalSpecialTaxPriceDouble = totalSpecialTaxPriceDouble.add(productEntity.totalTaxPrice)
                    totalSpecialNoTaxPriceDouble = totalSpecialNoTaxPriceDouble.add(productEntity.totalNoTaxPrice)
                }

                // This tests the running order total so far, not this line alone. Once that sum is
                // negative, every price of this line is replaced by DISABLE_PRICE.
                if (totalTaxPriceDouble.toDouble() < 0) {
                    productData.baseTotalTaxMoney = DISABLE_PRICE
                    productData.baseTaxPrice = DISABLE_PRICE
                    productData.currencyTotalNoTaxPrice = DISABLE_PRICE
                    productData.currencyNoTaxPrice = DISABLE_PRICE
                    productData.currencyTotalTaxPrice = DISABLE_PRICE
                    productData.currencyTaxPrice = DISABLE_PRICE
                    productData.currencyTotalTaxMoney = DISABLE_PRICE
                    productData.totalTaxMoney = DISABLE_PRICE
                    productData.taxPrice = DISABLE_PRICE
                    productData.totalTaxPrice = DISABLE_PRICE
                    productData.noTaxPrice = DISABLE_PRICE
                    productData.totalNoTaxPrice = DISABLE_PRICE
                }

                // A null return quantity counts as 0. With returns, deliveryQuantity shows out
                // minus returned and baseDeliveryQuantity shows the gross amount sent out. For
                // example, out 10 and returned 3 give 7 and 10, each followed by the unit.
                productData.hasReturn = (productEntity.returnQuantity?.toDouble() ?: 0.0) > 0
                if (productData.hasReturn) {
                    productData.deliveryQuantity = "x${ncFormatDecimal(productEntity.outQuantity?.subtract(productEntity.returnQuantity))}${productEntity.unit}"
                    productData.baseDeliveryQuantity = "x${ncFormatDecimal(productEntity.outQuantity)}${productEntity.unit}"
                } else {
                    productData.deliveryQuantity = "x${ncFormatDecimal(productEntity.outQuantity)}${productEntity.unit}"
                }
                products.add(productData)
            }
        }
        // extraPrices was attached to data at the start, so a null or empty list leaves
        // data.extraPrices as an empty list.
        detailEntity.extraPrice?.let { extraPriceEntities ->
            if (!extraPriceEntities.isEmpty()) {
                for (extraPriceEntity in extraPriceEntities) {
                    val extraPriceData = OrderExtraPriceData()
                    extraPriceData.name = extraPriceEntity.name ?: ""
                    // An extra charge whose integer part is -1 is shown as "--". Its amount is
                    // still added to the totals below.
                    if ((extraPriceEntity.price?.toInt() ?: 0.0) == -1) {
                        extraPriceData.price = "--"
                    } else if (data.hasCurrencyPrice) {
                        CurrencyHelper.getCurrencyMoneyText(
                                context = context,
                                currencyId = detailEntity.currency,
                                price = extraPriceEntity.price,
                                callback = OrderDetailWorkerBuildDetailDataClosure26(extraPriceData))
                        // The same base amount goes into all four base sums, tax-inclusive and
                        // no-tax alike.
                        baseTotalTaxPriceDouble = baseTotalTaxPriceDouble.add(extraPriceEntity.baseCurrencyPrice)
                        baseTotalNoTaxPriceDouble = baseTotalNoTaxPriceDouble.add(extraPriceEntity.baseCurrencyPrice)
                        baseTotalSpecialTaxPriceDouble = baseTotalSpecialTaxPriceDouble.add(extraPriceEntity.baseCurrencyPrice)
                        baseTotalSpecialNoTaxPriceDouble = baseTotalSpecialNoTaxPriceDouble.add(extraPriceEntity.baseCurrencyPrice)
                    } else {
                        extraPriceData.price = "￥" + ncFormatMoney(extraPriceEntity.price)
                    }

                    // Each extra charge raises every order-currency total by the same amount,
                    // whether or not that total includes tax.
                    totalTaxPriceDouble = totalTaxPriceDouble.add(extraPriceEntity.price)
                    totalNoTaxPriceDouble = totalNoTaxPriceDouble.add(extraPriceEntity.price)
                    totalSpecialTaxPriceDouble = totalSpecialTaxPriceDouble.add(extraPriceEntity.price)
                    totalSpecialNoTaxPriceDouble = totalSpecialNoTaxPriceDouble.add(extraPriceEntity.price)
                    extraPrices.add(extraPriceData)
                }
            }
        }
        data.products = products
        // A negative tax-inclusive order total hides every order-level amount, including the paid,
        // unpaid and base-currency figures.
        if (totalTaxPriceDouble.toDouble() < 0) {
            data.totalTaxMoney = DISABLE_PRICE

            data.totalPrice = DISABLE_PRICE
            data.totalNoTaxPrice = DISABLE_PRICE
            data.shouldTotalPrice = DISABLE_PRICE
            data.shouldTotalNoTaxPrice = DISABLE_PRICE

            data.deliveryPrice = DISABLE_PRICE
            data.unpaidPrice = DISABLE_PRICE

            data.baseTotalTaxMoney = DISABLE_PRICE
            data.baseTotalPrice = DISABLE_PRICE
            data.baseTotalNoTaxPrice = DISABLE_PRICE

            data.baseDeliveryPrice = DISABLE_PRICE
            data.baseUnpaidPrice = DISABLE_PRICE
        } else {
            // This is the sum of the per-line tax amounts, each already rounded to cents, so it
            // can differ from the tax computed on the order total.
            CurrencyHelper.getCurrencyMoneyText(
                    context = context,
                    currencyId = detailEntity.currency,
                    price = totalTaxMoneyDouble,
                    callback = OrderDetailWorkerBuildDetailDataClosure27(data))

            CurrencyHelper.getCurrencyMoneyText(
                    context = context,
                    currencyId = detailEntity.currency,
                    price = totalTaxPriceDouble,
                    callback = OrderDetailWorkerBuildDetailDataClosure28(data))

            CurrencyHelper.getCurrencyMoneyText(
                    context = context,
                    currencyId = detailEntity.currency,
                    price = totalNoTaxPriceDouble,
                    callback = OrderDetailWorkerBuildDetailDataClosure29(data))

            CurrencyHelper.getCurrencyMoneyText(
                    context = context,
                    currencyId = detailEntity.currency,
                    price = totalSpecialTaxPriceDouble,
                    callback = OrderDetailWorkerBuildDetailDataClosure30(data))

            CurrencyHelper.getCurrencyMoneyText(
                    context = context,
                    currencyId = detailEntity.currency,
                    price = totalSpecialNoTaxPriceDouble,
                    callback = OrderDetailWorkerBuildDetailDataClosure31(data))

            CurrencyHelper.getCurrencyMoneyText(
                    context = context,
                    currencyId = detailEntity.currency,
                    price = detailEntity.realPrice,
                    callback = OrderDetailWorkerBuildDetailDataClosure32(data))

            // Unpaid equals realPrice minus paidPrice, with a null paidPrice treated as 0. For
            // example, 500 minus 200 gives 300. A null realPrice passes null through.
            CurrencyHelper.getCurrencyMoneyText(
                    context = context,
                    currencyId = detailEntity.currency,
                    price = detailEntity.realPrice?.subtract(detailEntity.paidPrice ?: BigDecimal.ZERO),
                    callback = OrderDetailWorkerBuildDetailDataClosure33(data))
            //多货币
            data.baseTotalTaxMoney = "￥${ncFormatMoney(baseTotalTaxMoneyDouble)}"
            // Base-currency totals always carry the ￥ prefix, whatever the order currency is.
            data.baseTotalPrice = "￥${ncFormatMoney(baseTotalTaxPriceDouble)}"
            data.baseTotalNoTaxPrice = "￥${ncFormatMoney(baseTotalNoTaxPriceDouble)}"

            // These come straight from the entity's base-currency fields, not from the sums built
            // above.
            data.baseDeliveryPrice = "￥${ncFormatMoney(detailEntity.baseCurrencyRealPrice)}"
            data.baseUnpaidPrice = "￥${ncFormatMoney(detailEntity.baseCurrencyRealPrice?.subtract(detailEntity.baseCurrencyPaidPrice
                    ?: BigDecimal.ZERO))}"
        }
        return data
    }

    /**
     * The request runs on the io scheduler and its result is delivered on the main thread. The
     * result is reported through orderDetailCb.
     */
    fun loadOrderDetail() {
        apiService(context)
                .orderDetail(orderId)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<OrderDetailEntity>() {
                    override fun onSuccess(data: OrderDetailEntity?) {
                        // The raw entity and the built data are stored on the worker before the
                        // callback runs, so the callback can read either one through the getters.
                        orderDetail = data
                        orderDetailData = buildDetailData(data!!)
                        this@OrderDetailWorker.orderDetailCb?.invoke(true, "", orderDetailData)
                    }

                    override fun onFailed(code: Int, msg: String) {
                        this@OrderDetailWorker.orderDetailCb?.invoke(false, msg, null)
                    }

                    override fun onSubscribe(d: Disposable) {
                        mDisposables.add(d)
                    }

                })
    }

    /**
     * isReject is always the opposite of isApproval. rejectMsg is sent as auditMsg in both cases,
     * including null.
     */
    fun commitOrderAudit(isApproval: Boolean, rejectMsg: String?, cb: (isSuccess: Boolean, msg: String) -> Unit) {
        val param = OrderAuditParam(
                orderId = orderId,
                isApproval = isApproval,
                isReject = !isApproval,
                auditMsg = rejectMsg
        )
        // The body is a JSON array holding one param. The TypeToken subclass keeps
        // List<OrderAuditParam> for Gson, which erasure would otherwise lose.
        apiService(context)
                .commitOrderAudit(Gson().toJson(arrayListOf(param), OrderDetailWorkerCommitOrderAuditClosure().type))
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        cb.invoke(true, "")
                    }

                    override fun onFailed(code: Int, msg: String) {
                        cb.invoke(false, msg)
                    }

                    override fun onSubscribe(d: Disposable) {
                        mDisposables.add(d)
                    }

                })
    }

    /**
     * Deletes the order in orderId, so it needs initParam first.
     */
    fun deleteOrder(cb: (isSuccess: Boolean, msg: String) -> Unit) {
        apiService(context)
                .orderDelete(orderId)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        cb.invoke(true, "")
                    }

                    override fun onFailed(code: Int, msg: String) {
                        cb.invoke(false, msg)
                    }

                    override fun onSubscribe(d: Disposable) {
                        mDisposables.add(d)
                    }

                })
    }

    /**
     * Sends the same one-element array payload as commitOrderAudit. abandonFinanceRecords is
     * passed as a separate argument, not inside the JSON.
     */
    fun revokeCommitOrder(abandonFinanceRecords: Boolean, cb: (isSuccess: Boolean, msg: String) -> Unit) {
        val param = OrderAuditParam(
                orderId,
                false,
                null,
                null
        )
        apiService(context)
                .revokeCommitOrder(Gson().toJson(arrayListOf(param), OrderDetailWorkerRevokeCommitOrderClosure().type), abandonFinanceRecords)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        cb.invoke(true, "")
                    }

                    override fun onFailed(code: Int, msg: String) {
                        cb.invoke(false, msg)
                    }

                    override fun onSubscribe(d: Disposable) {
                        mDisposables.add(d)
                    }

                })
    }

    /**
     * Same payload as revokeCommitOrder. ArrayList(listOf(param)) gives the same one-element list
     * as arrayListOf(param).
     */
    fun revokeFinanceOrder(abandonFinanceRecords: Boolean, cb: (isSuccess: Boolean, msg: String) -> Unit) {
        val param = OrderAuditParam(
                orderId,
                false,
                null,
                null
        )
        apiService(context)
                .revokeFinanceOrder(Gson().toJson(ArrayList(listOf(param)), OrderDetailWorkerRevokeFinanceOrderClosure().type), abandonFinanceRecords)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        cb.invoke(true, "")
                    }

                    override fun onFailed(code: Int, msg: String) {
                        cb.invoke(false, msg)
                    }

                    override fun onSubscribe(d: Disposable) {
                        mDisposables.add(d)
                    }

                })
    }


    /**
     * Same payload as the other revoke calls, but without the abandonFinanceRecords flag.
     */
    fun revokeFinishOrder(cb: (isSuccess: Boolean, msg: String) -> Unit) {
        val param = OrderAuditParam(
                orderId,
                false,
                null,
                null
        )
        apiService(context)
                .revokeFinishOrder(Gson().toJson(ArrayList(listOf(param)), OrderDetailWorkerRevokeFinishOrderClosure().type))
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        cb.invoke(true, "")
                    }

                    override fun onFailed(code: Int, msg: String) {
                        cb.invoke(false, msg)
                    }

                    override fun onSubscribe(d: Disposable) {
                        mDisposables.add(d)
                    }

                })
    }

    fun revokeReceiveConfirm(cb: (isSuccess: Boolean, msg: String) -> Unit) {
        val param = OrderAuditParam(
                orderId,
                false,
                null,
                null
        )
        apiService(context)
                .revokeReceiveConfirmOrder(Gson().toJson(ArrayList(listOf(param)), OrderDetailWorkerRevokeReceiveConfirmClosure().type))
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        cb.invoke(true, "")
                    }

                    override fun onFailed(code: Int, msg: String) {
                        cb.invoke(false, msg)
                    }

                    override fun onSubscribe(d: Disposable) {
                        mDisposables.add(d)
                    }

                })
    }

    /**
     * A successful response with a null body or an empty record list counts as having no records.
     * A failed request also reports false, with isSuccess false.
     */
    fun isHaveDeliveryRecords(cb: (isSuccess: Boolean, msg: String, isHaveDeliveryRecords: Boolean) -> Unit) {
        apiService(context)
                .orderDeliveryRecord(orderId)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<DeliveryRecordEntity>() {
                    override fun onSuccess(data: DeliveryRecordEntity?) {
                        if (data == null || data.deliveryRecords.isNullOrEmpty()) {
                            cb.invoke(true, "", false)
                        } else {
                            cb.invoke(true, "", true)
                        }
                    }

                    override fun onFailed(code: Int, msg: String) {
                        cb.invoke(false, msg, false)
                    }

                    override fun onSubscribe(d: Disposable) {
                        mDisposables.add(d)
                    }

                })
    }

    fun canAbandonOrder(cb: (isSuccess: Boolean, msg: String, isCanAbandon: Boolean) -> Unit) {
        apiService(context)
                .checkAbandonOrder(orderId)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<String>() {
                    // The comparison is case-sensitive because ignoreCase is false. Any other
                    // reply is passed on as the message with isCanAbandon false, and a null reply
                    // becomes "".
                    override fun onSuccess(data: String?) {
                        if (data != null && data.equals("success", false)) {
                            cb.invoke(true, "", true)
                        } else {
                            cb.invoke(true, data ?: "", false)
                        }
                    }

                    override fun onFailed(code: Int, msg: String) {
                        cb.invoke(false, msg, false)
                    }

                    override fun onSubscribe(d: Disposable) {
                        mDisposables.add(d)
                    }

                })
    }

    /**
     * Uses the orderId argument, not the field set by initParam.
     */
    fun abandonOrder(orderId: Long, cb: (isSuccess: Boolean, msg: String) -> Unit) {
        apiService(context)
                .orderAbandon(orderId)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        cb.invoke(true, "")
                    }

                    override fun onFailed(code: Int, msg: String) {
                        cb.invoke(false, msg)
                    }

                    override fun onSubscribe(d: Disposable) {
                        mDisposables.add(d)
                    }

                })
    }


    /**
     * This call and the four below it go through ApiManager and ResultObserver, not the module
     * apiService and ResponseObserver used above.
     */
    fun processAudit(param: OrderProcessAuditParam, callback: (Boolean, String) -> Unit) {
        ApiManager.getApiService(context)
                .financeOrderProcessAudit(param)
                .compose(com.jaltero.api.RxSchedulers.io_main())
                .subscribe(object : ResultObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        callback.invoke(true, "")
                    }

                    override fun onFailed(code: Int, msg: String) {
                        callback.invoke(false, msg)
                    }

                    override fun onSubscribe(d: Disposable) {
                        mDisposables.add(d)
                    }

                })
    }

    fun orderAuditFinish(param: OrderProcessAuditParam, callback: (Boolean, String) -> Unit) {
        ApiManager.getApiService(context)
                .orderAuditFinish(param)
                .compose(com.jaltero.api.RxSchedulers.io_main())
                .subscribe(object : ResultObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        callback.invoke(true, "")
                    }

                    override fun onFailed(code: Int, msg: String) {
                        callback.invoke(false, msg)
                    }

                    override fun onSubscribe(d: Disposable) {
                        mDisposables.add(d)
                    }

                })
    }

    fun orderConfirmReceive(param: OrderProcessAuditParam, callback: (Boolean, String) -> Unit) {
        ApiManager.getApiService(context)
                .orderConfirmReceive(param)
                .compose(com.jaltero.api.RxSchedulers.io_main())
                .subscribe(object : ResultObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        callback.invoke(true, "")
                    }

                    override fun onFailed(code: Int, msg: String) {
                        callback.invoke(false, msg)
                    }

                    override fun onSubscribe(d: Disposable) {
                        mDisposables.add(d)
                    }

                })
    }

    fun orderAuditFinishRevoke(param: OrderProcessAuditParam, callback: (Boolean, String) -> Unit) {
        ApiManager.getApiService(context)
                .orderAuditFinishRevoke(param)
                .compose(com.jaltero.api.RxSchedulers.io_main())
                .subscribe(object : ResultObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        callback.invoke(true, "")
                    }

                    override fun onFailed(code: Int, msg: String) {
                        callback.invoke(false, msg)
                    }

                    override fun onSubscribe(d: Disposable) {
                        mDisposables.add(d)
                    }

                })
    }

    fun orderConfirmReceiveRevoke(param: OrderProcessAuditParam, callback: (Boolean, String) -> Unit) {
              ApiManager.getApiService(context)
                      .orderConfirmReceiveRevoke(param)
                      .compose(com.jaltero.api.RxSchedulers.io_main())
                      .subscribe(object : ResultObserver<Any>() {
                          override fun onSuccess(data: Any?) {
                              callback.invoke(true, "")
                          }

                          override fun onFailed(code: Int, msg: String) {
                              callback.invoke(false, msg)
                          }

                          override fun onSubscribe(d: Disposable) {
                              mDisposables.add(d)
                          }

                      })
          }


}
