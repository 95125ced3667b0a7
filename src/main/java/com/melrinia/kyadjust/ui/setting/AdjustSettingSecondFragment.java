/*
 * Gathers a score for each exam course of the adjustment setup. Courses with gid 1 or 2 go to a
 * common group and the rest to a professional group, each shown as AdjustCourseView rows in its
 * own layout. Two maps keyed by course id mirror those rows: refreshEditScore rebuilds them from
 * the views, and setCourseInfo reads them to keep a score already typed when the list is redrawn.
 * The course list comes from the activity's saved info in initOthers and later from
 * OnChangeCourseEvent. After each rebuild the course ids go back to the activity, and getValue
 * returns scores only when every course has one.
 */
package com.melrinia.kyadjust.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;

import com.melrinia.kyadjust.R;
import com.melrinia.kyadjust.model.CourseSubModel;
import com.melrinia.kyadjust.model.OnChangeCourseEvent;
import com.melrinia.kyadjust.model.httpinterface.AdjustSettingInfo;
import com.melrinia.kyadjust.ui.view.AdjustCourseView;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.BaseApplication;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 考试科目成绩填写
 */
public class AdjustSettingSecondFragment extends AdjustSettingBaseFragment implements View.OnClickListener {

    private LinearLayout         mCourseCommonLayout;
    private LinearLayout         mCoursePerLayout;
    private TextView             mNext;

    /**
     * Insertion order is kept, so getValue lists courses in the order of their rows.
     */
    private LinkedHashMap<String, CourseSubModel> mEditCourseCommonScore     = new
            LinkedHashMap<String, CourseSubModel>();
    private LinkedHashMap<String, CourseSubModel> mEditCourseProfessionScore = new
            LinkedHashMap<String, CourseSubModel>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeAdjustCourseEvent(OnChangeCourseEvent courseEvent) {
        if (!isAdded()) {
            return;
        }
        // An empty selection is ignored, which leaves the current rows in place instead of
        // clearing them.
        if (courseEvent == null || courseEvent.selectedModels == null || courseEvent.selectedModels.size() == 0) {
            return;
        }
        // Reads the scores typed so far before the rows are removed, so setCourseInfo can copy
        // them onto matching courses. The second refreshEditScore then drops courses that were
        // deselected.
        refreshEditScore();
        mCourseCommonLayout.removeAllViews();
        mCoursePerLayout.removeAllViews();
        for (CourseSubModel courseSubModel : courseEvent.selectedModels) {
            setCourseInfo(courseSubModel);
        }

        refreshEditScore();
        refreshSelectedCourse();
    }

    @Override
    protected View setView(LayoutInflater inflater, FrameLayout container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_adjustsetting_second, null);
    }

    @Override
    protected void initView() {
        mCourseCommonLayout = findView(R.id.adjust_setting_coursec_layout);
        mCoursePerLayout = findView(R.id.adjust_setting_coursep_layout);
        mNext = findView(R.id.adjust_setting_next);
    }

    @Override
    protected void initOthers() {
        if (getActivity() instanceof AdjustIntentSettingActivity) {
            setAdjustInfo(((AdjustIntentSettingActivity) getActivity()).getAdjustSettingInfo());
        }
    }

    @Override
    protected void setListener() {
        mNext.setOnClickListener(this);
    }

    @Override
    public SimpleArrayMap<String, Object> getValue() {
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();

        // Syncs the maps with the rows on screen, so edits made since the last rebuild count.
        refreshEditScore();
        List<CourseSubModel> courseSubModels = new ArrayList<>();
        // Common courses are checked before professional ones, and the first course without a
        // score stops the method with a toast naming it. For example, if common course "政治" is
        // blank, null is returned before any professional course is checked.
        if (mEditCourseCommonScore.size() != 0) {
            for (Map.Entry<String, CourseSubModel> course : mEditCourseCommonScore.entrySet()) {
                if (!TextUtils.isEmpty(course.getValue().score)) {
                    courseSubModels.add(course.getValue());
                } else {
                    CustomToast.makeText(getString(R.string
                            .activity_adjustintent_course_nulltip, course.getValue().name), 1000);
                    return null;
                }
            }
        }

        if (mEditCourseProfessionScore.size() != 0) {
            for (Map.Entry<String, CourseSubModel> course : mEditCourseProfessionScore.entrySet()) {
                if (!TextUtils.isEmpty(course.getValue().score)) {
                    courseSubModels.add(course.getValue());
                } else {
                    CustomToast.makeText(getString(R.string
                            .activity_adjustintent_course_nulltip, course.getValue().name), 1000);
                    return null;
                }
            }
        }

        if (courseSubModels.size() > 0) {
            // "score" carries the list as JSON for the request, and SELECT_COURSE carries the list
            // itself.
            params.put("score", BaseApplication.getApplication().getGson().toJson(courseSubModels));
            params.put("SELECT_COURSE", courseSubModels);

        }
        // params stays empty only when neither group has any course, which is reported with a
        // blank course name.
        if (params.size() == 0) {
            CustomToast.makeText(getString(R.string
                    .activity_adjustintent_course_nulltip, ""), 1000);
            return null;
        }
        return params;
    }

    /**
     * initOthers时调用，以及之后更新UI
     */
    @Override
    public void setAdjustInfo(AdjustSettingInfo adjustSettingInfo) {
        // Only the views are cleared here. The score maps keep their entries while setCourseInfo
        // runs, so it can carry over earlier scores; refreshEditScore then rebuilds them.
        mCourseCommonLayout.removeAllViews();
        mCoursePerLayout.removeAllViews();
        // With no saved scores, a single common course with id "10" is shown as the starting row.
        if (adjustSettingInfo == null || adjustSettingInfo.score == null || adjustSettingInfo.score.size() == 0) {
            // 首次初始化
            CourseSubModel courseSubModel = new CourseSubModel();
            courseSubModel.id = "10";
            courseSubModel.name = "政治";
            courseSubModel.gid = "1";
            setCourseInfo(courseSubModel);
        } else {
            for (CourseSubModel courseSubModel : adjustSettingInfo.score) {
                setCourseInfo(courseSubModel);
            }
        }
        // Rebuilds the maps from the new rows and sends the ids to the activity, as after a course
        // change event.
        refreshEditScore();
        refreshSelectedCourse();
    }

    private void setCourseInfo(CourseSubModel course) {
        // gid is compared as a string, so only "1" and "2" count as common; any other value,
        // including null, goes to the professional group.
        if (String.valueOf(1).equals(course.gid) || String.valueOf(2).equals(course.gid)) { //公共课
            // A stored score is copied only when the incoming course has none, so a score that
            // arrives with the course wins. For example, an old entry with id "10" scored "70"
            // plus a new id "10" with an empty score gives "70".
            if (TextUtils.isEmpty(course.score) && mEditCourseCommonScore.get(course.id) != null && !TextUtils
                    .isEmpty(mEditCourseCommonScore.get(course.id).score)) {
                course.score = mEditCourseCommonScore.get(course.id).score;
            }
            // A repeated id replaces the map entry but still adds a second row, and
            // refreshEditScore later keeps the model from the last such row.
            mEditCourseCommonScore.put(course.id, course);
            AdjustCourseView adjustCourseView = new AdjustCourseView(getActivity(), course);
            mCourseCommonLayout.addView(adjustCourseView);
        } else { //专业课
            if (TextUtils.isEmpty(course.score) && mEditCourseProfessionScore.get(course.id) != null && !TextUtils
                    .isEmpty(mEditCourseProfessionScore.get(course.id).score)) {
                course.score = mEditCourseProfessionScore.get(course.id).score;
            }
            mEditCourseProfessionScore.put(course.id, course);
            AdjustCourseView adjustCourseView = new AdjustCourseView(getActivity(), course);
            mCoursePerLayout.addView(adjustCourseView);
        }
    }

    private void refreshEditScore() {
        // Both maps are emptied first, so they hold only what the rows currently report. Rows
        // whose course is null or has no id are left out.
        mEditCourseCommonScore.clear();
        mEditCourseProfessionScore.clear();
        View child;
        for (int i = 0; i < mCourseCommonLayout.getChildCount(); i++) {
            child = mCourseCommonLayout.getChildAt(i);
            if (child instanceof AdjustCourseView) {
                CourseSubModel editCourse = ((AdjustCourseView) child).getCourse();
                if (editCourse != null && !TextUtils.isEmpty(editCourse.id)) {
                    mEditCourseCommonScore.put(editCourse.id, editCourse);
                }
            }
        }
        for (int i = 0; i < mCoursePerLayout.getChildCount(); i++) {
            child = mCoursePerLayout.getChildAt(i);
            if (child instanceof AdjustCourseView) {
                CourseSubModel editCourse = ((AdjustCourseView) child).getCourse();
                if (editCourse != null && !TextUtils.isEmpty(editCourse.id)) {
                    mEditCourseProfessionScore.put(editCourse.id, editCourse);
                }
            }
        }
    }

    private void refreshSelectedCourse() {
        // Professional ids come first, then common ones. The list is passed on only if the
        // activity is an AdjustIntentSettingActivity.
        ArrayList<String> subjectIds = new ArrayList<String>();
        for (Map.Entry<String, CourseSubModel> course : mEditCourseProfessionScore.entrySet()) {
            subjectIds.add(course.getValue().id);
        }
        for (Map.Entry<String, CourseSubModel> course : mEditCourseCommonScore.entrySet()) {
            subjectIds.add(course.getValue().id);
        }
        if (getActivity() instanceof AdjustIntentSettingActivity) {
            ((AdjustIntentSettingActivity) getActivity()).setSelectMajors(subjectIds);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister in onDestroy, so course change events arrive only while the
        // fragment is registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Exceptions from unregistering are caught and ignored.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        // A tap too soon after the last one, or while detached, is reported to analytics and
        // otherwise ignored.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (!isAdded()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // Next only hands step 2 to the activity.
        if (v.getId() == R.id.adjust_setting_next) {
            if (getActivity()instanceof AdjustIntentSettingActivity) {
                ((AdjustIntentSettingActivity) getActivity()).onStepOperate(2);

            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
