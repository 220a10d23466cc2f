/*
 * Small working replacement for RxActivityResult's fragment entry (com.natewickstrom.rxactivityresult.support.v4, not
 * served by any registry): starts an activity for a result from a fragment and hands the result to an Observable.
 * The start goes through the fragment's activity with the package's RxActivityResult. Only the members the project calls.
 */
package com.natewickstrom.rxactivityresult.support.v4;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.natewickstrom.rxactivityresult.ActivityResult;
import com.natewickstrom.rxactivityresult.RxActivityResult;

import io.reactivex.Observable;

public final class RxFragmentActivityResult {
    private static final RxFragmentActivityResult INSTANCE = new RxFragmentActivityResult();

    public static RxFragmentActivityResult getInstance(Context context) {
        return INSTANCE;
    }

    /** Starts activities from [fragment]. */
    public Starter from(Fragment fragment) {
        return new Starter(fragment);
    }

    public static final class Starter {
        private final Fragment fragment;

        Starter(Fragment fragment) {
            this.fragment = fragment;
        }

        /** Emits the started activity's result (with [requestCode]) once, then completes. */
        public Observable<ActivityResult> startActivityForResult(Intent intent, int requestCode) {
            return RxActivityResult.getInstance(fragment.requireContext())
                    .from(fragment.requireActivity())
                    .startActivityForResult(intent, requestCode);
        }
    }
}
