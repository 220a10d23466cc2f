/*
 * Tells DiffUtil how gallery entries change: entries are the same item when their uri matches, and
 * unchanged when they are equal.
 */
package com.minovia.materials.ui

import androidx.recyclerview.widget.DiffUtil

class MTGalleryActivityDIFFCALLBACKClosure : DiffUtil.ItemCallback<MTGalleryActivity.GalleryItem>() {
    override fun areItemsTheSame(oldItem: MTGalleryActivity.GalleryItem, newItem: MTGalleryActivity.GalleryItem): Boolean {
        // Two entries whose uri are both null also count as the same item.
        return oldItem?.uri == newItem?.uri
    }

    override fun areContentsTheSame(oldItem: MTGalleryActivity.GalleryItem, newItem: MTGalleryActivity.GalleryItem): Boolean {
        return oldItem == newItem
    }
}
