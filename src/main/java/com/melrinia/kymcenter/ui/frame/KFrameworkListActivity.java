/*
 * Hosts the framework subject list: a tab strip over a view pager whose pages come from a subject
 * list fetched from the server. Users who are not logged in are sent to login and the activity
 * finishes. After a successful fetch, the pager opens on the subject whose ID came in the start
 * intent, and non-VIP users see a free-tip dialog once. The fetch is repeated when the status view
 * is clicked and on every login change event.
 */
package com.melrinia.kymcenter.ui.frame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kymcenter.Constant;
import com.melrinia.kymcenter.R;
import com.melrinia.kymcenter.model.httpinterface.FrameworkSubjectResponse;
import com.melrinia.kymcenter.ui.adapter.KFrameworkListPagerAdapter;
import com.melrinia.kymcenter.ui.dialog.FrameworkFreeTipDialog;
import com.melrinia.kymcenter.util.MCenterSettings;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.widget.PagerSlidingTabStrip;
import com.daldaza.widget.viewpager.CustomViewPager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KFrameworkListActivity extends KyBaseActivity {

  private PagerSlidingTabStrip mPagerStrip;
  private CustomViewPager mViewPager;
  private KFrameworkListPagerAdapter mAdapter;
  private StatusLayout mStatusLayout;
  private MyAppTitle mMyAppTitle;
  private String mInitSubjectID;
  private boolean mIsLoading;
  /**
   * Intent extra key shared by startKFrameworkListActivity and initOthers.
   */
  private static String FRAMEWORK_SUBJECT_ID = "FRAMEWORK_SUBJECT_ID";
  private FrameworkFreeTipDialog mFrameworkFreeTipDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Logged-out users are redirected to login and this screen is closed.
    if (!ArouterTurn.getLoginService().isUserLogin()) {
      ArouterTurn.goToLogin(false);
      finish();
    }
  }

  public static void startKFrameworkListActivity(Context context, String initSubjectID) {
    if (context == null) {
      return;
    }
    // A start from a finishing activity is skipped; any other non-null context is used as it is.
    if (context instanceof Activity) {
      if (((Activity) context).isFinishing()) {
        return;
      }
    }
    Intent startIntent = new Intent(context, KFrameworkListActivity.class);
    startIntent.putExtra(FRAMEWORK_SUBJECT_ID, initSubjectID);
    context.startActivity(startIntent);
  }

  @Override
  protected int setLayoutId() {
    return R.layout.activity_framelist;
  }

  @Override
  protected void initViews() {
    mPagerStrip = (PagerSlidingTabStrip) findViewById(R.id.activity_frame_list_pagestrip);
    mViewPager = (CustomViewPager) findViewById(R.id.activity_frame_list_viewpager);
    mStatusLayout = (StatusLayout) findViewById(R.id.activity_frame_list_statusview);
    getStatusTip().setLoadingBackground(R.color.kymc_transparent);
    mPagerStrip.setClipToPadding(false);
    // The status layout starts hidden; getFrameworkSubject later switches it to the error or empty
    // state.
    mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE, "", "");
    mMyAppTitle = (MyAppTitle) findViewById(R.id.activity_frame_list_title);
    mMyAppTitle.setAppTitle(getString(R.string.kymcenter_framework_list_title));
    mMyAppTitle.initViewsVisible(true, false, true, false, true);
    mMyAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
    mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
      @Override
      public void onLeftButtonClick(View v) {
        // Fast repeated taps on the back button are ignored.
        if (TimeUtil.isFastDoubleClick()) {
          return;
        }
        onBackPressed();
      }
    });
    mViewPager.setPagingEnabled(false);
  }

  @Override
  public void onClick(View view) {
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  @Override
  protected void initOthers() {
    // May be null or empty, in which case the first tab stays selected.
    mInitSubjectID = getIntent().getStringExtra(FRAMEWORK_SUBJECT_ID);
    getFrameworkSubject();
  }

  @Override
  protected void initListener() {
    mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
      @Override
      public void click() {
        getFrameworkSubject();
      }
    });
  }

  /**
   * 获取科目列表
   */
  private void getFrameworkSubject() {
    // mIsLoading is raised in the listener's onStart and cleared in onFinish, so overlapping calls
    // from retry clicks or login events are dropped.
    if (mIsLoading) {
      return;
    }
    String url = new Constant().INTERFACE_URL_GET_FRAMEWORKSUBJECT;
    BaseHttpClient.get(getClass().getSimpleName(), url, new HttpLoadListener<FrameworkSubjectResponse>() {
      @Override
      public void onSuccess(int i, FrameworkSubjectResponse frameworkSubjectResponse) {
        // A finishing activity is handled like a reply without data and gets the error state.
        if (isFinishing() || frameworkSubjectResponse == null || frameworkSubjectResponse.res == null) {
          mStatusLayout.controlDiaplay(StatusLayout.STATUS.ERROR, "", "");
          return;
        }
        // An empty list shows the nothing state instead of an empty pager.
        if (frameworkSubjectResponse.res.size() == 0) {
          mStatusLayout.controlDiaplay(StatusLayout.STATUS.NOTHING, "", "");
          return;
        }
        // Each successful fetch builds a new adapter from the returned list and rebinds the tab
        // strip to the pager.
        mAdapter = new KFrameworkListPagerAdapter(getSupportFragmentManager(), frameworkSubjectResponse.res);
        mViewPager.setAdapter(mAdapter);
        mPagerStrip.setViewPager(mViewPager);
        //处理页面跳转
        if (!TextUtils.isEmpty(mInitSubjectID)) {
          // Linear search for the matching subject ID: with ids a, b, c and initial ID c,
          // findPosition becomes 2; with no match it stays 0.
          int findPosition = 0;
          for (int index = 0; index < frameworkSubjectResponse.res.size(); index++) {
            if (mInitSubjectID.equals(frameworkSubjectResponse.res.get(index).id)) {
              findPosition = index;
              break;
            }
          }
          // Position 0 is already current, so only a later tab needs switching.
          if (findPosition > 0) {
            mViewPager.setCurrentItem(findPosition);
          }
        }
        mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE, "", "");
        //显示免费提示框
        showFreeTip();
      }

      @Override
      public void onStart() {
        mIsLoading = true;
        mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE, "", "");
        getStatusTip().showProgress();
      }

      @Override
      public void onFailure(String s, String s1) {
        super.onFailure(s, s1);
        mStatusLayout.controlDiaplay(StatusLayout.STATUS.ERROR, "", "");
      }

      @Override
      public void onFinish() {
        // Hides the progress shown in onStart and allows new fetches again.
        getStatusTip().hideProgress();
        mIsLoading = false;
      }
    });
  }

  /**
   * 展示免费提示
   */
  private void showFreeTip() {
    //检查是否是VIP
    if (ArouterTurn.getUserInfoService().isUserVIP()) {
      // VIP users never get the free tip.
      return;
    }
    //检查提示是否已经展示
    if (MCenterSettings.getInstance().getIsFrameFreeTipIsShow()) {
      return;
    }
    //检查实例化的实例
    if (mFrameworkFreeTipDialog != null) {
      // A tip that is still showing is left alone; a dismissed one is dropped and replaced.
      if (mFrameworkFreeTipDialog.isShowing()) {
        return;
      } else {
        mFrameworkFreeTipDialog = null;
      }
    }
    //开始创建实例
    mFrameworkFreeTipDialog = new FrameworkFreeTipDialog(this);
    // The shown flag is stored right after showing, so later fetches skip the tip.
    mFrameworkFreeTipDialog.show();
    //记录免费提示展示过了
    MCenterSettings.getInstance().setIsFrameFreeTipIsShow(true);
  }

  /**
   * Delivered on the main thread by EventBus; the event's content is not used, and any login
   * change reloads the subjects.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLoginChange(OnLoginChangedEvent noUse) {
    getFrameworkSubject();
  }

  @Override
  protected String setUmengAnalyze() {
    return null;
  }
}
