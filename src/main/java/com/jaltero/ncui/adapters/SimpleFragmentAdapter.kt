/*
 * Serves a list of fragments and matching titles to a ViewPager through FragmentStatePagerAdapter.
 * The page count comes from fragments, and a null fragment list gives zero pages.
 */
package com.jaltero.ncui.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class SimpleFragmentAdapter(fm: FragmentManager, private val fragments: List<Fragment>?, private val titles: List<CharSequence>?) : FragmentStatePagerAdapter(fm) {

    init {
        // Sizes are compared only when both lists are given. A null title list passes this check,
        // but getPageTitle then throws on its !!.
        if (fragments != null && titles != null && fragments.size != titles.size) {
            throw IllegalStateException("fragment size must equal to title size")
        }
    }

    override fun getItem(position: Int): Fragment {
        return fragments!![position]
    }

    override fun getCount(): Int {
        return fragments?.size ?: 0
    }


    override fun getPageTitle(position: Int): CharSequence? {
        return titles!![position]
    }
}
