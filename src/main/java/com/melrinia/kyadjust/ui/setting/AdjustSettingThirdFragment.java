/*
 * Drives the third step of a setting flow, where the user picks a school type, a list of majors
 * and a list of cities. initOthers creates the two lists and fills them from the hosting
 * AdjustIntentSettingActivity. setMajors and setCitys rebuild their layouts from those lists, and
 * a placeholder row is appended whenever a list has fewer than five entries. Taps on rows open a
 * picker screen, and the choice comes back as an EventBus event that edits the shared list and
 * redraws it. getValue checks the three choices and packs them into a map, returning null after a
 * toast if any of them is missing.
 */
package com.melrinia.kyadjust.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kyadjust.R;
import com.melrinia.kyadjust.model.AdjustInfoIntent;
import com.melrinia.kyadjust.model.CityModel;
import com.melrinia.kyadjust.model.MajorModel;
import com.melrinia.kyadjust.model.OnAdjustCitySelectFinish;
import com.melrinia.kyadjust.model.httpinterface.AdjustSettingInfo;
import com.melrinia.kyadjust.ui.view.AdjustSettingEditCityItem;
import com.melrinia.kyadjust.ui.view.AdjustSettingEditSpecItem;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.event.OnSelectMajorEvent;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdjustSettingThirdFragment extends AdjustSettingBaseFragment implements View.OnClickListener {

    private RadioGroup mSchoolGroup;
    private RadioButton m211;
    private RadioButton mNo211;
    private RadioButton mAll;
    /**
     * Holds the chosen majors plus, after setMajors, at most one placeholder entry whose id is
     * TIP_MODEL_ID; the row views are rebuilt from this list.
     */
    private ArrayList<MajorModel> mMajorList;
    private LinearLayout mSpecLayout;
    /**
     * Same layout as mMajorList, for cities; it is replaced as a whole when the city picker
     * reports back.
     */
    private ArrayList<CityModel> mCityList;
    private LinearLayout mCityLayout;

    private AdjustSettingEditSpecItem mSpecEditOperateView;//当前正在操作方向的View
    /**
     * Set only by goSelectMajors and cleared by the first matching event, so a major event
     * arriving without a pending pick is ignored.
     */
    private boolean mIsReceiveMajorSelectEvent = false;//是否接收到方向选择完成事件

    /**
     * Id of the placeholder row; getValue skips it, and setMajors and setCitys strip it before
     * re-adding it.
     */
    private static final String TIP_MODEL_ID = "-1";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Registration here pairs with the unregister in onDestroy.
        super.onActivityCreated(savedInstanceState);

        //添加EventBus监听
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnSelectMajorEvent event) {
        if (!isAdded()) {
            return;
        }
        if (null == mSpecEditOperateView || !mIsReceiveMajorSelectEvent || null == event) {
            return;
        }
        // The flag is cleared before the duplicate check, so picking a major already in the list
        // still uses up the pending pick.
        mIsReceiveMajorSelectEvent = false;
        for (int i = 0; i < mMajorList.size(); i++) {
            if (mMajorList.get(i).id.equals(event.majorID)) {
                return;
            }
        }
        // The row that was tapped last supplies the id to replace. For example, with [A,
        // placeholder] and the placeholder tapped, choosing B gives [A, B], and setMajors then
        // appends a new placeholder.
        MajorModel updateModel = (MajorModel) mSpecEditOperateView.mDataProvider;
        MajorModel selectModel = new MajorModel();
        selectModel.name = event.majorName;
        selectModel.id = event.majorID;
        for (int i = 0; i < mMajorList.size(); i++) {
            // Every entry with a matching id is replaced, not just the first.
            if (mMajorList.get(i).id.equals(updateModel.id)) {
                mMajorList.set(i, selectModel);
            }
        }

        setMajors();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCitySelectFinish(OnAdjustCitySelectFinish event) {
        if (!isAdded()) {
            return;
        }
        if (null == event || null == event.selectModels) {
            return;
        }
        // The picker returns the full selection, so the old list is dropped rather than merged.
        mCityList.clear();
        mCityList.addAll(event.selectModels);

        setCitys();
    }

    @Override
    protected View setView(LayoutInflater inflater, FrameLayout frame, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_adjustsetting_third, null);
    }

    @Override
    protected void initView() {
        mSchoolGroup = findView(R.id.adjust_setting_intent_schtype_group);
        m211 = findView(R.id.adjust_setting_intent_schtype_211985);
        mNo211 = findView(R.id.adjust_setting_intent_schtype_no211);
        mAll = findView(R.id.adjust_setting_intent_schtype_all);

        mSpecLayout = findView(R.id.adjust_setting_intent_speclayout);
        mCityLayout = findView(R.id.adjust_setting_intent_citylayout);
    }

    @Override
    protected void initOthers() {
        mMajorList = new ArrayList<>();
        mCityList = new ArrayList<>();

        if (getActivity() instanceof AdjustIntentSettingActivity) {
            setAdjustInfo(((AdjustIntentSettingActivity) getActivity()).getAdjustSettingInfo());
        }
    }

    @Override
    protected void setListener() {
        findView(R.id.adjust_setting_finish).setOnClickListener(this);
    }

    @Override
    public SimpleArrayMap<String, Object> getValue() {
        SimpleArrayMap<String, Object> mapValue = new SimpleArrayMap<>();

        // An id of zero or less means no radio button is checked, so the method stops here.
        if (mSchoolGroup.getCheckedRadioButtonId() <= 0) {
            CustomToast.makeText(R.string.activity_adjustintent_intent_school_null, 1000);
            return null;
        }

        int schtype = mSchoolGroup.getCheckedRadioButtonId();
        schtype = R.id.adjust_setting_intent_schtype_all;
        schtype = 0;
        // Maps the checked button to the code sent out: 211/985 gives 1, non-211 gives 2, and
        // anything else, including "all", stays 0.
        if (mSchoolGroup.getCheckedRadioButtonId() == R.id.adjust_setting_intent_schtype_211985) {
            schtype = 1;
        }
        if (mSchoolGroup.getCheckedRadioButtonId() == R.id.adjust_setting_intent_schtype_no211) {
            schtype = 2;
        }
        mapValue.put("schtype", String.valueOf(schtype));

        String speIds = "";
        ArrayList<MajorModel> outMajors = new ArrayList<>();
        for (MajorModel model : mMajorList) {
            if (TIP_MODEL_ID.equals(model.id)) {
                continue;
            }
            // Ids are joined with a trailing comma; majors "12" and "34" give "12,34,". A list
            // holding only the placeholder yields an empty string and the toast below.
            speIds += model.id + ",";
            outMajors.add(model);
        }
        if (TextUtils.isEmpty(speIds)) {
            CustomToast.makeText(R.string.activity_adjustintent_intent_spec_null, 1000);
            return null;
        }
        mapValue.put("speids", speIds);

        String cityIds = "";
        ArrayList<CityModel> outCitys = new ArrayList<>();
        for (CityModel model : mCityList) {
            if (TIP_MODEL_ID.equals(model.id)) {
                continue;
            }
            cityIds += model.id + ",";
            outCitys.add(model);
        }
        if (TextUtils.isEmpty(cityIds)) {
            CustomToast.makeText(R.string.activity_adjustintent_intent_city_null, 1000);
            return null;
        }
        mapValue.put("areaids", cityIds);

        // The typed copy holds the same filtered lists and school code as the string entries, so
        // callers can read either form.
        AdjustInfoIntent adjustInfoIntent = new AdjustInfoIntent();
        adjustInfoIntent.area = outCitys;
        adjustInfoIntent.spe = outMajors;
        adjustInfoIntent.schtype = schtype;

        mapValue.put("SELECT_INTENT", adjustInfoIntent);

        return mapValue;
    }

    @Override
    public void setAdjustInfo(AdjustSettingInfo info) {
        // This reads mSchoolGroup and both lists, so initView must have run and initOthers must
        // have created the lists first. A null info leaves the lists as they are, but they are
        // still redrawn.
        if (null != info && null != info.dingyue) {
            // Uses the same codes that getValue writes, so a saved value of 1 or 2 checks the
            // matching button; any other value checks "all".
            switch (info.dingyue.schtype) {
                case 1:
                    mSchoolGroup.check(R.id.adjust_setting_intent_schtype_211985);
                    break;
                case 2:
                    mSchoolGroup.check(R.id.adjust_setting_intent_schtype_no211);
                    break;
                default:
                    mSchoolGroup.check(R.id.adjust_setting_intent_schtype_all);
                    break;
            }
        }
        if (null != info && null != info.dingyue && null != info.dingyue.spe) {
            mMajorList.clear();
            mMajorList.addAll(info.dingyue.spe);
        }
        setMajors();
        if (null != info && null != info.dingyue && null != info.dingyue.area) {
            mCityList.clear();
            mCityList.addAll(info.dingyue.area);
        }
        setCitys();
    }

    /**
     * Does nothing while the fragment is detached; the list keeps its changes and only the views
     * go stale.
     */
    private void setMajors() {
        if (!isAdded()) {
            return;
        }
        //移除提示专业
        for (Iterator<MajorModel> iterator = mMajorList.iterator(); iterator.hasNext(); ) {
            if (TIP_MODEL_ID.equals(iterator.next().id)) {
                iterator.remove();
            }
        }
        // The placeholder acts as the "add" row and appears only below five entries. A server list
        // of five or more shows no add row.
        if (mMajorList.size() < 5) {
            MajorModel tipModel = new MajorModel();
            tipModel.id = TIP_MODEL_ID;
            mMajorList.add(tipModel);
        }

        // Every call clears and recreates all rows, so each listener is bound to the list as it is
        // now.
        mSpecLayout.removeAllViews();
        for (int i = 0; i < mMajorList.size(); i++) {
            AdjustSettingEditSpecItem editSpecItem = new AdjustSettingEditSpecItem(getActivity(), mMajorList.get(i));
            mSpecLayout.addView(editSpecItem);
            editSpecItem.setOnSpecOperateListener(new AdjustSettingEditSpecItem.OnSpecOperateListener() {
                @Override
                public void onDelClick(final MajorModel model, final AdjustSettingEditSpecItem specItem) {
                    if (!isAdded()) {
                        return;
                    }
                    // Only the name and add taps need this view, since they lead to the event;
                    // setting it on delete has no effect until the next pick.
                    mSpecEditOperateView = specItem;
                    mMajorList.remove(model);
                    setMajors();
                }

                @Override
                public void onNameClick(MajorModel model, AdjustSettingEditSpecItem specItem) {
                    if (!isAdded()) {
                        return;
                    }
                    mSpecEditOperateView = specItem;
                    goSelectMajors();
                }

                @Override
                public void onAddMore(AdjustSettingEditSpecItem specItem) {
                    if (!isAdded()) {
                        return;
                    }
                    mSpecEditOperateView = specItem;
                    goSelectMajors();
                }
            });
            // A 0.5dp divider goes between rows but not after the last one.
            if (i != mMajorList.size() - 1) {
                View viewDel = new View(getActivity());
                LinearLayout.LayoutParams LayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        Utility.dp2px(0.5f, getActivity()));
                viewDel.setBackgroundResource(R.color.app_line_common_color);
                mSpecLayout.addView(viewDel, LayoutParams);
            }
        }
    }

    /**
     * Arms the one-shot flag that onEvent checks, then opens the major search screen; the choice
     * comes back as an OnSelectMajorEvent.
     */
    private void goSelectMajors() {
        mIsReceiveMajorSelectEvent = true;
        ArouterTurn.goToSearchMajorSubject("", "", 0);
    }

    private void setCitys() {
        if (!isAdded()) {
            return;
        }
        //移除提示城市
        for (Iterator<CityModel> iterator = mCityList.iterator(); iterator.hasNext(); ) {
            if (TIP_MODEL_ID.equals(iterator.next().id)) {
                iterator.remove();
            }
        }
        if (mCityList.size() < 5) {
            CityModel tipModel = new CityModel();
            tipModel.id = TIP_MODEL_ID;
            mCityList.add(tipModel);
        }

        mCityLayout.removeAllViews();
        for (int i = 0; i < mCityList.size(); i++) {
            AdjustSettingEditCityItem editCityItem = new AdjustSettingEditCityItem(getActivity(), mCityList.get(i));
            mCityLayout.addView(editCityItem);
            editCityItem.setOnCityOperateListener(new AdjustSettingEditCityItem.OnCityOperateListener() {
                @Override
                public void onDelClick(final CityModel model, final AdjustSettingEditCityItem cityItem) {
                    if (!isAdded()) {
                        return;
                    }
                    // Deleting the placeholder removes it too, but setCitys re-adds it while fewer
                    // than five cities remain.
                    mCityList.remove(model);
                    setCitys();
                }

                @Override
                public void onNameClick(CityModel model, AdjustSettingEditCityItem specItem) {
                    if (!isAdded()) {
                        return;
                    }
                    goSelectCitys();
                }

                @Override
                public void onAddMore(AdjustSettingEditCityItem cityItem) {
                    if (!isAdded()) {
                        return;
                    }
                    goSelectCitys();
                }
            });
            if (i != mCityList.size() - 1) {
                View viewDel = new View(getActivity());
                LinearLayout.LayoutParams LayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        Utility.dp2px(0.5f, getActivity()));
                viewDel.setBackgroundResource(R.color.app_line_common_color);
                mCityLayout.addView(viewDel, LayoutParams);
            }
        }
    }

    /**
     * Sends the ids of every current city, including the placeholder id when it is present. The
     * new selection comes back through onCitySelectFinish.
     */
    private void goSelectCitys() {
        if (!isAdded()) {
            return;
        }
        ArrayList<String> cityIds = new ArrayList<>();
        for (CityModel model : mCityList) {
            cityIds.add(model.id);
        }
        AdjustCityActivity.startAdjustCityActivity(getActivity(), cityIds);
    }

    @Override
    public void onClick(View v) {
        if (!isAdded()) {
            // The tracking call is made on every exit path, so each click is recorded whether or
            // not it is handled.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // Repeated taps within TimeUtil's threshold are dropped, so a double tap cannot submit
        // step 3 twice.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.adjust_setting_finish) {
            if (getActivity() instanceof AdjustIntentSettingActivity) {
                ((AdjustIntentSettingActivity) getActivity()).onStepOperate(3);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception thrown by unregister is ignored here.
        try {
            //反注册EventBus
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
    }
}
