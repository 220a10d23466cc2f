/*
 * Shows a list of photo models full screen in a swipeable pager and hands the list back to the
 * caller, minus any deletions. Callers build the launch intent with newIntent or
 * newIntentWithLocalImage, which store the list under "images" and the start page under "current".
 * They read the result back with onResult. PhotoAdapter builds one PhotoImageView per entry of the
 * shared mPhotos list, and the menu dialog can shrink that list by deleting the current photo.
 * Each page shows an image directly, or, for PDF and TIFF types, a button that downloads the file
 * before showing it.
 */
package com.minovia.nccomponents.photoview

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import androidx.appcompat.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.minovia.nccomponents.R
import com.jaltero.ncui.extensions.setImage
import com.minovia.nccomponents.photoview.model.ViewPhotoModel
import com.jaltero.ncbase.extensions.autoDisposable
import com.jaltero.ncbase.network.RxSchedulers
import com.jaltero.ncbase.service.NCDownloader
import com.jaltero.ncbase.service.autoCanceled
import com.jaltero.ncbase.service.model.NCDownloadStatus
import com.jaltero.ncbase.utils.md5
import com.jaltero.ncbase.utils.ncFileFromCache
import com.jaltero.ncbase.utils.ncGetExtension
import com.jaltero.ncbase.utils.scanImageMedia
import com.jaltero.ncui.dialog.showBottomDialog
import com.jaltero.ncui.utils.showToast
import kotlinx.android.synthetic.main.cp_activity_view_photo.*
import kotlinx.android.synthetic.main.cp_page_item_gallery.view.*
import kotlinx.android.synthetic.main.cp_photo_save_sheet.view.*
import org.beyka.tiffbitmapfactory.TiffBitmapFactory
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class ViewPhotosActivity : AppCompatActivity() {

    /**
     * Starts at 0, which equals Activity.RESULT_CANCELED, and becomes RESULT_OK once any photo is
     * deleted; onBackPressed sends it with the list.
     */
    private var mResultCode: Int = 0
    /**
     * Single source for the pager pages, the title counter, the menu dialog and the returned
     * result; deletions edit it in place.
     */
    private val mPhotos = ArrayList<ViewPhotoModel>()
    private val mAdapter by lazy {
        PhotoAdapter(this)
    }

    companion object {
        fun newIntent(context: Context, list: ArrayList<ViewPhotoModel>, current: Int = 0): Intent {
            val it = Intent(context, ViewPhotosActivity::class.java)
            it.putParcelableArrayListExtra("images", list)
            it.putExtra("current", current)
            return it
        }

        /**
         * Wraps each local path as a file Uri with its file name and labels every entry image/jpeg
         * whatever its extension, so setData always takes the plain image branch for them.
         */
        fun newIntentWithLocalImage(context: Context, localList: ArrayList<String>, current: Int = 0): Intent {
            val it = Intent(context, ViewPhotosActivity::class.java)
            val imageList = ArrayList<ViewPhotoModel>()
            for (file in localList) {
                val f = File(file)
                imageList.add(ViewPhotoModel(Uri.fromFile(f), f.name, "image/jpeg"))
            }
            it.putParcelableArrayListExtra("images", imageList)
            it.putExtra("current", current)
            return it
        }

        /**
         * Skips the callback when data is null; otherwise it passes the list stored under
         * "images", which onBackPressed always fills.
         */
        fun onResult(data: Intent?, cb: (List<ViewPhotoModel>) -> Unit) {
            data?.let {
                val list = it.getParcelableArrayListExtra<ViewPhotoModel>("images")
                cb(list)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cp_activity_view_photo)
        setSupportActionBar(toolbar3)
        toolbar3.setNavigationOnClickListener {
            onBackPressed()
        }
        // With current = 2 and five photos the title reads "3/5"; a missing extra leaves mPhotos
        // empty.
        val list = intent.getParcelableArrayListExtra<ViewPhotoModel>("images")
        val current = intent.getIntExtra("current", 0)
        list?.let {
            mPhotos.addAll(list)
        }
        supportActionBar?.title = "${current + 1}/${mPhotos.size}"
        // The adapter is attached before currentItem is set because ViewPager ignores a current
        // item while it has no adapter or no pages.
        pager.adapter = mAdapter
        pager.currentItem = current
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Keeps the 1-based counter in step with swipes, e.g. position 0 of 4 shows "1/4".
                supportActionBar?.title = "${position + 1}/${mPhotos.size}"
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        this.menuInflater.inflate(R.menu.menu_more_white, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.more -> {
                // Guards the index lookup: with no photos there is no current page to act on.
                if (mPhotos.isNotEmpty()) {
                    val photo = mPhotos[pager.currentItem]
                    showSelectPhotoDialog(photo)
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Always finishes with the current list so the caller sees deletions; the code is RESULT_OK
     * only after at least one delete.
     */
    override fun onBackPressed() {
        val it = Intent()
        it.putParcelableArrayListExtra("images", mPhotos)
        setResult(mResultCode, it)
        finish()
    }

    private fun deletePhoto(photo: ViewPhotoModel) {
        // ArrayList.remove drops the first element equal to photo.
        mPhotos.remove(photo)
        // Re-setting the adapter rebuilds every page; PhotoAdapter keeps the default
        // getItemPosition, so notifyDataSetChanged alone would leave the existing page views in
        // place.
        pager.adapter = mAdapter
        supportActionBar?.let {
            supportActionBar?.title = "${pager.currentItem + 1}/${mPhotos.size}"
        }
        mResultCode = Activity.RESULT_OK
    }

    private fun savePhoto(photo: ViewPhotoModel) {
        // Only http and https URIs are downloaded, and any other scheme does nothing. The file
        // name is the MD5 of the URL plus the extension from the model name, or from an empty
        // string when the name is null.
        if (photo.uri?.scheme == "http" || photo.uri?.scheme == "https") {
            showToast(this, "正在保存...")
            val disposable = NCDownloader()
                    .addTask(photo.uri.toString(), "${md5(photo.uri.toString())}.${ncGetExtension(photo.name ?: "")}")
                    .compose(RxSchedulers.io_main())
                    .subscribe {
                        // Other statuses are ignored; on success the downloaded file is passed to
                        // scanImageMedia.
                        if (it.status == NCDownloadStatus.SUCCESS) {
                            showToast(this, "保存成功")
                            scanImageMedia(this, mutableListOf(it.localFile!!))
                        }
                    }
            disposable.autoDisposable(this)
        }
    }

    internal fun showSelectPhotoDialog(photo: ViewPhotoModel) {
        val view = LayoutInflater.from(this).inflate(R.layout.cp_photo_save_sheet, null)
        // Declared before the dialog exists because the button listeners capture it; they only run
        // on a click, after showBottomDialog below has assigned it.
        var dlg: Dialog? = null

        // Saving is only offered for remote photos that are not cached yet
        if (photo.uri?.scheme == "http" || photo.uri?.scheme == "https") {
            if (ncFileFromCache(md5(photo.uri.toString())) != null) {
                view.btnSave.visibility = View.GONE
            }
        } else {
            view.btnSave.visibility = View.GONE
        }

        view.btnSave.setOnClickListener {
            savePhoto(photo)
            dlg?.dismiss()
        }

        // Delete is offered for every photo, local or remote.
        view.btnDelete.setOnClickListener {
            deletePhoto(photo)
            dlg?.dismiss()
        }

        view.btnCancel.setOnClickListener {
            dlg?.dismiss()
        }

        dlg = showBottomDialog(this, view)
    }

    /**
     * Each instantiateItem call builds a fresh page for that position and returns the page view
     * itself as the key. That is why isViewFromObject compares the two directly and destroyItem
     * can cast the key back to View.
     */
    inner class PhotoAdapter(val context: Context) : PagerAdapter() {

        override fun getCount(): Int {
            return mPhotos.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val photoPage = PhotoImageView(context)
            photoPage.setData(mPhotos[position])
            container.addView(photoPage, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT)
            return photoPage
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }
    }

    inner class PhotoImageView(context: Context) : FrameLayout(context) {
        /**
         * Nothing in this class assigns it; when it is non-null, openPdf and openTiff use this
         * file instead of downloading.
         */
        var downloadedFile: File? = null
        val activity: ViewPhotosActivity get() = this@ViewPhotosActivity

        init {
            inflate(context, R.layout.cp_page_item_gallery, this)
        }

        fun setData(image: ViewPhotoModel) {
            // Both containers are hidden first so exactly one is shown by MIME type: PDF and TIFF
            // share the document panel with differently labelled buttons, and every other type
            // goes to the image view.
            viewPhoto.visibility = View.GONE
            viewPdf.visibility = View.GONE
            if(image.type == "application/pdf") {
                btnOpenPdf.setOnClickListener(ViewPhotosActivityPhotoImageViewSetDataClosure(this,image))
                btnOpenPdf.text = "打开PDF"
                viewPdf.visibility = View.VISIBLE
            } else if(image.type == "image/tiff") {
                viewPdf.visibility = View.VISIBLE
                btnOpenPdf.setOnClickListener(ViewPhotosActivityPhotoImageViewSetDataClosure2(this,image))
                btnOpenPdf.text = "打开文件"
            } else {
                viewPhoto.visibility = View.VISIBLE
                viewPhoto.setOnViewTapListener(ViewPhotosActivityPhotoImageViewSetDataClosure3(this,image))
                loadImage(image.uri)
            }
        }


        private fun loadImage(uri: Uri?) {
            viewPhoto.setImage(uri)
        }

        /**
         * With a file present it opens DocumentDisplayActivity on its path. The elvis branch runs
         * when the let block yields null, which includes a null downloadedFile. It then hides the
         * button and starts the download, whose results go to a listener object built from this
         * page.
         */
        internal fun openPdf(url: String, name: String) {
            downloadedFile?.let {
                DocumentDisplayActivity.start(this@ViewPhotosActivity, it.absolutePath)
            }?:apply {
                btnOpenPdf.visibility = View.GONE
                val downloadToPreview =
                        NCDownloader()
                                .autoCanceled(this@ViewPhotosActivity)
                                .addTask(url ,name)
                                .compose(RxSchedulers.io_main())
                                .subscribe(ViewPhotosActivityPhotoImageViewOpenPdfClosure(this))
                downloadToPreview?.autoDisposable(this@ViewPhotosActivity)?:Unit
            }
        }

        /**
         * Decoding runs on the calling thread, and only the finished bitmap is posted to the UI
         * thread.
         */
        internal fun openTiff(url: String, name: String) {
           downloadedFile?.let {file->
               val options = TiffBitmapFactory.Options()
               // The first pass reads headers only, to learn how many directories the file holds;
               // with none, nothing is shown.
               options.inJustDecodeBounds = true
               TiffBitmapFactory.decodeFile(file, options)
               if (options.outDirectoryCount > 0) {
                   // Reads the bounds of the first directory, then decodes it fully with no
                   // subsampling and the given available-memory option.
                   options.inDirectoryNumber = 0
                   TiffBitmapFactory.decodeFile(file, options)
                   options.inJustDecodeBounds = false
                   options.inSampleSize = 1
                   options.inAvailableMemory = 200_000_000
                   val bitmap = TiffBitmapFactory.decodeFile(file, options)
                   runOnUiThread(ViewPhotosActivityPhotoImageViewOpenTiffClosure(this,bitmap))
               }
           }?:apply {
               btnOpenPdf.visibility = View.GONE
               // The 14-digit timestamp prefix gives each download a local name distinct from
               // earlier downloads of the same file, down to the second.
               val df = SimpleDateFormat("yyyyMMddHHmmss")
               val downloadToPreview =
                       NCDownloader()
                               .autoCanceled(this@ViewPhotosActivity)
                               .addTask(url, (df.format(Date(System.currentTimeMillis()))) + name)
                               .compose(RxSchedulers.io_main())
                               .subscribe(ViewPhotosActivityPhotoImageViewOpenTiffClosure2(this))
               downloadToPreview?.autoDisposable(this@ViewPhotosActivity)?:Unit
           }
        }

    }

}
