// Stand-in for the camera manager of the project's ZXing capture fork (see CaptureActivity): holds the framing
// rectangle the screens place and whether the camera driver is open; the camera itself is a device these machines lack.
package com.google.zxing.client.android.camera;

import android.content.Context;

public final class CameraManager {
    private final Context context;
    private int framingRectTop;
    private boolean open;

    public CameraManager(Context context) {
        this.context = context;
    }

    public void openDriver() {
        open = true;
    }

    public void closeDriver() {
        open = false;
    }

    public boolean isOpen() {
        return open;
    }

    /** Top of the framing rectangle, in pixels from the top of the preview. */
    public int getFramingRectTop() {
        return framingRectTop;
    }

    public void setFramingRectTop(int framingRectTop) {
        this.framingRectTop = framingRectTop;
    }
}
