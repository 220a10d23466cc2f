package com.jaltero.modules.order.entities

import com.jaltero.bean.AttachInfo
import com.jaltero.bean.ExtraPrice

/**
 * 新建销售订单的提交参数
 */
class CreateOrderParam {
    var orderNumber: String? = null
    var customerOrderNumber: String? = null
    var customerId: Long? = null
    var approvalProcessId: Long? = null
    var comment: String? = null
    var customerAddressId: Long? = null
    var salesStaffId: Long? = null
    var deadLine: String? = null
    var customerRequestDeadLine: String? = null
    /**
     * Flags are sent as Int values and default to 0, not as Booleans.
     */
    var hasMoreDeadLine: Int = 0
    var payConditionId: Long? = null
    var invoiceType: Int = 0
    var currency: Int? = null
    /**
     * The exchange rate defaults to 1.0, not 0, so an unset rate does not zero out amounts.
     */
    var exchangeRate: Double = 1.0
    var hasSpecialPrice: Int = 0
    var specialPrice: String? = null
    var products: List<ProductsBean>? = null
    var extraPrice: List<ExtraPrice>? = null
    var attachFiles: List<AttachInfo>? = null

    /**
     * Numeric fields default to 0.0, not null, so an unset price, quantity, discount or tax rate
     * becomes 0.
     */
    class ProductsBean {
        var itemId: String? = null
        var price: Double = 0.0
        var quantity: Double = 0.0
        var discount: Double = 0.0
        var comment: String? = null
        var taxRate: Double = 0.0
        var deadLine: String? = null
        var customerRequestDeadLine: String? = null
        var useSaleUnit: Int = 0
        var saleUnit: SaleUnitBean? = null
    }
}
