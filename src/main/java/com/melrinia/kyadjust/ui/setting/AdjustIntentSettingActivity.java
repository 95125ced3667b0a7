/*
 * Runs a three-page wizard that collects adjustment settings, fetching the user's existing info
 * from the server first. The pager adapter is only built once that fetch succeeds, so no page
 * exists before it. Each page's fragment hands its values back through onStepOperate, which copies
 * them into that step's map and moves the pager forward. The final step merges the three maps and
 * posts them. On success it rebuilds an info object from the SELECT_* entries, broadcasts it over
 * EventBus and closes. The title's right button skips setup on page 0 or opens course changing on
 * page 1, and back steps to the previous page.
 */
package com.melrinia.kyadjust.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.collection.SimpleArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melrinia.kyadjust.Constant;
import com.melrinia.kyadjust.R;
import com.melrinia.kyadjust.model.AdjustInfoIntent;
import com.melrinia.kyadjust.model.ExaminateUserInfo;
import com.melrinia.kyadjust.model.OnExamInfoSettingFinish;
import com.melrinia.kyadjust.model.httpinterface.AdjustSettingInfo;
import com.melrinia.kyadjust.model.httpinterface.AdjustSettingResponse;
import com.melrinia.kyadjust.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kyadjust.ui.LearnChangeCourseActivity;
import com.melrinia.kyadjust.ui.info.AdjustInfoActivity;
import com.melrinia.kybaseapp.model.event.OnAdjustSettingFinish;
import com.melrinia.kybaseapp.model.event.OnDoRefreshCalendarEvent;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.widget.CommonDialog;
import com.daldaza.widget.viewpager.CustomViewPager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * description：调剂志愿设定界面
 */

public class AdjustIntentSettingActivity extends KyBaseActivity {
    //选择基本信息的键值
    public static final String SELECT_USERINFO = "SELECT_USERINFO";
    //选择课程志愿的键值
    public static final String SELECT_COURSE = "SELECT_COURSE";
    //选择调剂偏好的键值
    public static final String SELECT_INTENT = "SELECT_INTENT";
    /**
     * Intent extra key for whether to open the info list after finishing or skipping; read once in
     * checkIntentParams into isGoInfoList.
     */
    private static final String IS_GO_INFOLIST = "IS_GO_INFOLIST";
    //标题栏管理类
    private MyAppTitle mNewAppTitle;
    /**
     * 页面viewpager
     */
    private CustomViewPager mViewPager;
    /**
     * 管理各阶段页面的Adapter
     */
    private AdjustSettingPagerAdapter mAdapter;
    /**
     * 完善资料阶段值管理
     */
    private SimpleArrayMap mFirstValueMap;
    /**
     * 课程志愿阶段值管理
     */
    private SimpleArrayMap mSecondValueMap;
    /**
     * 调剂偏好阶段值管理
     */
    private SimpleArrayMap mThirdValueMap;

    /**
     * 服务器拉去过来的基本信息
     */
    private AdjustSettingInfo mAdjustSettingInfo;
    //选择的方向名字管理集合
    private ArrayList<String> mSelectMajors;

    //是否需要跳转到专业列表页去
    private boolean isGoInfoList = false;

    //完善资料步骤
    public static final int STEP_ONE_NEXT = 1;//第一步骤——>第二部
    public static final int STEP_TWO_NEXT = 2;//第二步骤——>第三部
    public static final int STEP_THIRD_FINISH = 3;//第三步骤完成
    //课程志愿类型定义
    public static final int ADJUST_COURSE_PUBLIC = 1;//公共课
    public static final int ADJUST_COURSE_UNION = 2;
    public static final int ADJUST_COURSE_PROFESSION = 3;//专业课

    //跳转至此界面
    public static void startAdjustIntentSettingActivity(Context context, boolean isGoInfoList) {
        Intent intent = new Intent(context, AdjustIntentSettingActivity.class);
        intent.putExtra(IS_GO_INFOLIST, isGoInfoList);
        context.startActivity(intent);
    }

    @Override
    protected boolean checkIntentParams() {
        // The flag defaults to false when the extra is absent; the method returns true whatever
        // the extra holds.
        isGoInfoList = getIntent().getBooleanExtra(IS_GO_INFOLIST, false);
        return true;
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.activity_adjustintent_title);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_adjust_setting;
    }

    @Override
    protected void initViews() {
        mViewPager = (CustomViewPager) findView(R.id.activity_adjustsetting_pager);
        // With a limit of 2 and only three pages, the two pages other than the current one stay
        // created from any position, so getNowFragment can find every step's fragment.
        mViewPager.setOffscreenPageLimit(2);
        setMyAppTitle();
    }

    @Override
    protected void initOthers() {
        mFirstValueMap = new SimpleArrayMap();
        mSecondValueMap = new SimpleArrayMap();
        mThirdValueMap = new SimpleArrayMap();
        mSelectMajors = new ArrayList<>();
        // Swiping is off, so pages change only through onStepOperate, back presses and the left
        // button, and the steps stay in order.
        mViewPager.setPagingEnabled(false);
        // mAdapter is assigned only in this request's success callback, so until it arrives
        // onStepOperate returns without doing anything.
        getSettingInfoFromServer();
    }

    @Override
    protected void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Right-button label per page: page 0 gets the skip text, page 1 the course-change
                // text, and page 2 two Constant.BLANK strings in place of a label; any other
                // position keeps the empty string.
                String title = "";
                switch (position) {
                    case 0:
                        title = getString(R.string.activity_adjustintent_othertime);
                        break;
                    case 1:
                        title = getString(R.string.activity_adjustintent_course_change);
                        break;
                    case 2:
                        title = Constant.BLANK + Constant.BLANK;
                        break;
                }
                mNewAppTitle.setRightButtonTitleOrImage(true, title, 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBackPressed() {
        // Back moves one page left without animation; the activity only closes from page 0, which
        // is also the current item before any adapter is set.
        if (mViewPager.getCurrentItem() <= 0) {
            super.onBackPressed();
        } else {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, false);
        }
    }

    /**
     * 选择方向后设置缓存集
     *
     * @param arrayList
     */
    public void setSelectMajors(ArrayList<String> arrayList) {
        // The cache is cleared first, so a null list leaves it empty rather than holding the
        // previous selection.
        mSelectMajors.clear();
        if (arrayList == null)
            return;
        mSelectMajors.addAll(arrayList);
    }

    /**
     * 配置自定义标题栏
     */
    private void setMyAppTitle() {
        // Any exception while wiring the title is printed and swallowed, so the activity still
        // starts.
        try {
            //标题栏管理类
            mNewAppTitle = (MyAppTitle) findView(R.id.myNewAppTitle);
            mNewAppTitle.initViewsVisible(true, false, true, false, true);
            mNewAppTitle.setAppTitle(getString(R.string.activity_adjustintentinfo_title));
            mNewAppTitle.setRightButtonTitleOrImage(true, getString(R.string.activity_adjustintent_othertime), 0);
            mNewAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
                @Override
                public void OnRightButtonClick(View view) {
                    // A tap that TimeUtil.isFastDoubleClick reports as a fast repeat is dropped,
                    // so the dialog or the course screen is not opened twice.
                    if (TimeUtil.isFastDoubleClick())
                        return;
                    // Page 2 has no right-button action.
                    if (mViewPager.getCurrentItem() == 0) {
                        showDoNotSetting();
                    } else if (mViewPager.getCurrentItem() == 1) {
                        //前往专业志愿列表
                        goChangeCourse();
                    }
                }
            });
            mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View view) {
                    // The left button reuses the back-press logic, so it also steps back through
                    // pages before closing.
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDoNotSetting() {
        // Only confirming posts the skip request; the cancel callback does nothing.
        CommonDialog commonDialog = new CommonDialog(this, false, new CommonDialog.CommonDialogBtnListener() {
            @Override
            public void onCommitClick() {
                postSeverWillSee();
            }

            @Override
            public void onCancelClick() {

            }
        }, true);
        commonDialog.setHideTitleLine();
        commonDialog.showMessage(R.string.activity_adjustintent_othertime_tip);
        commonDialog.setButtonTextRes(this.getString(R.string.info_btn_commit_string), this.getString(R.string.info_btn_cancle_string));
        commonDialog.show();
    }

    private void postSeverWillSee() {
        SimpleArrayMap params = new SimpleArrayMap();
        // The skip request sends a single fixed parameter pair.
        params.put("1", "1");
        BaseHttpClient.post(
                this.getClass().getSimpleName(),
                new Constant().INTERFACE_URL_POST_ADJUST_WILLSEE,
                params,
                new HttpLoadListener<InterfaceResponseBase>() {
                    @Override
                    public void onStart() {
                        getStatusTip().showProgress();
                    }

                    @Override
                    public void onFinish() {
                        getStatusTip().hideProgress();
                    }

                    @Override
                    public void onSuccess(int statusCode, InterfaceResponseBase response) {
                        // Only a state of exactly "1" counts as success; a null response or any
                        // other state leaves the activity open with no message.
                        if (response == null || !"1".equals(response.state)) {
                            return;
                        }
                        // Ends like a successful upload: optional jump to the info list, an index
                        // refresh event, then finish. It does not send the settings-finished
                        // events.
                        if (isGoInfoList) {
                            Intent profess = new Intent(AdjustIntentSettingActivity.this, AdjustInfoActivity.class);
                            startActivity(profess);
                        }
                        OnDoRefreshCalendarEvent refresh = new OnDoRefreshCalendarEvent();
                        refresh.type = OnDoRefreshCalendarEvent.REFRESH_INDEX;
                        EventBus.getDefault().post(refresh);
                        finish();
                    }
                });
    }

    private void goChangeCourse() {
        Intent intent = new Intent(AdjustIntentSettingActivity.this, LearnChangeCourseActivity.class);
        // Sends the major names cached by setSelectMajors under the key "SELECTED_TAGS".
        intent.putExtra("SELECTED_TAGS", mSelectMajors);
        startActivity(intent);
    }

    /**
     * 切换页面
     *
     * @param stepOperate
     */
    public void onStepOperate(@AdjustStepOperate int stepOperate) {
        // Ignored until the server info has arrived and the adapter exists.
        if (mAdapter == null)
            return;
        switch (stepOperate) {
            case STEP_ONE_NEXT:
                //获取完整资料
                SimpleArrayMap firstValue = mAdapter.getNowFragment(0).getValue();
                if (firstValue != null) {
                    mFirstValueMap.clear();
                    mFirstValueMap.putAll(firstValue);
                    mViewPager.setCurrentItem(1, false);
                    // When the server info has no scores, the course page is shown and the
                    // course-change screen opens straight away. Example: score null or an empty
                    // list leads to goChangeCourse right after moving to page 1.
                    if (mAdjustSettingInfo == null ||
                            mAdjustSettingInfo.score == null ||
                            mAdjustSettingInfo.score.size() == 0) {
                        goChangeCourse();
                    }
                }
                break;
            case STEP_TWO_NEXT:
                //获取完整课程志愿
                SimpleArrayMap secondValue = mAdapter.getNowFragment(1).getValue();
                if (secondValue != null) {
                    mSecondValueMap.clear();
                    mSecondValueMap.putAll(secondValue);
                    mViewPager.setCurrentItem(2, false);
                }
                break;
            case STEP_THIRD_FINISH:
                //获取完整调剂偏好
                SimpleArrayMap value = mAdapter.getNowFragment(2).getValue();
                if (value != null) {
                    mThirdValueMap.clear();
                    mThirdValueMap.putAll(value);
                    // Only the last step talks to the server; the first two steps just cache
                    // values and move on.
                    uploadSettingInfo();
                }
                break;
        }
    }

    /**
     * 获取管理的基本信息
     *
     * @return
     */
    public AdjustSettingInfo getAdjustSettingInfo() {
        return mAdjustSettingInfo;
    }


    /**
     * 请求完善的资料
     */
    private void getSettingInfoFromServer() {
        BaseHttpClient.get(
                this.getClass().getSimpleName(),
                new Constant().INTERFACE_URL_GET_EXAMINATE_INFO,
                new HttpLoadListener<AdjustSettingResponse>() {
                    @Override
                    public void onStart() {
                        getStatusTip().showProgress();
                    }

                    @Override
                    public void onFinish() {
                        getStatusTip().hideProgress();
                    }

                    @Override
                    public void onSuccess(int statusCode, AdjustSettingResponse response) {
                        // A response without a body or without res closes the activity, as a
                        // failure does, because the pages are only built from this info.
                        if (response == null || response.res == null) {
                            finish();
                            return;
                        }
                        mAdjustSettingInfo = response.res;
                        // The fragments created through this adapter can read the fetched info via
                        // getAdjustSettingInfo.
                        mAdapter = new AdjustSettingPagerAdapter(getSupportFragmentManager());
                        mViewPager.setAdapter(mAdapter);
                    }

                    @Override
                    public void onFailure(String errorNo, String errorMsg) {
                        super.onFailure(errorNo, errorMsg);
                        finish();
                    }

                });
    }

    /**
     * 上传完成的资料
     */
    private void uploadSettingInfo() {
        SimpleArrayMap params = new SimpleArrayMap();
        // Maps are merged in order first, second, third. A key present in more than one map takes
        // the later map's value; for example, a key in both the first and third maps is sent with
        // the third's value.
        params.putAll(mFirstValueMap);
        params.putAll(mSecondValueMap);
        params.putAll(mThirdValueMap);
        // The SELECT_* entries hold objects used by makeAdjustInfoAndSendEvent, so they are
        // dropped from the posted form parameters.
        params.remove(SELECT_USERINFO);
        params.remove(SELECT_COURSE);
        params.remove(SELECT_INTENT);
        BaseHttpClient.post(
                this.getClass().getSimpleName(),
                new Constant().INTERFACE_URL_POST_ADD_EXAMINATE_INFO,
                params,
                new HttpLoadListener<AdjustSettingResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        getStatusTip().showProgress();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getStatusTip().hideProgress();
                    }

                    @Override
                    public void onSuccess(int statusCode, AdjustSettingResponse response) {
                        if (response == null)
                            return;
                        // A null or non-numeric state throws inside the try and leaves 0, which
                        // counts as failure. Any positive number, such as "1" or "2", counts as
                        // success.
                        int state = 0;
                        try {
                            state = Integer.parseInt(response.state);
                        } catch (Exception ignored) {
                        }
                        if (state > 0) {
                            // The events are posted before finish, while the three step maps are
                            // still populated.
                            makeAdjustInfoAndSendEvent();
                            OnDoRefreshCalendarEvent refresh = new OnDoRefreshCalendarEvent();
                            refresh.type = OnDoRefreshCalendarEvent.REFRESH_INDEX;
                            EventBus.getDefault().post(refresh);
                            if (isGoInfoList) {
                                Intent profess = new Intent(AdjustIntentSettingActivity.this, AdjustInfoActivity.class);
                                startActivity(profess);
                            }
                            finish();
                        } else {
                            String errmsg = response.errmsg;
                            // Falls back to the generic failure text when the server sends no
                            // message, and shows it through CustomToast with a duration of 1000.
                            errmsg = TextUtils.isEmpty(errmsg) ? getString(R.string.info_operate_faile_tip_string) : errmsg;
                            CustomToast.makeText(errmsg, 1000);
                        }

                    }
                });
    }

    /**
     * 构建新的用户信息变更事件
     */
    private void makeAdjustInfoAndSendEvent() {
        // Each field is set only when its SELECT_* entry is present; a missing entry leaves that
        // field as a new AdjustSettingInfo has it. The casts assume the pages stored these types
        // under these keys.
        AdjustSettingInfo adjustSettingInfo = new AdjustSettingInfo();
        if (mFirstValueMap.get(SELECT_USERINFO) != null)
            adjustSettingInfo.tiaoji = (ExaminateUserInfo) mFirstValueMap.get(SELECT_USERINFO);
        if (mSecondValueMap.get(SELECT_COURSE) != null)
            adjustSettingInfo.score = (ArrayList) mSecondValueMap.get(SELECT_COURSE);
        if (mThirdValueMap.get(SELECT_INTENT) != null)
            adjustSettingInfo.dingyue = (AdjustInfoIntent) mThirdValueMap.get(SELECT_INTENT);
        // Two events go out: one carries the rebuilt info, the other is a plain completion signal.
        OnExamInfoSettingFinish event = new OnExamInfoSettingFinish();
        event.adjustSettingInfo = adjustSettingInfo;
        EventBus.getDefault().post(event);
        //通过eventbus通知信息编辑完成
        EventBus.getDefault().post(new OnAdjustSettingFinish());
    }

    private static class AdjustSettingPagerAdapter extends FragmentPagerAdapter {

        /**
         * Fragments created by getItem, keyed by their position as a string, so the activity can
         * ask a page for its values. Entries leave in destroyItem.
         */
        private HashMap<String, AdjustSettingBaseFragment> adjustSettingBaseFragmentHashMap = new HashMap<>();

        public AdjustSettingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getCount limits positions to 0 through 2, so each call creates one of the three step
            // fragments.
            AdjustSettingBaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new AdjustSettingFirstFragment();
                    break;
                case 1:
                    fragment = new AdjustSettingSecondFragment();
                    break;
                case 2:
                    fragment = new AdjustSettingThirdFragment();
                    break;
            }
            //放入集合中
            adjustSettingBaseFragmentHashMap.put(String.valueOf(position), fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            //关联对象也一并移除
            adjustSettingBaseFragmentHashMap.remove(String.valueOf(position));
        }

        /**
         * 根据位置值获取对应的Fragment
         *
         * @param position
         * @return
         */
        public AdjustSettingBaseFragment getNowFragment(int position) {
            // Returns null for a position with no recorded fragment, either never created or
            // already destroyed.
            return adjustSettingBaseFragmentHashMap.get(String.valueOf(position));
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    /**
     * Allowed values for onStepOperate; source retention, so the check exists only at compile
     * time.
     */
    @IntDef({STEP_ONE_NEXT, STEP_TWO_NEXT, STEP_THIRD_FINISH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdjustStepOperate {
    }

    /**
     * Constrains values to the three course-type constants; source retention, so it is checked
     * only at compile time.
     */
    @IntDef({ADJUST_COURSE_PUBLIC, ADJUST_COURSE_UNION, ADJUST_COURSE_PROFESSION})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdjustCourseType {
    }
}
