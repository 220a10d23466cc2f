/*
 * Shows a bottom sheet where the user picks a machine group on one wheel and a number from 1 to 24
 * on a second wheel, then reports the choice through a callback. Each wheel's change listener
 * stores its selected row index in mIndex1 or mIndex2, and the confirm button maps those indices
 * to a group id and a number. setNumberData fills both wheels and must run before the sheet is
 * used. setOnConfirmListener must be called before confirm is tapped, since the callback is a
 * lateinit property read without a check.
 */
package com.jaltero.modules.procedure.views

import android.content.Context
import android.content.DialogInterface
import com.google.android.material.bottomsheet.BottomSheetDialog
import android.view.View
import android.widget.TextView
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.jaltero.modules.procedure.entities.MachineGroups
import com.jaltero.newcore.R

class MoveViewDialog : BottomSheetDialog {

    private lateinit var mOnConfirmListener: (groupIndex: Int, groupId: Int, number: Int) -> Unit
    /**
     * Row index in the group wheel, not a group id; confirm looks it up in mNumber1Ids.
     */
    var mIndex1 = 0
    /**
     * Row index in the number wheel; row 0 maps to mNumber2Ids[0], which is 1, so row 4 yields
     * number 5.
     */
    var mIndex2 = 0
    private var mNumber1Ids = arrayListOf<MachineGroups>()
    private var mNumber2Ids = arrayListOf<Int>()

    /**
     * All three constructors inflate the same layout and wire the same listeners, differing only
     * in the superclass call, so a change to one must be copied to the others.
     */
    constructor(context: Context) : super(context) {
        val view = View.inflate(this.context, R.layout.layout_move, null)
        setContentView(view)
        // Back presses and outside taps cannot close the sheet; only the cancel and confirm
        // buttons dismiss it.
        setCancelable(false)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        tvCancel.setOnClickListener {
            dismiss()
        }

        findViewById<NumberPickerView>(R.id.number_1)!!.apply {
            setOnValueChangedListener { numberPickerView, oldValue, newValue ->
                mIndex1 = newValue
            }
        }

        findViewById<NumberPickerView>(R.id.number_2)!!.apply {
            setOnValueChangedListener { numberPickerView, oldValue, newValue ->
                mIndex2 = newValue
            }
        }
        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)
        tvConfirm.setOnClickListener {
            // The sheet closes before the selection is checked, so confirming with no groups
            // loaded closes it without calling the listener.
            dismiss()
            // getOrNull gives null for an empty group list or an index past its end, which ends
            // the click without a callback.
            val group = mNumber1Ids.getOrNull(mIndex1) ?: return@setOnClickListener
            mOnConfirmListener(mIndex1, group.id, mNumber2Ids[mIndex2])
        }
    }

    constructor(context: Context, theme: Int) : super(context, theme) {
        val view = View.inflate(this.context, R.layout.layout_move, null)
        setContentView(view)
        setCancelable(false)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        tvCancel.setOnClickListener {
            dismiss()
        }

        findViewById<NumberPickerView>(R.id.number_1)!!.apply {
            setOnValueChangedListener { numberPickerView, oldValue, newValue ->
                mIndex1 = newValue
            }
        }

        findViewById<NumberPickerView>(R.id.number_2)!!.apply {
            setOnValueChangedListener { numberPickerView, oldValue, newValue ->
                mIndex2 = newValue
            }
        }
        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)
        tvConfirm.setOnClickListener {
            dismiss()
            val group = mNumber1Ids.getOrNull(mIndex1) ?: return@setOnClickListener
            mOnConfirmListener(mIndex1, group.id, mNumber2Ids[mIndex2])
        }
    }

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener) {
        val view = View.inflate(this.context, R.layout.layout_move, null)
        setContentView(view)
        // This overrides the cancelable argument passed to the superclass, so this constructor
        // also yields a sheet only its buttons can close.
        setCancelable(false)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        tvCancel.setOnClickListener {
            dismiss()
        }

        findViewById<NumberPickerView>(R.id.number_1)!!.apply {
            setOnValueChangedListener { numberPickerView, oldValue, newValue ->
                mIndex1 = newValue
            }
        }

        findViewById<NumberPickerView>(R.id.number_2)!!.apply {
            setOnValueChangedListener { numberPickerView, oldValue, newValue ->
                mIndex2 = newValue
            }
        }
        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)
        tvConfirm.setOnClickListener {
            dismiss()
            val group = mNumber1Ids.getOrNull(mIndex1) ?: return@setOnClickListener
            mOnConfirmListener(mIndex1, group.id, mNumber2Ids[mIndex2])
        }
    }

    /**
     * Both indices go back to the first row to line up with the new wheel contents; a null list is
     * treated as empty, which leaves the group wheel without rows and makes confirm a no-op.
     */
    fun setNumberData(mGroups: ArrayList<MachineGroups>?) {
        mIndex1 = 0
        mIndex2 = 0
        mNumber1Ids = mGroups ?: arrayListOf()
        val list1 = Array(mGroups?.size ?: 0) {
            // A group with a null name shows as a blank row but keeps its position, so row indices
            // stay aligned with mNumber1Ids.
            mGroups?.get(it)?.name ?: ""
        }

        findViewById<NumberPickerView>(R.id.number_1)!!.refreshByNewDisplayedValues(list1)

        val list2: MutableList<String> = mutableListOf<String>()
        // Label at row i and mNumber2Ids[i] both hold i + 1, so the number wheel's row index
        // converts directly to the number sent on confirm.
        for (i in 1..24) {
            list2.add("$i")
            mNumber2Ids.add(i)
        }

        findViewById<NumberPickerView>(R.id.number_2)!!.refreshByNewDisplayedValues(list2.toTypedArray())
    }

    fun setOnConfirmListener(listener: (groupIndex: Int, groupId: Int, number: Int) -> Unit) {
        mOnConfirmListener = listener
    }
}
