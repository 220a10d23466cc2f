/*
 * Click handler that lets the user pick a single image from the gallery, crop it to a square and
 * have Picasso load the thumbnails.
 */
package com.jaltero.modules.index

import android.view.View
import cn.finalteam.rxgalleryfinal.RxGalleryFinal
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType
import cn.finalteam.rxgalleryfinal.ui.RxGalleryListener

internal class IndexMyFragmentOnActivityCreatedClosure6(val fragment: IndexMyFragment) : View.OnClickListener{
    override fun onClick(v: View?) {
        // The selection listener is set on the shared instance before openGallery runs, so it is
        // in place before the user can pick.
        RxGalleryListener.getInstance()
                .setRadioImageCheckedListener(IndexMyFragmentOnActivityCreatedClosure6x1(this))
        RxGalleryFinal.with(fragment.context!!)
                .image()
                .imageLoader(ImageLoaderType.PICASSO)
                .radio().crop().cropWithAspectRatio(1f, 1f).subscribe(IndexMyFragmentOnActivityCreatedClosure6x2()).openGallery()
    }
}
