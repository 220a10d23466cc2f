package com.jaltero.modules.index.entitties

/**
 * 一条消息，附带一点额外信息
 */
data class MessageItemData(var isSelect: Boolean = false, val messageItem: MessageEntity? = null)
