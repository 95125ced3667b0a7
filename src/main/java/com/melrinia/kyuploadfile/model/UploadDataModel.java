/*
 * Describes one file in the upload list: its type, path, name, size, speed text, timing and upload
 * state, plus a single listener slot. The list adapter fills that slot when it binds a row, so
 * state changes reach whichever row currently shows the model.
 */
package com.melrinia.kyuploadfile.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UploadDataModel {

    /**
     * Upload states, from 0 to 3. UploadActivity.showType also reuses UPLOAD_NONE (0) to mean that
     * any file type is allowed.
     */
    public static final int UPLOAD_NONE = 0;
    public static final int UPLOAD_UPLOADING = 1;
    public static final int UPLOAD_ERROR = 2;
    public static final int UPLOAD_FINISH = 3;

    /**
     * File kinds; each value decides which capture button UploadActivity.showType leaves visible.
     */
    public static final int UPLOAD_FILE_IMG = 1;
    public static final int UPLOAD_FILE_VOICE = 2;

    /**
     * Has source retention only, so it marks int fields and parameters without any effect at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UploadStateType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface UploadFileType {
    }

    public interface OnUploadStateChange {
        void onUploadStart();
        void onProgress(float progress);
        void onUploadError();
        void onUploadSuccess();
    }

    public int fileType;
    public String filePath;
    public String fileName;
    public long fileSize;
    /**
     * Already formatted for display; the adapter puts this text into the row as it is.
     */
    public String speed;
    public long starttime;
    public long duration;
    public @UploadStateType int state;

    /**
     * Only one listener is held, and each call to the setter replaces the previous one.
     */
    private OnUploadStateChange mOnUploadStateChange;

    public void setOnUploadStateChange(OnUploadStateChange onUploadStateChange) {
        this.mOnUploadStateChange = onUploadStateChange;
    }

    public OnUploadStateChange getOnUploadStateChange() {
        return mOnUploadStateChange;
    }
}
