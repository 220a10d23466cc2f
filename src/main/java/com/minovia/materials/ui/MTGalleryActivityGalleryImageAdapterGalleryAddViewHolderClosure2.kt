/*
 * Clicking the add tile opens the adapter's picture selection dialog.
 */
package com.minovia.materials.ui

import android.view.View

internal class MTGalleryActivityGalleryImageAdapterGalleryAddViewHolderClosure2(private val holder: MTGalleryActivity.GalleryImageAdapter.GalleryAddViewHolder): View.OnClickListener{

    override fun onClick(view: View?) = holder.adapter.mSelectDialog.show()
}
