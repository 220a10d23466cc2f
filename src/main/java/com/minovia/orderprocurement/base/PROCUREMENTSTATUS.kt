package com.minovia.orderprocurement.base

/**
 * 编辑采购单时的状态：未修订（待审核）、修订（审核中/已审核）、已完成
 */
enum class PROCUREMENTSTATUS {
    /**
     * Pending review; REVISED covers both under review and already reviewed.
     */
    UNREVISED,
    REVISED,
    COMPLETE
}
