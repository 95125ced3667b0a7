/*
 * Shows a camera preview on a SurfaceView and configures the camera when the surface is created.
 * It sets JPEG quality, turns on auto focus when supported, and takes the first picture size in
 * Helper.SizeComparator order that covers a portrait screen at 4:3, plus a preview size of the
 * same dimensions. The activity supplies and releases the Camera, while the surface callbacks stop
 * and restart the preview. getSize and isSupportAutoFocus report what surfaceCreated chose, so
 * they mean something only after it has run.
 */
package com.daldaza.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.daldaza.util.Helper;
import com.daldaza.util.Logger;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Description: Camera preview class.
 */

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder mHolder;
    private Camera mCamera;
    private int mWidthPixels;
    private int mHeightPixels;
    private Camera.Size mTargetSize;
    /**
     * Stays false until surfaceCreated finds FOCUS_MODE_AUTO among the supported focus modes.
     */
    private Boolean isSupportAutoFocus = false;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        mCamera = camera;

        mWidthPixels = context.getResources().getDisplayMetrics().widthPixels;
        mHeightPixels = context.getResources().getDisplayMetrics().heightPixels;
        Logger.d("widthPixels=" + mWidthPixels + ",mHeightPixels=" + mHeightPixels);

        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.  
        mHolder = getHolder();
        mHolder.addCallback(this);
        // deprecated setting, but required on Android versions prior to 3.0
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public Camera.Size getSize() {
        return mTargetSize;
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public void surfaceCreated(SurfaceHolder holder) {
        try {
        	Camera.Parameters parameters = mCamera.getParameters();

    		List<Integer> pictureFormats = parameters.getSupportedPictureFormats();
    		if (pictureFormats.contains(ImageFormat.JPEG)) {
    			parameters.setJpegQuality(80);
    		}

			List<String> focusModes = parameters.getSupportedFocusModes();
			if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO); // 自动对焦
				isSupportAutoFocus = true;
			}

			List<Camera.Size> picSizes = parameters.getSupportedPictureSizes();
			Collections.sort(picSizes, new Helper.SizeComparator());
			for (Camera.Size s:picSizes) {
				// The preview is rotated to portrait, so the sensor width is compared with 4/3 of
				// the screen width and the height with the screen width; for a 1080-pixel-wide
				// screen, 1080 * 4 / 3 = 1440, so 1440x1080 or larger qualifies and the first
				// match wins.
				if (s.width >= (mWidthPixels * 4 / 3) && s.height >= mWidthPixels) {
					mTargetSize = s;
					Logger.d("w=" + s.width + ",h=" + s.height);
					break;
				}
			}
			// When no supported size is large enough, the camera's current picture size is kept.
			if (mTargetSize == null) {
				mTargetSize = parameters.getPictureSize();
			}
			parameters.setPictureSize(mTargetSize.width, mTargetSize.height);

			// Set preview
			List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
			// The preview size changes only when a supported preview size equals the picture size
			// exactly; otherwise the camera keeps its existing preview size.
			for (Camera.Size s : previewSizes) {
				if (s.width == mTargetSize.width && s.height == mTargetSize.height) {
					parameters.setPreviewSize(mTargetSize.width, mTargetSize.height);
					break;
				}
			}
			
	    	mCamera.setParameters(parameters);

	    	// Rotates the display 90 degrees for a portrait layout; the parameters above must be
	    	// applied before the preview starts.
	    	mCamera.setDisplayOrientation(90);
        	mCamera.setPreviewDisplay(holder);
        	mCamera.startPreview();
        } catch (IOException e) {
			// Only IOException is logged here; runtime exceptions from the camera calls propagate
			// to the caller.
			Logger.e("Error setting camera preview: " + e.getMessage());
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing the Camera itself is left to the activity.

		// Call stopPreview() to stop updating the preview surface
    	if (mCamera != null) {
    		mCamera.stopPreview();
    	}
    }

	public void setCamera(Camera camera) {
		mCamera = camera;
	}

	public Boolean isSupportAutoFocus() {
		return isSupportAutoFocus;
	}

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Make sure to stop the preview before restarting it.

        // Call stopPreview() to stop updating the preview surface.
        if (mHolder.getSurface() != null) {
            try {
                // stopPreview can throw when no preview is running; that is ignored so the restart
                // below still runs.
                mCamera.stopPreview();
            } catch (Exception e) {
                // ignore.
            }

        	try {
        		// start the preview again on the current surface
        		mCamera.setPreviewDisplay(mHolder);
        		mCamera.startPreview();
        	} catch (Exception e) {
        		Logger.e("Error starting camera preview: " + e.getMessage());
        	}
        }
    }
}
