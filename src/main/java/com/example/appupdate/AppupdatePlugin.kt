/*
 * Exposes an Android method channel named appupdate through which Flutter code asks for the
 * platform version, a download location, an APK download, an APK install, the app's package info
 * and a storage-permission check. Each call arrives in onMethodCall, which reads its arguments
 * from a map and answers through the Flutter Result. Downloads are handed to Downloader and
 * answered later from its callback. The context and channel are set by either registerWith or
 * onAttachedToEngine, and the handlers dereference context with !!, so no call may arrive before
 * one of these has run.
 */
package com.example.appupdate

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import androidx.annotation.NonNull
import androidx.core.content.FileProvider
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar
import java.io.File

class AppupdatePlugin : FlutterPlugin, MethodCallHandler {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private var channel: MethodChannel? = null
  /**
   * Application context used for storage paths, permission checks, package info and starting the
   * installer; it stays null until the plugin is registered or attached.
   */
  private var context: Context? = null

  companion object {
    const val TAG = "AppupdatePlugin";
    /**
     * Name of the subdirectory that getDownloadPath creates under the chosen storage directory.
     */
    const val PATH_APK_DIRECTORY = "apkCache";

    @JvmStatic
    fun registerWith(registrar: Registrar) {
      // Builds a standalone instance for registrar-based registration and wires the same channel
      // name as onAttachedToEngine.
      val task = AppupdatePlugin()
      task.context = registrar.context()
      task.channel = MethodChannel(registrar.messenger(), "appupdate");
      task.channel!!.setMethodCallHandler(task)
    }
  }

  override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
    when (call.method) {
      "getPlatformVersion" -> result.success("Android ${android.os.Build.VERSION.RELEASE}")
      "getDownloadPath" -> {
        // A missing fileName, or one that is not a String, makes the cast throw; the exception
        // escapes onMethodCall instead of reaching result.error.
        val fileName: String = (call.arguments as Map<*, *>)["fileName"] as String
        result.success(getDownloadPath(fileName).absolutePath);
      }
      "downloadApk" -> {
        val args = call.arguments as Map<*, *>
        val downloadUrl: String = args["downloadUrl"] as String
        val fileName: String = args["fileName"] as String
        val filSize: Int = args["fileSize"] as Int
        // The target is the app-specific external Downloads directory itself, without the apkCache
        // subfolder that getDownloadPath adds.
        val path = File(context!!.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName)
        // A file whose byte length equals fileSize counts as complete. For example, 10485760 bytes
        // on disk against a fileSize of 10485760 returns the path at once, while 5000000 bytes
        // falls through and the partial file is deleted.
        if (path.exists() && path.length() == filSize.toLong()) {
          // Already downloaded completely
          result.success(path.absolutePath)
          return
        }
        // Removes any partial or mismatched file so the download manager writes to a fresh
        // destination.
        path.delete();
        downLoadWithDownloadManager(downloadUrl, path, filSize, result);
      }
      "installApk" -> {
        val installPath = (call.arguments as Map<*, *>)["installPath"] as String
        val apkFile = File(installPath)
        val intent = Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          val apkUri = FileProvider.getUriForFile(context!!, context!!.packageName + ".fileProvider", apkFile)
          intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
          context!!.startActivity(intent);
        } else {
          // The installer cannot read files under the internal filesDir on these older releases,
          // so the parent directory is made traversable and the APK world-readable before launch.
          if (installPath.startsWith(context!!.filesDir.absolutePath)) {
            try {
              Runtime.getRuntime().exec("chmod 711 ${apkFile.parentFile?.absolutePath}").waitFor();
              Runtime.getRuntime().exec("chmod 644 $installPath").waitFor();
            } catch (e: java.lang.Exception) {
              e.printStackTrace();
            }
          }
          intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
          intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
          context!!.startActivity(intent);
        }
        // The reply is sent once the installer activity is started; it does not report whether the
        // install happened.
        result.success(null)
      }
      "getPackageInfo" -> {
        val packageInfo = context!!.packageManager.getPackageInfo(context!!.packageName, 0);
        // On Android P and later, longVersionCode is truncated to Int; below P, the plain
        // versionCode is used.
        val data = hashMapOf<String, Any?>(
                "versionCode" to if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode.toInt() else packageInfo.versionCode,
                "versionName" to packageInfo.versionName,
                "packageName" to context!!.packageName
        );
        result.success(data);
      }
      "checkPermission" -> {
        // Returns true below Android M, where storage permission is granted at install time.
        val checked = checkPermission();
        result.success(checked);
      }
      else -> result.notImplemented()
    }
  }

  private fun getDownloadPath(fileName: String): File {
    // Without write-external-storage permission, the path falls back to the internal filesDir, so
    // the returned location depends on the permission state at the time of the call.
    val mPackageDir: File? = if (checkPermission()) {
      context!!.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
    } else {
      context!!.filesDir;
    }
    val downloadDir = File(mPackageDir, PATH_APK_DIRECTORY)
    if (!downloadDir.exists()) {
      downloadDir.mkdirs()
    }
    return File(downloadDir, fileName);
  }

  private fun checkPermission(): Boolean {
    var havePermission = true;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (context!!.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
        havePermission = false;
      }
    }
    return havePermission;
  }

  private fun downLoadWithDownloadManager(
          downloadUrl: String,
          file: File,
          fileSize: Int,
          result: Result) {
    // A new Downloader is created for each request, and the Flutter result stays pending until one
    // of the callbacks answers it.
    Downloader(context!!).addDownloadTask(downloadUrl, file, fileSize.toLong())
            .addCallBack(object : Downloader.DownloadCallBack {
              override fun onFinished() {
                // Replying can throw, for instance when this result has already been answered, so
                // any such exception is only logged.
                try {
                  result.success(file.absolutePath);
                } catch (e: Exception) {
                  Log.e(TAG, "", e)
                }
              }

              override fun onError(msg: String) {
                Log.e(TAG, msg)
                try {
                  // Reports failure with code -1 and a message that carries the reason text from
                  // Downloader.
                  result.error("-1", "下载失败:$msg", null);
                } catch (e: Exception) {
                  Log.e(TAG, "", e)
                }
              }
            })
  }

  override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    context = flutterPluginBinding.applicationContext;
    // Uses the same channel name as registerWith, so Dart code works with either registration
    // path.
    channel = MethodChannel(flutterPluginBinding.flutterEngine.dartExecutor, "appupdate")
    channel!!.setMethodCallHandler(this)
  }

  override fun onDetachedFromEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
    // Clears the handler so no calls reach this instance after detachment; context is left set.
    channel?.setMethodCallHandler(null)
    channel = null;
  }
}
