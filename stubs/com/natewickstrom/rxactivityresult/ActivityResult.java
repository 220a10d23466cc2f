/*
 * Part of the RxActivityResult replacement (see RxActivityResult): the result of an activity started for a result.
 */
package com.natewickstrom.rxactivityresult;

import android.content.Intent;

public final class ActivityResult {
    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public ActivityResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
