/*
 * Contract a side-layout group implements to build its view, reset, and report selections.
 */
package com.jaltero.ncui.sidelayout

import android.view.ViewGroup

interface ItemActionImp {
    val groupName: String
    fun initView(groupName: String, bean: NcSideGroupEntity): ViewGroup
    fun onReset()
    fun onConfirm(): NcSideGroupEntity
    fun initExtra()
}
