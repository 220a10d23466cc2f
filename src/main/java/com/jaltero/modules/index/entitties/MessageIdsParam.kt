package com.jaltero.modules.index.entitties

data class MessageIdsParam(var messageIds: List<Long>? = null)
