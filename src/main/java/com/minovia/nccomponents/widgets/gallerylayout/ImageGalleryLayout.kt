/*
 * A horizontal carousel that snaps to one image at a time, with a page counter and a placeholder
 * shown when there are no images. Each constructor does the same setup: inflate the layout, attach
 * a horizontal layout manager and a page snap helper, then attach the shared adapter. setImages is
 * called after construction to switch between placeholder and list, pass the images to the
 * adapter, and wire the counter and click callback.
 */
package com.minovia.nccomponents.widgets.gallerylayout

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.minovia.nccomponents.R
import com.minovia.nccomponents.model.ImageModel
import kotlinx.android.synthetic.main.cp_layout_image_gallery.view.*

class ImageGalleryLayout: RelativeLayout {

    // Assigned in every constructor; the scroll listener in setImages reads it to find the current
    // page.
    private lateinit var mLinearLayoutManager: LinearLayoutManager

    private val mAdapter: ProductImagesAdapter by lazy { ProductImagesAdapter() }

    constructor(context: Context?) : super(context) {
        View.inflate(getContext(), R.layout.cp_layout_image_gallery, this)
        mLinearLayoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
        rcImageGallery.layoutManager = mLinearLayoutManager
        // Snapping stops a fling on a single item, so the first completely visible position
        // matches the page on screen.
        PagerSnapHelper().attachToRecyclerView(rcImageGallery)
        rcImageGallery.adapter = mAdapter
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.cp_layout_image_gallery, this)
        mLinearLayoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
        rcImageGallery.layoutManager = mLinearLayoutManager
        PagerSnapHelper().attachToRecyclerView(rcImageGallery)
        rcImageGallery.adapter = mAdapter
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(getContext(), R.layout.cp_layout_image_gallery, this)
        mLinearLayoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
        rcImageGallery.layoutManager = mLinearLayoutManager
        PagerSnapHelper().attachToRecyclerView(rcImageGallery)
        rcImageGallery.adapter = mAdapter
    }

    fun setImages(images: List<ImageModel>, onClickImageItemListener: ((images: List<ImageModel>, index: Int) -> Unit)) {
        // Removes the listener from an earlier call, whose captured list could show a stale total;
        // it also removes any other scroll listener on rcImageGallery.
        rcImageGallery.clearOnScrollListeners()
        rcImageGallery.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: resting on the second of five images gives index 1 and the text
                    // "2/5".
                    val index = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition()
                    tvPageNumber.text = "${index + 1}/${images.size}"
                }
            }
        })
        if (images.isEmpty()) {
            ivPlaceholder.visibility = View.VISIBLE
            tvPageNumber.visibility = View.GONE
            rcImageGallery.visibility = View.GONE
            // With no images, a placeholder tap reports an empty list and index 0.
            ivPlaceholder.setOnClickListener { onClickImageItemListener(ArrayList(), 0) }
        } else {
            ivPlaceholder.visibility = View.GONE
            rcImageGallery.visibility = View.VISIBLE
            mAdapter.setData(images)
            // The counter appears only for two or more images, starting at "1/n".
            if (images.size > 1) {
                tvPageNumber.visibility = View.VISIBLE
                tvPageNumber.text = "1/${images.size}"
            } else {
                tvPageNumber.visibility = View.GONE
            }
            // The adapter's first argument is ignored; the caller receives the list passed here
            // together with the tapped index.
            mAdapter.mOnClickItemListener = { _, index -> onClickImageItemListener(images, index) }
        }
    }
}
