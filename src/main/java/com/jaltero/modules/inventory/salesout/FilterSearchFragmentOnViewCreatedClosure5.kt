/*
 * Watches fragment view creation and sets up the bottom bar only for the order slot (2) and the
 * batch slot (3). Because this runs each time such a view is created, a recreated view gets its
 * visible bar and its click handler back. The button sends the unwrapped selected items from the
 * matching adapter to the host callback.
 */
package com.jaltero.modules.inventory.salesout

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import android.view.View

import com.jaltero.ncui.fragment.BaseSearchFragment

class FilterSearchFragmentOnViewCreatedClosure5 internal constructor(private val filterFragment: FilterSearchFragment) : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
        // Views of any other fragment are left alone.
        if (f == filterFragment.mFragments[2] || f == filterFragment.mFragments[3]) {
            // Both slots must hold a BaseSearchFragment, or this cast throws.
            val searchFragment = f as BaseSearchFragment
            searchFragment.bottomViews.bar.visibility = View.VISIBLE
            if (f == filterFragment.mFragments[2]) {
                searchFragment.bottomViews.bottomBtn.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        val callback = filterFragment.mCallback
                        // The selection is read when the button is clicked, not when the view is
                        // created, so later check changes are included.
                        val adapter = filterFragment.orderAdapter
                        callback.searchOrders(adapter.collectSelectedUnWrapperItems())
                    }
                })
            } else {
                searchFragment.bottomViews.bottomBtn.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        val callback = filterFragment.mCallback
                        // The batch slot sends the batch adapter's selection to the batch search
                        // instead.
                        val adapter = filterFragment.batchAdapter
                        callback.searchBatch(adapter.collectSelectedUnWrapperItems())
                    }
                })
            }
        }
    }

}
