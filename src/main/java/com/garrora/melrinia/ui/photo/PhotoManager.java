/*
 * Runs photo picking, camera capture and optional cropping through one shared instance and hands
 * the resulting paths to a callback. openAlbumWithSelection has to come first: it stores the
 * earlier selection, prepares the temporary directory and a time-stamped target file, then opens
 * the album screen. Camera and crop results arrive in onActivityResult under request codes 1 and
 * 3, and album picks arrive in handleResult. Each may be sent into a crop before notifyResult
 * reports code 1, 2 or 3.
 */
package com.garrora.melrinia.ui.photo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.daldaza.widget.ToastUtils;
import com.garrora.melrinia.R;
import com.daldaza.cache.ImageCache;

import java.io.File;
import java.util.ArrayList;

public class PhotoManager {

    public static String tmpDirName = "melrinia-tmp-photo";

    private PhotoResultCallback callback;

    private File photoDir;

    private File photoFile;

    private CropConfig cropConfig;

    private ArrayList<String> selectedPaths;

    private static PhotoManager instance;

    private PhotoManager() {

    }

    public static PhotoManager getInstance() {

        if (instance == null) {
            instance = new PhotoManager();
        }

        return instance;
    }

    public void setCropConfig(CropConfig cropConfig) {
        this.cropConfig = cropConfig;
    }

    public void setCallback(PhotoResultCallback callback) {
        this.callback = callback;
    }

    /**
     * PhotoUtils.takePhoto starts nothing while photoFile is still null, that is, before
     * openAlbumWithSelection has run.
     */
    protected void takePhoto(Activity activity) {
        // request code 1: camera capture
        PhotoUtils.takePhoto(activity, photoFile, 1);
    }


    public void openAlbum(Activity activity) {
        this.openAlbumWithSelection(activity, false, null);
    }

    public void openAlbumWithSelection(Activity activity, boolean isCheckBox, ArrayList<String> selectPhotos) {
        this.selectedPaths = selectPhotos;

        File tmpDir = ImageCache.getDiskCacheDir(activity, tmpDirName);
        // If the directory is neither present nor creatable, no target file is set and the album
        // stays closed.
        if (tmpDir.exists() || tmpDir.mkdirs()) {
            this.photoDir = tmpDir;
            this.photoFile = new File(this.photoDir.getAbsolutePath(), Long.toString(System.currentTimeMillis()) + ".jpg");
            PhotoUtils.openAlbum(activity, isCheckBox, selectPhotos);
        } else {
            ToastUtils.showToast(R.string.photo_can_not_use_camera, Toast.LENGTH_SHORT);
        }
    }

    /**
     * A null or empty pick becomes a single null entry, which skips cropping and still reaches the
     * callback with code 2.
     */
    protected void handleResult(PhotoEntranceActivity activity, String[] photoPaths) {

        if (photoPaths == null || photoPaths.length == 0) {
            photoPaths = new String[1];
            photoPaths[0] = null;
        }

        if (cropCapturedPhoto(activity, photoPaths[0])) {
            return;
        }

        // result code 2: photos picked from the album
        this.notifyResult(activity, 2, photoPaths);
    }

    protected void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Slot 0 is kept for the new camera or crop file and the earlier selections follow it, so
        // two selected paths give [new, s0, s1].
        int selectLength = 1;
        if (selectedPaths == null) {
            selectLength += 0;
        } else {
            selectLength += selectedPaths.size();
        }
        String[] photoPaths = new String[selectLength];
        if (selectedPaths != null) {
            for (int i = 0; i < selectedPaths.size(); i++) {
                photoPaths[i + 1] = selectedPaths.get(i);
            }
        }

        if (this.photoFile == null) {
            return;
        }

        switch (requestCode) {
            // camera capture
            case 1:

                photoPaths[0] = photoFile.getPath();

                if (cropCapturedPhoto(activity, photoPaths[0])) {
                    return;
                }

                notifyResult(activity, 1, photoPaths);
                break;
            // crop finished
            case 3:
                photoPaths[0] = photoFile.getPath();
                notifyResult(activity, 3, photoPaths);
                break;
            default:
                break;
        }
    }

    /**
     * The activity is finished after the callback, even when no callback is set; an empty array
     * stops both.
     */
    private void notifyResult(Activity activity, int requestCode, String[] photoPaths) {

        if (photoPaths == null || photoPaths.length == 0) {
            return;
        }

        if (callback != null) {
            callback.onPhotoResult(requestCode, photoPaths);
        }

        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Crops only when there is a non-empty path and a CropConfig, and points photoFile at a new
     * nanoTime-named file in photoDir. Returning true tells the caller to wait for the
     * request-code-3 result rather than notify now.
     */
    private boolean cropCapturedPhoto(Activity activity, String capturedPhotoPath) {
        boolean photoCropped = false;

        if (!TextUtils.isEmpty(capturedPhotoPath)
                && cropConfig != null) {
            File srcPhotoFile = new File(capturedPhotoPath);
            this.photoFile = new File(
                    this.photoDir.getAbsolutePath(),
                    Long.toString(System.nanoTime()) + "_cropped.jpg");
            PhotoUtils.cropPhoto(activity, srcPhotoFile, this.photoFile, cropConfig, 3);
            photoCropped = true;
        }
        return photoCropped;
    }
}
