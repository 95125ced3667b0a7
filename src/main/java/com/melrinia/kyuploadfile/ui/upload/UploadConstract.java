/*
 * MVP contract between the upload screen and its presenter. The presenter reads its setup from
 * intent extras under the keys declared here and reacts to user actions. The view exposes list,
 * dialog and popup operations for the presenter to drive.
 */
package com.melrinia.kyuploadfile.ui.upload;

import android.app.Activity;
import android.content.Intent;

import com.melrinia.kyuploadfile.model.UploadDataModel;
import com.melrinia.kyuploadfile.ui.BasePresenter;
import com.melrinia.kyuploadfile.ui.BaseView;

import java.util.ArrayList;

public interface UploadConstract {

    interface Presenter extends BasePresenter {

        /**
         * startUploadActivity puts the target URL under this key.
         */
        String UPLOAD_TARGET_URL = "UPLOAD_TARGET_URL";
        String UPLOAD_TARGET_TYPE = "UPLOAD_TARGET_TYPE";
        String UPLOAD_TARGET_DURATION = "UPLOAD_TARGET_DURATION";
        /**
         * The activity returns this result from checkIntentParams as its verdict on the intent.
         */
        boolean getIntentData(Intent intent);

        void clickTakeImg();
        void clickTakeVoice();

        void clickReload(UploadDataModel uploadDataModel);
        void finishDialogCommit();

        /**
         * Receives the file path and length reported when the voice popup finishes a recording.
         */
        void onVoiceFinish(String voiceFilePath, int voiceTimeLength);
    }

    interface View extends BaseView<Presenter> {

        void showVoiceDialog();
        void doFinish();
        void showHaveUnFinishTip();
        boolean isVoiceDialogShowing();
        void dismissVoiceDialog();
        void createDataAdapter(ArrayList<UploadDataModel> data);
        void notifyDataSetChange();
        /**
         * Gives the presenter the hosting Activity; UploadActivity returns itself.
         */
        Activity getNowActivity();
        void turnToLastPosition();
        void showType(@UploadDataModel.UploadFileType int uploadFileType);
    }
}
