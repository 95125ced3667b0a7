/*
 * Collects the basic applicant details for the adjustment setup: name, graduating school, target
 * school, target major, phone and two yes/no options. Saved values from the hosting
 * AdjustIntentSettingActivity fill the form in initOthers. The school and major pickers are opened
 * through ArouterTurn, and their choices come back as EventBus events. The fragment sends each
 * event to the right field using the receive flags set on each click. getValue validates the form
 * and, when every check passes, returns the request parameters plus an ExaminateUserInfo snapshot;
 * the Next button only tells the activity to run step 1.
 */
package com.melrinia.kyadjust.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;

import com.melrinia.kyadjust.R;
import com.melrinia.kyadjust.model.ExaminateUserInfo;
import com.melrinia.kyadjust.model.MajorModel;
import com.melrinia.kyadjust.model.UniversityModel;
import com.melrinia.kyadjust.model.httpinterface.AdjustSettingInfo;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.event.OnSelectMajorEvent;
import com.melrinia.kybaseapp.model.event.OnSelectUniversityEvent;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.util.Helper;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择配置，基本信息填写
 */

public class AdjustSettingFirstFragment extends AdjustSettingBaseFragment implements View.OnClickListener {

    private EditText             mName;
    private TextView             mGraduateSch;
    private TextView             mIntentSch;
    private TextView             mSpec;
    private EditText             mPhone;
    private CheckBox             mNationCheck;
    private CheckBox             mIdenticalCheck;
    private TextView             mNext;

    //唯一确定志愿的标识
    private boolean isReceiveSelectUniversityForPre;
    /**
     * Set when the target-school picker is opened. onClick clears the graduating-school flag at
     * the same time, so at most one of the two is true.
     */
    private boolean isReceiveSelectUniversityForNow;
    /**
     * Set only by the major picker click, and cleared by the major event handler once a result is
     * stored.
     */
    private boolean isReceiveSelectMajorResult;

    /**
     * String.matches needs the whole input to match, so this accepts exactly eleven digits
     * starting with 1. For example, "13800001111" passes, while "23800001111" or a twelve-digit
     * number fails.
     */
    private final String         PHONE_PATTERN      = "[1]{1}[0-9]{10}";

    /**
     * Target school; getValue needs its id, which is sent as schid.
     */
    private UniversityModel university;
    /**
     * Graduating school; getValue only needs its name, sent as schsrc, so a prefilled value with
     * no id still passes.
     */
    private UniversityModel bUniversity;
    /**
     * Target major; getValue needs its id, which is sent as speid.
     */
    private MajorModel              majormodel;

    @Override
    protected View setView(LayoutInflater inflater, FrameLayout container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_adjustsetting_first, null);
    }

    @Override
    protected void initView() {
        mName = findView(R.id.adjust_setting_name);
        mGraduateSch = findView(R.id.adjust_setting_graduate);
        mIntentSch = findView(R.id.adjust_setting_intent);
        mSpec = findView(R.id.adjust_setting_spec);
        mPhone = findView(R.id.adjust_setting_phone);
        mNationCheck = findView(R.id.adjust_setting_nation);
        mIdenticalCheck = findView(R.id.adjust_setting_identical);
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
        mGraduateSch.setOnClickListener(this);
        mIntentSch.setOnClickListener(this);
        mSpec.setOnClickListener(this);
        mNext.setOnClickListener(this);
    }

    @Override
    public SimpleArrayMap<String, Object> getValue() {
        // Returns null when detached, as it does for any failed check, so callers must treat null
        // as "not ready".
        if (!isAdded()) {
            return null;
        }

        Helper.setSoftInputVisible(mName, false, 0);
        String phone = mPhone.getText().toString().trim();
        String name = mName.getText().toString().trim();

        // Checks run in a fixed order and stop at the first failure with a single toast. An empty
        // name and an empty phone report only the name. Length and phone format are checked only
        // after all emptiness checks.
        if (TextUtils.isEmpty(name)) {
            CustomToast.makeText("真实姓名不能为空", Toast.LENGTH_SHORT);
            return null;
        } else if (bUniversity == null || TextUtils.isEmpty(bUniversity.name)) {
            CustomToast.makeText("毕业院校不能为空", Toast.LENGTH_SHORT);
            return null;
        } else if (university == null || TextUtils.isEmpty(university.id)) {
            CustomToast.makeText("报考院校不能为空", Toast.LENGTH_SHORT);
            return null;
        } else if (majormodel == null || TextUtils.isEmpty(majormodel.id)) {
            CustomToast.makeText("报考专业不能为空", Toast.LENGTH_SHORT);
            return null;
        } else if (TextUtils.isEmpty(phone)) {
            CustomToast.makeText("请填写手机号", Toast.LENGTH_SHORT);
            return null;
        } else if (name.length() > 20) {
            CustomToast.makeText("名字不能大于20个字", Toast.LENGTH_SHORT);
            return null;
        } else if (!phone.matches(PHONE_PATTERN)) {
            CustomToast.makeText("联系方式不合符规则,请重新输入", Toast.LENGTH_SHORT);
            return null;
        } else {
            // Keys hold the request fields, and each checkbox state becomes "1" or "0".
            SimpleArrayMap<String, Object> params = new SimpleArrayMap<String, Object>();

            params.put("name", name);
            params.put("schsrc", bUniversity.name);
            params.put("schid", university.id);
            params.put("speid", majormodel.id);
            params.put("phone", phone);
            params.put("issmall", mNationCheck.isChecked() ? "1" : "0");
            params.put("isequal", mIdenticalCheck.isChecked() ? "1" : "0");

            ExaminateUserInfo userInfo = new ExaminateUserInfo();
            userInfo.schsrc = bUniversity.name;
            userInfo.schid = university.id;
            userInfo.schname = university.name;
            userInfo.speid = majormodel.id;
            userInfo.spename = majormodel.name;
            userInfo.name = name;
            userInfo.phone = phone;
            userInfo.issmall = mNationCheck.isChecked() ? "1" : "0";
            userInfo.isequal = mIdenticalCheck.isChecked() ? "1" : "0";
            // The same values, plus the school and major names that the request fields leave out,
            // travel under SELECT_USERINFO for the caller.
            params.put("SELECT_USERINFO", userInfo);
            return params;
        }
    }

    @Override
    public void setAdjustInfo(AdjustSettingInfo adjustInfo) {
        // Skipped while detached; the method writes into the views found in initView.
        if (!isAdded()){
            return;
        }
        // Only the tiaoji part is read, and without it the form and models stay as they are. A
        // checkbox is ticked only for the exact string "1".
        if (adjustInfo != null && adjustInfo.tiaoji != null) {
            mName.setText(adjustInfo.tiaoji.name);
            // Rebuilding the three models lets getValue pass without reopening the pickers,
            // because it checks these fields and not the TextViews.
            bUniversity = new UniversityModel();
            bUniversity.name = adjustInfo.tiaoji.schsrc;
            mGraduateSch.setText(adjustInfo.tiaoji.schsrc);

            university = new UniversityModel();
            university.name = adjustInfo.tiaoji.schname;
            university.id = adjustInfo.tiaoji.schid;
            mIntentSch.setText(adjustInfo.tiaoji.schname);

            majormodel = new MajorModel();
            majormodel.id = adjustInfo.tiaoji.speid;
            majormodel.name = adjustInfo.tiaoji.spename;
            mSpec.setText(adjustInfo.tiaoji.spename);

            mPhone.setText(adjustInfo.tiaoji.phone);

            mNationCheck.setChecked("1".equals(adjustInfo.tiaoji.issmall));
            mIdenticalCheck.setChecked("1".equals(adjustInfo.tiaoji.isequal));
        }
    }

    @Override
    public void onClick(View v) {
        // Taps while detached, or too soon after a previous tap, are ignored but still reported to
        // SensorsDataAutoTrackHelper, as on the normal path at the end.
        if (!isAdded() || TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        Bundle bundle = new Bundle();
        if (v.getId() == R.id.adjust_setting_graduate) {
            // The flags record which field the next OnSelectUniversityEvent belongs to. The second
            // argument to goToSearchUniversity differs per field: "1" for graduating and "0" for
            // target.
            isReceiveSelectUniversityForPre = true;
            isReceiveSelectUniversityForNow = false;
            ArouterTurn.goToSearchUniversity("", "1");

        } else if (v.getId() == R.id.adjust_setting_intent) {
            isReceiveSelectUniversityForNow = true;
            isReceiveSelectUniversityForPre = false;
            ArouterTurn.goToSearchUniversity("", "0");

        } else if (v.getId() == R.id.adjust_setting_spec) {
            // Unlike the school flags, this one leaves the others untouched, since majors arrive
            // as a different event type.
            isReceiveSelectMajorResult = true;
            ArouterTurn.goToSearchMajorSubject("", "", 0);
        } else if (v.getId() == R.id.adjust_setting_next) {
            // Only forwards step 1 to the activity; nothing here validates the form.
            if (getActivity() instanceof AdjustIntentSettingActivity) {
                ((AdjustIntentSettingActivity) getActivity()).onStepOperate(1);
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnSelectUniversityEvent universityEvent) {
        // Events are dropped when the fragment is detached or the event is null.
        if (!isAdded()) {
            return;
        }
        if (universityEvent == null) {
            return;
        }

        // Opening one picker clears the other's flag, so an event fills only the field last picked.
        if (isReceiveSelectUniversityForPre) {
            // Clearing the flag makes each pick one-shot, so a later event with no new click
            // leaves this field unchanged.
            isReceiveSelectUniversityForPre = false;
            bUniversity = new UniversityModel();
            bUniversity.id = universityEvent.universityID;
            bUniversity.name = universityEvent.universityName;
            mGraduateSch.setText(universityEvent.universityName);
        }

        if (isReceiveSelectUniversityForNow) {
            isReceiveSelectUniversityForNow = false;
            university = new UniversityModel();
            university.id = universityEvent.universityID;
            university.name = universityEvent.universityName;
            mIntentSch.setText(universityEvent.universityName);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnSelectMajorEvent selectmajorEvent) {
        if (!isAdded()) {
            return;
        }
        if (selectmajorEvent == null) {
            return;
        }

        // Applied only when the major picker was opened from this fragment. The flag is reset so
        // one result fills the field once.
        if (isReceiveSelectMajorResult) {
            isReceiveSelectMajorResult = false;
            majormodel = new MajorModel();
            majormodel.id = selectmajorEvent.majorID;
            majormodel.name = selectmajorEvent.majorName;
            mSpec.setText(selectmajorEvent.majorName);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events reach this fragment only
        // between those two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is caught and dropped so that onDestroy completes.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {

        }
    }
}
