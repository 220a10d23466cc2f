/*
 * Animates a header inside an AppBarLayout as the bar collapses, pinning most children in place
 * while fading and shrinking the large views. On attach it subscribes to the parent bar's offset
 * changes. The first layout after attach records the big image's height and sets the minimum
 * height from the small views. Each offset change shifts the pinned children through per-child
 * ViewOffsetHelper instances cached in view tags. It also cross-fades the big and small views and
 * resizes the big image, kept square, toward the small image's height.
 */
package com.jaltero.inventory.manage.view

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.appbar.AppBarLayout
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.jaltero.inventory.R
import com.jaltero.ncui.utils.ViewOffsetHelper
import kotlin.math.abs
import kotlin.math.max

class CollapsingTransformLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(
        context,
        attrs,
        defStyleAttr
), AppBarLayout.OnOffsetChangedListener {
    
    private var firstLayout = true
    
    private lateinit var smallUnitLayout: View
    private lateinit var bigUnitLayout: View
    private lateinit var bigProductAttrsView: View

    
    private lateinit var bigImageView: ImageView
    private var bigImageViewOriginHeight: Int = 0
    private lateinit var smallImageView: ImageView
    
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reset on each attach so the next onLayout reads the sizes below again.
        firstLayout = true
        val par = parent
        // Only an AppBarLayout parent drives the animation; with any other parent the children
        // stay static.
        if (par is AppBarLayout) {
            par.addOnOffsetChangedListener(this)
        }
    }
    
    
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        firstLayout = false
    }
    
    override fun onFinishInflate() {
        super.onFinishInflate()
        smallImageView = findViewById(R.id.smallImage)
        bigImageView = findViewById(R.id.bigImage)
        
        smallUnitLayout = findViewById(R.id.smallUnitLayout)
        bigProductAttrsView = findViewById(R.id.productAttrs)
        bigUnitLayout = findViewById(R.id.bigUnitLayout)
        
    }
    
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(
            changed,
            left,
            top,
            right,
            bottom
        )
        // Notifies each child's helper after every layout pass; helpers are created here on first
        // use.
        val childCount = childCount
        var i = 0
        while (i < childCount) {
            getViewOffsetHelper(getChildAt(i)).onViewLayout()
            i++
        }
        
        if (firstLayout) {
            // Uses the lower of the two small views' bottom edges, so the layout keeps room for
            // both.
            minimumHeight = max(
                smallUnitLayout.bottom,
                smallImageView.bottom
            )
            
            // Captured before any collapse has shrunk the image, since onOffsetChanged overwrites
            // its layout height.
            bigImageViewOriginHeight = bigImageView.height

            
            firstLayout = false
        }
        
    }
    
    private fun getViewOffsetHelper(view: View): ViewOffsetHelper {
        // One helper per child, stored under a tag id so repeated calls return the same instance.
        var offsetHelper = view.getTag(R.id.view_offset_helper) as ViewOffsetHelper?
        if (offsetHelper == null) {
            offsetHelper = ViewOffsetHelper(view)
            view.setTag(
                R.id.view_offset_helper,
                offsetHelper
            )
        }
        return offsetHelper
    }
    
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        
        for (i in 0 until childCount) {
            // Update the child's offset
            val child = getChildAt(i)
            
            // Pinned children get an offset of -verticalOffset, cancelling the bar's scroll; the
            // big attributes and big unit layout are left out so they scroll away while fading.
            if (child != bigProductAttrsView && child != bigUnitLayout) {
                val viewOffsetHelper = getViewOffsetHelper(child)
                viewOffsetHelper.setTopAndBottomOffset(-verticalOffset)
            }
        }
        
        
        
        
        // verticalOffset runs from 0 when expanded to -totalScrollRange when collapsed; e.g. range
        // 200 and offset -50 give 1 - 50/200 = 0.75, so the big views show at 0.75 alpha and the
        // small unit at 0.25.
        val fraction =
            1 - abs(verticalOffset) / appBarLayout!!.totalScrollRange.toFloat()

        bigUnitLayout.alpha = fraction
        bigProductAttrsView.alpha = fraction

        smallUnitLayout.alpha = 1 - fraction
        
        // Shrink the big image toward the small image's height as the bar collapses
        val newHeight =
            ((bigImageViewOriginHeight - smallImageView.height) / appBarLayout.totalScrollRange.toFloat() * verticalOffset + bigImageViewOriginHeight).toInt()
        
        // With origin 300, small height 100 and range 200, newHeight is 200/200 * -50 + 300 = 250
        // at offset -50, and 100 when fully collapsed; layout params change only when this value
        // differs.
        if (newHeight != bigImageView.layoutParams.height) {
            bigImageView.layoutParams.height = newHeight
            // Width follows height so the image stays square.
            bigImageView.layoutParams.width = bigImageView.layoutParams.height
            
            // The relayout is posted to the next animation frame instead of being requested inside
            // the offset callback.
            bigImageView.postOnAnimation {
                bigImageView.requestLayout()
            }
        }
        
    }
    
}
