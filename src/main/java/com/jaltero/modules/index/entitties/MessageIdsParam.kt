/*
 * Request body holding the ids of the messages an action applies to.
 */
package com.jaltero.modules.index.entitties

data class MessageIdsParam(var messageIds: MutableList<Long>? = null)
