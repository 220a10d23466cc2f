/*
 * Small working replacement for RxActivityResult (com.natewickstrom.rxactivityresult, not served by any registry):
 * starts an activity for a result and hands that result to an Observable instead of onActivityResult. The start
 * goes through ResultHolderActivity, a window-less activity that starts the target for its result and delivers it,
 * so the calling activity's own onActivityResult is not needed. Only the members the project calls.
 */
package com.natewickstrom.rxactivityresult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

public final class RxActivityResult {
    private static final RxActivityResult INSTANCE = new RxActivityResult();
    private static final SparseArray<AsyncSubject<ActivityResult>> PENDING = new SparseArray<>();
    private static int nextKey = 1;

    public static RxActivityResult getInstance(Context context) {
        return INSTANCE;
    }

    /** Starts activities from [activity]. */
    public Starter from(Activity activity) {
        return new Starter(activity);
    }

    /** The result of the started activity for [key], once; called by ResultHolderActivity. */
    static void deliver(int key, ActivityResult result) {
        AsyncSubject<ActivityResult> subject = PENDING.get(key);
        if (subject == null) {
            return;
        }
        PENDING.remove(key);
        subject.onNext(result);
        subject.onComplete();
    }

    public static final class Starter {
        private final Activity activity;

        Starter(Activity activity) {
            this.activity = activity;
        }

        /** Emits the started activity's result (with [requestCode]) once, then completes. */
        public Observable<ActivityResult> startActivityForResult(Intent intent, int requestCode) {
            AsyncSubject<ActivityResult> subject = AsyncSubject.create();
            int key = nextKey++;
            PENDING.put(key, subject);
            activity.startActivity(ResultHolderActivity.newIntent(activity, intent, requestCode, key));
            return subject;
        }
    }
}
