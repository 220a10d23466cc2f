/*
 * Sets a decoded thumbnail on the row's icon; updateImageAttachments delivers it on the main
 * thread, where view updates must happen.
 */
package com.jaltero.modules.order.outinbill

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.jaltero.newcore.R
import io.reactivex.functions.Consumer

class NewBuildOutActivityUpdateImageAttachmentsClosure1x1x2(private val view: View) : Consumer<Bitmap> {
    override fun accept(r: Bitmap?) {
        view.findViewById<ImageView>(R.id.icon)
                .setImageBitmap(r)
    }
}
