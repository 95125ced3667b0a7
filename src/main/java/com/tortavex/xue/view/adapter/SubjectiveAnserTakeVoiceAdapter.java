/*
 * Shows one row per recorded voice answer, with a bar whose width grows with the recording's
 * duration. A tap on the row plays or stops the recording, and in edit mode the user can delete a
 * recording or retry its upload. The host supplies QuestionUploadBean items through setList and
 * receives delete and retry requests, keyed by file path, through OnItemOperateListener. Playback
 * goes through the shared VoicePlayer instance: its current playing id is compared with a file
 * path to decide between stopping and starting, and the play icon's frame animation runs until the
 * player reports completion. In edit mode each bound bean gets an upload-state callback that
 * updates the row's progress bar and retry icon while the row still shows that bean.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.manager.SubjectiveAnserUploadManager.OnUploadStateChange;
import com.tortavex.xue.presenter.manager.SubjectiveAnserUploadManager.QuestionUploadBean;
import com.tortavex.xue.presenter.util.TimeUtils;
import com.daldaza.util.Utility;
import com.daldaza.voice.VoicePlayer;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 录音条目 adapter 论述题录音
 */
public class SubjectiveAnserTakeVoiceAdapter extends RecyclerView.Adapter<SubjectiveAnserTakeVoiceAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Backing items, indexed by adapter position in every click handler; replaced wholesale by
     * setList and edited in place only by the delete handler.
     */
    private List<QuestionUploadBean> list = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Widest bar in pixels: the screen width less 120dp, reached at or beyond mMaxTimeLimit.
     */
    private int mTotalLength;
    /**
     * Narrowest bar in pixels (50dp), used for a zero duration; every bar width lies between this
     * and mTotalLength.
     */
    private int mMiniLength;
    /**
     * Duration at which a bar reaches full width; longer recordings are clamped to it.
     */
    private int mMaxTimeLimit = 60;
    /**
     * Fixed at construction; it controls the delete icon, the delete and retry handlers, and
     * whether upload state is shown and tracked at all.
     */
    private boolean mIsEdit;


    protected OnItemOperateListener mOnItemOperateListener;

    /**
     * Bar widths are computed once here from the system display metrics rather than from the
     * parent view's size.
     */
    public SubjectiveAnserTakeVoiceAdapter(Context context, boolean isEidt, OnItemOperateListener onItemOperateListener) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mOnItemOperateListener = onItemOperateListener;
        this.mIsEdit = isEidt;
        DisplayMetrics metrics = Utility.getSystemDisplayMetrics();
        mTotalLength = metrics.widthPixels - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, metrics);
        mMiniLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, metrics);

    }

    /******* listener start *******/
    public interface OnItemOperateListener {
        void onDelImgClick(String path);

        void onReUploadClick(String path);
    }
    /******* listener end *******/

    /**
     * set list
     *
     * @param list
     */
    public void setList(List<QuestionUploadBean> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size() == 0 ? 0 : list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview = mInflater.inflate(R.layout.view_subjectvice_takevoice_item, parent, false);

        ViewHolder holder = new ViewHolder(itemview);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.mDelImg.setVisibility(mIsEdit ? View.VISIBLE : View.GONE);
        // Listeners read the holder's adapter position at click time rather than the bound
        // position, so they stay correct after a deletion shifts the items.
        viewHolder.mPlayImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TimeUtils.isFastDoubleClick()){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                int adapterPosition = viewHolder.getAdapterPosition();
                // -1 is RecyclerView's NO_POSITION, seen when the holder has been removed or a
                // layout is pending; the click is dropped but still reported to the analytics
                // helper.
                if (adapterPosition == -1) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                String filePath = list.get(adapterPosition).mFilePath;
                playVoice(viewHolder.mPlayImg, filePath);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Tapping the duration bar does the same as tapping the play icon and animates mPlayImg
        // either way.
        viewHolder.mLengthImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TimeUtils.isFastDoubleClick()){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                int adapterPosition = viewHolder.getAdapterPosition();
                if (adapterPosition == -1) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                String filePath = list.get(adapterPosition).mFilePath;
                playVoice(viewHolder.mPlayImg, filePath);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if(mIsEdit){

            // 点击删除事件
            viewHolder.mDelImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(TimeUtils.isFastDoubleClick()){
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    int adapterPosition = viewHolder.getAdapterPosition();
                    if (adapterPosition != -1) {
                        // The item is removed and the list refreshed first, then any playback of
                        // its file is stopped, and only then is the host told, so the host
                        // receives the path of a recording that is no longer in the list.
                        QuestionUploadBean questionUploadBean = list.remove(adapterPosition);
                        String filePath = questionUploadBean.mFilePath;
                        notifyDataSetChanged();
                        stopIfPlaying(filePath);
                        if (mOnItemOperateListener != null) {
                            mOnItemOperateListener.onDelImgClick(filePath);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });


            // 点击重新上传事件
            viewHolder.mReuploadImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(TimeUtils.isFastDoubleClick()){
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    int adapterPosition = viewHolder.getAdapterPosition();
                    if (adapterPosition != -1 && mOnItemOperateListener != null) {
                        // Only forwards the path to the host; this adapter starts no upload
                        // itself.
                        mOnItemOperateListener.onReUploadClick(list.get(adapterPosition).mFilePath);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });



            // uploadState 2 shows the retry icon and hides the progress bar, values below 2 show
            // the progress bar, and values above 2 hide both.
            QuestionUploadBean questionUploadBean = list.get(position);
            viewHolder.mReuploadImg.setVisibility(questionUploadBean.uploadState ==
                    2 ? View.VISIBLE : View.GONE);
            viewHolder.mProgressBar.setVisibility(questionUploadBean.uploadState <
                    2 ? View.VISIBLE : View.GONE);

            // 设置状态回调监听
            final QuestionUploadBean boundBean = questionUploadBean;
            boundBean.setOnUploadStateChange(new OnUploadStateChange() {
                @Override
                public void onUploadStart() {
                    if (!isBoundTo(viewHolder, boundBean)) {
                        return;
                    }
                    viewHolder.mProgressBar.setVisibility(View.VISIBLE);
                    viewHolder.mReuploadImg.setVisibility(View.GONE);
                    viewHolder.itemView.postInvalidate();
                }

                @Override
                public void onUploadSuccess() {
                    if (!isBoundTo(viewHolder, boundBean)) {
                        return;
                    }
                    // INVISIBLE keeps the bar's space, whereas a rebind with a state of 2 or more
                    // uses GONE.
                    viewHolder.mProgressBar.setVisibility(View.INVISIBLE);
                    viewHolder.itemView.postInvalidate();
                }

                @Override
                public void onUploadError() {
                    if (!isBoundTo(viewHolder, boundBean)) {
                        return;
                    }
                    viewHolder.mReuploadImg.setVisibility(View.VISIBLE);
                    viewHolder.mProgressBar.setVisibility(View.GONE);
                    viewHolder.itemView.postInvalidate();
                }

                @Override
                public void onProgress(float progress) {
                    if (!isBoundTo(viewHolder, boundBean)) {
                        return;
                    }
                    // The fraction is scaled by 100 and truncated, so 0.426 becomes 42.
                    viewHolder.mProgressBar.setProgress((int) (progress * 100));
                    viewHolder.itemView.postInvalidate();
                }
            });

        }


        // 设置时间
        QuestionUploadBean questionUploadBean = list.get(position);
        // Shows the duration followed by a unit suffix taken from resources.
        String markStr = mContext.getString(R.string.bangxue_exam_takevoice_length_flag);
        viewHolder.mLengthText.setText(questionUploadBean.mDuration + markStr);

        // 设置长度
        double ratio = questionUploadBean.mDuration * 1.0 / mMaxTimeLimit;
        if (ratio > 1.0) {
            ratio = 1.0;
        }
        int length = ((int) (ratio * (mTotalLength - mMiniLength))) + mMiniLength;
        // A width of 0 means the bar has not been laid out yet; the layout request is skipped only
        // when the measured width already matches.
        if(viewHolder.mLengthImg.getWidth() == 0 || viewHolder.mLengthImg.getWidth() != length){
            viewHolder.mLengthImg.getLayoutParams().width = length;
            viewHolder.mLengthImg.requestLayout();
        }

    }

    /**
     * True only while the holder sits at a valid position whose item is this exact bean by
     * reference; NO_POSITION, a position past the end after a deletion, or a different bean at
     * that slot all give false.
     */
    private boolean isBoundTo(ViewHolder holder, QuestionUploadBean bean) {
        int pos = holder.getAdapterPosition();
        return pos != -1 && pos < list.size() && list.get(pos) == bean;
    }

    /**
     * 文件正在播放语音 就停止播放
     *
     * @param path
     */
    private void stopIfPlaying(String path) {
        if(TextUtils.isEmpty(path)){
            return ;
        }
        if (path.equals(VoicePlayer.getInstance(mContext).getCurrentPlayingId())) {
            VoicePlayer.getInstance(mContext).stop();
        }
    }


    /**
     * 播放录音
     *
     * @param playImage
     * @param path
     */
    private void playVoice(final ImageView playImage, final String path) {
        if (playImage == null || TextUtils.isEmpty(path)) {
            return;
        }

        if (path.equals(VoicePlayer.getInstance(mContext).getCurrentPlayingId())) {
            // 点击的是正在播放的那个资源 ，停止播放并且返回
            VoicePlayer.getInstance(mContext).stop();
            return;
        }

        startPlayAnim(playImage);

        VoicePlayer.getInstance(mContext).play(path, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (playImage == null) {
                    return;
                }
                stopPlayAnim(playImage);
            }
        });

    }


    private void startPlayAnim(ImageView playImage) {
        // The resource must be an animation drawable, since getDrawable is cast to
        // AnimationDrawable without a check.
        playImage.setImageResource(R.drawable.bangxue_voice_play_icon);
        AnimationDrawable anim = (AnimationDrawable) playImage.getDrawable();
        anim.start();
    }

    private void stopPlayAnim(ImageView playImage) {
        // Checked because the icon may already be a plain drawable; either way it is reset to the
        // static frame.
        if (playImage.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable anim2 = (AnimationDrawable) playImage.getDrawable();
            anim2.stop();
        }
        playImage.setImageResource(R.drawable.melrinia_base_voice_play_anim3);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mLengthImg;
        ImageView mPlayImg;
        TextView mLengthText;
        ImageView mDelImg;
        ImageView mReuploadImg;
        ProgressBar mProgressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            mLengthImg = (ImageView) itemView.findViewById(R.id.takevoice_info_lengthimg);
            mPlayImg = (ImageView) itemView.findViewById(R.id.takevoice_info_playimg);
            mLengthText = (TextView) itemView.findViewById(R.id.takevoice_info_lengthtext);
            mDelImg = (ImageView) itemView.findViewById(R.id.takevoice_operate_del);
            mReuploadImg = (ImageView) itemView.findViewById(R.id.takevoice_operate_reload);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.takevoice_upload_progress);
        }
    }
}
