package com.jaltero.nc_platform_service.image_picker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.jaltero.ncbase.utils.ImageUtil
import com.jaltero.ncbase.utils.takePicture
import io.flutter.plugin.common.MethodChannel
import java.io.File

/**
 * Picks images from the gallery (pickImages: a list of paths) or takes a photo (takePicture: a path) for the Flutter
 * side. The images are copied into the app's cache; args "maxWidth" / "maxHeight" scale them down to fit.
 */
class ImagePicker {
    /**
     * Together with 7103 and 7104, these codes must stay distinct. Both result callbacks choose
     * their action by code alone.
     */
    val requestPick = 7101
    val requestTakePhoto = 7102
    private var maxWidth: Int? = null
    private var maxHeight: Int? = null
    private var photoFile: File? = null

    fun initParams(params: Map<String, Any>?) {
        // A missing or non-numeric value leaves that limit null, meaning no limit on that side. If
        // both are null, scaling is skipped.
        maxWidth = (params?.get("maxWidth") as? Number)?.toInt()
        maxHeight = (params?.get("maxHeight") as? Number)?.toInt()
    }

    fun getPermissionsPickImage() = 7103

    fun getPermissionsTakePhoto() = 7104

    /** True when the permissions of [requestCode] are granted; else asks for them and answers false. */
    fun checkPermission(requestCode: Int, activity: Activity): Boolean {
        // The take-photo code asks only for CAMERA, and every other code asks for image read
        // access. Android 13 and later use READ_MEDIA_IMAGES instead of READ_EXTERNAL_STORAGE.
        val permissions = if (requestCode == getPermissionsTakePhoto()) arrayOf(Manifest.permission.CAMERA)
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        val missing = permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) return true
        ActivityCompat.requestPermissions(activity, missing.toTypedArray(), requestCode)
        return false
    }

    fun startGallery(activity: Activity) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        activity.startActivityForResult(intent, requestPick)
    }

    fun takePicture(activity: Activity) {
        val file = File(File(activity.cacheDir, "image_picker"), "IMG_${System.currentTimeMillis()}.jpg")
        // The file is kept so onActivityResult can find the photo. Each shot gets a new
        // timestamped name.
        photoFile = file
        activity.takePicture(requestTakePhoto, file)
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray, activity: Activity) {
        // An empty result array, as on a cancelled request, is treated like a denial and does
        // nothing.
        if (grantResults.isEmpty() || grantResults.any { it != PackageManager.PERMISSION_GRANTED }) return
        // Any code other than the pick-image code opens the camera.
        if (requestCode == getPermissionsPickImage()) startGallery(activity) else takePicture(activity)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, activity: Activity, result: MethodChannel.Result?) {
        // On cancel, a photo request answers null and a gallery request answers an empty list.
        // Other codes get no answer.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == requestTakePhoto) result?.success(null)
            else if (requestCode == requestPick) result?.success(emptyList<String>())
            return
        }
        if (requestCode == requestTakePhoto) {
            // Answers the scaled path only if the camera actually wrote the file, otherwise null.
            result?.success(photoFile?.takeIf { it.exists() }?.let { fit(it).absolutePath })
            return
        }
        val uris = ArrayList<Uri>()
        // A multi-select pick returns clipData. A single pick may set only data, so both are
        // checked.
        val clip = data?.clipData
        if (clip != null) {
            for (i in 0 until clip.itemCount) uris.add(clip.getItemAt(i).uri)
        } else {
            data?.data?.let { uris.add(it) }
        }
        val dir = File(activity.cacheDir, "image_picker").apply { mkdirs() }
        // Names combine the time with the index, so files copied in the same millisecond do not
        // collide. A URI that cannot be opened is dropped, so the list can be shorter than the
        // selection.
        val paths = uris.mapIndexedNotNull { index, uri ->
            val file = File(dir, "PICK_${System.currentTimeMillis()}_$index.jpg")
            activity.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
                ?: return@mapIndexedNotNull null
            fit(file).absolutePath
        }
        result?.success(paths)
    }

    /** Scales [file] down to maxWidth x maxHeight when those are set. */
    private fun fit(file: File): File {
        if (maxWidth == null && maxHeight == null) return file
        // A missing limit becomes Int.MAX_VALUE, so only the given side constrains the size. If
        // scaling fails, the unscaled copy is returned. Otherwise the file is overwritten in
        // place.
        val bitmap = ImageUtil.scaleBitmap(file.absolutePath, maxWidth ?: Int.MAX_VALUE, maxHeight ?: Int.MAX_VALUE) ?: return file
        ImageUtil.saveBitmap(bitmap, file)
        return file
    }
}
