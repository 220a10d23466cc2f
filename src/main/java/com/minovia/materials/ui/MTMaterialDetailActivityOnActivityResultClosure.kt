/*
 * Commits a returned gallery list as the album, and reloads the material detail only when the
 * commit succeeds.
 */
package com.minovia.materials.ui

class MTMaterialDetailActivityOnActivityResultClosure(val activity: MTMaterialDetailActivity) : (List<MTGalleryActivity.GalleryItem>) -> Unit {
    override fun invoke(list: List<MTGalleryActivity.GalleryItem>) {
        activity.mDetailViewModel.commitAlbum(list).subscribe{
            if (it.success == true) {
                activity.mDetailViewModel.getMaterialDetail(activity.id)
            }
        }
    }
}
