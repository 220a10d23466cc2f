/*
 * Routes calls on the nc_platform_service channel: the version query is answered directly, image
 * picking and photo taking go to ImagePicker after a permission check, and the PDA and scan-image
 * calls go to ScannerPlugin. The plugin also listens for activity and permission results, and
 * hands picker outcomes back through the Result saved in pendingResult. ScannerPlugin is kept in
 * step with the engine and activity lifecycle through matching forwarded callbacks, and the
 * activity field is refreshed on each attach or reattach.
 */
package com.jaltero.nc_platform_service

import android.Manifest
import android.app.Activity
import android.app.Activity.RESULT_OK
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import com.jaltero.nc_platform_service.image_picker.ImagePicker
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry

class NcPlatformServicePlugin: FlutterPlugin, MethodCallHandler,
    ActivityAware, PluginRegistry.ActivityResultListener, PluginRegistry.RequestPermissionsResultListener {
  // The MethodChannel that will the communication between Flutter and native Android
  //
  // This local reference serves to register the plugin with the Flutter Engine and unregister it
  // when the Flutter Engine is detached from the Activity
  private lateinit var channel: MethodChannel
  private lateinit var activity: Activity
  private lateinit var scannerPlugin: ScannerPlugin

  /**
   * Shared by the call handler and both result listeners, which compare incoming request codes
   * against its codes.
   */
  private var imagePicker = ImagePicker()

  /**
   * Holds the Flutter reply for a pending pickImages or takePicture until onActivityResult hands
   * it to the picker; a second such call before then replaces the stored one.
   */
  private var pendingResult: Result? = null

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
    scannerPlugin = ScannerPlugin()
    scannerPlugin.onAttachedToEngine(flutterPluginBinding, this)
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "nc_platform_service")
    channel.setMethodCallHandler(this)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    // Saved before the permission check, so the reply is held whether or not the picker starts
    // right away.
    if (call.method == "pickImages" || call.method == "takePicture") pendingResult = result
    if (call.method == "getPlatformVersion") {
      result.success("Android ${Build.VERSION.RELEASE}")
    }
    else if(call.method == "pickImages") {
      imagePicker.initParams(call.arguments as? Map<String, Any>)
      val requestCode = imagePicker.getPermissionsPickImage()
      // When checkPermission returns false, nothing is started here and the reply stays pending.
      if(imagePicker.checkPermission(requestCode, activity)) {
        imagePicker.startGallery(activity)
      }

    }
    else if(call.method == "takePicture") {
      val requestCode = imagePicker.getPermissionsTakePhoto()
      if(imagePicker.checkPermission(requestCode, activity)) {
        imagePicker.takePicture(activity)
      }
    }

    else if (call.method == "PDAEnable" || call.method == "PDADisable" || call.method == "ScanImage") {
      //检查拍照权限
      if (call.method == "ScanImage") {
        // Only ScanImage is gated on the camera permission; when that check fails, result is not
        // answered in this branch.
        if(scannerPlugin.checkPermission(scannerPlugin.requestCamera, activity)) {
          scannerPlugin.onMethodCall(call, result)
        }
      } else {
        scannerPlugin.onMethodCall(call, result)
      }
    }
    else {
      result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
    scannerPlugin.onDetachedFromEngine(binding)
    channel.setMethodCallHandler(null)
  }


  override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?
  ): Boolean {
    // Picker request codes are forwarded whether or not the result is RESULT_OK, so the picker
    // also sees cancellations; the scanner's camera code is consumed only on success, which clears
    // pendingResult without replying to it.
    if (resultCode == RESULT_OK) {
      if (requestCode == imagePicker.requestPick || requestCode == imagePicker.requestTakePhoto) {
        imagePicker.onActivityResult(requestCode,
          resultCode,
          data,
          activity,
          pendingResult)
        pendingResult = null
        return true
      } else if (requestCode == scannerPlugin.requestCamera) {
        pendingResult = null
        return true
      }
    } else if (requestCode == imagePicker.requestPick || requestCode == imagePicker.requestTakePhoto) {
      imagePicker.onActivityResult(requestCode, resultCode, data, activity, pendingResult)
      pendingResult = null
      return true
    }
    // Unmatched codes return false so other registered listeners can handle them.
    return false
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ): Boolean {
    // The picker's permission codes are checked first; every other request code, including ones
    // issued elsewhere, falls through to the all-granted check below.
    if(requestCode == imagePicker.getPermissionsTakePhoto() || requestCode == imagePicker.getPermissionsPickImage()) {
      imagePicker.onRequestPermissionsResult(requestCode, grantResults, activity)
      return true
    }

    // Example: permissions [CAMERA, READ_EXTERNAL_STORAGE] with grants [GRANTED, DENIED] skip
    // index 0, then at index 1 set isPass to false and pick the storage prompt, and the loop
    // stops. An empty grantResults leaves isPass true.
    var isPass = true
    var permissionPrompt = ""

    //所有开启通过才可以
    for (result in grantResults) {
      // Because the loop stops at the first denied entry and every earlier entry was granted,
      // indexOf finds that entry's own position.
      val index = grantResults.indexOf(result)
      if (result == PackageManager.PERMISSION_GRANTED)
        continue
      isPass = false

      if (permissions[index] == Manifest.permission.CAMERA){
        permissionPrompt = "相机"
      }
      else if (permissions[index] == Manifest.permission.WRITE_EXTERNAL_STORAGE){
        permissionPrompt = "存储"
      }
      else if (permissions[index] == Manifest.permission.READ_EXTERNAL_STORAGE){
        permissionPrompt = "存储"
      }else if (permissions[index] == Manifest.permission.MANAGE_MEDIA){
        permissionPrompt = "文件管理"
      }

      else if (permissions[index] == Manifest.permission.READ_PHONE_STATE){
        permissionPrompt = "手机状态"
      }
      break
    }

    if (isPass){
      return true
    }

    // The dialog cannot be dismissed by tapping outside it; one button opens this app's system
    // settings page, and the other shows a toast and closes the dialog.
    AlertDialog.Builder(activity)
      .setTitle("提示")
      .setCancelable(false)
      .setMessage("App需要" + permissionPrompt + "权限，请前往设置里授予该权限")
      .setNegativeButton("前往开启"){ _, _ ->
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.fromParts("package", activity.packageName, null)
        activity.startActivity(intent)
      }
      .setPositiveButton("取消"){ dialog, _ ->
        Toast.makeText(activity, "$permissionPrompt"+"权限未开启", Toast.LENGTH_SHORT).show()
        dialog.dismiss()
      }
      .show()

    // Returning false lets other listeners still receive the denied result.
    return false;
  }



  /**
   * The picker and ScanImage paths in onMethodCall read activity, which is lateinit, so they
   * depend on this having run.
   */
  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    activity = binding.activity
    binding.addActivityResultListener(this)
    binding.addRequestPermissionsResultListener(this)
    scannerPlugin.onAttachedToActivity(binding)
  }

  override fun onDetachedFromActivityForConfigChanges() {
    scannerPlugin.onDetachedFromActivityForConfigChanges()
  }

  override fun onReattachedToActivityForConfigChanges(activityBinding: ActivityPluginBinding) {
    activity = activityBinding.activity
    activityBinding.addActivityResultListener(this)
    activityBinding.addRequestPermissionsResultListener(this)
    scannerPlugin.onReattachedToActivityForConfigChanges(activityBinding)
  }

  override fun onDetachedFromActivity() {
    scannerPlugin.onDetachedFromActivity()
  }
}
