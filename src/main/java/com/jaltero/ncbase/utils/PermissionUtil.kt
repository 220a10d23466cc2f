/*
 * Checks one runtime permission for an Activity or a Fragment and, if it is missing, starts the
 * system request. A false return means the request is pending. The outcome arrives later in the
 * matching onRequestPermissionsResult under the given request code, where the caller resumes.
 */
package com.jaltero.ncbase.utils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Request codes for callers to pass in; the check functions accept any code and never read these.
 */
val CHECK_READ_EXTERNAL_PERMISSION_REQUEST = 200
val CHECK_WRITE_EXTERNAL_PERMISSION_REQUEST = 201
val CHECK_CAMERA_PERMISSION_REQUEST = 202

/**
 * Below Android 6.0 permissions are granted at install, so this returns true without asking.
 */
private fun checkPermission(activity: Activity, permission:String, requestCode:Int):Boolean{
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
        ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED){
        ActivityCompat.requestPermissions(activity, arrayOf(permission),requestCode)
        false
    }else{
        true
    }
}

/**
 * Requests through the Fragment so the result reaches the Fragment's own callback. context!!
 * throws if the fragment is not attached.
 */
private fun checkPermission(fragment: Fragment, permission:String, requestCode:Int):Boolean{
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
        ContextCompat.checkSelfPermission(fragment.context!!, permission) !=
        PackageManager.PERMISSION_GRANTED){
        fragment.requestPermissions(arrayOf(permission),requestCode)
        false
    }else{
        true
    }
}

fun checkReadExternalPermission(activity: Activity, requestCode:Int):Boolean{
    return checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE,requestCode)
}

fun checkWriteExternalPermission(activity: Activity, requestCode: Int):Boolean{
    return checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,requestCode)
}

fun checkCameraPermission(activity: Activity, requestCode: Int):Boolean{
    return checkPermission(activity, Manifest.permission.CAMERA,requestCode)
}

fun checkReadExternalPermission(fragment: Fragment, requestCode:Int):Boolean{
    return checkPermission(fragment, Manifest.permission.READ_EXTERNAL_STORAGE,requestCode)
}

fun checkWriteExternalPermission(fragment: Fragment, requestCode: Int):Boolean{
    return checkPermission(fragment, Manifest.permission.WRITE_EXTERNAL_STORAGE,requestCode)
}

fun checkCameraPermission(fragment: Fragment, requestCode: Int):Boolean{
    return checkPermission(fragment, Manifest.permission.CAMERA,requestCode)
}

/**
 * Only an Activity variant exists for CALL_PHONE.
 */
fun checkCallPhonePermission(activity: Activity, requestCode: Int):Boolean{
    return checkPermission(activity, Manifest.permission.CALL_PHONE,requestCode)
}
