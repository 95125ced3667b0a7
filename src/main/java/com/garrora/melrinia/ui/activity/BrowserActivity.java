/*
 * Hosts a BrowserFragment that does the page loading, while the activity only supplies the
 * container layout and the fragment's arguments. initOthers creates the fragment and adds it, so
 * onBackPressed relies on it having run first. A back press goes to the fragment first. Only when
 * the fragment does not consume it does the activity open the push and browsing history screen for
 * push launches, then fall through to the default back handling.
 */
package com.garrora.melrinia.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.melrinia.kybaseapp.ArouterTurn;
import com.daldaza.base.BaseWebViewActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.R;
import com.garrora.melrinia.ui.fragment.BrowserFragment;

/**
 * @Description: 加载H5页面的Activity
 * 这个类的作用就是承载BrowserFragment，加载Html页面实现都是在BrowserFragment类中
 */

public class BrowserActivity extends BaseWebViewActivity {

  /**
   * Keys for intent extras; they reach the fragment because all extras are copied into its
   * arguments.
   */
  public static final String BROWSER_URL_INFO = "BROWSER_URL_INFO";//传url的key值
  public static final String BROWSER_FROM_INFO = "BROWSER_FROM_INFO";
  public static final String BROWSER_IS_BINDPHONE = "BROWSER_IS_BINDPHONE";
  public static final String BROWSER_SPE_NAME = "BROWSER_SPE_NAME";//排名需要——专业名称
  public static final String BROWSER_IS_SPE_RANK = "BROWSER_IS_SPE_RANK";//排名需要——是否专业排名
  private BrowserFragment mBrowserFragment;
  private FrameLayout mContentLayout;
  private boolean mIsFromPush;

  @Override protected String setUmengAnalyze() {
    return getString(R.string.activity_browser_title_string);
  }

  @Override protected void initViews() {
    mContentLayout = (FrameLayout) findView(R.id.browser_content_layout);
  }

  @Override protected void initListener() {

  }

  @Override protected void initOthers() {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    mBrowserFragment = new BrowserFragment();
    // Every extra of the launching intent, including the keys above, becomes the fragment's
    // arguments.
    mBrowserFragment.setArguments(getIntent().getExtras());
    // Absent extra means not launched from a push, so back skips the history screen.
    mIsFromPush = getIntent().getBooleanExtra("IS_FROM_PUSH_NOTICE", false);
    transaction.add(R.id.browser_content_layout, mBrowserFragment);
    transaction.commit();
  }

  @Override protected int setLayoutId() {
    return R.layout.activity_browser;
  }

  @Override public void onBackPressed() {

    // A true result means the fragment handled the press, so neither the history jump nor the
    // default back runs.
    if (mBrowserFragment.onBackPressed()) return;
    /* 如果是push启动，后退时跳转到推送与浏览历史页*/
    if (mIsFromPush) ArouterTurn.goToPushAndBrowserHisActivity();
    // Still runs after the history jump, so this activity closes while that screen opens.
    super.onBackPressed();
  }

  @Override public void onClick(View v) {
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }
}
