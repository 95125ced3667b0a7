/*
 * Displays a large, zoomable content image in a passive view that forwards user actions and
 * lifecycle steps to a presenter and draws whatever the presenter asks for. The presenter is built
 * in onCreate, given the target id through checkIntentParams, started from initOthers and told to
 * clean up from finish. Loading goes through BigImageView with a Glide loader. Once the tiled view
 * reports its fitted scale, that scale becomes the zoom floor and a tenth of the ceiling, and the
 * presenter steps zoom inside that range. One of two layouts is shown: the readable one with zoom,
 * download and out tools, or a denied one with its own action button, tip text and out button.
 */
package com.melrinia.kymcenter.ui.frame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.ImageLoader;
import com.github.piasy.biv.loader.glide.GlideImageLoader;
import com.github.piasy.biv.view.BigImageView;
import com.github.piasy.biv.view.GlideImageViewFactory;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kymcenter.Constant;
import com.melrinia.kymcenter.R;
import com.melrinia.kymcenter.util.MCenterSettings;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.util.AppGuidUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主框架详情Activity
 */
public class KFrameworkDetailActivity extends KyBaseActivity implements KFrameworkDetailConstract.View {
    /**智能放大**/
    private ImageView mScaleBig;
    /**智能缩小**/
    private ImageView mScaleSmall;
    /**下载图片**/
    private ImageView mDownload;
    /**退出阅读**/
    private TextView mPermitOut;

    /**详情内容**/
    private BigImageView mPhotoView;

    /**去购买**/
    private LinearLayout mAdLayout;
    /**去购买文字**/
    private TextView mAdText;
    /**去购买提示**/
    private TextView mAdTip;
    /**覆盖整个图片的Layout**/
    private LinearLayout mImgCover;

    /**详情页面允许阅读LayouT**/
    private RelativeLayout mPermittedLayout;
    /**详情页面不允许阅读LayouT**/
    private RelativeLayout mDeniedLayout;
    /**详情页面不允许阅读退出按钮**/
    private ImageView mDeniedOut;
    private StatusLayout mStatusLayout;
    private MyAppTitle mMyAppTitle;

    /**
     * Intent extra key that carries the target id from startKFrameworkActivity to
     * checkIntentParams.
     */
    private static final String FRAMEWORK_TARGET_ID = "FRAMEWORK_TARGET_ID";

    /**主框架presenter**/
    private KFrameworkDetailConstract.Presenter mPresenter;
    /**
     * Does nothing for a null context, a finishing Activity or an empty target id, so the screen
     * is never opened without an id to load.
     */
    public static void startKFrameworkActivity(Context context, String targetID) {
        if(context == null) {
            return;
        }
        if(context instanceof Activity && ((Activity)context).isFinishing()) {
            return;
        }
        if(TextUtils.isEmpty(targetID)) {
            return;
        }
        Intent intent = new Intent(context, KFrameworkDetailActivity.class);
        intent.putExtra(FRAMEWORK_TARGET_ID, targetID);
        context.startActivity(intent);
    }

    /**
     * Delivered on the main thread; null events, and events that arrive before a presenter exists,
     * are dropped, and the rest go to the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginChange(OnLoginChangedEvent onLoginChangedEvent) {
        if(onLoginChangedEvent != null && mPresenter != null) {
            mPresenter.loginChange(onLoginChangedEvent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate because checkIntentParams and initOthers use mPresenter
        // with no null check, so it has to exist before the base class can reach those hooks.
        mPresenter = new KFrameworkDetailPresenter(this);
        super.onCreate(savedInstanceState);
        // A logged-out user is sent to login and this screen closes; that finish call also runs
        // the presenter's cleanup.
        if(!ArouterTurn.getLoginService().isUserLogin()) {
            ArouterTurn.goToLogin(false);
            finish();
        }
    }

    @Override
    protected boolean checkIntentParams() {
        // The raw extra, which may be null, goes to the presenter, and its boolean answer is
        // handed back to the base class as the result of the check.
        return mPresenter.initIntentparams(getIntent().getStringExtra(FRAMEWORK_TARGET_ID));
    }

    @Override
    public FragmentActivity getNowActivity() {
        return this;
    }

    /**
     * The presenter in use is the one built in onCreate; the value passed here is not kept.
     */
    @Override
    public void setPresenter(KFrameworkDetailConstract.Presenter presenter) {

    }

    @Override
    protected String setUmengAnalyze() {
        return null;
    }

    @Override
    protected int setLayoutId() {
        // BigImageViewer needs a global image loader before any BigImageView loads, so it is set
        // up here, just before the layout id is returned for inflation.
        BigImageViewer.initialize(GlideImageLoader.with(getApplication()));
        return R.layout.activity_framedetail;
    }

    @Override
    protected void initViews() {
        mPhotoView=(BigImageView) findViewById(R.id.frame_detail_contentview);
        mPermittedLayout = (RelativeLayout) findViewById(R.id.frame_detail_content_permitlayout);
        mScaleBig =(ImageView) findViewById(R.id.frame_detail_content_bigger);
        mScaleSmall =(ImageView) findViewById(R.id.frame_detail_content_smaller);
        mDownload = (ImageView) findViewById(R.id.frame_detail_content_download);
        mPermitOut = (TextView) findViewById(R.id.frame_detail_content_out);

        mDeniedLayout = (RelativeLayout) findViewById(R.id.frame_detail_content_deniedlayout);
        mAdLayout = (LinearLayout) findViewById(R.id.frame_detail_content_denied_buylayout);
        mAdText = (TextView) findViewById(R.id.frame_detail_content_denied_buytext);
        mAdTip = (TextView) findViewById(R.id.frame_detail_content_denied_buytips);
        mDeniedOut = (ImageView) findViewById(R.id.frame_detail_content_denied_out);

        mImgCover = (LinearLayout) findViewById(R.id.frame_detail_contentview_cover);

        mStatusLayout = (StatusLayout) findViewById(R.id.frame_detail_status);
        getStatusTip().setLoadingBackground(android.R.color.transparent);
        mMyAppTitle = (MyAppTitle) findViewById(R.id.frame_detail_title);
        //是否显示指定item
        mMyAppTitle.initViewsVisible(true, false, true, false, true);
        mMyAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                //点击返回按钮（按钮在appTitle上）
                if(TimeUtil.isFastDoubleClick()) {
                    // A second tap in quick succession is ignored so back handling is not run
                    // twice.
                    return;
                }
                onBackPressed();
            }
        });
        // The status overlay starts hidden; showStatusContent later switches it to the empty or
        // error state.
        mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE,"","");
        //创建photoView的载入工厂
        mPhotoView.setImageViewFactory(new GlideImageViewFactory());
        // The cover stays hidden until the presenter calls setIsShowImgCover.
        mImgCover.setVisibility(View.GONE);
    }

    @Override
    protected void initOthers() {
        mPresenter.onStart();
    }

    @Override
    protected void initListener() {
        mScaleBig.setOnClickListener(this);
        mScaleSmall.setOnClickListener(this);
        mDownload.setOnClickListener(this);
        mPermitOut.setOnClickListener(this);
        // The denied layout and the image cover get this listener too; having a click listener
        // makes them take taps, which then fall into the tracking-only branch of onClick.
        mDeniedLayout.setOnClickListener(this);
        mDeniedOut.setOnClickListener(this);
        mAdLayout.setOnClickListener(this);
        mImgCover.setOnClickListener(this);
        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                // Taps on the empty or error status view are reported to the presenter as
                // clickEmpty.
                mPresenter.clickEmpty();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Whichever branch runs, the click is tracked exactly once; a fast repeat click is tracked
        // but not acted on.
        if(TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (v.getId() == R.id.frame_detail_content_bigger) {
            mPresenter.clickScaleBigBtn();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        } else if (v.getId() == R.id.frame_detail_content_smaller) {
            mPresenter.clickScaleSmallBtn();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        } else if (v.getId() == R.id.frame_detail_content_download) {
            mPresenter.clickDownloadBtn();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        } else if (v.getId() == R.id.frame_detail_content_out) {
            mPresenter.clickOutBtn();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        } else if (v.getId() == R.id.frame_detail_content_denied_buylayout) {
            mPresenter.clickGoAdBtn();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        } else if (v.getId() == R.id.frame_detail_content_denied_out) {
            // The out button on the denied layout calls the same presenter method as the one on
            // the readable layout.
            mPresenter.clickOutBtn();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        } else {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    @Override
    public void onBackPressed() {
        if(mPresenter != null) {
            // Back goes entirely to the presenter; super.onBackPressed runs only when no presenter
            // exists.
            mPresenter.onBackPress();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mPresenter != null) {
            mPresenter.onViewResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // finishView, the login redirect in onCreate and a refused storage grant all end here, so
        // the presenter cleans up before the Activity finishes.
        if(mPresenter != null) {
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    /**
     * 设置大图
     * @param contentImg contentImg
     * @param permitted permitted
     */
    @Override
    public void setContentImg(String contentImg,boolean permitted) {
        // These callbacks drive the progress indicator and report the outcome to the presenter;
        // each checks isFinishing first, because a load can complete after the screen has begun
        // closing.
        mPhotoView.setImageLoaderCallback(new ImageLoader.Callback() {
            @Override
            public void onCacheHit(int imageType, File image) {
                if(!isFinishing()) {
                    getStatusTip().hideProgress();
                }
            }

            @Override
            public void onCacheMiss(int imageType, File image) {
                if(!isFinishing()) {
                    getStatusTip().hideProgress();
                }
            }

            @Override
            public void onStart() {
                if(!isFinishing()) {
                    getStatusTip().showProgress();
                }
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFinish() {
                if(!isFinishing()) {
                    getStatusTip().hideProgress();
                }
            }

            @Override
            public void onSuccess(File image) {
                if(isFinishing()) {
                    return;
                }

                if(!isFinishing()) {
                    getStatusTip().hideProgress();
                }
                // getSSIV is null when there is no tiled view to configure, and in that case all
                // zoom setup is skipped.
                if(mPhotoView.getSSIV() != null) {
                    mPhotoView.getSSIV().setMinimumScaleType(3);

                    mPhotoView.getSSIV().setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
                        @Override
                        public void onReady() {
                            if(isFinishing()) {
                                return;
                            }

                            // The scale the view settles on when ready becomes the floor, and ten
                            // times it becomes the ceiling. For a fitted scale of 0.5 the range is
                            // 0.5 to 5.0, and the presenter stores 0.5 as the starting value for
                            // its zoom steps.
                            mPhotoView.getSSIV().setMaxScale(mPhotoView.getSSIV().getScale() * 10);
                            mPhotoView.getSSIV().setMinScale(mPhotoView.getSSIV().getScale() * 1);
                            mPresenter.setInitScaleValue(mPhotoView.getSSIV().getScale());
                        }

                        @Override
                        public void onImageLoaded() {

                        }

                        @Override
                        public void onPreviewLoadError(Exception e) {

                        }

                        @Override
                        public void onImageLoadError(Exception e) {

                        }

                        @Override
                        public void onTileLoadError(Exception e) {

                        }

                        @Override
                        public void onPreviewReleased() {

                        }
                    });
                }

                if(mPhotoView.getSSIV() != null) {
                    mPhotoView.getSSIV().setOnStateChangedListener(new SubsamplingScaleImageView.OnStateChangedListener() {
                        @Override
                        public void onScaleChanged(float newScale, int origin) {
                            //缩放事件
                        }

                        @Override
                        public void onCenterChanged(PointF newCenter, int origin) {

                        }
                    });
                }

                if(mPresenter != null) {
                    // The second argument is true only when a tiled view exists, the same
                    // condition getPhotoViewScaleValue and the scale setters rely on.
                    mPresenter.imgLoadFinish(true, mPhotoView.getSSIV() == null ? false : true);
                }
            }

            @Override
            public void onFail(Exception error) {
                if(isFinishing()) {
                    return;
                }

                if(!isFinishing()) {
                    getStatusTip().hideProgress();
                }

                if(mPresenter != null) {
                    // A failed load reports false both for success and for having a tiled view.
                    mPresenter.imgLoadFinish(false, false);
                }
            }
        });
        // The initial scale type passed to the view depends on whether the content is permitted,
        // so the readable and denied states fit the image differently.
        mPhotoView.setInitScaleType(permitted ? 7 : 1);

        // An empty URL leaves the view blank, though the callbacks above are already installed.
        if(!TextUtils.isEmpty(contentImg)) {
            mPhotoView.showImage(Uri.parse(contentImg));
        }
    }

    /**
     * 设置具体内容layout信息
     * @param permitted permitted
     */
    @Override
    public void setContentLayout(boolean permitted) {
        // The two layouts always take opposite visibility, so exactly one of them shows.
        mPermittedLayout.setVisibility(permitted ? View.VISIBLE : View.GONE);
        mDeniedLayout.setVisibility(permitted ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showGuidView() {
        //未展示过时展示引导页面
        if(!MCenterSettings.getInstance().getIsFrameGuidIsShow()) {
            AppGuidUtil appGuidUtil = new AppGuidUtil();
            appGuidUtil.showGuidLayout(getWindow().getDecorView(), R.layout.view_framework_guid, new AppGuidUtil.OnGuideFinishListener() {
                @Override
                public void onGuideFinishEvent() {
                    // The shown flag is stored only from the guide's finish callback.
                    MCenterSettings.getInstance().setIsFrameGuidIsShow(true);
                }
            });
        }
    }

    @Override
    public float getPhotoViewScaleValue() {
        // Without a tiled view the scale reads as 1.0.
        if(mPhotoView.getSSIV() == null) {
            return 1.0f;
        }

        return mPhotoView.getSSIV().getScale();
    }

    @Override
    public void setPhotoViewScaleLimit(float maxScale, float miniScale) {
        // Limits are ignored until a tiled view exists.
        if(mPhotoView.getSSIV() == null) {
            return;
        }

        mPhotoView.getSSIV().setMaxScale(maxScale);
        mPhotoView.getSSIV().setMinScale(miniScale);
    }

    /**
     * 设置缩放值
     * @param scaleValue scaleValue
     */
    @Override
    public void setPhotoScaleValue(final float scaleValue) {
        try {
            if (mPhotoView.getSSIV() == null) {
                return;
            }

            // The current centre is passed back in, so zoom changes around the point already in
            // view; any exception from the view is swallowed.
            mPhotoView.getSSIV().setScaleAndCenter(scaleValue, mPhotoView.getSSIV().getCenter());
        } catch (Exception e) {

        }
    }

    @Override
    public void finishView() {
        finish();
    }

    /**
     * 展示界面
     * @param status status
     * @param nothingTip  nothingTip
     * @param errorTip errorTip
     */
    @Override
    public void showStatusContent(StatusLayout.STATUS status, String nothingTip, String errorTip) {
        // Only NOTHING, INVISIBLE and ERROR change the status layout; a null status or any other
        // value leaves it as it is.
        if(status == null) {
            return;
        }
        switch (status) {
            case NOTHING:
                mStatusLayout.controlDiaplay(status, nothingTip);
                break;
            case INVISIBLE:
                mStatusLayout.controlDiaplay(status);
                break;
            //错误
            case ERROR:
                mStatusLayout.controlDiaplay(status, errorTip);
                break;
        }
    }

    @Override
    public void setShowFullScreen(boolean fullScreen) {
        // The title bar is hidden for full screen on every version, but the status-bar flag is
        // changed only from Lollipop up.
        mMyAppTitle.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(fullScreen) {
                //隐藏状态栏
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                //显示状态栏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    @Override
    public File getImageFile() {
        // This file is what the presenter copies after storage permission is granted.
        return mPhotoView.getCurrentImageFile();
    }

    @Override
    public void setIsShowImgCover(boolean isShowImgCover) {
        mImgCover.setVisibility(isShowImgCover ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setIsScaleBigCanOperate(boolean isScaleBigCanOperate) {
        mScaleBig.setImageResource(isScaleBigCanOperate ? R.drawable.kaoyanmc_framework_scale_big : R.drawable.kaoyanmc_framework_scale_big_grey);
    }

    @Override
    public void setIsScaleSmallCanOperate(boolean isScaleSmallCanOperate) {
        mScaleSmall.setImageResource(isScaleSmallCanOperate ? R.drawable.kaoyanmc_framework_scale_small : R.drawable.kaoyanmc_framework_scale_small_grey);
    }

    @Override
    public void setIsScaleDownloadCanOperate(boolean isScaleDownloadCanOperate) {
        mDownload.setImageResource(isScaleDownloadCanOperate ? R.drawable.kaoyanmc_framework_scale_download : R.drawable.kaoyanmc_framework_scale_download_grey);
    }

    @Override
    public void setAdBtnText(String adBtnText) {
        mAdText.setText(adBtnText);
    }

    @Override
    public void setAdBtnTips(String adBtnTips) {
        mAdTip.setText(adBtnTips);
    }

    /**展示进度条**/
    @Override
    public void showProgress() {
        getStatusTip().showProgress();
    }

    /**隐藏进度条**/
    @Override
    public void hideProgress() {
        getStatusTip().hideProgress();
    }

    /**当前是否显示进度条**/
    @Override
    public boolean isProgressShow() {
        return getStatusTip().isShowing();
    }

    @Override
    public boolean isViewValid() {
        // A finishing Activity already counts as an invalid view.
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 10 is the storage request. On a grant the current image file is copied
        // again; on a denial, or on an empty result array, a toast is shown and the screen closes.
        if (requestCode == 10) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //授权成功，再次调用保存图片
                mPresenter.doCopy(getImageFile());
            } else {
                Toast.makeText(this, "在应用管理中授权存储才可以使用哦~", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
