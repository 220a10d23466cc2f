/*
 * Shows the fragment_index layout with no further setup; newInstance builds the fragment with no
 * arguments.
 */
package com.jaltero.modules

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jaltero.newcore.R

class IndexFragment : BaseFragment() {

    companion object {
        fun newInstance() =
                IndexFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_index, container, false)
    }
}
