package com.jaltero.newcore.c2.flutter.support.model

import java.math.BigDecimal

//数量可编辑
class LotUIItem (
    var lotId: Long? = 0,
    var lotCode: String? = "",
    var createTime: Long? = 0,
    var quantity: BigDecimal? = BigDecimal.ZERO, //批次数量
    var itemUnit: String? = ""
        ){

}
