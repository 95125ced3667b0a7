/*
 * Runs an upload screen. It reads the target URL, type and duration from the launching Intent, and
 * turns picked photos or recorded voice clips into UploadDataModel entries. Each entry's multipart
 * POST starts at once, and the entry is appended to a list shared with the view's adapter. Upload
 * callbacks move an entry's state from 0 through 1 to 2 (failed) or 3 (succeeded) and forward
 * progress to the entry's listener. Back navigation and teardown read these states to warn about
 * or cancel open requests, which are tagged by file path. onStart hands mType to the view, so
 * getIntentData must run first or the view sees 0.
 */
package com.melrinia.kyuploadfile.ui.upload;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.collection.SimpleArrayMap;
import androidx.fragment.app.FragmentActivity;

import com.melrinia.kyuploadfile.model.UploadDataModel;
import com.melrinia.kyuploadfile.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kywidgetlib.CustomToast;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.daldaza.photo.PhotoPickManager;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadPresenter implements UploadConstract.Presenter {

    private UploadConstract.View mView;
    private PhotoPickManager mPhotoPickManager;
    /**
     * This is the same list instance given to the adapter in onStart, so every add is followed by
     * notifyDataSetChange.
     */
    private ArrayList<UploadDataModel> mDataList;
    private String mUploadUrl;
    private int mType;
    private int mDuration;

    public UploadPresenter(UploadConstract.View view) {
        mView = view;
    }

    @Override
    public void onStart() {
        // The view's activity must be a FragmentActivity, or this cast throws ClassCastException.
        mPhotoPickManager = new PhotoPickManager((FragmentActivity) mView.getNowActivity());
        // The list exists only after onStart, so onBackPress and the picker callbacks depend on
        // onStart having run.
        mDataList = new ArrayList<>();
        mView.createDataAdapter(mDataList);
        mView.showType(mType);
    }

    @Override
    public boolean getIntentData(Intent intent) {
        // A null intent keeps the previous field values; otherwise a missing extra gives type 0
        // and duration 10.
        if (intent != null) {
            mUploadUrl = intent.getStringExtra("UPLOAD_TARGET_URL");
            mType = intent.getIntExtra("UPLOAD_TARGET_TYPE", 0);
            mDuration = intent.getIntExtra("UPLOAD_TARGET_DURATION", 10);
        }
        // The result is true only when a non-empty upload URL is known.
        return !TextUtils.isEmpty(mUploadUrl);
    }


    @Override
    public void clickTakeImg() {
        // The picker is set to image only, with compression, a camera option, no crop, no GIFs and
        // at most 8 picks.
        PictureSelectionModel pictureSelectionModel = mPhotoPickManager.buildPictureSelectionModel(PictureMimeType.ofImage());
        pictureSelectionModel.compress(true);
        //压缩 尺寸
        pictureSelectionModel.minimumCompressSize(300);
        //压缩 质量
        pictureSelectionModel.cropCompressQuality(75);
        pictureSelectionModel.isCamera(true);
        pictureSelectionModel.enableCrop(false);
        pictureSelectionModel.maxSelectNum(8);
        pictureSelectionModel.isGif(false);
        mPhotoPickManager.startImage(pictureSelectionModel, new PhotoPickManager.OnPhotoResult() {
            @Override
            public void onResult(boolean isSucces, List<LocalMedia> selectList) {
                // The decision rests on the list contents alone, so a null or empty selection
                // shows the tip whatever isSucces says.
                if (selectList != null && selectList.size() != 0) {
                    for (LocalMedia localMedia : selectList) {
                        // The compressed copy is what gets uploaded; type 1 marks an image and its
                        // duration is 0.
                        UploadDataModel uploadDataModel = buildUploadDataModel(localMedia.getCompressPath(), 1, 0);
                        if (uploadDataModel == null) {
                            continue;
                        }
                        uploadResource(uploadDataModel);
                        mDataList.add(uploadDataModel);
                        mView.notifyDataSetChange();
                        mView.turnToLastPosition();
                    }
                } else {
                    mView.showToastTip("未获取图片");
                }
            }
        });
    }

    @Override
    public void clickTakeVoice() {
        mView.showVoiceDialog();
    }

    @Override
    public void onVoiceFinish(String path, int time) {
        // Clips with time below 5 are deleted and dropped; any exception from the delete is
        // ignored.
        if (time < 5) {
            try {
                new File(path).delete();
            } catch (Exception e) {
            }
            CustomToast.makeText("说话时间太短了", Toast.LENGTH_LONG);
            return;
        }
        // Type 2 marks a voice clip and carries its recorded time as the duration.
        UploadDataModel uploadDataModel = buildUploadDataModel(path, 2, time);
        if (uploadDataModel == null) {
            return;
        }
        uploadResource(uploadDataModel);
        mDataList.add(uploadDataModel);
        mView.notifyDataSetChange();
        mView.turnToLastPosition();
    }

    /**
     * Returns null after a toast when the path does not exist; otherwise it returns a state-0
     * model sized from the file.
     */
    private UploadDataModel buildUploadDataModel(String path, int type, int duration) {
        File file = new File(path);
        if (!file.exists()) {
            mView.showToastTip("文件路径错误:" + path);
            return null;
        }
        UploadDataModel dataModel = new UploadDataModel();
        dataModel.state = 0;
        dataModel.duration = duration;
        dataModel.filePath = path;
        dataModel.fileName = file.getName();
        dataModel.fileSize = file.length();
        dataModel.fileType = type;
        return dataModel;
    }

    @Override
    public void clickReload(UploadDataModel uploadDataModel) {
        // The same model is reused, so its state, start time and speed are overwritten by the new
        // request's callbacks.
        uploadResource(uploadDataModel);
    }

    @Override
    public void finishDialogCommit() {
        cancelAllUnFinishTask();
        mView.doFinish();
    }

    @Override
    public void onViewDestory() {
        cancelAllUnFinishTask();
    }

    /**
     * Only states 0 and 1 are cancelled, using the file path that uploadResource passes as the
     * request tag.
     */
    private void cancelAllUnFinishTask() {
        if (mDataList != null && mDataList.size() > 0) {
            for (UploadDataModel dataModel : mDataList) {
                // failed (2) or succeeded (3) uploads have no running request
                if (dataModel.state >= 2) {
                    continue;
                }
                BaseHttpClient.cancelRequest(null, dataModel.filePath);
            }
        }
    }


    @Override
    public void onBackPress() {
        // An open voice dialog takes precedence over leaving the screen.
        if (mView.isVoiceDialogShowing()) {
            mView.dismissVoiceDialog();
            return;
        }
        // Any state below 3, including a failed upload, counts as unfinished here, unlike in
        // cancelAllUnFinishTask.
        if (isHaveUnFinishTask()) {
            mView.showHaveUnFinishTip();
        } else {
            // The picker cache is cleared only if at least one entry was added.
            if (mDataList.size() > 0) {
                mPhotoPickManager.clearCache();
            }
            mView.doFinish();
        }
    }

    private boolean isHaveUnFinishTask() {
        for (UploadDataModel dataModel : mDataList) {
            if (dataModel.state < 3) {
                return true;
            }
        }
        return false;
    }

    private void uploadResource(final UploadDataModel uploadDataModel) {
        if (uploadDataModel == null) {
            return;
        }
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        File pic = null;
        try {
            // new File throws on a null path; that case leaves pic null and ends with a toast.
            pic = new File(uploadDataModel.filePath);
        } catch (Exception e) {

        }
        if (pic == null) {
            mView.showToastTip("读取文件失败");
            return;
        }
        params.put("filedata", pic);
        params.put("type", uploadDataModel.fileType);
        params.put("duration", uploadDataModel.duration);
        HttpLoadListener<InterfaceResponseBase> listener = new HttpLoadListener<InterfaceResponseBase>() {
            @Override
            public void onSuccess(int code, InterfaceResponseBase data) {
                // Success forces progress to 1 so the item's progress display completes.
                uploadDataModel.state = 3;
                if (uploadDataModel.getOnUploadStateChange() != null) {
                    uploadDataModel.getOnUploadStateChange().onProgress(1f);
                    uploadDataModel.getOnUploadStateChange().onUploadSuccess();
                }
            }

            @Override
            public void onStart() {
                uploadDataModel.state = 1;
                // The start time is the base for the speed computed in inProgress.
                uploadDataModel.starttime = System.currentTimeMillis();
                if (uploadDataModel.getOnUploadStateChange() != null) {
                    uploadDataModel.getOnUploadStateChange().onUploadStart();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // Failure also pushes progress to 1, then reports the error.
                uploadDataModel.state = 2;
                if (uploadDataModel.getOnUploadStateChange() != null) {
                    uploadDataModel.getOnUploadStateChange().onProgress(1f);
                    uploadDataModel.getOnUploadStateChange().onUploadError();
                }
            }

            @Override
            public void inProgress(float progress) {
                uploadDataModel.state = 1;
                // Bytes sent so far divided by elapsed milliseconds, e.g. fileSize 2048000 at
                // progress 0.5 after 4000 ms gives 1024000 / 4000 = 256, shown as "50%  (256B/s)".
                long speed = (long) ((uploadDataModel.fileSize * progress) / (System.currentTimeMillis() - uploadDataModel.starttime));
                uploadDataModel.speed = ((int) (progress * 100)) + "%  (" + getFileSize(speed) + ")";
                if (uploadDataModel.getOnUploadStateChange() != null) {
                    uploadDataModel.getOnUploadStateChange().onProgress(progress);
                }
            }
        }.setIsShowErrorTip(false);

        // The file path goes in as the request tag, which is what cancelAllUnFinishTask later
        // cancels by.
        BaseHttpClient.post(uploadDataModel.filePath,mUploadUrl, params, listener);
    }

    /**
     * Picks the unit by threshold: below 1024 stays in B/s, below 1048576 divides by 1024, e.g.
     * 1536 gives "1.50KB/s", and larger values divide by 1048576.
     */
    private String getFileSize(long fileSize) {
        if (fileSize < 1024) {
            return fileSize + "B/s";
        } else if (fileSize < 1048576) {
            return String.format("%.2f", (fileSize * 1.0 / 1024)) + "KB/s";
        } else {
            return String.format("%.2f", (fileSize * 1.0 / 1048576)) + "M/s";
        }
    }
}
