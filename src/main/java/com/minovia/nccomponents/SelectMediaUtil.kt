package com.minovia.nccomponents

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.jaltero.ncbase.utils.ncGetTmpFileCache
import com.jaltero.ncui.utils.getActivityByContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Makes each registry key distinct, so requests that overlap do not share one registration.
 */
private var mRequestCount = 0

/**
 * 通过[activity]启动[contract]，结果回调一次[callback]
 */
private fun <I, O> launchForResult(activity: ComponentActivity, contract: ActivityResultContract<I, O>, input: I, callback: (O) -> Unit) {
    // Declared before register so the callback can refer to the launcher.
    var launcher: ActivityResultLauncher<I>? = null
    // Registered without a lifecycle owner, so it needs a manual unregister. The callback does
    // this, so each key is used once.
    launcher = activity.activityResultRegistry.register("nccomponents_result_${mRequestCount++}", contract) {
        launcher?.unregister()
        callback(it)
    }
    launcher.launch(input)
}

/**
 * 拍照：照片保存到缓存目录(nucore/tmp)，拍照成功回调照片文件，取消或失败回调null
 */
fun takePicture(context: Context, result: (File?) -> Unit) {
    val activity = getActivityByContext(context) as? ComponentActivity
    if (activity == null) {
        result(null)
        return
    }
    // The name carries the time to the second, so two photos taken in the same second get the same
    // file.
    val file = File(ncGetTmpFileCache(), "IMG_${SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(Date())}.jpg")
    val ai = activity.packageManager.getApplicationInfo(activity.packageName, PackageManager.GET_META_DATA)
    // The authority is the manifest meta-data FILE_PROVIDER plus ".CacheFileProvider". The camera
    // app writes through this content URI.
    val uri = FileProvider.getUriForFile(activity, ai.metaData.getString("FILE_PROVIDER") + ".CacheFileProvider", file)
    // A zero-length file counts as failure even when the camera reports success.
    launchForResult(activity, ActivityResultContracts.TakePicture(), uri) { taken ->
        result(if (taken == true && file.length() > 0) file else null)
    }
}

/**
 * Without this name, the extension and the top-level function would both compile to
 * takePicture(Context, Function1) in the same class.
 */
@JvmName("takePictureOf")
fun Context.takePicture(result: (File?) -> Unit) = takePicture(this, result)

/**
 * 选择本地文件，选中后回调文件uri
 */
fun Activity.selectLocalFileWithActivity(result: (Uri) -> Unit) {
    // Does nothing, and never calls result, when this is not a ComponentActivity.
    val activity = this as? ComponentActivity ?: return
    // Cancelling the picker gives a null uri, and result is not called.
    launchForResult(activity, ActivityResultContracts.GetContent(), "*/*") { uri ->
        uri?.let(result)
    }
}

fun Fragment.selectLocalFileWithFragment(result: (Uri) -> Unit) {
    activity?.selectLocalFileWithActivity(result)
}
