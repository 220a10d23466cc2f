/*
 * Dispatches fragment lifecycle events to a static set of FragmentCallbacks, so every registered
 * listener receives each event. Each dispatch first checks FragmentUtils.isFragmentValid and stops
 * there for invalid fragments. An exception from one callback is printed, and the remaining
 * callbacks still run. Fragments are passed as Object, leaving the handling of fragment types to
 * FragmentUtils and the callbacks.
 */
package com.umeng.analytics.autotrack;

import android.os.Bundle;
import android.view.View;

import com.umeng.commonsdk.debug.UMRTLog;

import java.util.HashSet;
import java.util.Set;

public class FragmentTracker {

    private static final String TAG = "QT.FragmentTracker";
    /**
     * Because this is a HashSet, adding the same callback twice keeps only one copy, and the order
     * in which callbacks run is not defined.
     */
    private static final Set<FragmentCallbacks> FRAGMENT_CALLBACKS = new HashSet<>();

    public static void onFragmentViewCreated(Object fragment, View view, Bundle savedInstanceState) {
        // The message is logged before the validity check, so invalid fragments are logged too.
        UMRTLog.i(TAG, "onFragmentViewCreated");
        if (!FragmentUtils.isFragmentValid(fragment)) {
            return;
        }
        for (FragmentCallbacks fragmentCallbacks : FRAGMENT_CALLBACKS) {
            try {
                fragmentCallbacks.onFragmentViewCreated(fragment, view, savedInstanceState);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
        }
    }

    public static void trackFragmentResume(Object fragment) {
        if (!FragmentUtils.isFragmentValid(fragment)) {
            return;
        }
        for (FragmentCallbacks fragmentCallbacks : FRAGMENT_CALLBACKS) {
            try {
                fragmentCallbacks.onFragmentResume(fragment);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
        }
    }

    public static void trackFragmentPause(Object fragment) {
        if (!FragmentUtils.isFragmentValid(fragment)) {
            return;
        }
        for (FragmentCallbacks fragmentCallbacks : FRAGMENT_CALLBACKS) {
            try {
                fragmentCallbacks.onFragmentPause(fragment);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
        }
    }

    public static void trackFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser) {
        if (!FragmentUtils.isFragmentValid(fragment)) {
            return;
        }
        for (FragmentCallbacks fragmentCallbacks : FRAGMENT_CALLBACKS) {
            try {
                fragmentCallbacks.onFragmentSetUserVisibleHint(fragment, isVisibleToUser);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
        }
    }

    public static void trackOnHiddenChanged(Object fragment, boolean hidden) {
        if (!FragmentUtils.isFragmentValid(fragment)) {
            return;
        }
        for (FragmentCallbacks fragmentCallbacks : FRAGMENT_CALLBACKS) {
            try {
                fragmentCallbacks.onFragmentHiddenChanged(fragment, hidden);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
        }
    }

    /**
     * AutoTrackManager's constructor adds its page and view callbacks through this method.
     */
    public static void addFragmentCallbacks(FragmentCallbacks callbacks) {
        FRAGMENT_CALLBACKS.add(callbacks);
    }

    public static void removeFragmentCallbacks(FragmentCallbacks callbacks) {
        FRAGMENT_CALLBACKS.remove(callbacks);
    }
}
