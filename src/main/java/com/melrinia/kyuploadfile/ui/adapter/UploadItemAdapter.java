/*
 * Shows upload models as rows with name, formatted size and either a speed or finished text or a
 * re-upload tip. Each bind records the model on its holder and installs a state listener on that
 * model. The listener changes the row only while the holder still shows that model. Clicks on an
 * error row are debounced and then passed out through OnUploadItemOperate. The list is held by
 * reference, so the caller adds to it and then asks for a refresh.
 */
package com.melrinia.kyuploadfile.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.kyuploadfile.R;
import com.melrinia.kyuploadfile.model.UploadDataModel;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class UploadItemAdapter extends RecyclerView.Adapter<UploadItemAdapter.UploadItemHolder> {

    private ArrayList<UploadDataModel> mDataList;
    private OnUploadItemOperate mOnUploadItemOperate;

    public UploadItemAdapter(ArrayList<UploadDataModel> dataModels) {
        // Stores the caller's list reference, not a copy, so later changes to the list need a
        // notify call to show up.
        this.mDataList = dataModels;
    }

    public interface OnUploadItemOperate {
        void onReloadClick(UploadDataModel uploadDataModel);
    }

    public void setOnUploadItemOperate(OnUploadItemOperate onUploadItemOperate) {
        this.mOnUploadItemOperate = onUploadItemOperate;
    }

    @NonNull
    @Override
    public UploadItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params resolve.
        return new UploadItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_upload_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final UploadItemHolder uploadItemHolder, int position) {
        final UploadDataModel tempModel = mDataList.get(position);
        // Recorded so that listeners installed by earlier binds of this recycled holder can see
        // they are stale.
        uploadItemHolder.mBoundModel = tempModel;
        uploadItemHolder.mFileName.setText(tempModel.fileName);
        uploadItemHolder.mFileSize.setText(getFileSize(tempModel.fileSize));
        // A model in UPLOAD_NONE matches none of the three branches, so its row keeps the speed
        // and error visibility left from the holder's previous bind.
        if (tempModel.state == UploadDataModel.UPLOAD_FINISH) {
            uploadItemHolder.mErrorTip.setVisibility(View.GONE);
            uploadItemHolder.mSpeed.setVisibility(View.VISIBLE);
            uploadItemHolder.mSpeed.setText(R.string.upload_item_finish);
        }
        if (tempModel.state == UploadDataModel.UPLOAD_ERROR) {
            uploadItemHolder.mErrorTip.setVisibility(View.VISIBLE);
            uploadItemHolder.mSpeed.setVisibility(View.GONE);

            // The click listener captures this bind's model and is set again on each error bind,
            // so a recycled holder reports the model it shows now.
            uploadItemHolder.mErrorTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click that comes right after another is dropped, but it is still passed to
                    // the tracking helper, as on the normal path.
                    if (TimeUtil.isFastDoubleClick()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (mOnUploadItemOperate != null) {
                        mOnUploadItemOperate.onReloadClick(tempModel);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (tempModel.state == UploadDataModel.UPLOAD_UPLOADING) {
            uploadItemHolder.mErrorTip.setVisibility(View.GONE);
            uploadItemHolder.mSpeed.setVisibility(View.VISIBLE);
            uploadItemHolder.mSpeed.setText(tempModel.speed);
        }
        // Replaces the model's single listener, so only the holder bound most recently gets
        // updates for this model.
        tempModel.setOnUploadStateChange(new UploadDataModel.OnUploadStateChange() {
            @Override
            public void onUploadStart() {

            }

            @Override
            public void onProgress(float progress) {
                // After recycling, the holder may show another model; this check stops this
                // model's events from overwriting that row.
                if (uploadItemHolder.mBoundModel != tempModel) {
                    return;
                }
                // Only values strictly between 0 and 1 refresh the speed text. At 0 or 1 nothing
                // changes here, and completion is shown by onUploadSuccess.
                if (progress > 0 && progress < 1) {
                    uploadItemHolder.mErrorTip.setVisibility(View.GONE);
                    uploadItemHolder.mSpeed.setVisibility(View.VISIBLE);
                    uploadItemHolder.mSpeed.setText(tempModel.speed);
                    // postInvalidate asks for a redraw and may be called off the UI thread.
                    uploadItemHolder.itemView.postInvalidate();
                }
            }

            @Override
            public void onUploadError() {
                if (uploadItemHolder.mBoundModel != tempModel) {
                    return;
                }
                uploadItemHolder.mErrorTip.setVisibility(View.VISIBLE);
                uploadItemHolder.mSpeed.setVisibility(View.GONE);
                uploadItemHolder.itemView.postInvalidate();
            }

            @Override
            public void onUploadSuccess() {
                if (uploadItemHolder.mBoundModel != tempModel) {
                    return;
                }
                uploadItemHolder.mErrorTip.setVisibility(View.GONE);
                uploadItemHolder.mSpeed.setVisibility(View.VISIBLE);
                uploadItemHolder.mSpeed.setText(R.string.upload_item_finish);
                uploadItemHolder.itemView.postInvalidate();
            }
        });
    }

    /**
     * Picks the unit by 1024 thresholds: 512 gives "512B", 1536 gives 1536/1024 = "1.50K", and
     * 3145728 gives "3.00M". Sizes above a megabyte stay in M, so 2 GiB gives "2048.00M".
     * String.format uses the default locale, so the decimal separator can be a comma.
     */
    private String getFileSize(long fileSize) {
        if (fileSize < 1024) {
            return fileSize + "B";
        }
        if (fileSize < 1024 * 1024) {
            return String.format("%.2f", fileSize * 1.0 / 1024) + "K";
        }
        return String.format("%.2f", fileSize * 1.0 / (1024 * 1024)) + "M";
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class UploadItemHolder extends RecyclerView.ViewHolder {

        public TextView mFileName;
        public TextView mFileSize;
        public TextView mSpeed;
        public TextView mErrorTip;
        // The model most recently bound to this holder; listeners of other models ignore it.
        UploadDataModel mBoundModel;

        /**
         * Looks up the four text views by id in the inflated row layout.
         */
        public UploadItemHolder(@NonNull View itemView) {
            super(itemView);
            mFileName = (TextView) itemView.findViewById(R.id.upload_item_name);
            mFileSize = (TextView) itemView.findViewById(R.id.upload_item_size);
            mSpeed = (TextView) itemView.findViewById(R.id.upload_item_speed);
            mErrorTip = (TextView) itemView.findViewById(R.id.upload_item_reupload);
        }
    }

}
