/*
 * Builds the right-hand list adapter for a TwinsListSingleFilter, pairing the right item layout
 * with a bind callback and a handler that does nothing.
 */
package com.jaltero.ncui.tabfilter

import com.jaltero.ncui.R
import com.jaltero.ncui.adapters.SimpleAdapter

class TwinsListSingleFilterMRightAdapterClosure2<TL, TR>(val filter: TwinsListSingleFilter<TL, TR>) : (() -> SimpleAdapter<TR?>) {
    override fun invoke(): SimpleAdapter<TR?> {
        return SimpleAdapter(R.layout.item_twins_right_list , TwinsListSingleFilterRightBindView(this), TwinsListSingleFilterRightNoOp)
    }
}
