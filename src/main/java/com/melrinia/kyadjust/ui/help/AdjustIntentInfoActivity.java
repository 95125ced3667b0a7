/*
 * Read-only summary of a saved adjust intent: personal fields, exam course scores split into two
 * groups with a total, and the subscribed school type, majors and areas. It is opened through
 * startAdjustIntentInfoActivity, which passes an AdjustSettingInfo as a serializable extra;
 * checkIntentParams reads it back and refuses to open the screen without its tiaoji part.
 * initOthers then draws everything with setAdjustInfo, which clears and rebuilds each list so it
 * can run again when an OnExamInfoSettingFinish event brings new info. The title bar's right
 * button opens the setting screen for editing.
 */
package com.melrinia.kyadjust.ui.help;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrinia.kyadjust.R;
import com.melrinia.kyadjust.model.CityModel;
import com.melrinia.kyadjust.model.CourseSubModel;
import com.melrinia.kyadjust.model.MajorModel;
import com.melrinia.kyadjust.model.OnExamInfoSettingFinish;
import com.melrinia.kyadjust.model.httpinterface.AdjustSettingInfo;
import com.melrinia.kyadjust.ui.setting.AdjustIntentSettingActivity;
import com.melrinia.kyadjust.ui.view.AdjustCourseView;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdjustIntentInfoActivity extends KyBaseActivity {

    /**
     * Extra key shared by the starter method and checkIntentParams.
     */
    private static final String ADJUST_SETTING_INFO = "ADJUST_SETTING_INFO";
    private TextView mName;
    private TextView mGraduate;
    private TextView mIntentSch;
    private TextView mMajor;
    private TextView mPhone;
    private CheckBox mNation;
    private CheckBox mEqual;
    private LinearLayout mCoursePublicLayout;
    private RelativeLayout mCoursePublicTitle;
    private LinearLayout mCourseProLayout;
    private RelativeLayout mCourseProTitle;
    private TextView mTotalScore;
    private LinearLayout mTotalScoreLayout;
    private RelativeLayout mSchoolTitleLayout;
    private LinearLayout mSchoolLayout;
    private RelativeLayout mSpecTitleLayout;
    private LinearLayout mSpecLayout;
    private RelativeLayout mCityTitleLayout;
    private LinearLayout mCityLayout;

    private AdjustSettingInfo mAdjustSettingInfo;
    private MyAppTitle mNewAppTitle;

    public static void startAdjustIntentInfoActivity(Context context, AdjustSettingInfo adjustSettingInfo){
        // With a null context or null info, the method returns quietly and starts nothing.
        if (context == null ||
                adjustSettingInfo == null) {
            return;
        }
        Intent intent = new Intent(context, AdjustIntentInfoActivity.class);
        intent.putExtra(ADJUST_SETTING_INFO, adjustSettingInfo);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingInfoSuccess(OnExamInfoSettingFinish event) {
        // Replaces the shown info and redraws at once; events without info are ignored. Unlike
        // checkIntentParams, this path does not require tiaoji, and setAdjustInfo then just leaves
        // the personal fields as they were.
        if (event != null && event.adjustSettingInfo != null) {
            mAdjustSettingInfo = event.adjustSettingInfo;
            setAdjustInfo();
        }
    }

    @Override
    protected boolean checkIntentParams() {
        // A missing or wrongly typed extra throws inside the try and is swallowed, leaving
        // mAdjustSettingInfo null so the check below fails.
        try{
            mAdjustSettingInfo = (AdjustSettingInfo) getIntent().getSerializableExtra(ADJUST_SETTING_INFO);
        }catch (Exception e){}
        // A missing info object and a missing tiaoji part both show the toast and return false to
        // the base class.
        if (mAdjustSettingInfo == null ||
                mAdjustSettingInfo.tiaoji == null) {
            CustomToast.makeText(R.string.info_intent_params_error, 1000);
            return false;
        }
        return true;
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.activity_adjustintentinfo_title);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_adjustsetting_info;
    }

    @Override
    protected void initViews() {
        mName = (TextView) findView(R.id.adjust_setting_name);
        mGraduate = (TextView) findView(R.id.adjust_setting_graduate);
        mIntentSch = (TextView) findView(R.id.adjust_setting_intent);
        mMajor = (TextView) findView(R.id.adjust_setting_spec);
        mPhone = (TextView) findView(R.id.adjust_setting_phone);
        mNation = (CheckBox) findView(R.id.adjust_setting_nation);
        mEqual = (CheckBox) findView(R.id.adjust_setting_identical);

        mCoursePublicLayout = (LinearLayout) findView(R.id.adjust_info_public_courselayout);
        mCoursePublicTitle = (RelativeLayout) findView(R.id.adjust_info_public_coursetitle);
        mCourseProLayout = (LinearLayout) findView(R.id.adjust_info_pro_courselayout);
        mCourseProTitle = (RelativeLayout) findView(R.id.adjust_info_pro_coursetitle);
        mTotalScore = (TextView) findView(R.id.adjust_info_total_score);
        mTotalScoreLayout = (LinearLayout) findView(R.id.adjust_info_totalscore_layout);
        mSchoolTitleLayout = (RelativeLayout) findView(R.id.adjust_info_school_title);
        mSchoolLayout = (LinearLayout) findView(R.id.adjust_info_school_layout);
        mSpecTitleLayout = (RelativeLayout) findView(R.id.adjust_info_spec_title);
        mSpecLayout = (LinearLayout) findView(R.id.adjust_info_spec_layout);
        mCityTitleLayout = (RelativeLayout) findView(R.id.adjust_info_city_title);
        mCityLayout = (LinearLayout) findView(R.id.adjust_info_city_layout);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initOthers() {
        setAdjustInfo();
        setMyAppTitle();
    }

    /**
     * Requires mAdjustSettingInfo to be non-null, which checkIntentParams and the event handler
     * both ensure before this is called.
     */
    private void setAdjustInfo() {
        if (mAdjustSettingInfo.tiaoji != null) {
            mName.setText(mAdjustSettingInfo.tiaoji.name);
            mGraduate.setText(mAdjustSettingInfo.tiaoji.schsrc);
            mIntentSch.setText(mAdjustSettingInfo.tiaoji.schname);
            mMajor.setText(mAdjustSettingInfo.tiaoji.spename);
            mPhone.setText(mAdjustSettingInfo.tiaoji.phone);
            // Each box is checked only for the exact string "1"; any other value, including null,
            // leaves it unchecked.
            mNation.setChecked("1".equals(mAdjustSettingInfo.tiaoji.issmall));
            mEqual.setChecked("1".equals(mAdjustSettingInfo.tiaoji.isequal));
        }
        // Course containers are emptied first so a redraw after an event does not duplicate rows.
        mCourseProLayout.removeAllViews();
        mCoursePublicLayout.removeAllViews();
        double totalScore = 0;
        if (mAdjustSettingInfo.score != null && mAdjustSettingInfo.score.size() > 0) {
            for (CourseSubModel item : mAdjustSettingInfo.score) {
                AdjustCourseView courseView = new AdjustCourseView(this, item);
                // Rows are built read-only because this screen only displays the scores.
                courseView.setIsCanEdit(false);
                // Courses with gid "1" or "2" go to mCoursePublicLayout; every other gid,
                // including null, goes to mCourseProLayout.
                if (String.valueOf(1).equals(item.gid) || String.valueOf(2).equals(item.gid)) {
                    mCoursePublicLayout.addView(courseView);
                } else {
                    mCourseProLayout.addView(courseView);
                }
                // Every course adds to one total whichever group it lands in; a score that cannot
                // be parsed counts as 0 through getNumber.
                totalScore += getNumber(item.score);
            }
        }

        // Each group's title is hidden when that group received no rows.
        if (mCoursePublicLayout.getChildCount() == 0) {
            mCoursePublicTitle.setVisibility(View.GONE);
        } else {
            mCoursePublicTitle.setVisibility(View.VISIBLE);
        }
        if (mCourseProLayout.getChildCount() == 0) {
            mCourseProTitle.setVisibility(View.GONE);
        } else {
            mCourseProTitle.setVisibility(View.VISIBLE);
        }
        // The total is cut, not rounded, to one decimal by scaling to tenths. For example, 123.47
        // becomes 1234 and shows as 123.4, and 350 becomes 3500 and shows as 350.0. Any total
        // whose size is under 0.1 truncates to 0 and hides the total row.
        int s = (int) (totalScore * 10);
        if ( s == 0) {
            mTotalScoreLayout.setVisibility(View.GONE);
        } else {
            mTotalScore.setText(String.valueOf((double) s * 1.0 / 10));
            mTotalScoreLayout.setVisibility(View.VISIBLE);
        }

        // Subscription containers are likewise cleared before they are rebuilt.
        mSchoolLayout.removeAllViews();
        mSpecLayout.removeAllViews();
        mCityLayout.removeAllViews();
        if (mAdjustSettingInfo.dingyue != null) {
            String title = getString(R.string.activity_adjustintent_intent_all);
            // schtype 1 and 2 pick their own labels; any other value keeps the
            // activity_adjustintent_intent_all label set just above.
            switch (mAdjustSettingInfo.dingyue.schtype) {
                case 1:
                    title = getString(R.string.activity_adjustintent_intent_211985);
                    break;
                case 2:
                    title = getString(R.string.activity_adjustintent_intent_no211);
                    break;
                default:
                    break;
            }
            // The school section gets exactly one row whenever dingyue exists, so its title is
            // always shown in that case.
            View view = LayoutInflater.from(this).inflate(R.layout.view_adjustintent_school_item, null);
            TextView sch = (TextView) view.findViewById(R.id.adjust_intent_sch_text);
            sch.setText(title);
            mSchoolLayout.addView(view);

            if (mAdjustSettingInfo.dingyue.spe != null) {
                for (int i = 0; i < mAdjustSettingInfo.dingyue.spe.size(); i++) {
                    MajorModel item = mAdjustSettingInfo.dingyue.spe.get(i);
                    // Null entries in the major list are skipped rather than drawn as blank rows;
                    // the area loop below does the same.
                    if (item == null) {
                        continue;
                    }
                    View major = LayoutInflater.from(this).inflate(R.layout.view_adjustintent_spec_item, mSpecLayout, false);
                    TextView majorText = (TextView) major.findViewById(R.id.adjust_intent_spec_text);
                    majorText.setText(item.name);
                    mSpecLayout.addView(major);
                }
            }

            if (mAdjustSettingInfo.dingyue.area != null) {
                for (int i = 0; i < mAdjustSettingInfo.dingyue.area.size(); i++) {
                    CityModel item = mAdjustSettingInfo.dingyue.area.get(i);
                    if (item == null) {
                        continue;
                    }
                    // Areas reuse the major row layout and its text id.
                    View city = LayoutInflater.from(this).inflate(R.layout.view_adjustintent_spec_item, mCityLayout, false);
                    TextView cityText = (TextView) city.findViewById(R.id.adjust_intent_spec_text);
                    cityText.setText(item.name);
                    mCityLayout.addView(city);
                }
            }
        }
        // Titles follow the final child counts, so any section with no rows is hidden, as all
        // three are when dingyue is null.
        mSchoolTitleLayout.setVisibility(mSchoolLayout.getChildCount() == 0 ? View.GONE : View.VISIBLE);
        mSpecTitleLayout.setVisibility(mSpecLayout.getChildCount() == 0 ? View.GONE : View.VISIBLE);
        mCityTitleLayout.setVisibility(mCityLayout.getChildCount() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Parses a score string; null, empty or non-numeric text yields 0 instead of throwing.
     */
    private double getNumber (String score) {
        double result = 0;
        try {
            result = Double.parseDouble(score);
        } catch (Exception e) {

        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Only reports the click to analytics tracking.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void setMyAppTitle() {
        try {
            mNewAppTitle = (MyAppTitle) findView(R.id.myNewAppTitle);
            mNewAppTitle.initViewsVisible(true, false, true, false, true);
            mNewAppTitle.setAppTitle(getString(R.string.activity_adjustintentinfo_title));//标题
            // The right button shows the edit label and, ignoring quick repeat taps, opens the
            // setting screen with false as its flag.
            mNewAppTitle.setRightButtonTitleOrImage(true, getString(R.string.activity_adjustintentinfo_edit), 0);//显示或隐藏右上角按钮
            mNewAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
                @Override
                public void OnRightButtonClick(View v) {
                    if (TimeUtil.isFastDoubleClick()) {
                        return;
                    }
                    AdjustIntentSettingActivity
                            .startAdjustIntentSettingActivity(AdjustIntentInfoActivity.this, false);
                }
            });
            mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View v) {
                    // The back button goes back without the quick-tap check used for the right
                    // button.
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
