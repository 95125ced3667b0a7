/*
 * Hosts the news home fragment under a custom title bar whose right button opens the user center,
 * and sends an analytics screen view on creation. Leaving by the back key needs two presses within
 * two seconds. The first press sets mIsPrepareLogout and shows a toast, and a delayed runnable
 * clears the flag. getListView hands out the fragment's list to callers.
 */
package com.garrora.melrinia.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.daldaza.BaseActivity;
import com.daldaza.cache.ImageFetcher;
import com.garrora.melrinia.R;
import com.garrora.melrinia.util.GAHelper;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;

public class MainActivity extends BaseActivity {

    private MyAppTitle mNewAppTitle;

    private NewsHomeFragment fragment;

    private ImageFetcher mImageFetcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLayout();
        setMyAppTitle();

        initData();

        // 设置用户维度
        setUserDimension();

        String trackerStr = GAHelper.ga_view_news + GAHelper.ga_screen_separator + "首页";
        sendView(trackerStr);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initLayout() {
        setContentView(R.layout.activity_main_layout);
    }

    private void initData() {
        mImageFetcher = getImgFetcher(1024);

        fragment = new NewsHomeFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace puts a fresh fragment into the container each time onCreate runs.
        ft.replace(R.id.activity_main_fragment, fragment);
        ft.commit();
    }

    /**
     * 设置我自定义的头部标题
     */
    private void setMyAppTitle() {
        try {
            mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
            mNewAppTitle.initViewsVisible(false, true, true, false, true);
            // A run of blank spaces leaves the second left button without visible text.
            mNewAppTitle.setLeftButton2(0, 0, "        ");// 无
            mNewAppTitle.setAppTitle(getString(R.string.news_title_string));// 设置标题
            mNewAppTitle.setRightButtonTitleOrImage(false, "", R.drawable.melrinia_person);// 设置右边个人中心

            // 设置右键监听
            mNewAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {

                @Override
                public void OnRightButtonClick(View v) {
                    Intent settingIntent = new Intent(MainActivity.this, UserCenterActivity.class);
                    startActivity(settingIntent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only during the two seconds after a first back press.
     */
    private boolean mIsPrepareLogout;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Example: back at 0 s shows the toast; back at 1.5 s finishes. Back at 2.5 s instead
        // shows the toast again, since the flag was cleared at 2 s.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsPrepareLogout) {
                finish();
            } else {
                CustomToast.makeText(getApplicationContext(), R.string.news_exit_twice_string, Toast.LENGTH_SHORT);
                mIsPrepareLogout = true;

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsPrepareLogout = false;
                    }
                }, 2000);
            }
        }
        // true is returned for every key, so all key-up events are consumed here, not only back.
        return true;
    }

    public ListView getListView() {
        return fragment.getListView();
    }
}
