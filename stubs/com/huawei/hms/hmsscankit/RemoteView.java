// Stand-in for Huawei HMS ScanKit's camera scanning view com.huawei.hms.hmsscankit.RemoteView (ScanKit is not
// served here, and the camera is a device these machines lack): a plain FrameLayout that follows the lifecycle
// calls. The camera's decoder hands each code to handleDecode; while the view is resumed and scanning is not
// paused, it goes to the result callback.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;

public class RemoteView extends FrameLayout {
    private final boolean continuouslyScan;
    private OnResultCallback callback;
    private boolean resumed;
    private boolean paused;
    private boolean lightOn;

    private RemoteView(Builder builder) {
        super(builder.context);
        continuouslyScan = builder.continuouslyScan;
    }

    public void setOnResultCallback(OnResultCallback callback) {
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onStop() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        callback = null;
    }

    public void pauseContinuouslyScan() {
        paused = true;
    }

    public void resumeContinuouslyScan() {
        paused = false;
    }

    /** Turns the torch on or off. */
    public void switchLight() {
        // This stub only flips a flag, while ScanKit switches the torch.
        lightOn = !lightOn;
    }

    /** A code the camera decoded inside the bounding box; true when it reached the result callback. */
    public boolean handleDecode(String originalValue) {
        if (!resumed || paused || callback == null) return false;
        if (!continuouslyScan) paused = true;
        callback.onResult(new HmsScan[]{new HmsScan(originalValue)});
        return true;
    }

    public static class Builder {
        private Activity context;
        private boolean continuouslyScan;

        public Builder setContext(Activity context) {
            this.context = context;
            return this;
        }

        /**
         * The box is ignored here; ScanKit decodes only inside it.
         */
        public Builder setBoundingBox(Rect boundingBox) {
            return this;
        }

        public Builder setContinuouslyScan(boolean continuouslyScan) {
            this.continuouslyScan = continuouslyScan;
            return this;
        }

        /**
         * The format is ignored here; ScanKit limits decoding to these formats.
         */
        public Builder setFormat(int format) {
            return this;
        }

        public RemoteView build() {
            return new RemoteView(this);
        }
    }
}
