/*
 * Ties an NCUploader's lifetime to an Activity or a Fragment, calling cancel when that host is
 * destroyed and then unregistering the lifecycle callback. Both functions return the uploader so
 * they can be chained after subscribe.
 */
@file:JvmName("NCUploaderKt")

package com.jaltero.ncbase.service

import android.app.Activity
import com.jaltero.ncbase.extensions.ActivityLifecycleCallbacksAdapter

fun NCUploader.autoCanceled(outerActivity: Activity): NCUploader {
    outerActivity.application.registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacksAdapter() {
        override fun onActivityDestroyed(activity: Activity) {
            // Application-wide callbacks fire for every activity, so all other activities are
            // ignored.
            if (activity != outerActivity) {
                return
            }
            this@autoCanceled.cancel()
            activity.application?.unregisterActivityLifecycleCallbacks(this)
        }

    })
    return this
}

fun NCUploader.autoCanceled(fragment: androidx.fragment.app.Fragment): NCUploader {
    // A nested fragment is watched through its parent's child manager, otherwise through its
    // activity's manager; with neither, no callback is registered.
    val fragmentManager = when {
        fragment.parentFragment != null -> fragment.parentFragment?.childFragmentManager
        else -> fragment.activity?.supportFragmentManager
    }
    fragmentManager?.registerFragmentLifecycleCallbacks(
            object : androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks() {
                // Cancellation fires when the fragment's view is destroyed, not when the fragment
                // itself is.
                override fun onFragmentViewDestroyed(fm: androidx.fragment.app.FragmentManager, f: androidx.fragment.app.Fragment) {
                    if (fragment != f) {
                        return
                    }
                    this@autoCanceled.cancel()
                    fragment.activity?.supportFragmentManager?.unregisterFragmentLifecycleCallbacks(this)
                }
            }, false)

    return this
}
