package com.jaltero.modules.inventory.workers

import com.google.gson.reflect.TypeToken

/**
 * 说明: Gson 解析用的 List<Int> 类型
 */
class InventoryTaskWorkerGetWipTaskListClosure : TypeToken<List<Int>>()
