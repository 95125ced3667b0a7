/*
 * Shows a live camera preview with a looping scan line over a crop frame, and turns the first
 * decoded barcode into a routed URL before closing. Camera start-up waits for the preview surface:
 * onResume opens the camera at once if the surface already exists, otherwise it registers this
 * activity as the surface callback and surfaceCreated opens it later. Opening the camera creates
 * the decode handler and then computes cropRect, the frame mapped into camera-resolution
 * coordinates. onPause tears these down again, and any failure while opening shows a dialog whose
 * dismissal finishes the activity.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.zxing.camera.CameraManager;
import com.google.zxing.camera.InactivityTimer;
import com.google.zxing.Result;
import com.daldaza.base.NewBaseActivity;
import com.garrora.melrinia.R;
import com.garrora.melrinia.service.CaptureHandler;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.UrlRouter;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * This activity opens the camera and scans barcodes inside the crop view.
 * A decoded result is handed to the URL router and the activity finishes.
 */
public class CaptureActivity extends NewBaseActivity implements
        SurfaceHolder.Callback {

    private CameraManager cameraManager;
    private CaptureHandler decodeHandler;
    private InactivityTimer activityTimer;

    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
     * the camera now and waiting for the callback, and onPause uses it to decide whether the
     * callback still needs removing.
     */
    private boolean hasSurface;
    private SurfaceView preview = null;
    private RelativeLayout container;
    private RelativeLayout cropView;
    private ImageView scanLine;
    private ProgressBar progressBar;
    /**
     * Null until the camera has opened successfully; recomputed on each successful open.
     */
    private Rect cropRect = null;

    /**
     * Null before the camera opens and again after onPause.
     */
    public Handler getHandler() {
        return decodeHandler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    protected void onResume() {
        super.onResume();
        progressBar.setVisibility(View.GONE);
        // A new CameraManager is built on every resume because onPause closes the previous driver;
        // decodeHandler is cleared so initCamera creates a new handler for it.
        cameraManager = new CameraManager(getApplication());
        decodeHandler = null;
        if (hasSurface) {
            initCamera(preview.getHolder());
        } else {
            preview.getHolder().addCallback(this);
        }
        activityTimer.onResume();
    }

    @Override
    protected void onPause() {
        // The decode handler is stopped and dropped before the camera driver closes, so decoding
        // is shut down before the camera it reads from is released.
        if (decodeHandler != null) {
            decodeHandler.quitSynchronously();
            decodeHandler = null;
        }
        activityTimer.onPause();
        cameraManager.closeDriver();
        // While no surface exists, the callback registered in onResume is still attached; it is
        // removed so that surfaceCreated cannot open a camera for a paused activity.
        if (!hasSurface) {
            SurfaceView surfaceView = preview;
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void onDestroy() {
        activityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag stops the camera from being opened twice if the callback fires again while a
        // surface is already recorded.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    /**
     * A valid barcode has been found, so give an indication of success and
     * route the result.
     *
     * @param rawResult The contents of the barcode.
     * @param bundle    The extras
     */
    public void handleDecode(Result rawResult,
                             Bundle bundle) {
        // finish() ends the scan after routing, so each activity instance handles only one decoded
        // result.
        progressBar.setVisibility(View.VISIBLE);
        activityTimer.onActivity();
        String result = rawResult.getText();
        UrlRouter router = new UrlRouter();
        router.setShowTip(true);
        router.handleUrl(this, result);
        finish();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // Returning early when the camera is already open stops repeated calls from reopening it
        // or rebuilding the crop rectangle.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (decodeHandler == null) {
                decodeHandler = new CaptureHandler(this,
                        cameraManager, 768);
            }
            // The crop rectangle needs the camera resolution, so it is computed only after
            // openDriver succeeds. Any IOException or RuntimeException from opening, creating the
            // handler or computing the rectangle lands in the catch below.
            initCropRect();
        } catch (IOException | RuntimeException ioe) {
            showCameraErrorDialog();
        }
    }

    /**
     * Confirming and cancelling the dialog both finish the activity, so a failed open does not
     * leave the scanner running without a camera.
     */
    private void showCameraErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("考研帮");
        builder.setMessage("相机打开出错，请稍后重试");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        builder.show();
    }

    public Rect getCropRect() {
        return cropRect;
    }

    /**
     * 初始化截取的矩形区域
     */
    private void initCropRect() {
        // Width comes from the resolution's y and height from its x. The frame's layout position
        // and size are scaled by camera size over container size with integer division: camera
        // width 1080, container width 720, crop left 120 and crop width 480 give x = 120*1080/720
        // = 180 and width = 480*1080/720 = 720. A container width or height of 0 throws
        // ArithmeticException, which initCamera turns into the error dialog.
        int cameraWidth = cameraManager.getCameraResolution().y;
        int cameraHeight = cameraManager.getCameraResolution().x;

        /** 获取布局中扫描框的位置信息 */
        int[] location = new int[2];
        cropView.getLocationInWindow(location);

        int cropLeft = location[0];
        // The top from getLocationInWindow is reduced by the status bar height before scaling;
        // that height is 0 when the lookup fails.
        int cropTop = location[1] - getStatusBarHeight();

        int cropWidth = cropView.getWidth();
        int cropHeight = cropView.getHeight();

        /** 获取布局容器的宽高 */
        int containerWidth = container.getWidth();
        int containerHeight = container.getHeight();

        /** 计算最终截取的矩形的左上角顶点x坐标 */
        int x = cropLeft * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的左上角顶点y坐标 */
        int y = cropTop * cameraHeight / containerHeight;

        /** 计算最终截取的矩形的宽度 */
        int width = cropWidth * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的高度 */
        int height = cropHeight * cameraHeight / containerHeight;

        /** 生成最终的截取的矩形 */
        cropRect = new Rect(x, y, width + x, height + y);
    }

    /**
     * Reads the status bar height resource id by reflection from the platform's internal dimen
     * class and converts it to pixels; any exception is printed and 0 is returned.
     */
    private int getStatusBarHeight() {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, sbar = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            sbar = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return sbar;
    }

    @Override
    public void initViews() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        preview = (SurfaceView) findViewById(R.id.capture_preview);
        container = (RelativeLayout) findViewById(R.id.capture_container);
        cropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);
        activityTimer = new InactivityTimer(this);
        progressBar = (ProgressBar) findViewById(R.id.activity_progressbar);
        // Moves the scan line from the top of its parent down by 90% of the parent's height over
        // 3.5 seconds, restarting from the top forever.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(3500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(animation);
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void initListeners() {
        findViewById(R.id.activity_leftbutton_wraper).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Taps that isFastClick reports as too quick are ignored.
        if (!TimeUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.activity_leftbutton_wraper:
                    onBackPressed();
                    break;
            }
        }
    }
}
