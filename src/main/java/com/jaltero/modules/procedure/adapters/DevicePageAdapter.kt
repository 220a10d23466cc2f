/*
 * Pages a given list of DeviceBoardFragment instances, one per position, and takes the page count
 * from the list size.
 */
package com.jaltero.modules.procedure.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.jaltero.modules.procedure.DeviceBoardFragment

class DevicePageAdapter(val fragments: ArrayList<DeviceBoardFragment>, fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    /**
     * The same instance from the list is returned each time, and the position must lie within it.
     */
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    // 返回POSITION_NONE，使数据变化时重建Fragment
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
