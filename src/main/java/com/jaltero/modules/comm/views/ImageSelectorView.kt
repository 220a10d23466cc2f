/*
 * Shows picked images in a four-column grid with an "add" cell in front, lets the user pick more
 * from the gallery, and uploads each new pick one at a time. openSelector adds rows to
 * imageItemList and passes the picked beans as a Queue to uploadImages. uploadImages scales one
 * image into a cache file and hands it to UploadWorker, along with a closure holding this view,
 * the current bean and the rest of the queue. The adapter reads imageItemList directly, shifting
 * positions by one while the add cell shows. isImageUploading is true from the first dequeue until
 * uploadImages finds the queue empty, which also fires mImageUploadFinished.
 */
package com.jaltero.modules.comm.views

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import cn.finalteam.rxgalleryfinal.RxGalleryFinal
import cn.finalteam.rxgalleryfinal.bean.MediaBean
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent

import com.jakewharton.rxbinding2.view.RxView
import com.jaltero.modules.comm.entities.ImageParam
import com.jaltero.modules.comm.workers.UploadWorker
import com.jaltero.ncbase.algorithm.Queue
import com.jaltero.newcore.R
import com.jaltero.util.AppUtil
import com.jaltero.util.ImageUtil
import com.jaltero.util.LogUtil
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.thumbnail_layout.view.*

import java.io.File
import java.util.concurrent.TimeUnit

class ImageSelectorView : FrameLayout {

    private val recyclerView = RecyclerView(context)
    internal val imageAdapter = ImageAdapter()
    /**
     * Both the adapter and the upload chain read this list directly, so any change must be
     * followed by a notify call or the grid goes stale.
     */
    internal val imageItemList = ArrayList<ImageInfoItem>()

    var imageClickListener : ((position : Int, images: Array<String>) -> Unit)? = null

    private var uploadWorker = UploadWorker(context)
    /**
     * Set when a bean is dequeued and cleared only when uploadImages is reached with an empty
     * queue.
     */
    private var isImageUploading = false

    /**
     * Receives the live imageItemList itself, not a copy.
     */
    var mImageUploadFinished: ((List<ImageInfoItem>) -> Unit)? = null
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view.
     */
    internal val mHandler = Handler()
    internal var activity: Activity? = null
    internal var fragment: Fragment? = null

    /**
     * All three constructors repeat the same grid setup, so a layout change has to be made in each
     * one.
     */
    constructor(context: Context) : super(context) {
        recyclerView.layoutManager = GridLayoutManager(context, 4)
        recyclerView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, context.resources.getDimension(R.dimen.dp200).toInt())
        recyclerView.setPadding(context.resources.getDimension(R.dimen.margin_8).toInt(), 0, 0, 0)
        addView(recyclerView)
        recyclerView.adapter = imageAdapter
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        recyclerView.layoutManager = GridLayoutManager(context, 4)
        recyclerView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, context.resources.getDimension(R.dimen.dp200).toInt())
        recyclerView.setPadding(context.resources.getDimension(R.dimen.margin_8).toInt(), 0, 0, 0)
        addView(recyclerView)
        recyclerView.adapter = imageAdapter
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        recyclerView.layoutManager = GridLayoutManager(context, 4)
        recyclerView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, context.resources.getDimension(R.dimen.dp200).toInt())
        recyclerView.setPadding(context.resources.getDimension(R.dimen.margin_8).toInt(), 0, 0, 0)
        addView(recyclerView)
        recyclerView.adapter = imageAdapter
    }

    fun attachActivity(activity: Activity) {
        this.activity = activity
    }

    fun attachFragment(fragment: Fragment) {
        this.fragment = fragment
    }

    val isImageUploadFinished: Boolean
        get() = !isImageUploading

    fun openSelector() {
        // Limits the pick to the free slots. For example, with 3 images already shown, at most 5
        // more can be picked.
        RxGalleryFinal
                .with(context)
                .image()
                .imageLoader(ImageLoaderType.PICASSO)
                .multiple()
                .maxSize(8 - imageItemList.size)
                .subscribe(object : RxBusResultDisposable<ImageMultipleResultEvent>() {
                    override fun onEvent(imageMultipleResultEvent: ImageMultipleResultEvent?) {
                        LogUtil.debug("MultiImage", "多选回调!!")
                        // The event is asserted non-null. An empty result adds nothing and starts
                        // no upload.
                        if (imageMultipleResultEvent!!.result.size > 0) {
                            for (image in imageMultipleResultEvent.result) {
                                // This second cap keeps the list at 8 even if the gallery returns
                                // more than maxSize.
                                if (imageItemList.size >= 8) {
                                    break
                                }
                                // A new row has progress 0, no key and state 0, so the holder
                                // shows it with the progress bar visible until the upload updates
                                // it.
                                imageItemList.add(ImageInfoItem(image.thumbnailSmallPath, image.originalPath, 0, null, 0))
                            }
                            imageAdapter.notifyDataSetChanged()
                            uploadImages(Queue(imageMultipleResultEvent.result))
                        }
                    }
                })
                .openGallery()
    }

    fun release() {
        uploadWorker.unBind()
    }

    /**
     * Replaces the whole list, for example to restore items saved through their Parcelable form.
     */
    fun setLocalImages(images: List<ImageInfoItem>) {
        this.imageItemList.clear()
        this.imageItemList.addAll(images)
        imageAdapter.notifyDataSetChanged()
    }

    /**
     * Each ImageParam uses the text after the last underscore in key, for both its first and third
     * arguments. For example, "a_7_pic.jpg" gives "pic.jpg". A key with no underscore is used
     * whole, because lastIndexOf returns -1. A null key on any item makes the !! throw.
     */
    val images: ArrayList<ImageParam>
        get() {
            val imageParams = ArrayList<ImageParam>()
            for (item in imageItemList) {
                imageParams.add(ImageParam(item.key!!.substring(item.key!!.lastIndexOf("_") + 1), "image/jpeg", item.key!!.substring(item.key!!.lastIndexOf("_") + 1)))
            }
            return imageParams
        }

    val localImages: ArrayList<ImageInfoItem>
        get() = imageItemList

    /**
     * Keeps only the items whose bigFile appears in imageUrls. Removal is collected first so that
     * the list is not modified while it is being iterated.
     */
    fun onImageChanged(imageUrls: List<String>) {
        val forRemoval = ArrayList<ImageInfoItem>()
        for (image in imageItemList) {
            if (!imageUrls.contains(image.bigFile)) {
                forRemoval.add(image)
            }
        }
        imageItemList.removeAll(forRemoval)
        imageAdapter.notifyDataSetChanged()
    }

    fun reset() {
        imageItemList.clear()
        imageAdapter.notifyDataSetChanged()
    }

    /**
     * Matches smallFile ignoring case and returns the first hit, or null when nothing matches.
     */
    internal fun findImageItem(filePath: String): ImageInfoItem? {
        for (item in imageItemList) {
            if (item.smallFile != null && item.smallFile.equals(filePath, true)) {
                return item
            }
        }
        return null
    }

    /**
     * Each call handles one bean and passes the remaining queue to the closure. The chain moves on
     * only when uploadImages is called again, and only the empty branch ends it.
     */
    internal fun uploadImages(queue: Queue<MediaBean>) {
        if (queue.count() > 0) {
            isImageUploading = true
            val menuBean = queue.dequeue()!!
            // The original is scaled with bounds 720 and 1280 before uploading.
            val image = ImageUtil.scaleBitmap(menuBean.originalPath, 720, 1280)
            val imagePath = AppUtil.getCacheDir()
            // Every upload writes the same file name, so a second upload started before the first
            // finishes would overwrite the file being sent.
            ImageUtil.saveBitmap(image, "cachedImage.jpg", imagePath)
            // Plain concatenation, so the cache dir string has to end with a separator.
            val thumbPath = imagePath + "cachedImage.jpg"
            // The bitmap is freed once it is saved and must not be used after this line.
            image.recycle()
            uploadWorker.uploadImage(thumbPath, ImageSelectorViewUploadImagesClosure(this, menuBean, queue))
        } else {
            isImageUploading = false
            mImageUploadFinished?.invoke(imageItemList)
        }
    }

    inner class ImageAdapter : RecyclerView.Adapter<ImageAdapter.ImageHolder>() {
        val view get() = this@ImageSelectorView

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
            return ImageHolder(parent)
        }

        override fun onBindViewHolder(holder: ImageHolder, position: Int) {
            holder.update(position)
        }

        override fun getItemCount(): Int {
            // With 3 images the grid has 4 cells, the add cell plus 3. At 8 images it has 8 cells
            // and the add cell disappears.
            return if (imageItemList.size < 8) {
                imageItemList.size + 1
            } else {
                imageItemList.size
            }
        }

        inner class ImageHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.thumbnail_layout, parent, false)) {

            val adapter get() = this@ImageAdapter
            internal var imageItem: ImageInfoItem? = null
            internal var itemPosition: Int? = null

            init {
                // Delete clicks are not throttled. Thumbnail clicks take only the first tap per
                // second, so a quick double tap acts once.
                RxView.clicks(itemView.delete).subscribe(ImageSelectorViewImageAdapterImageHolderClosure(this))
                RxView.clicks(itemView.thumbnail).throttleFirst(1, TimeUnit.SECONDS).subscribe(ImageSelectorViewImageAdapterImageHolderClosure2(this))
            }

            fun update(pos: Int) {
                var position = pos
                this.itemPosition = position
                // This must use the same size-below-8 test as getItemCount, or positions will
                // drift. For example, with 3 images, position 2 maps to imageItemList[1].
                if (imageItemList.size < 8) {
                    // The first cell is the "add image" button while there is room for more images
                    if (position == 0) {
                        itemView.indicator_layout.visibility = View.GONE
                        itemView.delete.visibility = View.GONE
                        itemView.thumbnail.setImageResource(R.drawable.upload_image)
                        itemView.image_layout.setBackgroundResource(android.R.color.transparent)
                        return
                    }
                    position--
                }
                // Stored on the holder so the click closures built in init can reach the row and
                // its position.
                imageItem = imageItemList[position]
                itemView.image_layout.setBackgroundResource(R.drawable.ic_imagebox)
                if (imageItem?.smallFile != null && !imageItem?.smallFile!!.isBlank() ) {
                    Picasso.with(context).load(File(imageItem?.smallFile))
                            .resizeDimen(R.dimen.thumbnail_size, R.dimen.thumbnail_size)
                            .centerCrop().into(itemView.thumbnail)
                    // progress must be non-null here, or the !! throws.
                    itemView.image_progress.progress = imageItem?.progress!!
                    // State 1 hides the indicator and shows delete. -1 shows the failure mark. Any
                    // other value, including 0, shows the progress bar.
                    if (imageItem?.state == 1) {
                        itemView.indicator_layout.visibility = View.GONE
                        itemView.delete.visibility = View.VISIBLE
                    } else {
                        itemView.indicator_layout.visibility = View.VISIBLE
                        if (imageItem?.state == -1) {
                            itemView.image_failed.visibility = View.VISIBLE
                            itemView.image_progress.visibility = View.GONE
                        } else {
                            itemView.image_failed.visibility = View.GONE
                            itemView.image_progress.visibility = View.VISIBLE
                        }
                    }
                } else {
                    itemView.thumbnail.setImageResource(R.drawable.ic_placeholder_small)
                }
            }
        }
    }

    /**
     * Nullable Ints are written with writeValue and read back with readValue, so a null progress
     * or state survives parcelling.
     */
    data class ImageInfoItem( var smallFile:String?, var bigFile:String?, var progress: Int? = 0, var key: String?, var state : Int?): Parcelable {
        constructor(source: Parcel) : this(
                source.readString(),
                source.readString(),
                source.readValue(Int::class.java.classLoader) as Int?,
                source.readString(),
                source.readValue(Int::class.java.classLoader) as Int?
        )

        /**
         * The write order must match the read order in the Parcel constructor above. Reordering
         * either side shifts every field after the change.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(smallFile)
            writeString(bigFile)
            writeValue(progress)
            writeString(key)
            writeValue(state)
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ImageInfoItem> = object : Parcelable.Creator<ImageInfoItem> {
                override fun createFromParcel(source: Parcel): ImageInfoItem = ImageInfoItem(source)
                override fun newArray(size: Int): Array<ImageInfoItem?> = arrayOfNulls(size)
            }
        }
    }
}
