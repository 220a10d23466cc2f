/*
 * One selectable entry with a status code, label text and selected flag.
 */
package com.jaltero.ncui.sidelayout

open class SelectItemEntity(
        var status:Int = 0, // 0:default
        var text:String = "",
        var select:Boolean = false
)
