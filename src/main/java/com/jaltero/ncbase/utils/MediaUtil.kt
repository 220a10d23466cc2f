package com.jaltero.ncbase.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File

/**
 * 通知系统媒体库扫描文件，使保存的图片出现在相册中
 */
fun scanImageMedia(context: Context, files: List<File>) {
    // Null MIME types let the scanner infer the type from the file extension; with a null callback
    // there is no completion notice.
    MediaScannerConnection.scanFile(context, files.map { it.absolutePath }.toTypedArray(), null, null)
}

/**
 * 从相册选择图片，结果在onActivityResult(requestCode)中返回
 */
fun Activity.selectPictureFromAlbum(requestCode: Int) {
    val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
    startActivityForResult(intent, requestCode)
}

/**
 * 拍照，照片保存到file，结果在onActivityResult(requestCode)中返回
 */
fun Activity.takePicture(requestCode: Int, file: File) {
    // The camera app cannot create missing directories, so they are made here.
    file.parentFile?.mkdirs()
    val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        val ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        FileProvider.getUriForFile(this, ai.metaData.getString("FILE_PROVIDER") + ".CacheFileProvider", file)
    } else {
        Uri.fromFile(file)
    }
    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
    // Lets the camera app write the photo to the content URI.
    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
    startActivityForResult(intent, requestCode)
}
