package com.jaltero.ncbase.systemconfig

import java.math.BigDecimal

/**
 * Every field is nullable except operateInventoryTypes, which must always be given a list, even an
 * empty one. Switches are Ints rather than Booleans because some carry more than two states:
 * storageFlag uses 0, 1 or 2, and multiWarehouse uses 1 or 2. The later fields are var, and equals
 * and hashCode include them, so changing one after the object is used as a map key or set element
 * breaks lookups.
 */
data class SystemConfigEntity(               //系统配置Result
    val permissions: List<Int>?,             // 公司拥有的功能
    val lengthOfQuantity: Int?,              // 数量的精度
    val showImageUrl: Int?,
    val multiCurrency: Int?,
    val useHelpWorker: Int?,                 // 是否启用协助人员
    val verifyFinishedOrder: Int?,           // 订单完成前是否需要检验
    val taxRate: BigDecimal?,                //税率
    val customOrderNumber: Int?,             //定制订单号
    val customPurchaseNumber: Int?,          //定制外购单号
    val customProductionNumber: Int?,        //定制生产单号
    val needInvoice: Int?,

    val inputCustomerOrderNumber: Int?,      // 录入客户订单号
    val useInventoryBatch: Int?,             // 是否启用批次管理
    val customerizedBatchNumber: Int?,       // 定制化批次号
    val multiWarehouse: Int?,                // 是否启用多仓库
        // [1是启用多仓库功能，默认启用][2 是多仓库功能但是隐藏仓库概念发外到外包库, 隐藏领料仓等等一切仓库相关概念]
    val enableOutsourcePurchaseFlow: Int?,   // 是否启用委外流程
    val forbiddenModifyPrice: Int?,          // 是否禁止修改（编辑）单价，只有禁止常修改单价的；才能在订单中采用复制订单新建；
    val productionInventoryConfirm: Int?,    //生产入库是否需要确认
    val enableProcurementInspection: Int?,   // 配送验货
    val orderInventoryConfirm: Int?,         //售后发货是否需要确认
    val purchaseReceivingConfirm: Int?,      //采购入库是否需要确认
    val negativeInventory: Int?,             // 是否允许指界库存

    var inputCustomerRequestDeadLine: Int?,     // 录入客户交期
    var allowModifyPromiseDeadLine: Int?,       // 是否允许修改承诺交期
    var storageFlag: Int?,                      // 动静表标记设置 0 设置为动表 1设置为静表,2 设置为每月1号0点0分切换至另外一张表
    var has_safety_inventory: Int?,             // 隐藏和显示安全库存对应页面和字段
    var modifyInventoryConfirm : Int?,          // 修改物料数据类型需要审核
    var governanceToolServiceLifeWell: BigDecimal?,   // 工装治具 良好刀模工装治具寿命
    var governanceToolServiceLifeNormal: BigDecimal?, // 工装治具 修理刀模工装治具寿命
    var verifyFinishedPurchase: Int?,            //是否需要验货

    var customerOperateInventory: Int?,//是否允许客户操作库存业务 0不允许 1允许

    var operateInventoryTypes: MutableList<Int>,   // 下单设置 客户操作库存业务 允许操作的业务 1:出单提醒确认 2 取消原单提醒确认 3 允许客户修改预出货时间 4允许客户修改预出货数量 5 拒绝功能
    var useByproduct: Int?,  //是否使用副产物 1:使用 0:不使用
    var customQcOrderNum: Int?  //自定义质检单号

)
