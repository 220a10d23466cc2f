package com.jaltero.modules.comm.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 固定几页Fragment的ViewPager适配器
 */
class CommFragmentPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val mFragments = mutableListOf<Fragment>()

    /**
     * Replaces every page, and argument order is page order.
     */
    fun setFragments(vararg fragments: Fragment) {
        mFragments.clear()
        mFragments.addAll(fragments)
        notifyDataSetChanged()
    }

    /**
     * position must be below getCount().
     */
    override fun getItem(position: Int): Fragment = mFragments[position]

    override fun getCount(): Int = mFragments.size
}
