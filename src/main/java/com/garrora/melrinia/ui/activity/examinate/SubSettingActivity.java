/*
 * Shows and edits one record passed in the launching intent as "info". The record holds a name,
 * phone, remark, graduate and target school, target major and two flags, plus four sections of
 * ExaminateItemView rows: public scores, professional scores, subscribed schools and subscribed
 * majors. The page opens read-only with a total score; the title's right button switches to
 * editing, which adds a blank row to each empty section, shows the add controls and hides the
 * total. School and major picks come back as EventBus events from the search screens and are
 * routed by flags set before each launch. Pressing the button again validates every section and
 * posts the form; on an accepted reply the rows are rebuilt from the validated lists and editing
 * ends.
 */
package com.garrora.melrinia.ui.activity.examinate;

import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.daldaza.util.Md5Utils;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.ExaminateInfoList;
import com.garrora.melrinia.bean.ExaminateScore;
import com.garrora.melrinia.bean.ExaminateSubscribeSchOrSubject;
import com.garrora.melrinia.bean.MajorModel;
import com.garrora.melrinia.bean.OnExamInfoSettingFinish;
import com.garrora.melrinia.bean.OnSelectMajorEvent;
import com.garrora.melrinia.bean.OnSelectUniversityEvent;
import com.garrora.melrinia.bean.PublicOrEntranceSubjectBean;
import com.garrora.melrinia.bean.UniversityModel;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.bean.httpinterface.ObtainSubjectResponse;
import com.garrora.melrinia.ui.activity.ucenter.SearchMajorSubjectActivity;
import com.garrora.melrinia.ui.activity.ucenter.SearchUniversityActivity;
import com.garrora.melrinia.ui.view.ExaminateItemView;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.MajorPickerPopup;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.EditTextUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SubSettingActivity extends NewBaseActivity {

    private MyAppTitle appTitle;
    private RelativeLayout addPubLayout;
    private RelativeLayout addProLayout;
    private RelativeLayout addSchLayout;
    private RelativeLayout addMajorLayout;
    private ExaminateInfoList info;
    private EditText telEdit;
    private EditText nameEdit;
    private EditText infoEdit;

    private LinearLayout pubContainer;
    private LinearLayout proContainer;

    private CheckBox smallCheck;
    private CheckBox identicalCheck;

    /**
     * True while the form is editable. Every row handler and onClick return early when it is
     * false, and it turns false again only after a successful submit.
     */
    private boolean editing = false;
    /**
     * Null until a subject fetch returns a non-empty list, so code that reads its first element
     * after a null check never sees an empty list.
     */
    private List<PublicOrEntranceSubjectBean> publicSubjects;
    private RelativeLayout totalLayout;
    private TextView totalText;
    private ScrollView scrollView;
    private MajorPickerPopup subjectPopup;

    /**
     * The sum shown in totalText, recomputed from scratch by updateTotal.
     */
    private float totalScore;

    private LinearLayout schContainer;
    private LinearLayout majorContainer;


    /**
     * One-shot routing flags. Each is set right before a search screen is launched and cleared
     * when a result with a model arrives, so onEvent knows whether a pick fills pendingItem or one
     * of the three fields.
     */
    private boolean addingMajorItem = false;
    private boolean addingSchItem = false;
    private boolean pickingBSchool = false;
    private boolean pickingSchool = false;
    private boolean pickingMajor = false;
    /**
     * The row that launched the latest school or major row search; the next routed result is
     * written into it.
     */
    private ExaminateItemView pendingItem;


    /**
     * Values last read from the inputs by validateBasic or loaded by fillForm. submit sends these
     * rather than reading the views again.
     */
    private String phone;
    private String name;
    /**
     * Chosen models for the graduate school, target school and major. They are non-null once
     * fillForm has run on a record with a tiaoji part or once a search result has arrived, and
     * non-null is all validateBasic checks.
     */
    private UniversityModel bschool;
    private UniversityModel school;
    private MajorModel major;
    private String remark;

    /**
     * Filled by the validate methods during submit from the current rows, then serialized and
     * reused to rebuild the rows after success.
     */
    private List<ExaminateScore> publicScores;
    private List<ExaminateScore> proScores;
    private List<ExaminateSubscribeSchOrSubject> schSubjects;
    private List<ExaminateSubscribeSchOrSubject> majorSubjects;

    private TextView bschoolText;
    private TextView schText;
    private TextView majorText;


    /**
     * The sub-school rows and the two school fields share one search screen, so the flag set
     * before launching it decides which target this result fills. A flag is cleared when a
     * result with a model arrives here; a field pick also clears a row's pending flag.
     */
    public void onEvent(OnSelectUniversityEvent event) {
        if (event != null && event.model != null) {
            if (addingSchItem) {
                addingSchItem = false;
                ExaminateSubscribeSchOrSubject data = new ExaminateSubscribeSchOrSubject();
                data.id = event.model.id;
                data.name = event.model.name;
                // pendingItem was set by the school row's edit handler together with
                // addingSchItem; the row gets a fresh object holding only the picked id and name.
                pendingItem.setmData(data);
            }

            if (pickingBSchool) {
                pickingBSchool = false;
                bschool = event.model;
                bschoolText.setText(event.model.name);
            }

            if (pickingSchool) {
                pickingSchool = false;
                school = event.model;
                schText.setText(event.model.name);
            }
        }
    }

    /**
     * Major results are routed the same way: a pending major row takes a new object with the
     * picked id and name, while the major field keeps the whole model so submit can send both its
     * id and name.
     */
    public void onEvent(OnSelectMajorEvent event) {
        if (event != null && event.model != null) {
            if (addingMajorItem) {
                addingMajorItem = false;
                ExaminateSubscribeSchOrSubject data = new ExaminateSubscribeSchOrSubject();
                data.id = event.model.id;
                data.name = event.model.name;
                pendingItem.setmData(data);
            }

            if (pickingMajor) {
                pickingMajor = false;
                major = event.model;
                majorText.setText(event.model.name);
            }
        }
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subscribe_setting;
    }

    @Override
    protected void initViews() {
        addPubLayout = (RelativeLayout) findView(R.id.view_userinfo_edit_add_publayout);
        addProLayout = (RelativeLayout) findView(R.id.view_userinfo_edit_add_prolayout);
        addSchLayout = (RelativeLayout) findView(R.id.view_subscribe_edit_add_schlayout);
        addMajorLayout = (RelativeLayout) findView(R.id.view_subscribe_edit_add_majorlayout);
        nameEdit = (EditText) findView(R.id.view_userinfo_edit_name_text);
        telEdit = (EditText) findView(R.id.view_userinfo_edit_tel_text);
        infoEdit = (EditText) findView(R.id.view_userinfo_edit_info_desc);
        pubContainer = (LinearLayout) findView(R.id.view_userinfo_edit_pub_layout);
        proContainer = (LinearLayout) findView(R.id.view_userinfo_edit_pro_layout);
        bschoolText = (TextView) findView(R.id.view_userinfo_edit_bschool_text);
        schText = (TextView) findView(R.id.view_userinfo_edit_sch_text);
        majorText = (TextView) findView(R.id.view_userinfo_edit_major_text);
        nameEdit = (EditText) findView(R.id.view_userinfo_edit_name_text);
        telEdit = (EditText) findView(R.id.view_userinfo_edit_tel_text);
        infoEdit = (EditText) findView(R.id.view_userinfo_edit_info_desc);
        smallCheck = (CheckBox) findView(R.id.view_userinfo_edit_small);
        identicalCheck = (CheckBox) findView(R.id.view_userinfo_edit_identical);
        schContainer = (LinearLayout) findView(R.id.view_subscribe_edit_addsch_layout);
        majorContainer = (LinearLayout) findView(R.id.view_subscribe_edit_addmajor_layout);
        totalLayout = (RelativeLayout) findView(R.id.activity_subscribe_setting_total_layout);
        totalText = (TextView) findView(R.id.activity_subscribe_setting_total_number);
        scrollView = (ScrollView) findView(R.id.activity_subscribe_setting_scrollview);
        getLoadingLayout().setLoadingBackground(R.color.transparent);
    }

    @Override
    protected void initData() {
        // A failed read or cast is swallowed so it falls into the same null path below, which
        // closes the screen.
        try {
            info = (ExaminateInfoList) getIntent().getSerializableExtra("info");
        } catch (Exception e) {
        }
        if (info == null) {
            ToastUtil.show("数据错误", 0);
            finish();
            return;
        }
        // The lists must exist before anything else runs because submit clears and refills them.
        publicScores = new ArrayList<ExaminateScore>();
        proScores = new ArrayList<ExaminateScore>();
        schSubjects = new ArrayList<ExaminateSubscribeSchOrSubject>();
        majorSubjects = new ArrayList<ExaminateSubscribeSchOrSubject>();
        // fillForm adds rows for existing data while editing is still false, then updateEditState
        // puts the page in read-only mode with the total shown.
        initTitleBar();
        fillForm(info);
        updateEditState();

    }

    private void fillForm(ExaminateInfoList info) {


        // Without a tiaoji part the basic fields stay empty and the three models stay null, so
        // validateBasic will demand fresh picks.
        if (info.tiaoji != null) {
            nameEdit.setText(info.tiaoji.name);
            bschoolText.setText(info.tiaoji.schsrc);
            schText.setText(info.tiaoji.schdst);
            majorText.setText(info.tiaoji.major);
            telEdit.setText(info.tiaoji.phone);
            infoEdit.setText(info.tiaoji.remark);
            // A flag counts as set only for the exact string "1"; null or any other value leaves
            // the box unchecked.
            smallCheck.setChecked(TextUtils.equals(info.tiaoji.issmall, "1"));
            identicalCheck.setChecked(TextUtils.equals(info.tiaoji.isequal, "1") ? true : false);

            // The models are built from names alone, so their id fields hold only the model types'
            // defaults until a search result replaces them. submit sends school.id and major.id
            // from these objects.
            bschool = new UniversityModel();
            bschool.name = info.tiaoji.schsrc;

            school = new UniversityModel();
            school.name = info.tiaoji.schdst;

            major = new MajorModel();
            major.name = info.tiaoji.major;

            name = info.tiaoji.name;
            phone = info.tiaoji.phone;
            remark = info.tiaoji.remark;
        }

        addScores(info.score);
        addSubscribes(info.dingyue);
        // A null score list is treated as empty, giving a total of 0.
        updateTotal(info.score != null ? info.score : new ArrayList<ExaminateScore>());
    }

    /**
     * Called after each change of editing and after a rebuild. The container pass must come first
     * so blank rows exist before the add-control visibility is worked out.
     */
    private void updateEditState() {
        setupContainer(pubContainer, 0);
        setupContainer(proContainer, 1);
        setupContainer(schContainer, 2);
        setupContainer(majorContainer, 3);


        EditTextUtil.setEditable(telEdit, editing);
        EditTextUtil.setEditable(nameEdit, editing);
        EditTextUtil.setEditable(infoEdit, editing);
        smallCheck.setClickable(editing);
        identicalCheck.setClickable(editing);

        // While editing, each add control is shown only below five rows; in read-only mode all
        // four are hidden and the total replaces them.
        if (editing) {
            updatePubVisibility();
            updateMajorVisibility();
            updateProVisibility();
            updateSchVisibility();
            totalLayout.setVisibility(View.GONE);
        } else {
            addPubLayout.setVisibility(View.GONE);
            addProLayout.setVisibility(View.GONE);
            addMajorLayout.setVisibility(View.GONE);
            addSchLayout.setVisibility(View.GONE);
            totalLayout.setVisibility(View.VISIBLE);
        }
    }

    // type: 0 public, 1 professional, 2 subscribed school, 3 subscribed major
    private void setupContainer(LinearLayout container, int type) {
        // An empty container gets one blank first row only in edit mode, so read-only pages show
        // nothing for empty sections. For the public section the blank row may arrive later, after
        // the subject fetch finishes.
        if (container.getChildCount() == 0) {
            if (editing) {
                switch (type) {
                    case 0:
                        addPublicScore(true);
                        break;
                    case 1:
                        addProScoreItem(null, true);
                        break;
                    case 2:
                        addSchItem(null, true);
                        break;
                    case 3:
                        addMajorItem(null, true);
                        break;

                }

            }
        } else {
            // Existing rows just follow the current mode. Index 0 is marked first; other rows keep
            // whatever first flag they were created with.
            for (int i = 0; i < container.getChildCount(); i++) {
                Object item = container.getChildAt(i);
                if (item instanceof ExaminateItemView) {
                    ((ExaminateItemView) item).setEditState(editing);
                    if (i == 0) {
                        ((ExaminateItemView) item).setIsFirst(true);
                    }
                }
            }
        }
    }

    private void addPublicScore(boolean first) {
        // Public rows need the subject list for their default, so the first add fetches it and
        // addPublicScoreItem then runs from the fetch callback.
        if (publicSubjects == null) {
            requestSubjects(null, first);
        } else {
            addPublicScoreItem((ExaminateScore) null, first);
        }
    }

    private void addScores(List<ExaminateScore> scores) {
        if (scores == null || scores.size() == 0) {
            return;
        }
        // Scores are routed by their type string: "0" goes to the public section, "1" to the
        // professional section, and any other type adds no row. Example: types ["1","0","2"] give
        // one professional row and one public row.
        for (ExaminateScore score : scores) {
            if (TextUtils.equals(score.type, "0")) {
                addPublicScoreItem(score, false);
            }
            if (TextUtils.equals(score.type, "1")) {
                addProScoreItem(score, false);
            }
        }
    }

    /**
     * Index 0 holds subscribed schools and index 1 subscribed majors; a list of size 1 fills only
     * schools.
     */
    private void addSubscribes(List<List<ExaminateSubscribeSchOrSubject>> subscribes) {
        if (subscribes != null) {
            if (subscribes.size() > 0) {
                List<ExaminateSubscribeSchOrSubject> sch = subscribes.get(0);
                for (ExaminateSubscribeSchOrSubject item : sch) {
                    addSchItem(item, false);
                }

            }

            if (subscribes.size() > 1) {
                List<ExaminateSubscribeSchOrSubject> major = subscribes.get(1);
                for (ExaminateSubscribeSchOrSubject item : major) {
                    addMajorItem(item, false);
                }
            }
        }
    }

    /**
     * Each score string is parsed as a float, and entries that fail to parse, including null ones,
     * add nothing. A whole result drops its ".0": "60" and "40" give 100.0, shown as "100", while
     * "60" and "75.5" give "135.5".
     */
    private void updateTotal(List<ExaminateScore> scores) {
        totalScore = 0;
        for (ExaminateScore score : scores) {
            try {
                totalScore += Float.valueOf(score.score);
            } catch (Exception e) {
            }
        }
        String s = String.valueOf(totalScore);
        if (s.endsWith(".0")) {
            s = s.split("\\.")[0];
        }
        totalText.setText(s);
    }

    private void addPublicScoreItem(final ExaminateScore score, final boolean firstState) {
        final ExaminateItemView target = new ExaminateItemView(this, 0, new ExaminateItemView.OnItemActionListener() {
            @Override
            public void onEditRequested(ExaminateItemView itemView) {
                // Row actions are ignored on rapid repeated taps and outside edit mode, as in
                // every handler in this class.
                if (TimeUtil.isFastClick()) {
                    return;
                }
                if (!editing) {
                    return;
                }
                // Without cached subjects, the popup opens only after requestSubjects succeeds for
                // this row.
                if (publicSubjects == null) {
                    requestSubjects(itemView, firstState);
                } else {
                    showSubjectPopup(itemView);
                }
            }

            @Override
            public void onDeleteRequested(ExaminateItemView itemView) {
                if (TimeUtil.isFastClick()) {
                    return;
                }
                if (!editing) {
                    return;
                }
                pubContainer.removeView(itemView);
                updatePubVisibility();
            }
        });
        // Defaults the row to the first cached subject. A passed score then replaces that default,
        // so loaded rows keep their own subject.
        target.setIsFirst(firstState);
        if (publicSubjects != null) {
            ExaminateScore s = new ExaminateScore();
            s.kid = publicSubjects.get(0).id;
            s.name = publicSubjects.get(0).name;
            target.setmData(s);
        }

        if (score != null) {
            target.setmData(score);
        }
        // The add control is rechecked after each insert, which hides it when this is the fifth
        // row.
        pubContainer.addView(target);
        updatePubVisibility();
    }

    private void addProScoreItem(final ExaminateScore score, final boolean firstState) {
        final ExaminateItemView proScoreView = new ExaminateItemView(this, 1, new ExaminateItemView.OnItemActionListener() {
            // Professional rows react only to deletion; an edit request does nothing here.
            @Override
            public void onEditRequested(ExaminateItemView itemView) {
            }

            @Override
            public void onDeleteRequested(ExaminateItemView itemView) {
                if (TimeUtil.isFastClick()) {
                    return;
                }
                if (!editing) {
                    return;
                }
                proContainer.removeView(itemView);
                updateProVisibility();

            }
        });
        // A null score leaves the row blank, and validatePro later skips rows lacking a name or
        // score.
        proScoreView.setmData(score);
        proScoreView.setIsFirst(firstState);
        proContainer.addView(proScoreView);
        updateProVisibility();
    }

    private void addSchItem(final ExaminateSubscribeSchOrSubject data, boolean firstState) {
        final ExaminateItemView view = new ExaminateItemView(this, 2, new ExaminateItemView.OnItemActionListener() {
            @Override
            public void onEditRequested(ExaminateItemView itemView) {
                if (TimeUtil.isFastClick()) {
                    return;
                }
                if (!editing) {
                    return;
                }
                // Remembers this row and raises the row flag so that onEvent writes the university
                // result from the launched search into it.
                pendingItem = itemView;
                addingSchItem = true;
                Bundle extras = new Bundle();
                // The exam extra uses the key constant defined on the major search screen even
                // though the university screen is launched.
                extras.putBoolean(SearchMajorSubjectActivity.EXTRA_IS_EXAM, true);
                launchActivity(SubSettingActivity.this, SearchUniversityActivity.class, extras);
            }

            @Override
            public void onDeleteRequested(ExaminateItemView itemView) {
                if (TimeUtil.isFastClick()) {
                    return;
                }
                if (!editing) {
                    return;
                }
                schContainer.removeView(itemView);
                updateSchVisibility();
            }
        });
        // data is null for a newly added blank row.
        view.setIsFirst(firstState);
        view.setmData(data);
        schContainer.addView(view);
        updateSchVisibility();
    }

    private void addMajorItem(final ExaminateSubscribeSchOrSubject data, boolean firstState) {
        final ExaminateItemView view = new ExaminateItemView(this, 3, new ExaminateItemView.OnItemActionListener() {
            @Override
            public void onEditRequested(ExaminateItemView itemView) {
                if (TimeUtil.isFastClick()) {
                    return;
                }
                if (!editing) {
                    return;
                }
                // Same pattern as school rows, but the result arrives as OnSelectMajorEvent.
                pendingItem = itemView;
                addingMajorItem = true;
                Bundle extras = new Bundle();
                extras.putBoolean(SearchMajorSubjectActivity.EXTRA_IS_EXAM, true);
                launchActivity(SubSettingActivity.this, SearchMajorSubjectActivity.class, extras);
            }

            @Override
            public void onDeleteRequested(ExaminateItemView itemView) {
                if (TimeUtil.isFastClick()) {
                    return;
                }
                if (!editing) {
                    return;
                }
                majorContainer.removeView(itemView);
                updateMajorVisibility();
            }
        });
        view.setIsFirst(firstState);
        view.setmData(data);
        majorContainer.addView(view);
        updateMajorVisibility();
    }


    // Loads the public subject list, then shows the picker for itemView or adds a new item.
    private void requestSubjects(final ExaminateItemView itemView, final boolean firstState) {
        // Progress is shown here and hidden in onFinish. The body is cast to
        // ObtainSubjectResponse, so the request must yield that type.
        getLoadingLayout().showProgress();
        HttpManager.getRequest(toString(), new UrlConfig().tiaojiCourseUrl, new RequestCallback() {
            @Override
            public void onSuccess(int statusCode, Object body) {
                handleSubjects(statusCode, (ObtainSubjectResponse) body);
            }

            public void handleSubjects(int statusCode, ObtainSubjectResponse r) {
                // A null or empty reply leaves publicSubjects null, so no row or popup appears
                // this time and the next edit or add starts another fetch.
                if (r == null || r.res == null || r.res.size() == 0) {
                    return;
                }
                publicSubjects = r.res;
                // With a row, the fetch was for that row's popup; without one it was for a new
                // public row, such as the blank first row from setupContainer.
                if (itemView != null) {
                    showSubjectPopup(itemView);
                } else {
                    addPublicScoreItem((ExaminateScore) null, firstState);
                }
            }


            @Override
            public void onFinish() {
                super.onFinish();
                getLoadingLayout().hideProgress();
            }
        });
    }

    private void updateProVisibility() {
        // Five is the row limit per section: at five or more the add control is hidden, and below
        // five it is shown. Example: deleting the fifth row leaves four, so the control returns.
        if (proContainer.getChildCount() >= 5) {
            addProLayout.setVisibility(View.GONE);
        }

        if (proContainer.getChildCount() < 5) {
            addProLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updatePubVisibility() {
        // Same five-row rule for the public section.
        if (pubContainer.getChildCount() >= 5) {
            addPubLayout.setVisibility(View.GONE);
        }

        if (pubContainer.getChildCount() < 5) {
            addPubLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateSchVisibility() {
        // Same five-row rule for subscribed schools.
        if (schContainer.getChildCount() >= 5) {
            addSchLayout.setVisibility(View.GONE);
        }

        if (schContainer.getChildCount() < 5) {
            addSchLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateMajorVisibility() {
        // Same five-row rule for subscribed majors.
        if (majorContainer.getChildCount() >= 5) {
            addMajorLayout.setVisibility(View.GONE);
        }

        if (majorContainer.getChildCount() < 5) {
            addMajorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showSubjectPopup(final ExaminateItemView target) {
        Md5Utils.setSoftInput(infoEdit, false, 0);
        // The popup is built over the cached subject list. Choosing a subject gives the target row
        // a new ExaminateScore with only kid and name set, so that object's score field starts
        // unset.
        subjectPopup = new MajorPickerPopup(this, 0, publicSubjects, new MajorPickerPopup.OnSubjectSelectedListener() {
            @Override
            public void onSubjectSelected(PublicOrEntranceSubjectBean item) {
                ExaminateScore data = new ExaminateScore();
                data.kid = item.id;
                data.name = item.name;

                target.setmData(data);
            }
        });
        subjectPopup.showAtLocation(scrollView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void initListeners() {
        // The picker fields and add controls are wired at several levels (layout, text, arrow) so
        // a tap anywhere on the row reaches the same case in onClick.
        bschoolText.setOnClickListener(this);
        schText.setOnClickListener(this);
        majorText.setOnClickListener(this);
        addProLayout.setOnClickListener(this);
        addPubLayout.setOnClickListener(this);
        addSchLayout.setOnClickListener(this);
        addMajorLayout.setOnClickListener(this);


        findView(R.id.view_userinfo_edit_bschool_layout).setOnClickListener(this);
        findView(R.id.view_userinfo_edit_bschool_arrow).setOnClickListener(this);

        findView(R.id.view_userinfo_edit_sch_layout).setOnClickListener(this);
        findView(R.id.view_userinfo_edit_sch_arrow).setOnClickListener(this);

        findView(R.id.view_userinfo_edit_major_layout).setOnClickListener(this);
        findView(R.id.view_userinfo_edit_major_arrow).setOnClickListener(this);

        findView(R.id.view_userinfo_edit_add_pub).setOnClickListener(this);
        findView(R.id.view_userinfo_edit_add_pro).setOnClickListener(this);
        findView(R.id.view_subscribe_edit_add_sch_text).setOnClickListener(this);
        findView(R.id.view_subscribe_edit_add_marjor_text).setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps and taps in read-only mode are dropped before the view id is examined.
        if (TimeUtil.isFastClick()) {
            return;
        }
        if (!editing) {
            return;
        }
        Bundle extras = new Bundle();
        switch (v.getId()) {
            case R.id.view_subscribe_edit_add_schlayout:
            case R.id.view_subscribe_edit_add_sch_text:
                addSchItem(null, false);
                break;
            case R.id.view_subscribe_edit_add_majorlayout:
            case R.id.view_subscribe_edit_add_marjor_text:
                addMajorItem(null, false);
                break;
            // Field pickers raise their own flag and clear the row flag, so a result from this
            // search fills the field instead of a row left pending from an earlier row search.
            case R.id.view_userinfo_edit_bschool_layout:
            case R.id.view_userinfo_edit_bschool_text:
            case R.id.view_userinfo_edit_bschool_arrow:
                pickingBSchool = true;
                addingSchItem = false;
                // The two school searches differ only in the selectSchoolFlagKey value passed.
                extras.putString(SearchUniversityActivity.selectSchoolFlagKey, "1");
                launchActivity(SubSettingActivity.this, SearchUniversityActivity.class, extras);
                break;

            case R.id.view_userinfo_edit_sch_layout:
            case R.id.view_userinfo_edit_sch_text:
            case R.id.view_userinfo_edit_sch_arrow:
                pickingSchool = true;
                addingSchItem = false;
                extras.putString(SearchUniversityActivity.selectSchoolFlagKey, "0");
                launchActivity(SubSettingActivity.this, SearchUniversityActivity.class, extras);
                break;
            case R.id.view_userinfo_edit_major_layout:
            case R.id.view_userinfo_edit_major_text:
            case R.id.view_userinfo_edit_major_arrow:
                pickingMajor = true;
                addingMajorItem = false;
                // Unlike the major row search, this launch passes no extras.
                launchActivity(SubSettingActivity.this, SearchMajorSubjectActivity.class, null);
                break;
            case R.id.view_userinfo_edit_add_publayout:
            case R.id.view_userinfo_edit_add_pub:
                // Goes through addPublicScore so the first tap may fetch subjects before the row
                // appears.
                addPublicScore(false);
                break;
            case R.id.view_userinfo_edit_add_prolayout:
            case R.id.view_userinfo_edit_add_pro:
                addProScoreItem(null, false);
                break;
        }
    }

    private void submit() {
        // Validators run in this order and stop at the first failure, which has already shown its
        // toast. Besides checking, each one refills its list field from the current rows, so the
        // JSON below reflects this submit.
        if (!validateBasic()) return;
        if (!validatePublic()) return;
        if (!validatePro()) return;
        if (!validateSch()) return;
        if (!validateMajor()) return;

        Gson g = new Gson();
        SimpleArrayMap<String, Object> param = new SimpleArrayMap<String, Object>();
        // A record without a tiaoji part returns here silently, after validation, because its id
        // is needed.
        if (info.tiaoji == null) {
            return;
        }

        // school.id and major.id come from the models; bschool contributes only its name.
        param.put("id", info.tiaoji.id);
        param.put("name", name);
        param.put("schsrc", bschool.name);
        param.put("schid", school.id);
        param.put("schdst", school.name);
        param.put("speid", major.id);
        param.put("major", major.name);
        param.put("phone", phone);
        param.put("remark", remark);
        param.put("issmall", smallCheck.isChecked() ? "1" : "0");
        param.put("isequal", identicalCheck.isChecked() ? "1" : "0");
        // The four row lists are sent as JSON strings made by Gson, not as nested parameters.
        param.put("pub", g.toJson(publicScores));
        param.put("pro", g.toJson(proScores));
        param.put("sch", g.toJson(schSubjects));
        param.put("spe", g.toJson(majorSubjects));

        HttpManager.postWithParams(toString(), new UrlConfig().tiaojiAddUrl, param, new RequestCallback() {
            @Override
            public void onStart() {
                super.onStart();
                getLoadingLayout().showProgress();
            }

            @Override
            public void onSuccess(int statusCode, Object body) {
                handleSubmitResult(statusCode, (InterfaceResponseBase) body);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getLoadingLayout().hideProgress();
            }

            public void handleSubmitResult(int statusCode, InterfaceResponseBase base) {
                // A null reply or state "0" ends here with editing still true, so the form and its
                // rows stay as typed.
                if (base == null || TextUtils.equals("0", base.state)) {
                    return;
                }

                // editing must turn false before updateEditState below, so the rebuilt rows come
                // up read-only and no blank rows are added.
                editing = false;
                appTitle.setRightButtonTitleOrImage(true, editing ? getString(R.string.login_rightbutton_string) : getString(R.string.edit_info), 0);
                // Professional and public scores share one list here. addScores splits them again
                // by each entry's type, and updateTotal sums both.
                List<ExaminateScore> examinateScores = new ArrayList<ExaminateScore>();

                if (proScores != null) {
                    examinateScores.addAll(proScores);
                }

                if (publicScores != null) {
                    examinateScores.addAll(publicScores);
                }

                List<List<ExaminateSubscribeSchOrSubject>> subscribeSchOrSubjects = new ArrayList<List<ExaminateSubscribeSchOrSubject>>();
                subscribeSchOrSubjects.add(schSubjects);
                subscribeSchOrSubjects.add(majorSubjects);

                // remove and re-add.
                schContainer.removeAllViews();
                majorContainer.removeAllViews();
                proContainer.removeAllViews();
                pubContainer.removeAllViews();

                // Rows come back only from the validated lists. Rows skipped during validation,
                // such as professional rows missing a score or school rows with the placeholder
                // name, are gone after a successful save.
                addScores(examinateScores);
                addSubscribes(subscribeSchOrSubjects);
                updateEditState();
                updateTotal(examinateScores);

                // Posts OnExamInfoSettingFinish on the default EventBus so other subscribers can
                // react to the saved record.
                EventBus.getDefault().post(new OnExamInfoSettingFinish());
            }
        });
    }

    private boolean validateBasic() {
        Md5Utils.setSoftInput(infoEdit, false, 0);
        // Trimmed input is stored into the fields before any check, so they change even when
        // validation fails.
        phone = telEdit.getText().toString().trim();
        name = nameEdit.getText().toString().trim();
        remark = infoEdit.getText().toString().trim();
        // Checks run in a fixed order and the first failure shows its toast: name, graduate
        // school, target school, major, phone and remark, then name length and phone format.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("请填写真实姓名", 0);
            return false;
        }
        if (bschool == null) {
            ToastUtil.show("请选择毕业院校", 0);
            return false;
        }
        if (school == null) {
            ToastUtil.show("请选择报考院校", 0);
            return false;
        }
        if (major == null) {
            ToastUtil.show("请选择报考专业", 0);
            return false;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请填写联系方式", 0);
            return false;
        }

        if (TextUtils.isEmpty(remark)) {
            ToastUtil.show("请填写调剂意向", 0);
            return false;
        }
        // Length counts UTF-16 characters after trimming; 20 passes and 21 fails.
        if (name.length() > 20) {
            ToastUtil.show("名字不能大于20个字", 0);
            return false;
        }

        // matches needs the whole string to fit, which means a 1 followed by exactly ten digits.
        // "13800000000" passes, while a ten-digit number or one with spaces or a plus sign fails.
        if (!phone.matches("[1]{1}[0-9]{10}")) {
            ToastUtil.show("联系方式不符合规则,请重新输入", 0);
            return false;
        }

        return true;
    }

    private boolean validatePublic() {
        // Cleared first so repeated submits don't pile up old entries.
        publicScores.clear();
        for (int i = 0; i < pubContainer.getChildCount(); i++) {
            View child = pubContainer.getChildAt(i);
            if (child instanceof ExaminateItemView) {
                ExaminateScore item = (ExaminateScore) ((ExaminateItemView) child).getData();
                // Rows whose view holds no data are skipped rather than rejected.
                if (item == null) {
                    continue;
                }
                // Unlike professional rows, a public row with a subject but no score fails the
                // whole submit.
                if ("".equals(item.score) || item.score == null) {
                    ToastUtil.show("请填写公共/联考科目成绩", 0);
                    return false;
                }

                // Duplicates are found by name against the entries accepted so far, so the second
                // of two rows naming the same subject fails. The size check only skips the loop on
                // an empty list.
                if (publicScores.size() > 0) {
                    Iterator<ExaminateScore> iterator = publicScores.iterator();
                    while (iterator.hasNext()) {
                        ExaminateScore next = iterator.next();
                        if (TextUtils.equals(next.name, item.name)) {
                            ToastUtil.show("公共/联考科目不能重复选择", 0);
                            return false;
                        }
                    }
                }

                publicScores.add(item);
            }
        }
        return true;
    }

    private boolean validatePro() {
        proScores.clear();
        for (int i = 0; i < proContainer.getChildCount(); i++) {
            View child = proContainer.getChildAt(i);
            if (child instanceof ExaminateItemView) {
                ExaminateScore item = (ExaminateScore) ((ExaminateItemView) child).getData();
                if (item == null) {
                    continue;
                }

                // A professional row missing its name or score is dropped silently and never
                // reaches the duplicate check.
                if ("".equals(item.name) || item.name == null
                        || "".equals(item.score) || item.score == null) {
                    continue;
                }

                if (proScores.size() > 0) {
                    Iterator<ExaminateScore> iterator = proScores.iterator();
                    while (iterator.hasNext()) {
                        ExaminateScore next = iterator.next();
                        if (TextUtils.equals(next.name, item.name)) {
                            ToastUtil.show("专业课不能重复填写", 0);
                            return false;
                        }
                    }
                }

                proScores.add(item);
            }
        }
        return true;
    }

    private boolean validateSch() {
        schSubjects.clear();
        for (int i = 0; i < schContainer.getChildCount(); i++) {
            View child = schContainer.getChildAt(i);
            if (child instanceof ExaminateItemView) {
                ExaminateSubscribeSchOrSubject item = (ExaminateSubscribeSchOrSubject) ((ExaminateItemView) child).getData();
                if (item == null) {
                    continue;
                }

                // The duplicate check runs before the placeholder filter but compares only
                // accepted entries. Two rows still showing the placeholder name therefore don't
                // clash, while [A, placeholder, A] fails at the second A.
                if (schSubjects.size() > 0) {
                    Iterator<ExaminateSubscribeSchOrSubject> iterator = schSubjects.iterator();
                    while (iterator.hasNext()) {
                        ExaminateSubscribeSchOrSubject next = iterator.next();
                        if (TextUtils.equals(next.name, item.name)) {
                            ToastUtil.show("学校不能重复订阅", 0);
                            return false;
                        }
                    }
                }

                // Only rows with a real name are sent; empty names and the fixed placeholder label
                // are left out.
                if (!TextUtils.isEmpty(item.name) && !TextUtils.equals(item.name, "目标院校")) {
                    schSubjects.add(item);
                }
            }
        }
        return true;
    }

    /**
     * Same rules as validateSch, with the major placeholder label.
     */
    private boolean validateMajor() {
        majorSubjects.clear();
        for (int i = 0; i < majorContainer.getChildCount(); i++) {
            View child = majorContainer.getChildAt(i);
            if (child instanceof ExaminateItemView) {
                ExaminateSubscribeSchOrSubject item = (ExaminateSubscribeSchOrSubject) ((ExaminateItemView) child).getData();
                if (item == null) {
                    continue;
                }

                if (majorSubjects.size() > 0) {
                    Iterator<ExaminateSubscribeSchOrSubject> iterator = majorSubjects.iterator();
                    while (iterator.hasNext()) {
                        ExaminateSubscribeSchOrSubject next = iterator.next();
                        if (TextUtils.equals(next.name, item.name)) {
                            ToastUtil.show("专业不能重复订阅", 0);
                            return false;
                        }
                    }
                }
                if (!TextUtils.isEmpty(item.name) && !TextUtils.equals(item.name, "目标专业")) {
                    majorSubjects.add(item);
                }
            }
        }
        return true;
    }

    private void initTitleBar() {
        try {
            // Any exception while setting up the title bar is printed and swallowed.
            appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
            appTitle.initViewsVisible(true, false, true, false, true);
            appTitle.setLeftButton(0, "");
            appTitle.setAppTitle("调剂信息设置");
            appTitle.setRightButtonTitleOrImage(true, getString(R.string.edit_info), 0);
            appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View v) {
                    onBackPressed();
                }
            });
            appTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
                @Override
                public void OnRightButtonClick(View v) {
                    // In edit mode the press submits. submit is asynchronous, so editing is still
                    // true when it returns; the next block is skipped and the label stays on the
                    // save text until the success handler resets it.
                    if (TimeUtil.isFastClick()) {
                        return;
                    }
                    if (editing) {
                        submit();
                    }

                    // From read-only mode the press enables editing, adds blank rows to empty
                    // sections and clears focus.
                    if (!editing) {
                        editing = true;
                        updateEditState();
                        clearFocusAndRequest();
                    }
                    // The label follows editing: the save string while editing, the edit string
                    // otherwise.
                    appTitle.setRightButtonTitleOrImage(true, editing ? getString(R.string.login_rightbutton_string) : getString(R.string.edit_info), 0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearFocusAndRequest() {
        // Focus moves from the three text inputs onto the major text view.
        telEdit.clearFocus();
        nameEdit.clearFocus();
        infoEdit.clearFocus();
        majorText.requestFocus();
    }
}
