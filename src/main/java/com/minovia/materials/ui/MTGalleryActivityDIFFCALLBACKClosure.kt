package com.minovia.materials.ui

import android.support.v7.util.DiffUtil

class MTGalleryActivityDIFFCALLBACKClosure : DiffUtil.ItemCallback<MTGalleryActivity.GalleryItem>() {
    override fun areItemsTheSame(oldItem: MTGalleryActivity.GalleryItem?, newItem: MTGalleryActivity.GalleryItem?): Boolean {
        return oldItem?.uri == newItem?.uri
    }

    override fun areContentsTheSame(oldItem: MTGalleryActivity.GalleryItem?, newItem: MTGalleryActivity.GalleryItem?): Boolean {
        return oldItem == newItem
    }
}
