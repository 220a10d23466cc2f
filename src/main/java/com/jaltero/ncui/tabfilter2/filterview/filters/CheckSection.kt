/*
 * A switch filter section holding one boolean. The switch listener writes the live value mData,
 * and result reads it. storeState copies mData into mBackendData. restoreState brings the stored
 * copy back into mData and the switch, while clearCondition sets both to false. Without an earlier
 * storeState, restoreState brings back false rather than initData.
 */
package com.jaltero.ncui.tabfilter2.filterview.filters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.jaltero.ncui.R
import com.jaltero.ncui.base.NCSwitch

@SuppressLint("ViewConstructor")
class CheckSection(context: Context, sectionLabel: CharSequence, initData: Boolean = false) : MultiSectionFilter.Section(context, sectionLabel) {

    private var mData = false
    private var mBackendData = false

    init {
        mData = initData

        mSectionView = (LayoutInflater.from(context).inflate(R.layout.layout_check_section, null))
        val sectionView = mSectionView
        val sectionLabelView = sectionView.findViewById<TextView>(R.id.checkSectionLabel)
        sectionLabelView.text = mSectionLabel

        val checkBtn = sectionView.findViewById<NCSwitch>(R.id.sectionSwitch)
        checkBtn.setChecked(mData)
        // Toggling changes only the live value; the stored copy stays as it is until the next
        // storeState.
        checkBtn.setOnCheckedChangeListener { _, b -> mData = b }
    }

    val result: Boolean
        get() = mData

    override fun storeState() {
        mBackendData = mData
    }

    override fun restoreState() {
        mData = mBackendData
        val sectionSwitch = mSectionView.findViewById<NCSwitch>(R.id.sectionSwitch)
        sectionSwitch.setChecked(mData)
    }

    override fun clearCondition() {
        mData = false
        val sectionSwitch = mSectionView.findViewById<NCSwitch>(R.id.sectionSwitch)
        sectionSwitch.setChecked(mData)
    }
}
