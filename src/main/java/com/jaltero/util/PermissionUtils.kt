/*
 * Checks a runtime permission and, when it is missing, starts the system permission request with
 * the caller's request code. The Activity and Fragment variants return true only when the
 * permission is already held or the device runs below API 23. False means a request was started,
 * and the answer arrives later in the host's onRequestPermissionsResult with that code. The
 * wrapper functions bind storage-read, storage-write and camera permissions onto these two checks.
 */
package com.jaltero.util

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Request codes for callers to pass in and match against in the result callback.
 */
val CHECK_READ_EXTERNAL_PERMISSION_REQUEST = 200
val CHECK_WRITE_EXTERNAL_PERMISSION_REQUEST = 201
val CHECK_CAMERA_PERMISSION_REQUEST = 202

fun checkPermission(activity: Activity, permission: String, requestCode: Int): Boolean {
    // Below API 23 permissions are granted at install time, so no runtime check is made.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
        return true
    } else {
        ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
    }
    return false
}

fun checkPermission(fragment: Fragment, permission: String, requestCode: Int): Boolean {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        return true
    } else {
        // The fragment must be attached, since a null context throws here.
        if (ContextCompat.checkSelfPermission(fragment.context!!, permission) == PackageManager.PERMISSION_GRANTED) {

            return true
        } else {
            // Requesting through the fragment sends the result to the fragment's own callback
            // rather than to its activity's.
            fragment.requestPermissions(arrayOf(permission), requestCode)
        }
    }
    return false
}

fun checkReadExternalPermission(activity: Activity, requestCode: Int) =
    checkPermission(
        activity,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        requestCode
    )

fun checkWriteExternalPermission(activity: Activity, requestCode: Int) =
    checkPermission(
        activity,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        requestCode
    )

fun checkCameraPermission(activity: Activity, requestCode: Int) =
    checkPermission(
        activity,
        Manifest.permission.CAMERA,
        requestCode
    )

fun checkReadExternalPermission(fragment: Fragment, requestCode: Int) =
    checkPermission(
        fragment,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        requestCode
    )

fun checkWriteExternalPermission(fragment: Fragment, requestCode: Int) =
    checkPermission(
        fragment,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        requestCode
    )

fun checkCameraPermission(fragment: Fragment, requestCode: Int) =
    checkPermission(
        fragment,
        Manifest.permission.CAMERA,
        requestCode
    )
