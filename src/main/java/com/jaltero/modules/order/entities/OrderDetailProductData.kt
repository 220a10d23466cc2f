package com.jaltero.modules.order.entities

//明细商品平台基础价/交易单位价
data class OrderDetailProductData(
        var product: OrderDetailProductEntity,//商品
        var hasMultiCurrency: Boolean = false,//是否多币种
        var hasBasePrice: Boolean = false,//是否算单价基准
        var hasReturn: Boolean = false,//是否算退单单价
        //交易单位、交易币种单价
        var currencyTaxPrice: String? = null,//含税单价
        var currencyTotalTaxPrice: String? = null,//含税总价
        var currencyNoTaxPrice: String? = null,//未税单价
        var currencyTotalNoTaxPrice: String? = null,//未税总价
        var currencyTotalTaxMoney: String? = null,//税额
        //平台单位、本位币单价
        var taxPrice: String? = null,//含税单价
        var totalTaxPrice: String? = null,//含税总价
        var noTaxPrice: String? = null,//未税单价
        var totalNoTaxPrice: String? = null,//未税总价
        var totalTaxMoney: String? = null,//税额
        //基础单位、功能币种单价
        var baseTaxPrice: String? = null,//含税单价
        var baseTotalTaxPrice: String? = null,//含税总价
        var baseNoTaxPrice: String? = null,//未税单价
        var baseTotalNoTaxPrice: String? = null,//未税总价
        var baseTotalTaxMoney: String? = null,//税额
        var deliveryQuantity: String? = null,//交付数量
        var baseDeliveryQuantity: String? = null//交付基础数量
)
