/*
 * Builds the check-in home header from an inflated layout, binds its child views and routes their
 * clicks to navigation, analytics events or a host-supplied share callback. The host feeds it data
 * through the public setters: date and streak counts, sign history for a one-row horizontal list,
 * up to three early check-ins, and the user's own check-in card. setSignInfo also starts an
 * asynchronous advert request whose callback stores the result in bannerAd, and the right-hand
 * tile's click handler reads that field later. The input view and the check-in card share one
 * slot, with showInputView and setSigninInfo switching which is visible.
 */
package com.melrinia.kysignin.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager;
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity;
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertItemEntity;
import com.dorlerio.kmf.servicegrouplibrary.http.SyncAdvertisingDataHelper;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kysignin.R;
import com.melrinia.kysignin.model.SIgninHomeRoomInfo;
import com.melrinia.kysignin.model.SignInDateInfo;
import com.melrinia.kysignin.model.SignInfoModel;
import com.melrinia.kysignin.model.SigninInfo;
import com.melrinia.kysignin.ui.adapter.ListAdapter;
import com.melrinia.kysignin.ui.history.SignInHistoryActivity;
import com.melrinia.kysignin.util.SignInSensorUtils;
import com.melrinia.kysignin.util.SigninUtil;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.BaseApplication;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.expression.ChatExprItemModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * description：打卡首页头部
 */

public class SigninHomeHeaderNew extends LinearLayout {

    private StatusLayout mStatusLayout;
    private LinearLayout mEarlyLayout;

    private RelativeLayout imLeft;
    private RelativeLayout imRight;
    private ImageView ivBanner;
    private ImageView imTopBg;
    private TextView tvDay;
    private TextView tvMonth;
    private TextView tvYear;
    private TextView tvShare;
    private TextView tvHistory;
    private TextView tvTitle;
    private TextView tvConDay;
    private TextView tvAccDay;
    private RecyclerView recyclerView;
    private SigninListItemView mEarlyItem1;
    private SigninListItemView mEarlyItem2;
    private SigninListItemView mEarlyItem3;
    private SignInInputViewNew mInputView;
    private SignInfoView mSignInfoView;

    private TextView mLastTitleView;

    private RelativeLayout clInput;

    /**
     * Last non-null advert returned by getBannerAd; stays null until a request succeeds, so an
     * early tap on the right tile opens nothing.
     */
    private AdvertEntity bannerAd;

    /**
     * Host activity taken from the view's context; init casts without a check, so inflating this
     * view in any other kind of context throws ClassCastException.
     */
    private KyBaseActivity mActivity;


    /**
     * The same list instance handed to listAdapter; setSignHistory refills it in place so the
     * adapter keeps seeing the current data.
     */
    private List<SignInDateInfo> signs;
    private ListAdapter listAdapter;
    // 是否已发送过自习室展示事件
    private boolean mIsHaveSendRoomShowEvent = false;

    public SigninHomeHeaderNew(Context context) {
        super(context);
        init();
    }

    public SigninHomeHeaderNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SigninHomeHeaderNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    //获取LayoutInflater，通过inflater获取xml文件
    private void init() {
        // Must run before the inflate below, which uses this activity as the inflater's context.
        mActivity = (KyBaseActivity) getContext();
        LayoutInflater.from(mActivity).inflate(R.layout.view_signin_home_header_new, this);

        mStatusLayout = findViewById(R.id.signin_home_status);
        clInput = findViewById(R.id.cl_input);
        mSignInfoView = findViewById(R.id.signin_home_itemview);
        mInputView = findViewById(R.id.signin_home_inputview);
        mEarlyLayout = findViewById(R.id.signin_home_early_layout);
        mEarlyItem1 = findViewById(R.id.signin_home_early1);
        mEarlyItem2 = findViewById(R.id.signin_home_early2);
        mEarlyItem3 = findViewById(R.id.signin_home_early3);
        ivBanner = findViewById(R.id.im_banner);
        imTopBg = findViewById(R.id.iv_top_bg);
        tvDay = findViewById(R.id.tv_day);
        tvMonth = findViewById(R.id.tv_month);
        tvYear = findViewById(R.id.tv_year);
        tvShare = findViewById(R.id.tv_share);
        imLeft = findViewById(R.id.learn_home_liveroom_layout);
        imRight = findViewById(R.id.learn_home_learnroom_layout);
        tvHistory = findViewById(R.id.tv_history);
        tvConDay = findViewById(R.id.tv_con_day);
        tvAccDay = findViewById(R.id.tv_acc_day);
        tvTitle = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.rv_sign_list);

        // Early-check-in rows start hidden and only appear once setEarlyList receives data.
        mEarlyItem1.setVisibility(GONE);
        mEarlyItem2.setVisibility(GONE);
        mEarlyItem3.setVisibility(GONE);
        mEarlyLayout.setVisibility(GONE);
        mLastTitleView = findViewById(R.id.signin_home_lasttitle);

        // 网格布局
        GridLayoutManager manager = new GridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);

        signs = new ArrayList();
        listAdapter = new ListAdapter(mActivity, signs);
        recyclerView.setAdapter(listAdapter);

        // Each click handler below follows one pattern: a fast repeated tap returns early, but
        // both paths still report the click to SensorsDataAutoTrackHelper.
        imLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                SignInSensorUtils.getInstance().handleSignInButtonClick("考研自习室", "打卡签到页面");
                ArouterTurn.gotoStudyRoomList();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        imRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                SignInSensorUtils.getInstance().handleSignInButtonClick("广告位", "打卡签到页面");
                // bannerAd is filled asynchronously by getBannerAd; a tap before that callback
                // still logs the button event but navigates nowhere.
                if (bannerAd != null) {
                    ArouterTurn.getAppService().analysisUrl(getContext(), bannerAd.data_id);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                SignInSensorUtils.getInstance().handleSignInButtonClick("分享", "打卡签到页面");
                if (onShareClickListener != null) {
                    onShareClickListener.onClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        tvHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                SignInSensorUtils.getInstance().handleSignInButtonClick("打卡记录", "打卡签到页面");
                SignInHistoryActivity.startSignInHistoryActivity(getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // The top background card triggers the same share callback as the share button, and logs
        // under its own label.
        imTopBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                SignInSensorUtils.getInstance().handleSignInButtonClick("每日一语卡片", "打卡签到页面");
                if (onShareClickListener != null) {
                    onShareClickListener.onClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    //根据宽度决定列数
    public int calculateNoOfColumns(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        //TODO 谨慎修改这个值
        int noOfColumns = (int) (displayMetrics.widthPixels / displayMetrics.density / 180);
        return noOfColumns;
    }


    /**
     * Clears and refills the adapter's backing list rather than replacing the reference, so the
     * adapter is not detached; the argument must be non-null because addAll reads it.
     */
    public void setSignHistory(List<SignInDateInfo> signs) {
        if (this.signs != null) {
            this.signs.clear();
            this.signs.addAll(signs);
        }
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    public void setOnEmojiClick(ChatExprItemModel model) {
        mInputView.setOnEmojiClick(model);
    }


    /**
     * Sends the study-room show event at most once per header instance; first_study is "true" only
     * when the learn service reports no learning record.
     */
    public void setRoomInfo(SIgninHomeRoomInfo info) {
        if (!mIsHaveSendRoomShowEvent) {
            mIsHaveSendRoomShowEvent = true;
            HashMap<String, Object> params = new HashMap<>();
            params.put("first_study", ArouterTurn.getLearnService().isHaveLearnRecord() ? "false" : "true");
            params.put("study_source", "打卡页");
            GAHelper.sendEvent("KYscanStudyroom", params);
        }
    }

    /**
     * The date is filled from the device clock on every call, and the advert request fires on
     * every call, even when model is null; the model fields apply only when it is present.
     */
    public void setSignInfo(SignInfoModel model) {
        if (tvDay != null) {
            long now = System.currentTimeMillis();
            String enMonth = TimeUtil.formateMillis(now, "MM");
            String day = TimeUtil.formateMillis(now, "dd");
            String year = TimeUtil.formateMillis(now, "yyyy");
            tvDay.setText(day);
            // The two-digit month from the "MM" format, for example "03", goes through
            // SigninUtil.getEnMonth before it is shown.
            tvMonth.setText(SigninUtil.getEnMonth(enMonth));
            tvYear.setText(year);
        }

        getBannerAd("kaoyanweb_daka_qiandao_middle_right");

        if (model == null) {
            return;
        }
        if (tvConDay != null) {
            Glide.with(getContext())
                    .load(model.getSquare_cover())
                    .into(imTopBg);

            tvConDay.setText(String.valueOf(model.getSign_days()));
            tvAccDay.setText(String.valueOf(model.getTotal_days()));

            // An empty detail leaves the previous title text in place instead of blanking it.
            if (!TextUtils.isEmpty(model.getDetail())) {
                tvTitle.setText(model.getDetail());
            }

        }
    }


    /**
     * Shows at most the first three entries, each with its rank badge 1 to 3, and ignores any
     * beyond that. For example, two items show rows one and two and hide row three.
     */
    public void setEarlyList(ArrayList<SigninInfo> items) {

        if (items == null || items.size() == 0) {
            // Only the outer layout is hidden here, so the rows keep their earlier content and
            // visibility while the whole layout is gone.
            mEarlyLayout.setVisibility(GONE);
        } else {
            mEarlyItem1.setSigninInfo(items.get(0));
            mEarlyItem1.setVisibility(VISIBLE);
            mEarlyItem1.setHeaderSortImgRes(R.drawable.melrinia_signin_item_sort1);
            if (items.size() > 1) {
                mEarlyItem2.setSigninInfo(items.get(1));
                mEarlyItem2.setVisibility(VISIBLE);
                mEarlyItem2.setHeaderSortImgRes(R.drawable.melrinia_signin_item_sort2);
            } else {
                mEarlyItem2.setVisibility(GONE);
            }
            if (items.size() > 2) {
                mEarlyItem3.setSigninInfo(items.get(2));
                mEarlyItem3.setVisibility(VISIBLE);
                mEarlyItem3.setHeaderSortImgRes(R.drawable.melrinia_signin_item_sort3);
            } else {
                mEarlyItem3.setVisibility(GONE);
            }
            mEarlyLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置下面的标题是否可见
     *
     * @param show true:可见 false:不可见
     */
    public void setLastTitleVisiable(boolean show) {
        mLastTitleView.setVisibility(show ? VISIBLE : GONE);
    }

    public void showSoftinput(boolean show) {
        mInputView.showSoftInput(show);
    }

    public void addEmptySubject() {
        mInputView.addEmptySubject();
    }

    /**
     * The sign-in status is passed to the input view whether or not it is shown. Hiding the input
     * reveals the check-in card, while showing it leaves the card's visibility unchanged. Subjects
     * are initialised only after the status is set.
     */
    public void showInputView(boolean show, String dayStr, boolean isSupp, boolean needInputSubject) {

        mInputView.setVisibility(show ? VISIBLE : GONE);
        mInputView.setSigninStatus(dayStr, isSupp, needInputSubject, false);
        if (!show) {
            mSignInfoView.setVisibility(VISIBLE);
        }
        if (show) {
            mInputView.initSubjects();
        }
    }


    public void showEmptyView(boolean show) {
        if (show) {
            // Shows the error state with an empty message; retry taps go to the callback set
            // through setEmptyClickListener.
            mStatusLayout.controlDiaplay(StatusLayout.STATUS.ERROR, "");
            mStatusLayout.setVisibility(VISIBLE);
        } else {
            mStatusLayout.setVisibility(GONE);
        }
    }

    public void setEmptyClickListener(StatusViewOnclickCallBack statusViewOnclickCallBack) {
        mStatusLayout.setOnclickCallBack(statusViewOnclickCallBack);
    }

    /**
     * Reveals the check-in card whenever data is bound, regardless of the input view's current
     * visibility.
     */
    public void setSigninInfo(SigninInfo info) {
        if (mSignInfoView != null) {
            mSignInfoView.setVisibility(VISIBLE);

            mSignInfoView.setSignInfo(info);
        }
    }

    public interface OnShareClickListener {
        void onClick();
    }

    /**
     * Shared by the share button and the top background card; both skip the call when no listener
     * is set.
     */
    private OnShareClickListener onShareClickListener;

    public OnShareClickListener getOnShareClickListener() {
        return onShareClickListener;
    }

    public void setOnShareClickListener(OnShareClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
    }

    //TODO 广告的请求 位于打卡中间位置
    public void getBannerAd(String ad_key) {
        KMFSGAdvertisingManager.getSyncAdvertisingDataGateWay(BaseApplication.getApplication(), ad_key, new SyncAdvertisingDataHelper.ResponseStatus<AdvertEntity>() {
            @Override
            public void onSuccess(String s, AdvertEntity advertEntity) {
                if (advertEntity == null) {
                    return;
                }
                // Stored before the view null check, so the click target is updated even if the
                // tile views are missing.
                bannerAd = advertEntity;
                if (imRight == null || ivBanner == null) {
                    return;
                }
                ArrayList<AdvertItemEntity> aieList = advertEntity.aieList;
                if (aieList != null && aieList.size() > 0) {
                    // Only the first advert item is used. Exposure is logged whenever the list is
                    // non-empty, but the tile becomes visible only when the image source string is
                    // non-empty.
                    AdvertItemEntity advertItemEntity = aieList.get(0);
                    String source = advertItemEntity.s;
                    SignInSensorUtils.getInstance().handleSignInExposure("广告位", "打卡签到页面");
                    if (!TextUtils.isEmpty(source)) {
                        imRight.setVisibility(VISIBLE);
                        // Applies a center crop first, then rounded corners with a 24-pixel
                        // radius, into the banner image inside the right tile.
                        Glide.with(getContext())
                                .load(source)
                                .apply(new RequestOptions()
                                        .transform(
                                                new CenterCrop(),
                                                new RoundedCorners(24)))
                                .into(ivBanner);
                    }
                }
            }

            @Override
            public void onFailure(String s) {
                if (imRight != null) {
                    // INVISIBLE rather than GONE keeps the tile's space in the layout after a
                    // failed request.
                    imRight.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}
