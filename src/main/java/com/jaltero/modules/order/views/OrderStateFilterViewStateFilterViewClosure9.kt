/*
 * Clears every state row of an OrderStateFilterView.StateFilterView: for eight paired ids it
 * deselects each RelativeLayout and hides the ImageView beside it. As an RxJava Consumer that
 * ignores its input, it can be subscribed to any stream (a click stream, for example) to act as a
 * reset.
 */
package com.jaltero.modules.order.views

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.jaltero.newcore.R

import io.reactivex.functions.Consumer

/**
 * Views are looked up on each call, so every state and sign id must be in the filter view's
 * layout, or the property access on the missing view throws.
 */
internal class OrderStateFilterViewStateFilterViewClosure9(private val filterView: OrderStateFilterView.StateFilterView) : Consumer<Any> {
    override fun accept(t: Any) {
        // Each pair touches only its own two views, so the order of the pairs does not change the
        // result.
        filterView.findViewById<RelativeLayout>(R.id.state1).isSelected = false
        filterView.findViewById<ImageView>(R.id.sign1).visibility = View.GONE

        filterView.findViewById<RelativeLayout>(R.id.state2).isSelected = false
        filterView.findViewById<ImageView>(R.id.sign2).visibility = View.GONE

        filterView.findViewById<RelativeLayout>(R.id.state3).isSelected = false
        filterView.findViewById<ImageView>(R.id.sign3).visibility = View.GONE

        filterView.findViewById<RelativeLayout>(R.id.state4).isSelected = false
        filterView.findViewById<ImageView>(R.id.sign4).visibility = View.GONE

        filterView.findViewById<RelativeLayout>(R.id.state5).isSelected = false
        filterView.findViewById<ImageView>(R.id.sign5).visibility = View.GONE

        filterView.findViewById<RelativeLayout>(R.id.state6).isSelected = false
        filterView.findViewById<ImageView>(R.id.sign6).visibility = View.GONE

        filterView.findViewById<RelativeLayout>(R.id.state7).isSelected = false
        filterView.findViewById<ImageView>(R.id.sign7).visibility = View.GONE

        filterView.findViewById<RelativeLayout>(R.id.state8).isSelected = false
        filterView.findViewById<ImageView>(R.id.sign8).visibility = View.GONE
    }
}
