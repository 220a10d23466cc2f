/*
 * Maps numeric order and procurement states to Chinese UI labels. The action functions return a
 * pair of an action name and its pending label, and the status functions return a single string,
 * branching on stock or receive status when the main status is 2. Order and procurement use
 * different numberings: 3 means completed for procurement but is unknown for orders.
 */
package com.jaltero.helper

import com.jaltero.modules.order.entities.Node

/**
 * 订单操作信息
 */
fun orderActionMsg(status: Int, isAllAudit: Boolean, nodes: List<Node>?): Pair<String, String> {
    // For statuses 0 and 1 the action comes from the first node whose status is 0, falling back to
    // 审核; a node named 财务审核 gives (财务审核, 待财务审核). Status 3 and any unlisted value give (无, 未知状态).
    return when (status) {
        0, 1 -> {
            val node = nodes?.firstOrNull { it.status == 0 }
            val action = node?.name ?: "审核"
            Pair(action, "待$action")
        }
        // isAllAudit switches between completing the order and viewing the shipment.
        2 -> if (isAllAudit) {
            Pair("完成订单", "待完成订单")
        } else {
            Pair("发货查看", "待发货查看")
        }
        4 -> {
            Pair("收货确认", "待确认收货")
        }
        5 -> {
            Pair("完成", "已完成")
        }
        6 -> {
            Pair("作废", "已作废")
        }
        7 -> {
            Pair("删除", "已删除")
        }
        else -> {
            Pair("无", "未知状态")
        }

    }
}

/**
 * 订单状态信息
 */
fun orderStatusMsg(status: Int, stockStatus: Int, nodes: List<Node>? = null): String {
    // Statuses 0 and 1 share the node lookup and yield an empty string when nodes is null;
    // unlisted values, including 3 and 7, also yield an empty string.
    return when (status) {
        0 -> {
            if (nodes != null) {
                val node = nodes.firstOrNull { node ->
                    node.status == 0
                }
                "待${node?.name}"
            } else {
                ""
            }
        }
        2 -> {
            when (stockStatus) {
                1 -> "发货中"
                2 -> "已发货待完成"
                0 -> {
                    "已审核未发货"
                }
                else -> ""
            }
        }
        1 -> {
            if (nodes != null) {
                val node = nodes.firstOrNull { node ->
                    node.status == 0
                }
                "待${node?.name}"
            } else {
                ""
            }
        }
        4 -> {
            "待收货确认"
        }
        5 -> {
            "已完成"
        }
        6 -> {
            "已作废"
        }
        else -> {
            ""
        }

    }
}

/**
 * 采购订单操作信息
 */
fun procurementActionMsg(status: Int, isAllAudit: Boolean): Pair<String, String> {
    // Status 2 splits on isAllAudit as in orderActionMsg, and values outside 0 to 5 give (无,
    // 未知状态).
    return when (status) {
        0 -> {
            Pair("采购单审核", "待采购单审核")
        }

        1 -> {
            Pair("财务审核", "待财务审核")
        }

        2 -> if (isAllAudit) {
            Pair("完成采购单", "待完成采购单")
        } else {
            Pair("收货查看", "待收货查看")
        }
        3 -> {
            Pair("完成", "已完成")
        }
        4 -> {
            Pair("作废", "已作废")
        }
        5 -> {
            Pair("删除", "已删除")
        }
        else -> {
            Pair("无", "未知状态")
        }
    }
}

/**
 * 订单审核返回后的状态
 */
fun orderStatusMsg(status: Int, stockStatus: Int): String {
    // A two-argument call resolves to this overload rather than the one with a defaulted nodes
    // parameter, because Kotlin prefers the candidate that needs no defaults; here 0 and 1 map to
    // fixed labels instead of node names.
    return when (status) {
        0 -> {
            "待订单审核"
        }
        1 -> {
            "待财务审核"
        }
        2 -> {
            when (stockStatus) {
                1 -> "发货中"
                2 -> "已发货待完成"
                0 -> {
                    "已审核未发货"
                }
                else -> ""
            }
        }
        4 -> {
            "待收货确认"
        }
        5 -> {
            "已完成"
        }
        6 -> {
            "已作废"
        }
        else -> {
            ""
        }

    }
}

/**
 * 采购单审核返回后的状态
 */
fun procurementStatusMsg(orderStatus: Int, receiveStatus: Int): String {
    return when (orderStatus) {
        0 -> {
            "待采购单审核"
        }
        1 -> {
            "待财务审核"
        }
        2 -> {
            // Only consulted when orderStatus is 2; (2, 1) returns 收货中 and (2, 5) returns an empty
            // string.
            when (receiveStatus) {
                1 -> {
                    "收货中"
                }
                2 -> {
                    "已收货待完成"
                }
                0 -> {
                    "已审核未收货"
                }
                else -> {
                    ""
                }
            }
        }
        3 -> {
            "已完成"
        }
        4 -> {
            "已作废"
        }
        else -> {
            ""
        }
    }
}
