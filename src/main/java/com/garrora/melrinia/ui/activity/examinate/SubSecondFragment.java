/*
 * Manages the second step of a subscription editor, where the user picks up to five schools and up
 * to five majors as rows in two containers. Editing a row records that row, sets a waiting flag
 * and opens a search screen. The choice comes back as an EventBus event, which fills the recorded
 * row. On submit, buildParams reads the rows, rejects names that repeat, and writes the lists as
 * JSON into the map given to setParams. After a successful submit it moves the activity to step 2.
 */
package com.garrora.melrinia.ui.activity.examinate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.ExaminateSubscribeSchOrSubject;
import com.garrora.melrinia.bean.OnSelectMajorEvent;
import com.garrora.melrinia.bean.OnSelectUniversityEvent;
import com.garrora.melrinia.ui.activity.ucenter.SearchMajorSubjectActivity;
import com.garrora.melrinia.ui.activity.ucenter.SearchUniversityActivity;
import com.garrora.melrinia.ui.view.ExaminateItemView;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.TimeUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubSecondFragment extends SubInfoEditBaseFragment implements View.OnClickListener {
    private LinearLayout schoolContainer;
    private LinearLayout majorContainer;
    private RelativeLayout addSchoolLayout;
    private RelativeLayout addMajorLayout;
    /**
     * Supplied by setParams and shared with the activity. buildParams fails with a toast while it
     * is null.
     */
    HashMap<String,String> params;
    private List<ExaminateSubscribeSchOrSubject> selectedSchools;
    private List<ExaminateSubscribeSchOrSubject> selectedMajors;
    /**
     * This is the row whose edit opened a search screen, and the next matching selection event
     * fills it.
     */
    private ExaminateItemView pendingItemView;
    /**
     * Each flag lets exactly one selection event of its type through after a launch and is cleared
     * once that event is used.
     */
    private boolean waitingMajor = false;
    private boolean waitingSchool = false;

    /**
     * EventBus 2 routes events to methods named onEvent by their parameter type. This method
     * handles university picks, and the one below handles major picks.
     */
    public void onEvent(OnSelectUniversityEvent event){
        if(!isAdded()){
            return;
        }
        // Without the waiting flag, a university pick that this fragment did not request would
        // overwrite pendingItemView.
        if(event!=null&&event.model != null&& waitingSchool){
            waitingSchool = false;
            ExaminateSubscribeSchOrSubject schOrSubject  = new ExaminateSubscribeSchOrSubject();
            schOrSubject.id = event.model.id;
            schOrSubject.name = event.model.name;
            // A fresh object holding only the id and name replaces the row's data.
            pendingItemView.setmData(schOrSubject);
        }
    }

    public void onEvent(OnSelectMajorEvent event) {
        if (!isAdded()) {
            return;
        }
        if (event != null && event.model != null && waitingMajor) {
            waitingMajor = false;
            ExaminateSubscribeSchOrSubject schOrSubject = new ExaminateSubscribeSchOrSubject();
            schOrSubject.id = event.model.id;
            schOrSubject.name = event.model.name;
            pendingItemView.setmData(schOrSubject);
        }
    }

    private void addSchoolView(ExaminateSubscribeSchOrSubject subscribeInfo,boolean isFirst) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // School rows pass 2 to the item view and major rows pass 3. Both share the same edit and
        // delete flow.
        ExaminateItemView schoolView = new ExaminateItemView(getActivity(), 2, new ExaminateItemView.OnItemActionListener() {
            @Override
            public void onEditRequested(ExaminateItemView view) {
                if (!TimeUtil.isFastClick()) {
                    if (!isAdded()) {
                        return;
                    }
                    pendingItemView = view;
                    waitingSchool = true;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(SearchMajorSubjectActivity.EXTRA_IS_EXAM, true);
                    launchActivity(SearchUniversityActivity.class, bundle);
                }
            }

            @Override
            public void onDeleteRequested(ExaminateItemView view) {
                if (!TimeUtil.isFastClick()) {
                    if (!isAdded()) {
                        return;
                    }
                    // Removing a row may drop the count below five, so the add button is refreshed
                    // to show it again.
                    schoolContainer.removeView(view);
                    refreshSchoolAddButton();
                }
            }
        });

        // Only the rows created in initData are marked first. Rows added by the add button are
        // not.
        schoolView.setIsFirst(isFirst);
        schoolView.setmData(subscribeInfo);
        schoolContainer.addView(schoolView);
        // The add button is rechecked after every add, so it hides as soon as the fifth row
        // appears.
        refreshSchoolAddButton();
    }

    private void addMajorView(ExaminateSubscribeSchOrSubject subscribeInfo,boolean isFirst) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        ExaminateItemView schoolView = new ExaminateItemView(getActivity(), 3, new ExaminateItemView.OnItemActionListener() {
            @Override
            public void onEditRequested(ExaminateItemView view) {
                if (!TimeUtil.isFastClick()) {
                    if (!isAdded()) {
                        return;
                    }
                    pendingItemView = view;
                    waitingMajor = true;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(SearchMajorSubjectActivity.EXTRA_IS_EXAM, true);
                    // Like school rows, a major row records itself and sets its own flag, so the
                    // OnSelectMajorEvent handler fills this row.
                    launchActivity(SearchMajorSubjectActivity.class, bundle);
                }
            }

            @Override
            public void onDeleteRequested(ExaminateItemView view) {
                if (!TimeUtil.isFastClick()) {
                    if (!isAdded()) {
                        return;
                    }
                    majorContainer.removeView(view);
                    refreshMajorAddButton();
                }
            }
        });
        schoolView.setIsFirst(isFirst);
        schoolView.setmData(subscribeInfo);
        majorContainer.addView(schoolView);
        refreshMajorAddButton();
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_sub_second,null);
    }

    @Override
    protected void initViews() {
        schoolContainer= (LinearLayout) findView(R.id.view_subscribe_edit_addsch_layout);
        majorContainer= (LinearLayout) findView(R.id.view_subscribe_edit_addmajor_layout);
        addSchoolLayout= (RelativeLayout) findView(R.id.view_subscribe_edit_add_schlayout);
        addMajorLayout= (RelativeLayout) findView(R.id.view_subscribe_edit_add_majorlayout);
    }

    @Override
    protected void initData() {
        try{
            // EventBus throws if this object is already registered. The exception is swallowed, so
            // a repeat initData still goes on to build the rows.
            EventBus.getDefault().register(this);
        }catch (Exception e){

        }
        selectedSchools = new ArrayList<>();
        selectedMajors = new ArrayList<>();
        // Each container starts with one empty first row, so the user always has at least one slot
        // to fill.
        addSchoolView(null, true);
        addMajorView(null, true);

    }

    @Override
    protected void initListeners() {
        addSchoolLayout.setOnClickListener(this);
        // Both the add layout and its text view are wired up, and onClick treats the two ids as
        // the same action.
        findView(R.id.view_subscribe_edit_add_sch_text).setOnClickListener(this);
        addMajorLayout.setOnClickListener(this);
        findView(R.id.view_subscribe_edit_add_marjor_text).setOnClickListener(this);
    }

    // At most five entries; hide the add button once the limit is reached
    private void refreshSchoolAddButton() {
        // For example, with five rows the button is hidden. Deleting one leaves four, and the
        // button shows again.
        if (schoolContainer.getChildCount() >= 5) {
            addSchoolLayout.setVisibility(View.GONE);
        }else if (schoolContainer.getChildCount() < 5) {
            addSchoolLayout.setVisibility(View.VISIBLE);
        }
    }

    private void refreshMajorAddButton() {
        if (majorContainer.getChildCount() >= 5) {
            addMajorLayout.setVisibility(View.GONE);
        }else if (majorContainer.getChildCount() < 5) {
            addMajorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rows are read in on-screen order, and rows with no data are skipped. Take rows A, B, A: the
     * third row matches A by name, a toast is shown and false is returned. If a row named as the
     * all-schools string is reached, the list is cleared and true is returned at once. This drops
     * earlier rows and skips later ones, but a duplicate found before that row still fails.
     */
    private boolean collectSchools() {
        selectedSchools.clear();
        for (int i = 0; i < schoolContainer.getChildCount(); i++) {
            View childAt = schoolContainer.getChildAt(i);
            if (childAt instanceof ExaminateItemView) {
                ExaminateSubscribeSchOrSubject subscribeInfo = (ExaminateSubscribeSchOrSubject) ((ExaminateItemView) childAt).getData();
                // The size check only skips the loop when the list is empty. Names are compared,
                // not ids.
                if (subscribeInfo != null&&selectedSchools.size()>0) {
                    for (ExaminateSubscribeSchOrSubject info : selectedSchools) {
                        if (TextUtils.equals(info.name, subscribeInfo.name)) {
                            ToastUtil.show("学校不能重复订阅", Toast.LENGTH_SHORT);
                            return false;
                        }
                    }
                }
                if (subscribeInfo != null) {
                    if (TextUtils.equals(subscribeInfo.name, getString(R.string.all_school))) {
                        selectedSchools.clear();
                        return true;
                    }
                    selectedSchools.add(subscribeInfo);
                }

            }
        }
        return true;
    }

    /**
     * This follows the same rules as collectSchools, with the all-majors string as the catch-all
     * entry.
     */
    private boolean collectMajors() {
        selectedMajors.clear();
        for (int i = 0; i < majorContainer.getChildCount(); i++) {
            View childAt = majorContainer.getChildAt(i);
            if (childAt instanceof ExaminateItemView) {
                ExaminateSubscribeSchOrSubject subscribeInfo = (ExaminateSubscribeSchOrSubject) ((ExaminateItemView) childAt).getData();
                if (subscribeInfo != null && selectedMajors.size() > 0) {
                    for (ExaminateSubscribeSchOrSubject info : selectedMajors) {
                        if (TextUtils.equals(info.name, subscribeInfo.name)) {
                            ToastUtil.show("专业不能重复订阅", Toast.LENGTH_SHORT);
                            return false;
                        }
                    }
                }
                if (subscribeInfo != null) {
                    if (TextUtils.equals(subscribeInfo.name, getString(R.string.all_major))) {
                        selectedMajors.clear();
                        return true;
                    }
                    selectedMajors.add(subscribeInfo);
                }
            }
        }
        return true;
    }

    @Override
    public HashMap<String, String> buildParams() {
        // The && operator means majors are not collected when the school check fails. Gson writes
        // each list as a JSON array, so choosing the all entry sends "[]".
        if(collectSchools()&&collectMajors()){
            Gson gson=new Gson();
            if (params==null) {
                ToastUtil.show("信息填写错误", Toast.LENGTH_SHORT);
                return null;
            }else {
                params.put("sch",gson.toJson(selectedSchools));
                params.put("spe",gson.toJson(selectedMajors));
                return params;
            }
        }
        return null;

    }

    @Override
    public void onSubmitSuccess() {
        ((SubInfoEditActivity)getActivity()).showStep(2);
    }

    @Override
    public void onClick(View v) {
        // The debounce applies to both add buttons. Each accepted tap appends one empty row that
        // is not marked first.
        if(!TimeUtil.isFastClick()){
            switch (v.getId()){
                case R.id.view_subscribe_edit_add_schlayout:
                case R.id.view_subscribe_edit_add_sch_text:
                    addSchoolView(null,false);
                    break;
                case R.id.view_subscribe_edit_add_majorlayout:
                case R.id.view_subscribe_edit_add_marjor_text:
                    addMajorView(null,false);
                    break;
            }
        }
    }

    public void setParams(HashMap<String,String> stringStringHashMap) {
        this.params=stringStringHashMap;
    }
}
