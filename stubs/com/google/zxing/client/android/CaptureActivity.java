// Stand-in for the project's own fork of the ZXing Android capture screen (com.google.zxing.client.android, not
// served by any registry): an AppCompat activity that shows the subclass's content view over the camera preview and
// hands each decoded code to onDecodeResult. The camera is a device these machines lack: the decoder's results come
// in through handleDecode, which the camera driver (or a test, or the run command) calls while scanning is started.
package com.google.zxing.client.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.HapticFeedbackConstants;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import com.google.zxing.client.android.camera.CameraManager;

public abstract class CaptureActivity extends AppCompatActivity {
    protected CameraManager cameraManager;
    private boolean scanning;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        cameraManager = new CameraManager(this);
        View content = getContentView();
        if (content != null) {
            setContentView(content);
        }
    }

    /** The screen shown over the camera preview. */
    protected abstract View getContentView();

    /** Starts decoding camera frames. */
    protected void start() {
        cameraManager.openDriver();
        scanning = true;
    }

    /** Stops decoding and releases the camera. */
    protected void stop() {
        scanning = false;
        cameraManager.closeDriver();
    }

    /** Resumes decoding after a delivered code, once the delay has passed (while the camera is open). */
    public void restartPreviewAfterDelay(long delayMS) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> scanning = cameraManager.isOpen(), delayMS);
    }

    public boolean isScanning() {
        return scanning;
    }

    /** A code the decoder read from a camera frame: delivered once, then decoding pauses until start(). */
    public void handleDecode(String content, String format) {
        if (!scanning) {
            return;
        }
        scanning = false;
        onDecodeResult(content, format);
    }

    /** A code was read (camera, scan gun or PDA): confirms it to the user with a short vibration. */
    protected void onDecodeResult(String content, String format) {
        getWindow().getDecorView().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
    }
}
