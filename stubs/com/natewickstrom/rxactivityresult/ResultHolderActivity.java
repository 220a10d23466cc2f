/*
 * Part of the RxActivityResult replacement (see RxActivityResult): a window-less activity that starts the target
 * activity for a result, hands the result to RxActivityResult and finishes. Declared in the app's manifest.
 */
package com.natewickstrom.rxactivityresult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ResultHolderActivity extends Activity {
    private static final String EXTRA_TARGET = "rxactivityresult.target";
    private static final String EXTRA_REQUEST_CODE = "rxactivityresult.requestCode";
    private static final String EXTRA_KEY = "rxactivityresult.key";

    static Intent newIntent(Context context, Intent target, int requestCode, int key) {
        return new Intent(context, ResultHolderActivity.class)
                .putExtra(EXTRA_TARGET, target)
                .putExtra(EXTRA_REQUEST_CODE, requestCode)
                .putExtra(EXTRA_KEY, key);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent target = getIntent().getParcelableExtra(EXTRA_TARGET);
            startActivityForResult(target, getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RxActivityResult.deliver(getIntent().getIntExtra(EXTRA_KEY, 0), new ActivityResult(requestCode, resultCode, data));
        finish();
    }
}
