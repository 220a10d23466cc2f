package com.jaltero.ncbase.service

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.jaltero.ncbase.extensions.ActivityLifecycleCallbacksAdapter

fun NCDownloader.autoCanceled(outerActivity: Activity) = apply {
    outerActivity.application.registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacksAdapter() {
        override fun onActivityDestroyed(activity: Activity?) {
            if (activity != outerActivity) {
                return
            }
            cancel()
            activity?.application?.unregisterActivityLifecycleCallbacks(this)
        }
    })
}

fun NCDownloader.autoCanceled(fragment: Fragment) = apply {
    if (fragment.parentFragment == null) {
        fragment.activity?.supportFragmentManager
    } else {
        fragment.parentFragment?.childFragmentManager
    }?.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentViewDestroyed(fm: FragmentManager?, f: Fragment?) {
            if (fragment != f) {
                return
            }
            this@autoCanceled.cancel()
            // unregister from the manager the callback was registered with
            fm?.unregisterFragmentLifecycleCallbacks(this)
        }
    }, false)
}
