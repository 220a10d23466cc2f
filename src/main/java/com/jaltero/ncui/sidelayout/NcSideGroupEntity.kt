/*
 * Holds one group's list of selectable entries, which is empty by default.
 */
package com.jaltero.ncui.sidelayout

open class NcSideGroupEntity(
        var item:ArrayList<SelectItemEntity> = ArrayList()
)
