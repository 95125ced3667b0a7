/*
 * Shows one image under a title bar whose left button acts as back. onCreate builds the title
 * after the base setup. initViews finds the image view, and initData loads the picture from the
 * path that PicUtil.getAppIconPath returns, through the shared ImageLoader singleton.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daldaza.base.NewBaseActivity;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.utils.ImageOptionsFactory;
import com.garrora.melrinia.utils.PicUtil;

/**
 * 二维码界面
 *
 */
public class EcDownloadActivity extends NewBaseActivity {

    /**二维码图片*/
    private ImageView qrCodeImage;
    
    /**title*/
    private MyAppTitle titleBar;
    
    /** 展示图片设置 */
    private DisplayImageOptions displayOptions;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, so the myNewAppTitle view must already be in the inflated
        // layout or the calls in initTitleBar fail.
        initTitleBar();

    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_ec_down;
        
    }

    @Override
    public void initViews() {
        
        qrCodeImage = (ImageView) findView(R.id.download_erweima_img);
        
    }
    @Override
    public String getPageName() {

        return getString(R.string.ec_download_title_string);
        
    }
    @Override
    public void initListeners() {
        
    }

    @Override
    public void initData() {
        
        PicUtil picUtil = new PicUtil(this);
        String qrCodeUrl = picUtil.getAppIconPath();
        
        // Cancels any load still bound to this view, so an older pending request cannot overwrite
        // the new image after it arrives.
        ImageLoader.getInstance().cancelDisplayTask(qrCodeImage);
        // The options are built once and reused on later calls; the same header drawable is passed
        // for all three image slots.
        if (displayOptions == null) {
            displayOptions = ImageOptionsFactory.create(R.drawable.melrinia_userinfo_header,
                    R.drawable.melrinia_userinfo_header, R.drawable.melrinia_userinfo_header);
        }
        ImageLoader.getInstance().displayImage(qrCodeUrl, qrCodeImage, displayOptions);

    }
    @Override
    public void onClick(View v) {
        
    }

    /** 初始化头标题 */
    private void initTitleBar() {

        titleBar = (MyAppTitle) findViewById(R.id.myNewAppTitle);

        titleBar.initViewsVisible(true, false, true, false, true);

        titleBar.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);

        titleBar.setAppTitle(getString(R.string.ec_download_title_string));

        titleBar.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

            @Override
            public void onLeftButtonClick(View view) {

                // The title's left button behaves exactly like the system back key.
                onBackPressed();

            }
        });

    }
}
