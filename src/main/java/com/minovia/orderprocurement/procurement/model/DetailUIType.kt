package com.minovia.orderprocurement.procurement.model

/**
 * Plain Int constants rather than an enum, so nothing stops two names sharing a value; keep each
 * one unique.
 */
object DetailUIType {
    //采购单-产品
    const val ProductSection = 1  //产品大标题
    const val Product = 2  //产品
    //采购单-价格
    const val ExtraPrice = 3  //额外费用
    const val TotalPrice = 4  //总额
    //采购单-评论
    const val CommentSection = 5  //评论大标题
    const val Comment = 6  //评论标题
    //采购单-收货记录
    const val ReceiveRecordSection = 8  //收货记录父标题
    const val ReceiveRecordGroup = 9  //收货记录分组
    const val ReceiveRecord = 10  //收货记录
    //采购单-仓库放弃记录
    const val ReceiveAbandonSection = 11  //放弃记录父标题
    const val ReceiveAbandonGroup = 12  //仓库放弃记录分组
    const val ReceiveAbandon = 13  //仓库放弃
    const val ReceiveAbandonReason = 14  //仓库放弃原因
    //采购单-退货记录
    const val ReturnRecordSection = 15  //退货记录父标题
    const val ReturnRecord = 16  //退货记录
    const val ReturnRecordReason = 17  //退货原因
    //采购单-供应商放弃记录
    const val ReturnAbandonSection = 18  //供货商放弃记录父标题
    const val ReturnAbandon = 19  //供货商放弃
    const val ReturnAbandonReason = 20  //供货商放弃原因
    //采购单-付款记录
    const val PaymentRecordSection = 21  //付款记录父标题
    const val PaymentRecordHeader = 22  //付款记录分组头
    const val PaymentRecord = 23  //付款记录
    //采购单-退货单
    const val ReturnRecordGroup = 24  //退货记录分组标题
    const val ReturnAbandonGroup = 25  //放弃记录单子分组标题
    //采购单-盘点
    const val ReceiveInventoryTask = 26  //收货盘点
    const val ReturnInventoryTask = 27  //退货盘点
    //其他
    const val Attachments = 28  //附件标题
}
