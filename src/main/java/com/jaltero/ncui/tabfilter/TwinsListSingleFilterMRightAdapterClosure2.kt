package com.jaltero.ncui.tabfilter

import com.jaltero.ncui.R
import com.jaltero.ncui.adapters.SimpleAdapter

class TwinsListSingleFilterMRightAdapterClosure2(val filter: TwinsListSingleFilter) : (() -> SimpleAdapter<Any>) {
    override fun invoke(): SimpleAdapter<Any> {
        return SimpleAdapter(R.layout.item_twins_right_list , TwinsListSingleFilterRightBindView(this), TwinsListSingleFilterRightNoOp)
    }
}
