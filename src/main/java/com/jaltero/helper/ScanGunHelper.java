/*
 * Turns key events from a hardware scanner that types like a keyboard into barcode strings, and
 * reports when physical alphabetic keyboards are attached or removed. Each key-down is mapped to a
 * character and appended to a shared buffer. A handler message then flushes that buffer to the
 * success listener, either at once on Enter or after a pause in typing. Device monitoring uses
 * InputManager and needs startMonitor before any device callbacks and stopMonitor afterwards.
 */
package com.jaltero.helper;

import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.InputDevice;
import android.view.KeyEvent;

public class ScanGunHelper implements InputManager.InputDeviceListener {
    /**
     * Milliseconds of silence after the last key-down before the buffer is treated as a finished
     * scan.
     */
    private static final int MESSAGE_DELAY = 300;

    /**
     * Characters collected since the last flush; it is emptied only in performScanSuccess.
     */
    private StringBuffer mScanBuffer = new StringBuffer();
    /**
     * Records every key code with its action, and is cleared together with the scan buffer.
     */
    private StringBuffer mDebugBuffer = new StringBuffer();
    private OnScanSuccessListener mOnScanSuccessListener;
    private OnScanGunMonitorListener mOnMonitorListener;
    private InputManager mInputManager;

    // 大小写标志，false表示小写，true表示大写
    private boolean mCaps;

    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that
     * builds the helper, and the flush runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                performScanSuccess();
            }
        }
    };

    public interface OnScanSuccessListener {
        void onScanSuccess(String barcode);
    }

    public interface OnScanGunMonitorListener {
        void onDeviceAdd();

        void onDeviceRemove();
    }

    /**
     * Delivers the buffer even when it is empty, for example when only Enter was pressed, and then
     * clears both buffers for the next scan.
     */
    private void performScanSuccess() {
        String code = mScanBuffer.toString();

        if (mOnScanSuccessListener != null) {
            mOnScanSuccessListener.onScanSuccess(code);
        }

        mScanBuffer.setLength(0);
        mDebugBuffer.setLength(0);
    }

    public void setOnScanSuccessListener(OnScanSuccessListener l) {
        this.mOnScanSuccessListener = l;
    }

    public void setOnMonitorListener(OnScanGunMonitorListener l) {
        this.mOnMonitorListener = l;
    }

    /**
     * 根据扫码枪输入（即键盘事件），收集输入字符，并进行处理
     */
    public void onKeyEvent(KeyEvent event) {
        // Example: key-downs for 1, 2 and then Enter append "12", and the Enter key sends message
        // 1 at once. Without Enter, each key-down restarts the 300 ms timer, so "12" is delivered
        // 300 ms after the last key.
        int keyCode = event.getKeyCode();

        mDebugBuffer.append(keyCode + "[" + event.getAction() + "]");

        // Shift must be tracked on both down and up events, which is why this runs before the
        // key-down filter.
        checkLetterCap(event);

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            char aChar = getInputCode(event);
            if (aChar != 0) {
                mScanBuffer.append(aChar);
            }

            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessage(1);
            } else {
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessageDelayed(1, MESSAGE_DELAY);
            }
        }
    }

    /**
     * 检查扫码枪输入时，大小写状态
     */
    private void checkLetterCap(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
            mCaps = event.getAction() == KeyEvent.ACTION_DOWN;
        }
    }

    /**
     * Shift, Enter and unmapped keys give 0, which the caller skips. Example: KEYCODE_C with shift
     * held gives 'A' + 2 = 'C'.
     */
    private char getInputCode(KeyEvent event) {
        char aChar = 0;

        int keyCode = event.getKeyCode();

        checkLetterCap(event);

        if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
            char base = mCaps ? 'A' : 'a';
            aChar = (char) (base + (keyCode - KeyEvent.KEYCODE_A));
        } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            aChar = (char) ('0' + (keyCode - KeyEvent.KEYCODE_0));
        } else if (keyCode == KeyEvent.KEYCODE_PERIOD) {
            aChar = '.';
        } else if (keyCode == KeyEvent.KEYCODE_SLASH) {
            aChar = '/';
        } else if (keyCode == KeyEvent.KEYCODE_BACKSLASH) {
            // Only backslash has a shifted form; the digits and the other symbols ignore mCaps.
            aChar = mCaps ? '|' : '\\';
        } else if (keyCode == KeyEvent.KEYCODE_MINUS) {
            aChar = '-';
        }
        return aChar;
    }

    /**
     * Returns true as soon as one non-virtual device reports an alphabetic keyboard. It returns
     * false below Jelly Bean or when no such device is found.
     */
    public boolean checkInputDevice(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) return false;

        if (mInputManager == null)
            mInputManager = (InputManager) context.getSystemService(Context.INPUT_SERVICE);

        int[] deviceIds = mInputManager.getInputDeviceIds();
        for (int i = 0; i < deviceIds.length; i++) {
            InputDevice inputDevice = InputDevice.getDevice(deviceIds[i]);
            if (inputDevice != null && !inputDevice.isVirtual()) {
                if (inputDevice.getKeyboardType() == InputDevice.KEYBOARD_TYPE_ALPHABETIC) {
                    return true;
                }
            }
        }
        return false;
    }

    public void startMonitor(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) return;

        if (mInputManager == null)
            mInputManager = (InputManager) context.getSystemService(Context.INPUT_SERVICE);
        // A null handler delivers device callbacks on the calling thread's looper.
        mInputManager.registerInputDeviceListener(this, null);

        mInputManager.getInputDeviceIds();
    }

    public void stopMonitor(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) return;

        if (mInputManager != null)
            mInputManager.unregisterInputDeviceListener(this);
        // Cleared so that the next startMonitor fetches the service again.
        mInputManager = null;
    }

    @Override
    public void onInputDeviceAdded(int deviceId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) return;

        InputDevice inputDevice = mInputManager.getInputDevice(deviceId);
        if (inputDevice == null || inputDevice.isVirtual()) {
            return;
        }

        // Only alphabetic keyboards count as an added scanner.
        if (inputDevice.getKeyboardType() == InputDevice.KEYBOARD_TYPE_ALPHABETIC) {
            if (mOnMonitorListener != null) {
                mOnMonitorListener.onDeviceAdd();
            }
        }
    }

    @Override
    public void onInputDeviceRemoved(int deviceId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) return;

        InputDevice inputDevice = mInputManager.getInputDevice(deviceId);
        // A device whose lookup gives null is still reported as removed.
        if (inputDevice == null) {
            if (mOnMonitorListener != null) {
                mOnMonitorListener.onDeviceRemove();
            }
            return;
        }
        if (inputDevice.isVirtual()) {
            return;
        }

        // Removal accepts both alphabetic and non-alphabetic keyboards, which is wider than the
        // check used when a device is added.
        if (inputDevice.getKeyboardType() == InputDevice.KEYBOARD_TYPE_ALPHABETIC
                || inputDevice.getKeyboardType() == InputDevice.KEYBOARD_TYPE_NON_ALPHABETIC) {
            if (mOnMonitorListener != null) {
                mOnMonitorListener.onDeviceRemove();
            }
        }
    }

    @Override
    public void onInputDeviceChanged(int deviceId) {

    }
}
