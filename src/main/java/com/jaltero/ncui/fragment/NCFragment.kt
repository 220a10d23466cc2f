package com.jaltero.ncui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * A fragment whose view is the layout [mLayoutId].
 */
abstract class NCFragment : Fragment() {

    abstract var mLayoutId: Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the view to container itself.
        return inflater.inflate(mLayoutId, container, false)
    }
}
