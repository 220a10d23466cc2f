/*
 * Runs a barcode scan screen on top of CaptureActivity that takes codes from the camera, from a
 * scan gun read through key events, or from a PDA scanner helper. Every source ends in
 * onDecodeResult, which returns a non-empty code to the caller under the "content" extra with
 * RESULT_OK. onResume picks camera mode only when checkInputDevice finds no scan gun, and
 * mCameraMode then tells onPause whether the camera needs stopping. Leaving by back key or toolbar
 * arrow asks for confirmation first.
 */
package com.jaltero.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.zxing.client.android.CaptureActivity;
import com.jaltero.helper.ScanGunHelper;
import com.jaltero.ncbase.PDAHelper.CillicoHelper;
import com.jaltero.newcore.R;
import com.jaltero.util.AppUtil;
import com.jaltero.util.LogUtil;

public class ZXingActivity extends CaptureActivity {

    private boolean mIsLighted = false;
    private CillicoHelper mPDAHelper;
    /**
     * True while the camera was started by this screen; onPause stops the camera only in this
     * mode.
     */
    private boolean mCameraMode = true;
    /**
     * Needs every key event, which onKeyDown and onKeyUp forward to it.
     */
    private ScanGunHelper mScanGunHelper = new ScanGunHelper();
    private Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Created here so onResume and onPause can pass their lifecycle calls to it.
        mPDAHelper = new CillicoHelper(this, pdaResultListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A detected scan gun means the camera is left off; otherwise the camera starts and the
        // framing rectangle top is set to half the screen height minus brcode_top, e.g. 1920 / 2 -
        // 300 = 660.
        if (mScanGunHelper.checkInputDevice(this)) {
            switchInput(false);
        } else {
            switchInput(true);
            start();
            cameraManager.setFramingRectTop(AppUtil.getScreenHeight(this) / 2
                    - (int)getResources().getDimension(R.dimen.brcode_top));
        }
        // Monitoring starts in both modes so a gun plugged in later is noticed.
        mScanGunHelper.startMonitor(this);
        mPDAHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCameraMode) {
            stop();
        }
        mScanGunHelper.stopMonitor(this);
        mPDAHelper.onPause();
    }

    @Override
    protected void onDecodeResult(String result, String format) {
        super.onDecodeResult(result, format);
        if (result == null) {
            return;
        }
        if (result.isEmpty()) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("content", result);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    @Override
    public void onBackPressed() {
        // Finishing from Yes sets no result, so the caller sees Android's default RESULT_CANCELED.
        new AlertDialog.Builder(this)
                .setMessage(R.string.giveup_scan_toast)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ZXingActivity.this.finish();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    protected View getContentView() {
        View view = getLayoutInflater().inflate(R.layout.view_qr, null);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.color.transparent_dark);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getSupportActionBar().setTitle(R.string.qrcode);
        mScanGunHelper.setOnScanSuccessListener(new ScanGunHelper.OnScanSuccessListener() {
            @Override
            public void onScanSuccess(String barcode) {
                // Scan gun codes go through the same path as camera results, with an empty format.
                onDecodeResult(barcode, "");
            }
        });
        mScanGunHelper.setOnMonitorListener(new ScanGunHelper.OnScanGunMonitorListener() {
            @Override
            public void onDeviceAdd() {
                // A gun attached while scanning switches to gun mode and stops the camera; removal
                // only logs, so the camera stays off until the next onResume check.
                switchInput(false);
                stop();
                LogUtil.debug("ScanTest","onDeviceAdd");
            }

            @Override
            public void onDeviceRemove() {
                LogUtil.debug("ScanTest","onDeviceRemove");
            }
        });
        return view;
    }

    /**
     * Only records the mode; callers start or stop the camera themselves.
     */
    private void switchInput(boolean isCameraMode) {
        mCameraMode = isCameraMode;
    }


    /**
     * PDA scanner codes reach onDecodeResult with a null format.
     */
    private CillicoHelper.OnScanResultListener pdaResultListener =
            new CillicoHelper.OnScanResultListener() {
                @Override
                public void onScanResult(String value) {
                    onDecodeResult(value, null);
                }
            };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both key down and key up events reach the scan gun helper, and normal key handling still
        // runs afterwards.
        mScanGunHelper.onKeyEvent(event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        mScanGunHelper.onKeyEvent(event);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
