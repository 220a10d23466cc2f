/*
 * Picks, identifies, opens and caches local files in an Android app. A picked Uri comes back from
 * selectLocalFile through the caller's activity result into ncParseSelectLocalFileUri, which
 * returns either a File or an InputStream with a size. ncOpenFile turns a name's extension into a
 * MIME type through ncGetMimeTypeOfExtension before handing the Uri to a viewer. Cached files live
 * in nucore/files and thumbnails in nucore/tmp under external storage.
 */
package com.jaltero.ncbase.utils

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.OpenableColumns
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File
import java.io.InputStream
import java.net.URI
import java.net.URISyntaxException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * MIME TYPE
 */
const val MIME_TYPE_CHM = "application/x-chm"
const val MIME_TYPE_DOC = "application/msword"
const val MIME_TYPE_DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
const val MIME_TYPE_HTML = "text/html"
const val MIME_TYPE_JPEG = "image/jpeg"
const val MIME_TYPE_PDF = "application/pdf"
const val MIME_TYPE_PNG = "image/png"
const val MIME_TYPE_PPT = "application/vnd.ms-powerpoint"
const val MIME_TYPE_PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation"
const val MIME_TYPE_TXT = "text/plain"
const val MIME_TYPE_VIDEO = "video/*"
const val MIME_TYPE_AUDIO = "audio/*"
const val MIME_TYPE_XLS = "application/vnd.ms-excel"
const val MIME_TYPE_XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
const val MIME_TYPE_ALL = "*/*"

/**
 * The chosen Uri arrives in the activity's onActivityResult under requestCode.
 */
fun selectLocalFile(context: Activity, requestCode: Int) {
    val getContentIntent = Intent(Intent.ACTION_GET_CONTENT)
    getContentIntent.type = "*/*"
    getContentIntent.addCategory(Intent.CATEGORY_OPENABLE)
    context.startActivityForResult(getContentIntent, requestCode)
}

fun ncGetMimeTypeOfExtension(extension: String): String {
    when (extension) {
        "doc", "dot" -> return "application/msword"
        "pdf" -> return "application/pdf"
        "ppt", "pot", "pps", "ppa" -> return "application/vnd.ms-powerpoint"
        "xls", "xlt", "xla" -> return "application/vnd.ms-excel"
        "docx" -> return "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
        "pptx" -> return "application/vnd.openxmlformats-officedocument.presentationml.presentation"
        "xlsx" -> return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
        "htm","html" -> return "text/html"
        "chm" -> return "application/x-chm"
        "jpg" -> return "image/jpeg"
        "png" -> return "image/png"
        "txt" -> return "text/plain"
        "wav","aac","amr","mp3","mid","xmf","ogg","m4a" -> return "audio/*"
        "mp4","3gp","avi","mov" -> return "video/*"
        else -> return "*/*"
    }
}

@JvmName("ncGetExtensionOf")
fun String.ncGetExtension(): String = ncGetExtension(this)

@JvmName("ncGetMimeTypeOf")
fun String.ncGetMimeTypeOfExtension(): String = ncGetMimeTypeOfExtension(this)

/**
 * Takes the text after the last dot: "archive.tar.gz" gives "gz", while "README" and "name." both
 * give "".
 */
fun ncGetExtension(name:String):String{
    val i = name.lastIndexOf(".")
    return if (i >= 0){
        name.substring(i + 1)
    }else{
        ""
    }
}

/**
 * For a file Uri, a missing file shows a toast and returns without launching anything. On Android
 * 7.0 and later the Uri becomes a FileProvider content Uri with read access granted, since file
 * Uris shared with other apps are rejected there. NameNotFoundException can come from the
 * meta-data lookup.
 */
@Throws(PackageManager.NameNotFoundException::class)
fun ncOpenFile(context: Context, localUri: Uri?) {
    var uri = localUri
    val intent = Intent(Intent.ACTION_VIEW)
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    intent.putExtra("oneshot", 0)
    intent.putExtra("configchange", 0)
    var extension = uri?.lastPathSegment?.let {
        if(it.isNotBlank()) {
            val i = it.lastIndexOf(".")
            if (i != -1) {
                it.substring(i + 1)
            } else {
                ""
            }
        } else{
            ""
        }
    } ?: ""

    if (uri?.scheme == "file") {
        val toOpen = File(uri.path)
        if (!toOpen.exists()) {
            Toast.makeText(context, "打开失败：文件不存在或已删除",Toast.LENGTH_SHORT).show()
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val ai = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // The authority is the FILE_PROVIDER meta-data value plus ".CacheFileProvider", and it
            // must match a provider the app declares.
            uri = FileProvider.getUriForFile(context, ai.metaData.getString("FILE_PROVIDER")+".CacheFileProvider", toOpen)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        extension = toOpen.extension
    }

    intent.setDataAndType(uri, ncGetMimeTypeOfExtension(extension))
    context.startActivity(intent);
}

/**
 * 外部存储根目录，外部存储不可用时为null
 */
fun sdRoot(): File? {
    return if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
        Environment.getExternalStorageDirectory()
    } else {
        null
    }
}

/**
 * Returns the first entry in nucore/files whose name before the last dot equals name, e.g.
 * "report" finds "report.pdf". Returns null when storage is unmounted, the directory is missing or
 * nothing matches.
 */
fun ncFileFromCache(name:String):File?{
    val root = sdRoot() ?: return null
    val files = File(root,"/nucore/files").listFiles() ?: kotlin.run {
        return null
    }
    for (f in files) {
        if (f.nameWithoutExtension == name){
            return f
        }
    }
    return null
}

/**
 * Names the JPEG by the time to the second, so saves in the same second share a name. Returns the
 * path under nucore/tmp, or "" when storage is unmounted.
 */
fun ncSaveThumbnailBitmap(bmp:Bitmap):String{

    val dateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
    val time = dateFormat.format(Date(System.currentTimeMillis()))
    val fileName = "ncthumbnail_$time.jpg"
    val root = sdRoot()
    return if (root != null) {
        val file = File(root.absolutePath + "/nucore/tmp", fileName)
        ImageUtil.saveBitmap(bmp, file)
        file.absolutePath
    }else{
        ""
    }
}
@JvmName("ncSaveThumbnailBitmapOf")
fun Bitmap.ncSaveThumbnailBitmap(): String = ncSaveThumbnailBitmap(this)

/**
 * A file Uri yields the File, no stream and its length. A content Uri yields an open stream, which
 * the caller must close, and the SIZE column, or 0 if that column is absent. Failures in the
 * content branch are logged and reported with size -1, as are null and other schemes.
 */
@Throws(URISyntaxException::class)
fun ncParseSelectLocalFileUri(uri:Uri?, resolver:ContentResolver,callback : (File?, InputStream?, Long)->Unit) {
    if ("file" == uri?.scheme) {
        val file = File(URI(uri.toString()))
        callback.invoke(file, null, file.length())
    } else if ("content" == uri?.scheme) {
        try {
            var size: Long = 0
            val cursor = resolver.query(uri, null, null, null, null)
            cursor?.apply {
                if (moveToFirst()) {
                    val columnIndex = getColumnIndex(OpenableColumns.SIZE)
                    if (columnIndex != -1) {
                        size = getLong(columnIndex)
                    }
                }
                close()
            }
            callback.invoke(null, resolver.openInputStream(uri), size)
        } catch (e: Exception) {
            logError("File", e.toString())
            callback.invoke(null, null, -1)
        }
    } else {
        callback.invoke(null, null, -1)
    }
}

/**
 * Creates nucore/tmp if it is missing, reading the storage root without sdRoot's mount check.
 */
fun ncGetTmpFileCache():File{
    val f = File(Environment.getExternalStorageDirectory(),"/nucore/tmp/")
    if (!f.exists()){
        f.mkdirs()
    }
    return f
}
