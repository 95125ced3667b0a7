/*
 * Lists exam core points as tappable rows and can show a dismissible image ad. setData builds the
 * rows once from a list of beans and keeps each row view in mItemView, so changeTheme can later
 * recolor them for night or day mode. Tapping a row passes its bean to the registered
 * OnExamCorePointClick. setAdImage shows the ad only when the stored close time is at least a day
 * old; it loads the image asynchronously and reveals the ad panel once the bitmap arrives. Call
 * changeTheme after setData, because rows added later keep their layout colors.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.AdsUrl;
import com.tortavex.xue.model.bean.ExamPointBean;
import com.tortavex.xue.presenter.manager.SettingManager;
import com.tortavex.xue.presenter.manager.SharedPreferencesManager;
import com.tortavex.xue.presenter.manager.TImgManager;
import com.tortavex.xue.presenter.util.UrlHandle;
import com.tortavex.xue.view.AndroidDisplay;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ExamCorePointView extends LinearLayout {


    /**
     * Inflating with attachToRoot set to true returns the root passed in, so this holds this view
     * itself. Lookups through it search the whole inflated hierarchy.
     */
    private View mRootView;
    private ImageView mAdImage, mCancelImage;
    private RelativeLayout mRlImage;
    private int mType = 0;
    private OnExamCorePointClick mOnExamCorePointClick;
    private TextView mCorePointTitle;
    private TextView mAdText;
    private LinearLayout mContainer = null;
    private LinearLayout mCorePointTitleLayout;
    /**
     * Set to true after the first setData call, even when that list is null or empty, so later
     * calls never rebuild or append rows.
     */
    private boolean mIsDataInit = false;
    /**
     * Row views created by setData, in list order; changeTheme walks this list to restyle each
     * row.
     */
    private ArrayList<View> mItemView = new ArrayList<>();

    public interface OnExamCorePointClick {
        void onClick(ExamPointBean pointBean);
    }

    public ExamCorePointView(Context context) {
        super(context);
        initView();
    }

    public ExamCorePointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.view_corepoint, this, true);
        mContainer = mRootView.findViewById(R.id.view_corepoint_container);
        mAdImage = mRootView.findViewById(R.id.iv_exam_report_ad);
        mRlImage = mRootView.findViewById(R.id.rl_exam_report_ad);
        mCancelImage = mRootView.findViewById(R.id.iv_exam_report_cancel);
        mAdText = mRootView.findViewById(R.id.tv_exam_report_ad);
        mCorePointTitleLayout = mRootView.findViewById(R.id.ll_corepoint);
        mCorePointTitle = mRootView.findViewById(R.id.tv_corepoint);
    }

    public void setData(ArrayList<ExamPointBean> modelArr, int type) {
        // The type is stored on every call, including calls that return early below without
        // touching the rows.
        mType = type;
        if (mIsDataInit) {
            return;
        }
        mItemView.clear();
        if (modelArr != null && modelArr.size() > 0) {
            //新建一个模块，里面放考点
            for (int i = 0; i < modelArr.size(); i++) {
                // Captured as a final local per iteration, so each row's listener reports its own
                // bean rather than the last one.
                final ExamPointBean examPointBean = modelArr.get(i);
                //动态添加考点子项
                View item = LayoutInflater.from(getContext()).inflate(R.layout.view_corepoint_item, null);
                TextView title = item.findViewById(R.id.tv_view_corepoint_item_title);
                title.setText(modelArr.get(i).title);
                mContainer.addView(item);
                mItemView.add(item);

                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnExamCorePointClick != null) {
                            mOnExamCorePointClick.onClick(examPointBean);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            // The header is made visible only when at least one row was added; with a null or
            // empty list it keeps its layout visibility.
            mCorePointTitleLayout.setVisibility(View.VISIBLE);
        }
        mIsDataInit = true;
    }

    public void showTitleIcon(boolean show) {
        if (show) {
            // setCompoundDrawables draws using the drawable's current bounds, so the bounds are
            // set to its intrinsic minimum size first, or it would not show.
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.xuetang_exam_corepoint);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mCorePointTitle.setCompoundDrawables(drawable, null, null, null);
            // The text appearance is applied only when showing the icon; hiding removes the icon
            // but leaves that style in place.
            TextViewCompat.setTextAppearance(mCorePointTitle, R.style.exam_explain_corepoint);
        } else {
            mCorePointTitle.setCompoundDrawables(null, null, null, null);
        }
    }

    public void setAdImage(final AdsUrl imgIndex) {
        if (imgIndex != null && !TextUtils.isEmpty(imgIndex.id)) {
            //一天重新展示广告
            if ((System.currentTimeMillis() - SharedPreferencesManager.getInstance(getContext()).getAdsTime()) < 24 * 60 * 60 * 1000L) {
                return;
            }
            if (TextUtils.isEmpty(imgIndex.img)) {
                return;
            }
            // Closing hides the panel and stores the close flag and the current time. The time is
            // what the one-day check above reads on the next call.
            mCancelImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRlImage.setVisibility(GONE);
                    //点击关闭不再展示
                    SharedPreferencesManager.getInstance(getContext()).setClickClose(true);
                    SharedPreferencesManager.getInstance(getContext()).setAdsTime(System.currentTimeMillis());
                    Map map = new HashMap();
                    map.put("action", "关闭广告");
                    sendEvent("ad_report_close", map);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            mAdText.setText(imgIndex.name);
            mRlImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the ad passes its url to UrlHandle with a display wrapper built from
                    // this view's context, then reports the open event.
                    UrlHandle.handleUrl(new AndroidDisplay(getContext()), imgIndex.url);
                    Map map = new HashMap();
                    map.put("action", "打开广告");
                    sendEvent("ad_report", map);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // The panel becomes visible only in succeed. On failure nothing changes, so an image
            // that fails to load leaves the panel in whatever state it already had.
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

    public void setOnExamCorePointClick(OnExamCorePointClick onExamCorePointClick) {
        mOnExamCorePointClick = onExamCorePointClick;
    }

    /**
     * Recolors the header views and every stored row for the current night-mode setting. Rows are
     * reached only through mItemView, so this affects just the rows setData has already created.
     */
    public void changeTheme() {
        if (SettingManager.getInstance().isNightModel()) {
            mRootView.findViewById(R.id.v_face_corepoint).setBackgroundResource(R.color.black_191a1e);
            mRootView.findViewById(R.id.v_corepoint).setBackgroundResource(R.color.white_1Affffff);
            mRootView.findViewById(R.id.ll_corepoint).setBackgroundResource(R.color.black_1d1f23);
            TextView title = mRootView.findViewById(R.id.tv_corepoint);
            title.setTextColor(ContextCompat.getColor(getContext(), R.color.white_b2ffffff));
            for (View view : mItemView) {
                view.findViewById(R.id.ll_view_corepoint_item).setBackgroundResource(R.drawable.selector_common_item_bg_night);
                view.findViewById(R.id.v_view_corepoint_item).setBackgroundResource(R.color.white_1Affffff);
                TextView tvItemName = view.findViewById(R.id.tv_view_corepoint_item_title);
                tvItemName.setTextColor(ContextCompat.getColor(getContext(), R.color.white_88ffffff));
            }
        } else {
            mRootView.findViewById(R.id.v_face_corepoint).setBackgroundResource(R.color.gray_eeeeee);
            mRootView.findViewById(R.id.v_corepoint).setBackgroundResource(R.color.gray_e5e5e5);
            mRootView.findViewById(R.id.ll_corepoint).setBackgroundResource(R.color.white_ffffff);
            TextView title = mRootView.findViewById(R.id.tv_corepoint);
            title.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_888888));
            for (View view : mItemView) {
                view.findViewById(R.id.ll_view_corepoint_item).setBackgroundResource(R.drawable.selector_common_item_bg);
                view.findViewById(R.id.v_view_corepoint_item).setBackgroundResource(R.color.gray_e5e5e5);
                TextView tvItemName = view.findViewById(R.id.tv_view_corepoint_item_title);
                tvItemName.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_333333));
            }
        }
    }

    public void sendEvent(String value, Map map) {
    }
}
