package com.minovia.materials.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.minovia.materials.R
import com.minovia.nccomponents.model.ImageModel
import com.minovia.nccomponents.photoview.SelectPhotosDialog
import com.minovia.nccomponents.photoview.ViewPhotosActivity
import com.minovia.nccomponents.photoview.model.ViewPhotoModel
import com.jaltero.ncbase.service.model.NCUploadTask
import com.jaltero.ncbase.service.model.NCUploaderStatus
import com.jaltero.ncui.extensions.setThumbnail
import com.jaltero.ncui.utils.showToast

/**
 * 物料相册：查看相册图片，拍照或从相册添加图片（上传），选择图片保存到手机；
 * 返回时把已上传的图片列表交给调用者（onResult）
 */
class MTGalleryActivity : AppCompatActivity() {

    companion object {
        val DIFFCALLBACK = MTGalleryActivityDIFFCALLBACKClosure()

        fun newIntent(context: Context, images: List<ImageModel>): Intent {
            val intent = Intent(context, MTGalleryActivity::class.java)
            // Copied into an ArrayList, as the extra needs one; onCreate reads it under the same
            // key.
            intent.putParcelableArrayListExtra("images", ArrayList(images))
            return intent
        }

        fun onResult(data: Intent?, result: (List<GalleryItem>) -> Unit) {
            // result is not called when data is null or has no "gallery" list.
            data?.getParcelableArrayListExtra<GalleryItem>("gallery")?.let(result)
        }
    }

    /**
     * 相册中的一张图片：服务端已有的图片只有name、mimeType、url（key即url）；
     * 新选的图片有本地缩略图uri和原图localUri，上传成功后得到key
     */
    data class GalleryItem(
        val name: String? = null,
        val size: String? = null,
        val mimeType: String? = null,
        val type: String? = mimeType,
        val url: String? = null,
        var key: String? = url,
        val uri: Uri? = url?.let { Uri.parse(it) },
        val localUri: Uri? = null,
        var isSelected: Boolean = false
    ) : Parcelable {
        // Reads the fields in exactly the order writeToParcel writes them, so a new field goes in
        // both at the same place. All fields are passed explicitly, so the defaults (type from
        // mimeType, key from url) apply only to new items.
        constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readParcelable(Uri::class.java.classLoader),
            source.readParcelable(Uri::class.java.classLoader),
            source.readInt() == 1
        )

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
            dest.writeString(size)
            dest.writeString(mimeType)
            dest.writeString(type)
            dest.writeString(url)
            dest.writeString(key)
            dest.writeParcelable(uri, flags)
            dest.writeParcelable(localUri, flags)
            // Stored as an int, read back with readInt() == 1.
            dest.writeInt(if (isSelected) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<GalleryItem> {
            override fun createFromParcel(source: Parcel): GalleryItem = GalleryItem(source)

            override fun newArray(size: Int): Array<GalleryItem?> = arrayOfNulls(size)
        }
    }

    // the last entry stands for the "add" cell
    internal val mGalleryList = mutableListOf<GalleryItem>()
    internal val mUploader by lazy(MTGalleryActivityMUploaderClosure2(this))
    internal var mSelectMenuItem: MenuItem? = null
    /**
     * Result code sent back in onBackPressed; the gallery list goes with it whatever the code.
     */
    internal var mResultCode = Activity.RESULT_CANCELED
    internal var mSelectMode = false
    private val mAdapter by lazy { GalleryImageAdapter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mt_activity_gallery)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // Server images carry url, so key and uri come from it through the GalleryItem defaults.
        intent.getParcelableArrayListExtra<ImageModel>("images")?.forEach {
            mGalleryList.add(GalleryItem(name = it.name, mimeType = it.type, url = it.url))
        }
        // The empty item is the add cell. The adapter treats the last position as add, so it must
        // stay last.
        mGalleryList.add(GalleryItem())

        val rvGallery = findViewById<RecyclerView>(R.id.rvGallery)
        rvGallery.layoutManager = GridLayoutManager(this, 3)
        rvGallery.adapter = mAdapter
        refreshGallery()

        findViewById<View>(R.id.btnSave).setOnClickListener(MTGalleryActivityOnCreateClosure3(this))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.mt_menu_gallery, menu)
        mSelectMenuItem = menu?.findItem(R.id.select)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.select) {
            mSelectMode = !mSelectMode
            item.title = if (mSelectMode) "取消" else "选择"
            // Leaving select mode clears every mark, so the next selection starts empty.
            if (!mSelectMode) mGalleryList.forEach { it.isSelected = false }
            findViewById<View>(R.id.llSaveBar).visibility = if (mSelectMode) View.VISIBLE else View.GONE
            // Every cell shows or hides its check box, so all are rebound.
            mAdapter.notifyDataSetChanged()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        val intent = Intent()
        // Only items with a key are returned: server images, and new ones once uploaded. Pending
        // uploads and the add cell are left out.
        intent.putParcelableArrayListExtra("gallery", ArrayList(mGalleryList.filter { !it.key.isNullOrEmpty() }))
        setResult(mResultCode, intent)
        finish()
    }

    internal fun onUploadChanged(item: GalleryItem, task: NCUploadTask) {
        // Only SUCCESS and FAILED change the list; any other status returns without a refresh.
        when (task.status) {
            NCUploaderStatus.SUCCESS -> item.key = task.key
            NCUploaderStatus.FAILED -> {
                // The failed item is removed from the list; the toast names it.
                mGalleryList.remove(item)
                showToast(this, "${item.name ?: ""}上传失败")
            }
            else -> return
        }
        refreshGallery()
    }

    internal fun refreshGallery() {
        // A new list is submitted because ListAdapter ignores the same instance.
        // notifyDataSetChanged also rebinds items changed in place (key, isSelected), which a diff
        // of the same objects may miss.
        mAdapter.submitList(ArrayList(mGalleryList))
        mAdapter.notifyDataSetChanged()
    }

    class GalleryImageAdapter(val activity: MTGalleryActivity) :
        ListAdapter<GalleryItem, RecyclerView.ViewHolder>(DIFFCALLBACK) {

        val context: Context get() = activity

        /**
         * Lazy, so the dialog is built on first use and subscribed once. The gallery is refreshed
         * after each result.
         */
        internal val mSelectDialog: SelectPhotosDialog by lazy {
            SelectPhotosDialog(activity).subscribe {
                MTGalleryActivityGalleryImageAdapterMSelectDialogClosure(this).invoke(it)
                activity.refreshGallery()
            }
        }

        /**
         * The last position is always the add cell (type 1), matching the empty item kept last in
         * mGalleryList.
         */
        override fun getItemViewType(position: Int): Int = if (position == itemCount - 1) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == 1) GalleryAddViewHolder(this, parent) else GalleryImageViewHolder(this, parent)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as? GalleryImageViewHolder)?.update(getItem(position))
        }

        class GalleryAddViewHolder(val adapter: GalleryImageAdapter, parent: ViewGroup) : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.mt_item_gallery_add, parent, false)
        ) {
            init {
                val llAdd = itemView.findViewById<LinearLayout>(R.id.llAdd)
                llAdd.viewTreeObserver.addOnGlobalLayoutListener(MTGalleryActivityGalleryImageAdapterGalleryAddViewHolderClosure(this))
                llAdd.setOnClickListener(MTGalleryActivityGalleryImageAdapterGalleryAddViewHolderClosure2(this))
            }
        }

        class GalleryImageViewHolder(val adapter: GalleryImageAdapter, parent: ViewGroup) : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.mt_item_gallery_image, parent, false)
        ) {
            init {
                itemView.findViewById<ImageView>(R.id.ivGalleryImage).viewTreeObserver
                    .addOnGlobalLayoutListener(MTGalleryActivityGalleryImageAdapterGalleryImageViewHolderClosure2(this))
            }

            fun update(item: GalleryItem) {
                val activity = adapter.activity
                itemView.findViewById<ImageView>(R.id.ivGalleryImage).setThumbnail(item.uri)
                val cbSelected = itemView.findViewById<CheckBox>(R.id.cbSelected)
                // The check box shows only in select mode and mirrors item.isSelected.
                cbSelected.visibility = if (activity.mSelectMode) View.VISIBLE else View.GONE
                cbSelected.isChecked = item.isSelected
                // Set at each bind, so the click acts on the item now in this cell.
                itemView.setOnClickListener {
                    if (activity.mSelectMode) {
                        // The flag is toggled on the item held by mGalleryList, so the mark
                        // survives rebinding.
                        item.isSelected = !item.isSelected
                        cbSelected.isChecked = item.isSelected
                    } else {
                        // Only items with a uri can be viewed, so the add cell is left out. The
                        // start index is taken in this filtered list. indexOf uses data class
                        // equality, so of two identical items the first opens.
                        val images = activity.mGalleryList.filter { it.uri != null }
                        activity.startActivity(ViewPhotosActivity.newIntent(activity,
                            images.mapTo(ArrayList()) { ViewPhotoModel(it.uri, it.name, it.type) }, images.indexOf(item)))
                    }
                }
            }
        }
    }
}
