package com.minovia.orderprocurement.procurement.viewmodel

import com.google.gson.reflect.TypeToken
import com.minovia.orderprocurement.procurement.model.ReceiveInventoryParam

/**
 * Apply to receive the inventory request parameters
 */
class ProcurementDetailViewModelApplyReceiveRecordsClosure internal constructor() : TypeToken<List<ReceiveInventoryParam>>()
