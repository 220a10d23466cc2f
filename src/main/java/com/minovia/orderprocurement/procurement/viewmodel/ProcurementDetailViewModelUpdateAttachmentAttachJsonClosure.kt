package com.minovia.orderprocurement.procurement.viewmodel

import com.google.gson.reflect.TypeToken
import com.minovia.nccomponents.model.AttachmentModel

// 附件
class ProcurementDetailViewModelUpdateAttachmentAttachJsonClosure internal constructor() : TypeToken<List<AttachmentModel>>()
