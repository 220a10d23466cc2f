package com.jaltero.newcore.c2.flutter.support.model

//产品信息
class LotWorkInProcess(
    val rootItemId: String?,
    val name: String?,
    val unit: String?
){
}
