/*
 * Turns an image path into a small thumbnail by asking ImageUtil for a 40 by 40 bitmap;
 * updateImageAttachments runs it on an io thread.
 */
package com.jaltero.modules.order.outinbill

import android.graphics.Bitmap
import com.jaltero.ncbase.utils.ImageUtil
import io.reactivex.functions.Function

object NewBuildOutActivityUpdateImageAttachmentsClosure1x1x1 : Function<String, Bitmap> {
    override fun apply(it: String): Bitmap = ImageUtil.getSmallBitmap(it, 40, 40)
}
