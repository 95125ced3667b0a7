/*
 * Runs a video detail screen with a player fragment at the top, a three-tab row, and a bottom
 * container whose fragment is swapped by changeVideoFragment. At setup the activity attaches
 * itself as view and display to VideoInfoController, passes it the launching intent, shows a
 * loading state and requests the video info. The controller answers through changePageStatus,
 * setVideoData, showEndPlay and finishActivity. mCurrentId holds the selected tab, and both
 * onClick and changeTheme colour the tab texts from it; mCurrentVideoFragment holds the fragment
 * visible in the bottom container. Back presses and theme changes are announced to other
 * components as messages posted on the TBusManager bus.
 */
package com.tortavex.xue.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoCatagoryResponseBean;
import com.tortavex.xue.model.datasupport.VideoInfoDataSupport;
import com.tortavex.xue.presenter.controller.VideoInfoController;
import com.tortavex.xue.presenter.manager.SettingManager;
import com.tortavex.xue.presenter.manager.TBusManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoInfoCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.dialog.SelectModelPopupWindow;
import com.tortavex.xue.view.dialog.TwoButtonDialog;
import com.tortavex.xue.view.fragment.BaseFragment;
import com.tortavex.xue.view.fragment.FragmentFactory;
import com.tortavex.xue.view.fragment.VideoCatagoryListFragment;
import com.tortavex.xue.view.fragment.VideoPlayFragment;
import com.tortavex.xue.view.listener.StatusViewOnclickCallBack;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

public class BXVideoInfoActivity extends BXBaseActivity implements View.OnClickListener,VideoInfoCallBack {

    private static final String TAG = "BXVideoInfoActivity";

    private TextView mCatagoryTextView = null;
    private ImageView mCatagoryImageView = null;
    private TextView mExaminationPointTextView = null;
    private ImageView mExaminationPointImageView = null;
    private TextView mCommunityTextView = null;
    private ImageView mCommunityImageView = null;

    /**
     * Created in initOthers, so it is null before that; onDestroy checks for null and
     * getDataSupport does not.
     */
    private VideoInfoController mVideoInfoController = null;

    private CStatusView mStatusView = null;
    /**
     * Fragment currently shown in the bottom container, null until the first switch; each switch
     * hides it before showing the next one.
     */
    private BaseFragment mCurrentVideoFragment = null;
    private AndroidDisplay mAndroidDisplay;

    /**
     * Id of the selected tab's text view; changeTheme reads it so the highlight survives a
     * day/night switch.
     */
    private int mCurrentId;

    /**
     * Created on first use in showSelectModel and reused afterwards; changeTheme forwards theme
     * changes to it once it exists.
     */
    private SelectModelPopupWindow mSelectModelPopupWindow;

    boolean yes;


    @Override
    public int setLayoutId() {
        return R.layout.activity_video_info_main;
    }

    @Override
    public void initViews() {
        // These fields must be set before initListener or changeTheme touch them.
        mCatagoryTextView = (TextView) findView(R.id.tv_video_info_tab_catalog);
        mCatagoryImageView = (ImageView) findView(R.id.iv_video_info_tab_catalog_indicate);
        mExaminationPointTextView = (TextView) findView(R.id.tv_video_info_tab_examination_point);
        mExaminationPointImageView = (ImageView) findView(R.id.iv_video_info_tab_examination_point_indicate);
        mCommunityTextView = (TextView) findView(R.id.tv_video_info_tab_community);
        mCommunityImageView = (ImageView) findView(R.id.iv_video_info_tab_community_indicate);
        mStatusView = (CStatusView) findView(R.id.sv_video_info_status);
    }

    @Override
    public void initListener() {
        mCatagoryTextView.setOnClickListener(this);
        mExaminationPointTextView.setOnClickListener(this);
        mCommunityTextView.setOnClickListener(this);
        // Retry from the error view: it shows loading again and repeats the request, whose outcome
        // comes back through changePageStatus.
        mStatusView.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                mStatusView.controlDiaplay(CStatusView.STATUS.LOADING);
                mVideoInfoController.getVideoInfo();
            }
        });
    }

    @Override
    public void initOthers() {
        // Catalog is the default tab, which matches setVideoData showing the catalog list first.
        mCurrentId = R.id.tv_video_info_tab_catalog;
        //常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        //初始化播放fragment
        initPlayFragment();

        //初始化控制器
        mVideoInfoController = new VideoInfoController();
        // The view and display are attached before the intent data is handed over and the request
        // is made.
        mVideoInfoController.attachView(this);
        mAndroidDisplay = new AndroidDisplay(this);
        mVideoInfoController.attachDisplay(mAndroidDisplay);

        //设置数据并且请求数据
        mVideoInfoController.setIntentData(getIntent());
        // Loading stays visible until changePageStatus replaces it with the error view or hides
        // it.
        mStatusView.controlDiaplay(CStatusView.STATUS.LOADING);
        mVideoInfoController.getVideoInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // An existing instance receiving a new intent first has its controller data reset, then
        // runs the same hand-over, loading and request sequence as initOthers.
        super.onNewIntent(intent);
        //重置数据
        mVideoInfoController.resetData();

        //设置数据并且请求数据
        mVideoInfoController.setIntentData(intent);
        mStatusView.controlDiaplay(CStatusView.STATUS.LOADING);
        mVideoInfoController.getVideoInfo();
    }

    /**
     * 初始化播放区域的fragment
     */
    private void initPlayFragment() {
        // The player is added straight to the top container rather than through
        // changeVideoFragment, so mCurrentVideoFragment never refers to it and bottom-tab switches
        // never hide the player; commitAllowingStateLoss lets the add go through even after state
        // has been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_video_info_info_container, FragmentFactory.getFragmentByTag(VideoPlayFragment.FRAGMENT_TAG), VideoPlayFragment.FRAGMENT_TAG).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the case where initOthers never ran.
        if (mVideoInfoController != null) {
            mVideoInfoController.detachView(this);
        }
    }


    @Override
    public void onClick(View v) {
        // Only the three tab ids are handled; any other view falls through to the click tracking
        // below.
        switch (v.getId()) {

            case R.id.tv_video_info_tab_catalog:
            case R.id.tv_video_info_tab_examination_point:
            case R.id.tv_video_info_tab_community:
                // Recorded so a later changeTheme colours the same tab as selected.
                mCurrentId = v.getId();
                // Night: selected "#88ffffff", others "#b2ffffff". Day: selected "#333333", others
                // "#888888". For example, tapping the community tab in day mode gives catalog and
                // examination point "#888888" and community "#333333".
                if (SettingManager.getInstance().isNightModel()){
                    mCatagoryTextView.setTextColor(v.getId() == R.id.tv_video_info_tab_catalog ? Color.parseColor("#88ffffff") : Color.parseColor("#b2ffffff"));
                    mExaminationPointTextView.setTextColor(v.getId() == R.id.tv_video_info_tab_examination_point ? Color.parseColor("#88ffffff") : Color.parseColor("#b2ffffff"));
                    mCommunityTextView.setTextColor(v.getId() == R.id.tv_video_info_tab_community ? Color.parseColor("#88ffffff") : Color.parseColor("#b2ffffff"));
                }else {
                    mCatagoryTextView.setTextColor(v.getId() == R.id.tv_video_info_tab_catalog ? Color.parseColor("#333333") : Color.parseColor("#888888"));
                    mExaminationPointTextView.setTextColor(v.getId() == R.id.tv_video_info_tab_examination_point ? Color.parseColor("#333333") : Color.parseColor("#888888"));
                    mCommunityTextView.setTextColor(v.getId() == R.id.tv_video_info_tab_community ? Color.parseColor("#333333") : Color.parseColor("#888888"));
                }

                // Only the catalog tab sends an analytics event, moves the indicator and swaps the
                // bottom fragment; in this method the other two tabs change only the text colours
                // and mCurrentId.
                if (v.getId() == R.id.tv_video_info_tab_catalog){
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("change", "目录");
                    mVideoInfoController.sendEvent("play_vedio", map);
                    // INVISIBLE rather than GONE keeps the space of the hidden indicators, so the
                    // tab row layout does not shift.
                    mCatagoryImageView.setVisibility(View.VISIBLE);
                    mExaminationPointImageView.setVisibility(View.INVISIBLE);
                    mCommunityImageView.setVisibility(View.INVISIBLE);
                    changeVideoFragment(VideoCatagoryListFragment.FRAGMENT_TAG, R.id.fl_video_info_bottom_container);
                }
                break;
        }
        // Every click reaches the SensorsData auto-track helper, handled ids or not.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * 是否显示状态栏
     */
    @Override
    public void setTitleBarVisibility(boolean isVisible) {
        // Both SDK branches set the same flag; below HONEYCOMB only the window flags change.
        // FLAG_FULLSCREEN is cleared by reading, modifying and writing back the attributes, so
        // other flags are kept.
        if (isVisible) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                getWindow().getDecorView().setSystemUiVisibility(View.STATUS_BAR_VISIBLE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                getWindow().getDecorView().setSystemUiVisibility(View.STATUS_BAR_VISIBLE);
            }
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        }else {
            // Hiding hides the navigation bar, sets FLAG_FULLSCREEN with a bitwise OR that keeps
            // other flags, and adds FLAG_LAYOUT_NO_LIMITS so the window can extend past the screen
            // decorations.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }


    }

    @Override
    public void changePageStatus(BaseCallBack.State state) {
        // Error shows the retryable error view and Success hides the status view; any other state
        // leaves it as it is.
        if (BaseCallBack.State.Error == state) {
            mStatusView.controlDiaplay(CStatusView.STATUS.ERROR);
        } else if (BaseCallBack.State.Success == state) {
            mStatusView.controlDiaplay(CStatusView.STATUS.INVISIBLE);
        }
    }

    @Override
    public void setVideoData(VideoCatagoryResponseBean data) {
        // The bean is not read here; any delivery shows the catalog list, and a repeat call does
        // nothing because that fragment is already current.
        changeVideoFragment(VideoCatagoryListFragment.FRAGMENT_TAG, R.id.fl_video_info_bottom_container);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is skipped for the back key, so the default back handling does not start
        // here; message what=23 is posted on the bus instead for other components to react to.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Message message = new Message();
            message.what = 23;
            TBusManager.getBus().post(message);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finishActivity() {
        // Lets the controller close the screen.
        finish();
    }


    /**
     * 切换视频页面的fragment
     */
    public void changeVideoFragment(String tag, int containId) {
        // Avoids starting fragment transactions on an activity that is finishing.
        if (isFinishing()) {
            return;
        }
        // There are four cases: no fragment with this tag (create, add, hide the current one), the
        // tagged fragment is already current (return), it exists but is not added (add and hide
        // the current one), or it is added (hide the current one, show it). Example: the first
        // setVideoData finds no catalog fragment, creates it, and hides nothing because
        // mCurrentVideoFragment is null.
        BaseFragment fragmentChild = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (fragmentChild == null) {
            //创建新的Fragment
            BaseFragment temp = FragmentFactory.getFragmentByTag(tag);
            if (temp == null) {
                // An unknown tag makes the factory return null, and the tag is reported in the
                // exception message.
                throw new NullPointerException("you should create a new Fragment by Tag" + tag);
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            transaction.add(containId, temp, tag);
            if (mCurrentVideoFragment != null) {
                transaction.hide(mCurrentVideoFragment);
            }
            transaction.commitAllowingStateLoss();
            mCurrentVideoFragment = temp;
        } else {
            if (mCurrentVideoFragment == fragmentChild) {
                return;
            }
            if (!fragmentChild.isAdded()) {
                // 当前的fragment 未被添加，添加到容器中，如果原来的fragment存在，隐藏掉。
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (mCurrentVideoFragment != null) {
                    transaction.hide(mCurrentVideoFragment);
                }
                transaction.add(containId, fragmentChild, tag);
                // Unlike the other two paths, this one uses commit(), which throws
                // IllegalStateException if the activity state has already been saved.
                transaction.commit();

                mCurrentVideoFragment = fragmentChild;
            } else {
                if (!fragmentChild.isHidden()) {
                }
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                if (mCurrentVideoFragment != null) {
                    transaction.hide(mCurrentVideoFragment);
                }
                // 将现在已经存在的fragment显现出来
                transaction.show(fragmentChild).commitAllowingStateLoss();
                mCurrentVideoFragment = fragmentChild;
            }
        }
    }

    public VideoInfoDataSupport getDataSupport() {
        // Delegates to the controller, so it is valid only after initOthers has run.
        return mVideoInfoController.getDataSupport();
    }

    public void showSelectModel(){
        // The listener captures mSelectModelPopupWindow, which is assigned by the time any of its
        // callbacks can fire.
        if (mSelectModelPopupWindow == null) {
            mSelectModelPopupWindow = new SelectModelPopupWindow(this, new SelectModelPopupWindow.OnSelectModelListener() {
                @Override
                public void selectNormal() {
                    // Switching to day sets the day style, dismisses the popup, saves the setting
                    // and recolours the existing views through changeTheme; if day is already
                    // active, the popup is only dismissed.
                    if (isFinishing()){
                        return;
                    }
                    if (SettingManager.getInstance().isNightModel()) {
                        setTheme(R.style.Theme_setting_day);
                        mSelectModelPopupWindow.dismiss();
                        SettingManager.getInstance().setNightModel(false);
                        changeTheme();
                    }else{
                        mSelectModelPopupWindow.dismiss();
                    }
                }

                @Override
                public void selectNight() {
                    // Mirror of selectNormal: switching to night happens only when night mode is
                    // off.
                    if (isFinishing()){
                        return;
                    }
                    if (SettingManager.getInstance().isNightModel()) {
                        mSelectModelPopupWindow.dismiss();
                    } else {
                        setTheme(R.style.Theme_setting_night);
                        mSelectModelPopupWindow.dismiss();
                        SettingManager.getInstance().setNightModel(true);
                        changeTheme();
                    }
                }

                @Override
                public void cancel() {
                    mSelectModelPopupWindow.dismiss();
                }
            });
        }
        // The bottom container serves only as the anchor view for showAtLocation; the popup sits
        // at the bottom centre of the window with zero offsets.
        mSelectModelPopupWindow.showAtLocation((View) findViewById(R.id.fl_video_info_bottom_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 改变主题
     */
    @Override
    public void changeTheme() {
        // The colours match the values in onClick, chosen from mCurrentId instead of the clicked
        // view. The root background and tab divider switch colour resources.
        if (SettingManager.getInstance().isNightModel()) {
            findView(R.id.fl_video_info_root).setBackgroundResource(R.color.black_1d1f23);
            findView(R.id.v_video_info_tab_line).setBackgroundResource(R.color.white_1Affffff);
            mCatagoryTextView.setTextColor(mCurrentId == R.id.tv_video_info_tab_catalog ? Color.parseColor("#88ffffff") : Color.parseColor("#b2ffffff"));
            mExaminationPointTextView.setTextColor(mCurrentId == R.id.tv_video_info_tab_examination_point ? Color.parseColor("#88ffffff") : Color.parseColor("#b2ffffff"));
            mCommunityTextView.setTextColor(mCurrentId == R.id.tv_video_info_tab_community ? Color.parseColor("#88ffffff") : Color.parseColor("#b2ffffff"));

        } else {
            findView(R.id.fl_video_info_root).setBackgroundResource(R.color.white_ffffff);
            findView(R.id.v_video_info_tab_line).setBackgroundResource(R.color.gray_e5e5e5);
            mCatagoryTextView.setTextColor(mCurrentId == R.id.tv_video_info_tab_catalog ? Color.parseColor("#333333") : Color.parseColor("#888888"));
            mExaminationPointTextView.setTextColor(mCurrentId == R.id.tv_video_info_tab_examination_point ? Color.parseColor("#333333") : Color.parseColor("#888888"));
            mCommunityTextView.setTextColor(mCurrentId == R.id.tv_video_info_tab_community ? Color.parseColor("#333333") : Color.parseColor("#888888"));

        }
        // The popup exists only after showSelectModel has run once.
        if (mSelectModelPopupWindow != null){
            mSelectModelPopupWindow.changeTheme();
        }
        Message message = new Message();
        // Message what=63 is posted on the bus after the local recolouring so that other
        // components can update their own theme.
        message.what = 63;
        TBusManager.getBus().post(message);

    }

    @Override
    public void showEndPlay() {
        // Each call builds a new dialog: the left button finishes the activity and the right
        // button hands over to the controller's clickZX.
        TwoButtonDialog dialog = new TwoButtonDialog(this);
        dialog.setTitle("即将结束试听，是否需要了解完整\"定向培优班\"课程");
        dialog.setLeftButtonText("退出试听");
        dialog.setRightButtonText("咨询课程");
        dialog.initCallBack(new TwoButtonDialog.ButtonListenner() {
            @Override
            public void cancel() {
                finish();
            }

            @Override
            public void ok() {
                mVideoInfoController.clickZX();
            }
        });
        dialog.show();
    }

    @Override
    public String setUmengAnalyze() {
        // Page name reported to the analytics code that calls this override.
        return "录播详情";
    }


}
