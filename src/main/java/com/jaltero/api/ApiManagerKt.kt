@file:JvmName("ApiManagerKt")

package com.jaltero.api

private const val VERSION = "v2"

const val inventory_stockBatch="/api/inventory/stockBatch"//获取库存批次信息
const val inventory_tasks_materialOut_groupByItem="/api/inventory/v1/tasks/materialOut/groupByItem"
const val index ="/api/m/$VERSION/index"
const val stock_task_sales_return_in_getlist ="/api/inventory/v1/tasks/orderReturn"
const val stock_task_sales_return_in_filter_getlist ="/api/inventory/v1/tasks/orderReturn/customers"
const val productionIn = "/api/inventory/production/in/confirm"
const val wip_filter="/api/inventory/production/work-in-process/application/procedures"
const val wipIn = "/api/inventory/production/work-in-process/in/confirm"
const val wip_return = "/api/inventory/production/work-in-process/application/return/confirm"
const val wip_out = "/api/inventory/production/work-in-process/application/out/confirm"
const val material_return = "/api/inventory/v1/tasks/material"
const val inventory_task_size = "/api/inventory/task/size"
const val inventory_v1_tasks_material_procedures = "/api/inventory/v1/tasks/material/procedures"
const val warehouses = "/api/inventory/warehouse"
const val materialReturnList = "/api/inventory/v1/tasks/material"
const val materialOutGroupByItem = "/api/inventory/v1/tasks/materialOut/groupByItem"
const val confirm_stock_task_sales_return_in ="/api/inventory/v1/tasks/orderReturn" //销售退货入库
const val stock_task_purchase_in_filter_getlist="/api/inventory/v1/tasks/procurementReceive/suppliers"//采购入向客户查询
const val stock_task_purchase_return_out_filter_getlist ="/api/inventory/v1/tasks/procurementReturn/suppliers" //采购退货出库
const val confirm_stock_task_purchase_return_out ="/api/inventory/v1/tasks/procurementReturn" //采购退货出库
const val production_inventory_task_v2 ="/api/inventory/production/in/list"//app获取产品入库任务列表
const val production_inventory_in_procedures ="/api/inventory/production/in/procedures"//app产品入库根据工序过滤
const val stock_task_purchase_return_out_getlist ="/api/inventory/v1/tasks/procurementReturn"
const val work_in_process_inventory_task_v2 ="/api/inventory/production/work-in-process/application/list"//app获取领料出库/退库
const val work_in_process_inentory_in_procedures ="/api/inventory/production/work-in-process/in/procedures"
const val work_in_process_in_inventory_task_v2 ="/api/inventory/production/work-in-process/in/list"
const val image = "/api/image"
const val stock_task_sales_out_filter_getlist ="/api/inventory/v1/tasks/orderOut/customers"
const val item_fetch_inventory_with_location = "/api/inventory/v2/item/inventory"
const val multi_currency = "/api/user-center/system-config/currencyInfo"
const val procedures = "/api/procedures/data/data-auth"//工序（按数据权限）
const val machine_groups = "/api/machines/groups"//设备看板分组
const val machine_group = "/api/machines/groups/{id}"
const val machine_locations = "/api/machines/locations"//分组内的设备位置
const val machine_location_move = "/api/machines/locations/move"//移到其他分组
const val machine_location_in_group = "/api/machines/locations/in-group"//分组内交换
