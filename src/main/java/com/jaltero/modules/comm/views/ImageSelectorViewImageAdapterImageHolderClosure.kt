/*
 * Removes the holder's image item from the owning view's list when the consumer fires, then
 * refreshes the adapter so the grid redraws.
 */
package com.jaltero.modules.comm.views

import io.reactivex.functions.Consumer

class ImageSelectorViewImageAdapterImageHolderClosure(val holder: ImageSelectorView.ImageAdapter.ImageHolder) : Consumer<Any> {

    override fun accept(t: Any?) {
        val imageItem = holder.imageItem
        holder.adapter.view.imageItemList.remove(imageItem)
        holder.adapter.view.imageAdapter.notifyDataSetChanged()
    }
}
