/*
 * A frame that stacks two full-size ImageViews, with the blur image below and the original image
 * drawn over it because it is added second. Each constructor repeats the same sizing and adding.
 */
package com.jaltero.ncui.holderpage

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

class BlurPage:FrameLayout {
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int):
            super(context, attrs, defStyleAttr) {
        mBlurImage.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        mOriginImage.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        addView(mBlurImage)
        addView(mOriginImage)
    }

    /**
     * These initializers run right after the super constructor call and before any constructor
     * body. Both views therefore exist when the bodies use them, even though they are declared
     * below the first constructor.
     */
    private val mBlurImage:ImageView = ImageView(context)
    private val mOriginImage:ImageView = ImageView(context)

    constructor(context: Context?, attrs: AttributeSet?):
            super(context, attrs) {
        mBlurImage.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        mOriginImage.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        addView(mBlurImage)
        addView(mOriginImage)
    }

    constructor(context: Context?) : super(context) {
        mBlurImage.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        mOriginImage.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        addView(mBlurImage)
        addView(mOriginImage)
    }
}
