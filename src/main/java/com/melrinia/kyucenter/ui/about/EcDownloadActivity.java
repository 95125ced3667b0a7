/*
 * Shows an image whose address is built by EcDownloadPresenter, under a title bar whose back
 * button closes the screen. onCreate sets up the title and then creates and starts the presenter,
 * which calls showECImg once with the address. finish tells the presenter to cancel its tagged
 * network requests before the screen closes.
 */
package com.melrinia.kyucenter.ui.about;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melrinia.kyucenter.Constant;
import com.melrinia.kyucenter.R;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.image.ImageManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class EcDownloadActivity extends KyBaseActivity implements EcDownloadConstract.View {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An early return skips both the title and the presenter; the null check in finish covers
        // that case.
        if (!getIsInitParamsSuccess()){
            return;
        }
         // The title is set before the presenter exists, which is fine because the left button
         // reads mPresenter only when clicked.
         setMyAppTitle();
         mPresenter = new EcDownloadPresenter(this);
         mPresenter.onStart();
    }

    EcDownloadConstract.Presenter mPresenter;
    private MyAppTitle mNewAppTitle;
    private ImageView mErweimaImg;

    @Override
    public int setLayoutId() {
        // As a side effect of returning the layout id, the window background is set to the common
        // background colour.
        getWindow().setBackgroundDrawableResource(R.color.app_common_background_color);
        return R.layout.activity_ec_down;
    }

    @Override
    public void initViews() {
        mErweimaImg=findView(R.id.download_erweima_img);
    }

    @Override
    public String setUmengAnalyze() {
        return getString(R.string.ec_download_title_string);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initOthers() {

    }

    private void setMyAppTitle() {
        mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        // The right button receives Constant.BLANK as its title.
        mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
        mNewAppTitle.setAppTitle(getString(R.string.ec_download_title_string));
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // isFastDoubleClick drops rapid repeated taps, so onBackPress is not run twice in
                // a row.
                if (TimeUtil.isFastDoubleClick()) return;
                mPresenter.onBackPress();
            }
        });
    }

    @Override
    public void setPresenter(EcDownloadConstract.Presenter presenter) {

    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showECImg(String imgUrl) {
        // melrinia_common_default is passed for both drawable arguments, and
        // DiskCacheStrategy.NONE asks Glide not to cache on disk, so each load fetches the image
        // again.
        ImageManager.loadImage(Glide.with(this), mErweimaImg, imgUrl,
                R.drawable.melrinia_common_default, R.drawable.melrinia_common_default,
                0, 0, true, DiskCacheStrategy.NONE, true, null);
    }
    @Override
    public void doFinish() {
        this.onBackPressed();
    }
    @Override
    public void finish() {
        if (mPresenter!=null){
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
        // The view counts as valid until the activity starts finishing.
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }


}
