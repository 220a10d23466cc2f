/*
 * Gson type token preserving the generic List<OrderAuditParam> type for Gson at runtime.
 */
package com.jaltero.modules.order.workers

import com.google.gson.reflect.TypeToken
import com.jaltero.modules.order.entities.OrderAuditParam

class OrderDetailWorkerRevokeReceiveConfirmClosure internal constructor() : TypeToken<List<OrderAuditParam>>()
