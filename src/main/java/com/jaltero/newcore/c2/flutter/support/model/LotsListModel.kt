/*
 * Response payload of both lot-list calls: activity id, product info and lots.
 */
package com.jaltero.newcore.c2.flutter.support.model

class LotsListModel(
    val activityId: Long?,
    val workInProcessItem: LotWorkInProcess?,
    val lots: List<LotItem>?
) {
}
