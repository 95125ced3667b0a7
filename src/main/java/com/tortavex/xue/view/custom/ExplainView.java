/*
 * Shows an explanation for a question as picture-and-text content, with an optional video entry
 * and a dismissible image ad. setExplainText stores the bean, fills the text view, shows the video
 * entry only when the bean has a ccid, and puts in fallback text when there is neither text nor
 * video. A tap on the video entry passes the stored ccid to the OnVideoClick callback. setAdImage
 * shows the ad only when its own stored time is at least a day old, and hands taps and closes to
 * an AdsListener.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.AdsUrl;
import com.tortavex.xue.model.bean.ExplainBean;
import com.tortavex.xue.presenter.manager.SharedPreferencesManager;
import com.tortavex.xue.presenter.manager.TImgManager;
import com.tortavex.xue.view.listener.AdsListener;
import com.melrinia.kywidgetlib.CustomToast;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class ExplainView extends LinearLayout {

    private View mRootView;
    private ImageView mAdImage, mCancelImage, mVideoImg;
    private RelativeLayout mRlImage, mVideoLayout;
    private AdsListener mAdsListener;
    private PicTextView mExplainText;
    private Context mContext;
    private OnVideoClick mOnVideoClick;
    private ExplainBean mExplainModel;
    private TextView mAdText;

    public interface OnVideoClick {
        void onClick(String videoUrl);
    }

    public ExplainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        mContext = context;
    }

    public ExplainView(Context context) {
        super(context);
        initView();
        mContext = context;
    }

    private void initView() {
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.view_explain, this, true);
        mVideoLayout = mRootView.findViewById(R.id.rl_explain_video_layout);
        mExplainText = mRootView.findViewById(R.id.pv_explain_picimgtext);
        mAdImage = mRootView.findViewById(R.id.iv_exam_report_ad);
        mRlImage = mRootView.findViewById(R.id.rl_exam_report_ad);
        mCancelImage = mRootView.findViewById(R.id.iv_exam_report_cancel);
        mVideoImg = mRootView.findViewById(R.id.rl_explain_video_img);
        mAdText = mRootView.findViewById(R.id.tv_exam_report_ad);
        //这里统一设置点击播放
        mVideoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback is invoked without a null check, so it must be registered before
                // the video entry can be tapped. An empty ccid keeps the entry hidden, so a tap
                // here normally carries a non-empty id.
                if (mExplainModel != null && mExplainModel.ccid != null) {
                    mOnVideoClick.onClick(mExplainModel.ccid);
                } else {
                    CustomToast.makeText("视频有问题，请联系客服", Toast.LENGTH_SHORT);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * explainModel must be non-null, because appcontent is read before any check. An empty ccid
     * hides the video entry, and a non-empty one shows it. The cover is loaded only when both
     * ccid and img are present.
     */
    public void setExplainText(ExplainBean explainModel) {
        this.mExplainModel = explainModel;
        mExplainText.setDataList(explainModel.appcontent);
        if (TextUtils.isEmpty(explainModel.ccid)) {
            mVideoLayout.setVisibility(GONE);
        } else {
            mVideoLayout.setVisibility(VISIBLE);
            if (mVideoImg != null && explainModel != null && !TextUtils.isEmpty(explainModel.img)) {
                TImgManager.getInstance().showAdImage(mVideoImg, explainModel.img);
            }
        }
        // This relies on the visibility set just above. For example, empty appcontent and an empty
        // ccid leave no text and a hidden video entry, so the fallback text is shown; a present
        // ccid suppresses it even when there is no text.
        if (TextUtils.isEmpty(mExplainText.getText()) && mVideoLayout.getVisibility() != VISIBLE) {
            mExplainText.setText("暂无解析");
        }
    }

    /**
     * This overloads View's setOnClickListener by parameter type: it only stores the video
     * callback and does not set a click listener on this view.
     */
    public void setOnClickListener(OnVideoClick onVideoClick) {
        mOnVideoClick = onVideoClick;
    }

    public void changeTheme() {
    }

    /**
     * The listener is stored even when the one-day check returns early. Unlike the exam report ad,
     * this uses a separate stored time and does not check for an empty img before loading.
     */
    public void setAdImage(final AdsUrl imgIndex, AdsListener listener) {
        if (imgIndex != null && !TextUtils.isEmpty(imgIndex.id)) {
            mAdsListener = listener;
            //一天重新展示广告
            if ((System.currentTimeMillis() - SharedPreferencesManager.getInstance(getContext()).getExplainAdsTime()) < 24 * 60 * 60 * 1000L) {
                return;
            }
            // The close button hides the panel and notifies the listener. It records no time
            // itself, so the next day-long suppression depends on whatever getExplainAdsTime
            // returns.
            mCancelImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRlImage.setVisibility(GONE);
                    if (mAdsListener != null) {
                        mAdsListener.onCancel();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            mAdText.setText(imgIndex.name);
            mRlImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAdsListener != null) {
                        mAdsListener.onClickContent(imgIndex.url);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // The panel is revealed only when the bitmap loads; on failure it stays as it was.
            TImgManager.getInstance().getImage(imgIndex.img, new TImgManager.ImageCallBack() {
                @Override
                public void succeed(Bitmap bitmap) {
                    mRlImage.setVisibility(VISIBLE);
                    mAdImage.setImageBitmap(bitmap);
                }

                @Override
                public void failure() {
                }
            });
        }
    }

    /**
     * 关闭广告
     */
    public void setCloseAds() {
        // Only hides the panel: no listener is called and no time is stored, unlike the close
        // button.
        mRlImage.setVisibility(GONE);
    }
}
