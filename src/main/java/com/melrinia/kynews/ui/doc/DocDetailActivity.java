/*
 * Activity showing one document's details as the View half of DocDetailConstract. It builds
 * DocDetailPresenter before super.onCreate, lets that presenter accept or reject the intent extras
 * in checkIntentParams, and then calls onStart. From then on the presenter drives the screen
 * through the setter and navigation methods below. Bottom-bar clicks are routed to presenter
 * calls, and buy, read and download first require a logged-in user. Login change events, resume
 * and finish are forwarded to the presenter as well.
 */
package com.melrinia.kynews.ui.doc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kybaseapp.listener.CommonOperateListener;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kynews.Constant;
import com.melrinia.kynews.R;
import com.melrinia.kynews.model.TeacherDetailInfoClassDescContent;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.image.ImageManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DocDetailActivity extends KyBaseActivity implements DocDetailConstract.View {
    //*******Intent 传参数定义在这个区域 **********/*
    public static final String DOC_DETAIL_ID = "DOC_DETAIL_ID";
    public static final String DOC_DETAIL_CNAME = "DOC_DETAIL_CNAME";

    /**
     * A null context or an empty id shows the parameter-error toast and starts nothing; cname is
     * passed on even when null or empty.
     */
    public static void startDocDetailActivity(Context cxt, String id,String cname) {
        if (cxt == null || TextUtils.isEmpty(id)) {
            CustomToast.makeText(R.string.info_intent_params_error, 1000);
            return;
        }

        Intent intent = new Intent(cxt, DocDetailActivity.class);
        intent.putExtra(DOC_DETAIL_ID, id);
        intent.putExtra(DOC_DETAIL_CNAME, cname);

        cxt.startActivity(intent);
    }

    //*******View 的成员变量定义在该区域 **********/*
    private DocDetailConstract.Presenter mPresenter;
    /**
     * Set up in setMyAppTitle; stays null if that setup throws.
     */
    private MyAppTitle mNewAppTitle;

    //初始布局
    private ImageView mImg;
    private TextView mTitleTv;
    private TextView mCollege;
    private TextView mPrice;
    private TextView mVipPrice;
    private TextView mDownCountTv;
    private RatingBar mScoreBar;
    private TextView mScore;
    private TextView mDirTv;
    private TextView mDirTitle;

    /**
     * Container that addBaseInfo empties and refills with one row per entry.
     */
    private LinearLayout mBaseInfo;

    //底部布局
    private TextView mUnBuyLjGm;
    private ImageView mUnbuyZx;
    private ImageView mBuyZx;
    private ImageView mBuyZxRead;
    private ImageView mBuyLjXz;

    /**
     * The presenter toggles this layout and the next one through setUnBuyLayoutVisible and
     * setBuyLayoutVisible.
     */
    private LinearLayout mUnBugLayout;
    private LinearLayout mBugLayout;

    /**
     * Host view for the result window opened by showCheckResultWindow.
     */
    private LinearLayout mCreateThreadSuccessLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //初始化必要的变量，放在 super.onCreate 前边
        mPresenter = new DocDetailPresenter(this);

        // The presenter already exists here, as the note above requires; checkIntentParams and the
        // listeners all call into it.
        super.onCreate(savedInstanceState);

        //检测入参是否成功
        if (!getIsInitParamsSuccess()) {
            // When the extras were rejected, onStart is skipped.
            return;
        }

        //开始初始化数据
        mPresenter.onStart();
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.activity_doc_detail_title);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_doc_detail;
    }

    @Override
    protected void initViews() {
        mImg = findView(R.id.docdetail_item_image);
        mTitleTv = findView(R.id.docdetail_item_title);
        mCollege = findView(R.id.docdetail_item_college);
        mPrice = findView(R.id.docdetail_item_price);
        mVipPrice = findView(R.id.docdetail_item_purchase_price);
        mDownCountTv = findView(R.id.docdetail_item_downloadcount);
        mScoreBar = findView(R.id.docdetail_item_download_ratingbar);
        mScore = findView(R.id.docdetail_item_downlod_score);
        mDirTv = findView(R.id.doc_detail_dir);
        mDirTitle = findView(R.id.doc_detail_dir_title);
        mBaseInfo = findView(R.id.docdetail_base_layout);

        mUnBuyLjGm = findView(R.id.docdetail_unbuy_lj);
        mUnbuyZx = findView(R.id.docdetail_unbuy_zx);
        mBuyZx = findView(R.id.docdetail_buy_zx);
        mBuyZxRead = findView(R.id.docdetail_buy_onlineread);
        mBuyLjXz = findView(R.id.docdetail_buy_lj);

        mUnBugLayout = findView(R.id.docdetail_unbuy);
        mBugLayout = findView(R.id.docdetail_buy);

        mCreateThreadSuccessLayout = findView(R.id.activity_threaddetail_createresult_layout);

        setMyAppTitle();

        // Makes the loading overlay's background transparent.
        getStatusTip().setLoadingBackground(R.color.transparent);
    }

    /**
     * Delivered on the main thread and handed straight to the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginChangeEvent(OnLoginChangedEvent event) {
        mPresenter.onReceiveLoginEvent(event);
    }

    private void setMyAppTitle() {
        // Any exception while setting up the title bar is only printed, and the screen continues
        // without a configured title.
        try {
            mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);

            mNewAppTitle.initViewsVisible(true, false, true, false, true);

            mNewAppTitle.setLeftButton(0, "");
            mNewAppTitle.setAppTitle(getString(R.string.activity_doc_detail_title));
            mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);

            // 设置返回点击事件
            mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View v) {
                    // The back button goes through the presenter instead of finishing the activity
                    // directly.
                    mPresenter.onBackPress();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override // 检测入参是否可用
    protected boolean checkIntentParams() {
        // Both extras go to the presenter; if it rejects them, a toast is shown, the activity
        // finishes and false is returned, otherwise the base class decides.
        if (!mPresenter.setInitParams(getIntent().getStringExtra(DOC_DETAIL_ID),getIntent().getStringExtra(DOC_DETAIL_CNAME))) {
            CustomToast.makeText(R.string.info_intent_params_error, 1000);
            finish();
            return false;
        }

        return super.checkIntentParams();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Called on every resume, not only the first.
        mPresenter.onViewResume();
    }

    @Override
    protected void initListener() {
        // The activity is the listener for all five views, and onClick dispatches on the view id.
        mUnbuyZx.setOnClickListener(this);

        mUnBuyLjGm.setOnClickListener(this);
        mBuyZx.setOnClickListener(this);
        mBuyZxRead.setOnClickListener(this);
        mBuyLjXz.setOnClickListener(this);
    }

    @Override
    protected void initOthers() {

    }

    @Override
    public void onClick(View view) {
        // A click that comes too soon after the last one is dropped; every exit path calls
        // trackViewOnClick exactly once, including this early return.
        if (TimeUtil.isFastDoubleClick()) {//增加一个两次点击的间隔时间
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        // Chat needs no login, and this branch does not return, so it falls through to the final
        // tracking call.
        if (view.getId() == R.id.docdetail_buy_zx || view.getId() == R.id.docdetail_unbuy_zx) {
            mPresenter.onChatClick();
        }

        // The login service is fetched for every accepted click, including chat clicks.
        ILoginService service = ArouterTurn.getLoginService();

        if (view.getId() == R.id.docdetail_unbuy_lj) {

            // Each gated action shows its own no-login message and stops before reaching the
            // presenter.
            if (!service.isUserLogin()) {
                service.showNoLoginDialog(this,getString(R.string.activity_doc_buy_nologin));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            mPresenter.onBuyClick();
        }

        if (view.getId() == R.id.docdetail_buy_onlineread) {

            if (!service.isUserLogin()) {
                service.showNoLoginDialog(this,getString(R.string.activity_doc_read_nologin));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            mPresenter.onReadClick();
        }

        if (view.getId() == R.id.docdetail_buy_lj) {

            if (!service.isUserLogin()) {
                service.showNoLoginDialog(this,getString(R.string.activity_doc_download_nologin));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            mPresenter.onDownloadClick();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void finish() {
        // The presenter is told on every finish, including the one from checkIntentParams, before
        // the base finish runs.
        if (mPresenter != null) mPresenter.onViewDestory();
        super.finish();
    }

    /******************** MVP 框架回调接口 *********************/
    @Override
    public void setPresenter(DocDetailConstract.Presenter presenter) {

    }

    @Override
    public void showProgress() {
        getStatusTip().showProgress();
    }

    @Override
    public void hideProgress() {
        getStatusTip().hideProgress();
    }

    @Override
    public boolean isProgressShow() {
        return getStatusTip().isShowing();
    }

    @Override
    public boolean isViewValid() {
        // The view counts as valid until finish is called.
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tip) {
        toast(tip);
    }

    @Override
    public void setTitleContent(String title) {
        mTitleTv.setText(title);
    }

    @Override
    public void setCollege(String college) {
        mCollege.setText(college);
    }

    @Override
    public void setCollegeVisiable(boolean visiable) {
        mCollege.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDownloadCount(String info) {
        mDownCountTv.setText(info);
    }

    @Override
    public void setScoreBarRating(float score) {
        mScoreBar.setRating(score);
    }

    @Override
    public void setScore(String score) {
        // String.valueOf on a String resolves to the Object overload, so a null score shows as the
        // text "null"; setVipPrice behaves the same way.
        mScore.setText(String.valueOf(score));
    }

    @Override
    public void setScoreBarVisiable(boolean visiable) {
        mScoreBar.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setScoreVisiable(boolean visiable) {
        mScore.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPriceVisiable(boolean visiable) {
        mPrice.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setVipPrice(String price) {
        mVipPrice.setText(String.valueOf(price));
    }

    @Override
    public void setVipPriceVisiable(boolean visiable) {
        mVipPrice.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPriceContent(String priceContent) {
        mPrice.setText(priceContent);
    }

    @Override
    public void setDirTtileVisiable(boolean visiable) {
        mDirTitle.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDirContent(String dirContent) {
        mDirTv.setText(dirContent);
    }

    @Override
    public void setDirVisiable(boolean visiable) {
        mDirTv.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setZXReadVisible(boolean visible) {
        mBuyZxRead.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUnBuyLayoutVisible(boolean visible) {
        mUnBugLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setBuyLayoutVisible(boolean visible) {
        mBugLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setChatVisible(boolean visible) {
        mBuyZx.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLJXZVisible(boolean visible) {
        mBuyLjXz.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setImgVisible(boolean visible) {
        // Hiding also cancels any pending load into mImg unless the activity is finishing, and any
        // exception from the cancel is ignored.
        if (visible) {
            mImg.setVisibility(View.VISIBLE);
        } else {
            mImg.setVisibility(View.GONE);
            if (!isFinishing()) {
                try {
                    ImageManager.cancelLoad(this, mImg);
                } catch (Exception e) {
                }
            }
        }

    }

    @Override
    public void setShowImg(String imgUrl) {
        // The same default drawable is used as both placeholder and error image.
        ImageManager.loadImageBitmap(Glide.with(this), mImg, imgUrl, R.drawable.melrinia_common_default, R.drawable
                .melrinia_common_default, true);
    }

    @Override
    public void turnDownload(String url) {
        // Download hands the URL to the app service's startBrowser, while turnBrowser below passes
        // it to analysisUrl instead.
        ArouterTurn.getAppService().startBrowser(this, url);
    }

    @Override
    public void turnBrowser(String url) {
        ArouterTurn.getAppService().analysisUrl(this, url);
    }

    @Override
    public void showNoCoinTip() {
        // Skipped once finishing, so no pop-up is attached to a closing screen.
        if (isFinishing()) return;

        ArouterTurn.getForumService().showNoCoinPopWindow(this);
    }

    @Override
    public void addBaseInfo(List<TeacherDetailInfoClassDescContent> mList) {
        // A null or empty list leaves the current rows unchanged; otherwise the old rows are
        // removed first so repeated calls do not stack.
        if (mList == null || mList.size() == 0) {
            return;
        }
        mBaseInfo.removeAllViews();
        LayoutInflater mInflater = LayoutInflater.from(this);
        for (TeacherDetailInfoClassDescContent mDetailInfo : mList) {
            View view = mInflater.inflate(R.layout.teacher_detailinfo_doc, null);
            TextView mTitle = (TextView) view.findViewById(R.id.teacher_detail_title);
            TextView mContent = (TextView) view.findViewById(R.id.teacher_detail_content);
            // 设置title，content
            mTitle.setText(mDetailInfo.title + ": ");
            mContent.setText(mDetailInfo.content);
            mBaseInfo.addView(view);
        }
    }

    @Override
    public void doFinish() {
        finish();
    }

    @Override
    public void showCheckResultWindow(String emailTip, final String url, final boolean isDownload) {
        // When the result view reports onResult, the url and isDownload given here are handed back
        // to the presenter, and isDataChanged is ignored.
        ArouterTurn.getForumService().showCreateThreadSuccessView(mCreateThreadSuccessLayout, emailTip, new
                CommonOperateListener() {
            @Override
            public void onResult(boolean isDataChanged) {
                mPresenter.onResultWindowFinish(url, isDownload);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onStart() {

            }
        });

    }
}
