/*
 * Shows a user's profile fields (year, city, undergraduate school, major, target schools and
 * scores) and lets each field be edited only when the profile is the viewer's own. Row taps in
 * onClick start every edit. Year and city use lists fetched over HTTP, with a local copy as
 * fallback when the request or the parse fails. School and major choices open search screens, and
 * their results come back as EventBus events that are accepted only while the matching waiting
 * flag is set. Target schools are edited in a draggable grid on a slide-up panel backed by the
 * universities list. Every change goes through updateUserInfo, whose reply replaces userInfo and
 * redraws the rows through setUserInfo and refreshUserInfo.
 */
package com.garrora.melrinia.ui.fragment;

import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldaza.base.NewBaseFragment;
import com.daldaza.http.HttpClient;
import com.daldaza.http.callback.HttpResponseCallback;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.EditSchoolAdapter;
import com.garrora.melrinia.bean.CityModel;
import com.garrora.melrinia.bean.OnLoginChangedEvent;
import com.garrora.melrinia.bean.OnSelectMajorEvent;
import com.garrora.melrinia.bean.OnSelectUniversityEvent;
import com.garrora.melrinia.bean.OnUpdateUniversityEvent;
import com.garrora.melrinia.bean.UniversityModel;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.bean.UserScoreModel;
import com.garrora.melrinia.bean.httpinterface.CityResponse;
import com.garrora.melrinia.bean.httpinterface.LoginResponse;
import com.garrora.melrinia.bean.httpinterface.YearResponse;
import com.garrora.melrinia.util.NewsSqliteHelper;
import com.garrora.melrinia.ui.activity.ucenter.SearchMajorSubjectActivity;
import com.garrora.melrinia.ui.activity.ucenter.SearchUniversityActivity;
import com.garrora.melrinia.ui.view.CityPickerPopup;
import com.garrora.melrinia.ui.view.DragSortGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnEditSchool so EditSchoolAdapter can call setEditSchool back. The fragment itself is
 * the click listener for the five profile rows and the three panel views that initListeners wires
 * up.
 */
public class UserInfoVipFragment extends NewBaseFragment implements View.OnClickListener,
        EditSchoolAdapter.OnEditSchool {
    private TextView addSchoolCancelView;

    private EditSchoolAdapter editSchoolAdapter;
    private DragSortGridView schoolGridView;

    /**
     * One extra target-school row, built in code for every school after the first. It inflates its
     * layout directly into itself, so the view ids are found on the row.
     */
    static class VipItemView extends RelativeLayout {
        private TextView text;
        private View line;
        private ImageView arrow;

        public VipItemView(Context context, boolean isSelf) {
            super(context);
            LayoutInflater inflater = LayoutInflater
                    .from(context);
            inflater.inflate(R.layout.view_myinfo_vip_item, this);
            text = (TextView) findViewById(R.id.myinfo_vip_text);
            line = findViewById(R.id.myinfo_vip_line);
            arrow = (ImageView) findViewById(R.id.userinfo_vip_arrow);
            // The arrow marks the row as tappable, so it is shown only on the viewer's own
            // profile.
            if (isSelf){
                arrow.setVisibility(View.VISIBLE);
            } else {
                arrow.setVisibility(View.GONE);
            }
        }

        public void setItemText(String itemText){
            text.setText(itemText);
        }
    }

    /**
     * Working copy of the target schools shown in the grid. It may end with a placeholder whose id
     * is "-1". The same list instance is handed to EditSchoolAdapter, so it is always changed in
     * place and then followed by notifyDataSetChanged.
     */
    private LinkedList<UniversityModel> universities;

    private View targetSchoolLine;
    private View yearLayout;
    private View majorLayout;
    private View schoolLayout;
    private View cityLayout;
    private View targetLayout;

    private LinearLayout subSchoolLayout;
    private TextView schoolText;
    private TextView yearText;
    private TextView areaText;
    private TextView majorText;
    private TextView targetSchoolText;
    private LinearLayout scoreContainer;

    private ImageView yearArrow;
    private ImageView majorArrow;
    private ImageView schoolArrow;
    private ImageView areaArrow;
    private ImageView targetSchoolArrow;

    /**
     * 考研年份
     */
    private ArrayList<String> years;

    private UserBasicInfoModel userInfo;
    private KYApplication app;
    /**
     * 年份接口key
     */
    private String yearKey = "";

    /**
     * 是否等待选择专业回调
     */
    private boolean waitingMajor = false;

    /**
     * 是否等待选择院校回调
     */
    private boolean waitingSchool = false;

    private CityPickerPopup cityPopup;
    /**
     * Top-level entries, taken from cityMap under the key "0" once parseCities has run. They are
     * null until then.
     */
    protected CopyOnWriteArrayList<CityModel> provinces;
    protected CopyOnWriteArrayList<CityModel> cities;
    /**
     * Preselected positions passed to CityPickerPopup. They are updated from userInfo.proid and
     * cityid when available, and otherwise keep their last values, starting at 0.
     */
    protected int provinceIndex;
    protected int cityIndex;
    /**
     * Areas grouped by parent id: key "0" holds the provinces and each province id holds its
     * cities. onClick treats an empty map as not loaded yet.
     */
    protected ConcurrentHashMap<String, CopyOnWriteArrayList<CityModel>> cityMap = new ConcurrentHashMap<>();

    private LinearLayout addSchoolLayout;
    private LinearLayout addSchoolBgLayout;
    private TextView addSchoolCommit;

    /**
     * Set when the grid's add placeholder opens the school search, so the next
     * OnSelectUniversityEvent replaces the placeholder instead of changing the undergraduate
     * school.
     */
    private boolean waitingSchoolEdit = false;

    private RelativeLayout scoreLayout;
    /**
     * is self profile page
     */
    private boolean isSelf = false;

    /**
     * Builds the fragment with the profile model stored under "USER_ID" and the own-profile flag
     * under "IS_SELF". initData reads both keys back.
     */
    public static UserInfoVipFragment newInstance(UserBasicInfoModel userInfo, boolean isSelf) {
        Bundle args = new Bundle();
        args.putBoolean("IS_SELF", isSelf);
        args.putSerializable("USER_ID", userInfo);
        UserInfoVipFragment fragment = new UserInfoVipFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 专业选择回调监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnSelectMajorEvent event) {
        // Events can arrive after the fragment is detached, when views and resources are no longer
        // usable, so such events are dropped.
        if (!isAdded()) {
            return;
        }

        if (event != null && event.model != null) {
            // Acts only if this fragment opened the major search. The flag is cleared first so a
            // repeated event does not send a second update.
            if (waitingMajor) {
                waitingMajor = false;

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("speid", event.model.id);
                updateUserInfo(params);
            }
        }
    }

    /**
     * 院校选择回调监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnSelectUniversityEvent event) {
        if (!isAdded()) {
            return;
        }

        if (event != null && event.model != null) {
            // waitingSchool is set by the undergraduate school row and sends the pick as preschid.
            // The target-school path below is driven by its own flag, waitingSchoolEdit.
            if (waitingSchool) {
                waitingSchool = false;

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("preschid", event.model.id);
                updateUserInfo(params);
            }

            if (waitingSchoolEdit) {
                // The last element is the add placeholder the user tapped, and it is swapped for
                // the chosen school. setEditSchool then adds a new placeholder if fewer than three
                // entries remain.
                universities.removeLast();
                universities.addLast(event.model);
                // A copy is passed because setEditSchool clears universities before adding the
                // given list; passing universities itself would leave it empty.
                setEditSchool(new LinkedList<>(universities));
                waitingSchoolEdit = false;
            }
        }
    }

    /*
     * 选择城市回调
     */
    private CityPickerPopup.OnCitySelectedListener cityPickListener = new CityPickerPopup.OnCitySelectedListener() {
        @Override
        public void onCitySelected(CityModel pModel,
                      int pIndex,
                      CityModel cModel,
                      int cIndex) {
            if (!isAdded()) {
                return;
            }

            // Only sends a request when the chosen city differs from the saved one. Province and
            // city are sent together.
            if (!cModel.id.equals(userInfo.cityid)) {
                HashMap<String, String> params = new HashMap<>();
                params.put("proid", pModel.id);
                params.put("cityid", cModel.id);
                updateUserInfo(params);
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration has to happen before any search screen can post its result. Any exception
        // it throws is ignored.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {

        }
    }

    @Override
    protected View createContentView() {
        return LayoutInflater
                .from(getActivity())
                .inflate(R.layout.fragment_myinfo_vip, null);
    }

    @Override
    protected void initViews() {
        subSchoolLayout = (LinearLayout) findView(R.id.myinfo_vip_subschool_other);
        schoolText = (TextView) findView(R.id.myinfo_vip_school_text);
        yearText = (TextView) findView(R.id.myinfo_vip_year_text);
        areaText = (TextView) findView(R.id.myinfo_vip_area_text);
        majorText = (TextView) findView(R.id.myinfo_vip_marjor_text);
        targetSchoolText = (TextView) findView(R.id.myinfo_vip_targetschool_text);
        scoreContainer = (LinearLayout) findView(R.id.myinfo_vip_sorce_addview);
        scoreLayout = (RelativeLayout) findView(R.id.myinfo_vip_sorce_layout);
        addSchoolLayout = (LinearLayout) findView(R.id.activity_myinfo_addschoollayout);
        addSchoolBgLayout = (LinearLayout) findView(R.id.activity_myinfo_addschool_bglayout);
        addSchoolCommit = (TextView) findView(R.id.activity_myinfo_addschool_commit);
        addSchoolCancelView = (TextView) findView(R.id.activity_myinfo_addschool_cancle);
        schoolGridView = (DragSortGridView) findView(R.id.activity_myinfo_school_draggridview);
        // Both panel layers start hidden. showAddSchoolPanel, hideAddSchoolPanel and isLazyLoad
        // decide what to do by checking whether addSchoolLayout is VISIBLE.
        addSchoolBgLayout.setVisibility(View.INVISIBLE);
        addSchoolLayout.setVisibility(View.INVISIBLE);

        targetSchoolLine = findView(R.id.myinfo_vip_targetschool_line);
        yearLayout = findView(R.id.myinfo_vip_year_layout);
        majorLayout = findView(R.id.myinfo_vip_major_layout);
        schoolLayout = findView(R.id.myinfo_vip_school_layout);
        cityLayout = findView(R.id.myinfo_vip_city_layout);
        targetLayout = findView(R.id.myinfo_vip_target_layout);

        yearArrow = (ImageView) findView(R.id.userinfo_vip_yeararrow);
        majorArrow = (ImageView) findView(R.id.userinfo_vip_marjorarrow);
        areaArrow = (ImageView) findView(R.id.userinfo_vip_areaarrow);
        schoolArrow = (ImageView) findView(R.id.userinfo_vip_schoolarrow);
        targetSchoolArrow = (ImageView) findView(R.id.userinfo_vip_targetschoolarrow);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            userInfo = (UserBasicInfoModel) bundle.getSerializable("USER_ID");
            isSelf = bundle.getBoolean("IS_SELF", false);
        }

        app = KYApplication.getInstance();
        years = new ArrayList<String>();
        // The year-list URL serves both as the request address and as the key for the cached
        // response in the app's HTTP cache.
        yearKey = new UrlConfig().yearListUrl;

        universities = new LinkedList<>();
        // The adapter is built before initUserData, because setEditSchool calls
        // notifyDataSetChanged on it and setIsFixLast on the grid.
        editSchoolAdapter = new EditSchoolAdapter(universities, getActivity(), schoolGridView, this);
        schoolGridView.setAdapter(editSchoolAdapter);
        schoolGridView.dragEnabled = true;

        initUserData();
        // Other users' profiles get disabled rows. onClick and showAddSchoolPanel also check
        // isSelf on their own.
        setLayoutsEnabled(isSelf);
        getLoadingLayout().setLoadingBackground(R.color.transparent);
        if (isSelf) {
            majorArrow.setVisibility(View.VISIBLE);
            schoolArrow.setVisibility(View.VISIBLE);
            areaArrow.setVisibility(View.VISIBLE);
            targetSchoolArrow.setVisibility(View.VISIBLE);
            yearArrow.setVisibility(View.VISIBLE);
        }else{
            majorArrow.setVisibility(View.GONE);
            schoolArrow.setVisibility(View.GONE);
            areaArrow.setVisibility(View.GONE);
            targetSchoolArrow.setVisibility(View.GONE);
            yearArrow.setVisibility(View.GONE);
        }
    }

    private void initUserData() {
        if (userInfo != null){
            setEditSchool(userInfo.getUniversitys());
            // A missing year or the value "0" is replaced with a computed default before the rows
            // are drawn.
            if (TextUtils.isEmpty(userInfo.year) || "0".equals(userInfo.year)){
                setDefaultYear();
            }
            refreshUserInfo();
        }
    }

    /**
     * Calendar.MONTH counts from 0, so month < 2 means January or February. For example, in
     * February of 2030 the year stays 2030, and from March on it becomes 2031.
     */
    private void setDefaultYear(){
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) ;
        if (month < 2) {
            userInfo.year = year+"";
        }else{
            userInfo.year = (year + 1) +"";
        }
    }

    /**
     * Copies userInfo onto the rows. It is called at start-up and again by setUserInfo after every
     * successful update.
     */
    public void refreshUserInfo(){
        if (userInfo != null) {
            areaText.setText(userInfo.subcity);
            schoolText.setText(userInfo.preschname);
            majorText.setText(userInfo.spename);
            yearText.setText(userInfo.year);

            // schnames is a comma-separated list. The first name fills the main target row and any
            // others become extra rows.
            if (!TextUtils.isEmpty(userInfo.schnames)){
                String[] names = userInfo.schnames.split(",");
                showSchoolNames(names);
            }

            // The score block is hidden entirely when there are no scores, rather than shown
            // empty.
            if (userInfo.score == null || userInfo.score.size() == 0){
                scoreLayout.setVisibility(View.GONE);
            }else{
                scoreLayout.setVisibility(View.VISIBLE);
                showScores(userInfo.score);
            }
        }
    }

    /**
     * Rebuilds the horizontal score strip from scratch. A divider goes before every entry except
     * the first, so three scores give three texts and two dividers.
     */
    private void showScores(ArrayList<UserScoreModel> scores) {
        scoreContainer.removeAllViews();
        for (int i = 0; i < scores.size(); i++) {
            UserScoreModel model = scores.get(i);

            if (i != 0){
                View line = new View(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.myinfo_vip_line_width),
                        ViewGroup.LayoutParams.MATCH_PARENT);
                params.leftMargin = getResources().getDimensionPixelSize(R.dimen.myinfo_vip_line_margin);
                params.rightMargin = getResources().getDimensionPixelSize(R.dimen.myinfo_vip_line_margin);
                line.setBackgroundResource(R.color.gray_dddddd);
                scoreContainer.addView(line, params);
            }

            TextView scoreText = new TextView(getActivity());
            scoreText.setTextColor(getResources().getColor(R.color.gray_555555));
            scoreText.setText(String.format(getString(R.string.myinfo_vip_score),
                    model.name, model.score));
            scoreContainer.addView(scoreText);
        }

    }

    private void showSchoolNames(String[] names) {
        // An input of "," splits into an empty array and returns here, and in that case the rows
        // already built are left as they were.
        if (names == null || names.length == 0){
            return;
        }
        subSchoolLayout.removeAllViews();
        for (int i = 0; i < names.length; i++) {
            if (i == 0) {
                targetSchoolText.setText(names[i]);
            } else {
                addSchoolItem(names[i]);
            }
        }
    }

    /**
     * Every extra target-school row opens the same edit panel as the main target row.
     * showAddSchoolPanel ignores the tap on other users' profiles.
     */
    private void addSchoolItem(String name) {
        VipItemView item = new VipItemView(getActivity(), isSelf);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddSchoolPanel();
            }
        });
        item.setItemText(name);
        subSchoolLayout.addView(item);
    }

    /**
     * A disabled view does not deliver clicks, which keeps the rows inert on other users'
     * profiles.
     */
    private void setLayoutsEnabled(boolean enabled) {
        yearLayout.setEnabled(enabled);
        majorLayout.setEnabled(enabled);
        schoolLayout.setEnabled(enabled);
        cityLayout.setEnabled(enabled);
        targetLayout.setEnabled(enabled);
    }

    @Override
    protected void initListeners() {
        yearLayout.setOnClickListener(this);
        majorLayout.setOnClickListener(this);
        schoolLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        targetLayout.setOnClickListener(this);

        addSchoolCancelView.setOnClickListener(this);
        addSchoolCommit.setOnClickListener(this);
        addSchoolBgLayout.setOnClickListener(this);

        schoolGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isAdded()){
                    return;
                }

                // Only taps on the "-1" placeholder do anything. They open the school search with
                // the ids already chosen, excluding the placeholder, so the search screen receives
                // them.
                if (schoolGridView.dragEnabled) {
                    UniversityModel item = editSchoolAdapter.getItem(position);
                    if (item != null) {
                        if ("-1".equals(item.id)) {
                            String schids = "";
                            for (UniversityModel model : universities) {
                                if (!"-1".equals(model.id)){
                                    schids += model.id+",";
                                }
                            }

                            // Drops the trailing comma, so ids 12 and 34 become "12,34". No ids
                            // give an empty string.
                            if (schids.endsWith(",")){
                                schids = schids.substring(0, schids.length() - 1);
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString(SearchUniversityActivity.selectUserSchoolsKey, schids);
                            // Flag "0" is used for the target-school search, while the
                            // undergraduate school row passes "1".
                            bundle.putString(SearchUniversityActivity.selectSchoolFlagKey, "0");
                            launchActivity(SearchUniversityActivity.class, bundle);
                            // The flag is set here so the OnSelectUniversityEvent handler will
                            // replace the placeholder when the search returns.
                            waitingSchoolEdit = true;
                        }
                    }
                }
            }
        });

        schoolGridView.setOnReorderingListener(new DragSortGridView.OnReorderListener() {
            @Override
            public void onReorder(int fromPosition, int toPosition) {
                if (!isAdded()){
                    return;
                }
                // Drag-and-drop reordering is applied to the adapter's data only. Nothing is sent
                // until the panel is committed.
                editSchoolAdapter.reorder(fromPosition, toPosition);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // All editing is limited to the viewer's own profile and to an attached fragment.
        if (!isAdded() || !isSelf){
            return;
        }
        Bundle bundle = new Bundle();
        bundle.clear();
        switch (v.getId()){
            case R.id.activity_myinfo_addschool_cancle:
                // Cancel throws away the grid edits by rebuilding the list from the schools stored
                // in userInfo.
                hideAddSchoolPanel(false);
                setEditSchool(userInfo.getUniversitys());
                break;
            case R.id.activity_myinfo_addschool_commit:
                // Commit saves only after the slide-out animation ends, in hideAddSchoolPanel's
                // listener.
                hideAddSchoolPanel(true);
                break;
            case R.id.myinfo_vip_school_layout:
                // The flag makes the next OnSelectUniversityEvent update preschid. The current
                // school id is passed to the search screen.
                waitingSchool = true;
                bundle.putString(SearchUniversityActivity.selectUserSchoolsKey, userInfo.preschid);
                bundle.putString(SearchUniversityActivity.selectSchoolFlagKey, "1");
                launchActivity(SearchUniversityActivity.class, bundle);
                break;
            case R.id.myinfo_vip_year_layout:
                // An empty list triggers a fetch only. parseYears fills years but does not open
                // the dialog, so the dialog appears on a later tap.
                if (years.size() == 0) {
                    requestYears();
                } else {
                    showYearDialog();
                }
                break;
            case R.id.myinfo_vip_city_layout:
                // When the data is not loaded yet, requestCities fetches it, and parseCities opens
                // the picker itself once the parse succeeds.
                if (cityMap == null || cityMap.size() == 0) {
                    requestCities();
                } else {
                    showCityPicker();
                }
                break;
            case R.id.myinfo_vip_major_layout:
                waitingMajor = true;
                bundle.putString(SearchMajorSubjectActivity.EXTRA_NOW_MAJOR_ID, userInfo.speid);
                launchActivity(SearchMajorSubjectActivity.class, bundle);
                break;
            case R.id.myinfo_vip_target_layout:
                showAddSchoolPanel();
                break;
        }
    }

    /**
     * Slides the panel down by its own height over 300 ms. It does nothing if the panel is not
     * VISIBLE, so a second call cannot save twice.
     */
    private void hideAddSchoolPanel(boolean isCommit) {

        if (addSchoolLayout.getVisibility() == View.VISIBLE) {
            // fillAfter is false, so the view snaps back after the animation. The INVISIBLE set at
            // the end keeps it from reappearing.
            TranslateAnimation trans = new TranslateAnimation(0f, 0f, 0f, addSchoolLayout.getHeight());
            trans.setFillAfter(false);
            trans.setDuration(300L);
            trans.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    addSchoolLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The panel is hidden before saveSchools runs, so isCommit only decides
                    // whether the edited list is sent.
                    addSchoolLayout.setVisibility(View.INVISIBLE);
                    if (isCommit){
                        saveSchools();
                    }
                }
            });
            addSchoolLayout.startAnimation(trans);
            // The dim background hides at once. clearAnimation removes the alpha that
            // showAddSchoolPanel kept with fillAfter.
            addSchoolBgLayout.setVisibility(View.INVISIBLE);
            addSchoolBgLayout.clearAnimation();
        }
    }

    /**
     * Joins the real school ids in grid order, skipping the placeholder. For example, schools 5
     * and 9 plus the placeholder give "5,9".
     */
    private void saveSchools() {
        String schids = "";
        for (UniversityModel model:universities){
            if (!"-1".equals(model.id)){
                schids += model.id + ",";
            }
        }
        if (schids.endsWith(",")){
            schids = schids.substring(0, schids.length()-1);
        }

        // Nothing is sent when the joined ids equal the stored schids, so reopening and committing
        // without changes costs no request.
        if (!userInfo.schids.equals(schids)){
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("schids", schids);
            // Other listeners receive the new list before the request is sent, whatever the server
            // replies.
            EventBus.getDefault().post(new OnUpdateUniversityEvent(universities));
            updateUserInfo(params);
        }
    }

    /**
     * Fades in a 60 percent dim layer and slides the panel up from below, both over 300 ms.
     */
    private void showAddSchoolPanel() {
        if (!isAdded() || !isSelf){
            return;
        }

        // An already open panel is left alone, so a repeated tap cannot restart the animations.
        if (addSchoolLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        // fillAfter keeps the background at 0.6 alpha after the fade ends. hideAddSchoolPanel
        // clears it.
        AlphaAnimation alpha = new AlphaAnimation(0f, 0.6f);
        alpha.setDuration(300L);
        alpha.setFillAfter(true);
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                addSchoolBgLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

        // The panel starts one panel height below its final place and moves to offset 0.
        TranslateAnimation trans = new TranslateAnimation(0f, 0f, addSchoolLayout.getHeight(), 0f);
        trans.setFillAfter(false);
        trans.setDuration(300L);
        trans.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

        addSchoolBgLayout.startAnimation(alpha);
        // The panel must be VISIBLE before the animation starts, or the slide-in would not be
        // drawn.
        addSchoolLayout.setVisibility(View.VISIBLE);
        addSchoolLayout.startAnimation(trans);
    }

    /**
     * 弹出城市选择
     */
    protected void showCityPicker() {
        if (!isAdded() || !isSelf) {
            return;
        }
        // Looks up the saved province among provinces and takes its city list from cityMap, then
        // finds the saved city's index in that list.
        if (!TextUtils.isEmpty(userInfo.proid)) {
            boolean stop = false;
            for (int i = 0; !stop && i < provinces.size(); i++) {
                if (provinces.get(i).id.equals(userInfo.proid)) {
                    provinceIndex = i;
                    cities = cityMap.get(userInfo.proid);
                    stop = true;
                }
            }

            // City positions are searched only when the province was found; otherwise the previous
            // indices are kept.
            if (stop) {
                for (int i = 0; i < cities.size(); i++) {
                    if (cities.get(i).id.equals(userInfo.cityid)) {
                        cityIndex = i;
                    }
                }
            }
        }
        // A new popup is built every time, using the current province list, indices and the full
        // cityMap.
        cityPopup = new CityPickerPopup(getActivity(), provinces, provinceIndex, cityIndex,
                cityMap, cityPickListener);
        cityPopup.showAtLocation((View) findView(R.id.myinfo_vip_scrollview),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 城市选择
     */
    private void requestCities() {
        // The response is turned back into JSON and parsed by parseCities, so the same string can
        // be stored in the local database.
        String api = new UrlConfig().areaCacheUrl;
        getLoadingLayout().showProgress();
        HttpClient.get(this.getClass().getSimpleName(),
                api,
                new HttpResponseCallback<CityResponse>() {

                    @Override
                    public void onSuccess(int statusCode, CityResponse content) {
                        handleCityResponse(statusCode, content);
                    }

                    @Override
                    public void onFinish() {
                        if (!isAdded()) {
                            return;
                        }
                        super.onFinish();
                        getLoadingLayout().hideProgress();
                    }

                    public void handleCityResponse(int statusCode, CityResponse response) {
                        if (!isAdded()) {
                            return;
                        }
                        if (response != null) {
                            String content = gson.toJson(response);
                            parseCities(content, true);
                        }
                    }

                    @Override
                    public void onFailure(String error, String content) {
                        if (!isAdded()) {
                            return;
                        }
                        super.onFailure(error, content);
                        // On a failed request the cities are read from the database copy instead.
                        loadCachedCities();
                    }
                });
    }

    /**
     * isSave is true for network data, which is stored after a good parse, and false for cached
     * data. A bad or empty cache therefore stops here instead of calling loadCachedCities again.
     */
    protected void parseCities(String city, boolean isSave) {
        if (TextUtils.isEmpty(city)) {
            if (isSave) {
                loadCachedCities();
            }
            return;
        }

        CityResponse response = null;
        try {
            response = gson.fromJson(city, CityResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(getString(R.string.info_json_error),
                    Toast.LENGTH_SHORT);
        }
        // Groups every area under its parent id. For example, an area with pid "0" becomes a
        // province, and one whose pid is that province's id becomes one of its cities.
        if (response != null && response.res != null && response.res.list != null) {
            cityMap.clear();
            for (CityModel model : response.res.list) {
                if (!cityMap.containsKey(model.pid)) {
                    cityMap.put(model.pid, new CopyOnWriteArrayList<>());
                }
                cityMap.get(model.pid).add(model);
            }
            // Provinces are the entries under "0", and the city list starts with the first
            // province's cities.
            provinces = cityMap.get("0");
            cities = cityMap.get(provinces.get(0).id);
            // The raw JSON is stored only after it parses into a list, so the cache holds only
            // data that parsed.
            if (isSave) {
                NewsSqliteHelper.insertLocationList(city);
            }
            showCityPicker();
        } else {
            if (isSave) {
                loadCachedCities();
            }
        }
    }

    /**
     * Reads the stored JSON and parses it with isSave false, which keeps a broken cache from
     * looping back here.
     */
    private void loadCachedCities() {
        parseCities(NewsSqliteHelper.getLocationInfo(), false);
    }

    /**
     * 展示年份选择框
     */
    private void showYearDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.perfectinfo_university_selectyear_string);
        // The dialog lists the fetched years in server order, and a tap sends the chosen year as
        // it was received.
        builder.setItems(years.toArray(new String[years.size()]),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        // The dialog is dismissed right away. The row changes only when
                        // updateUserInfo's reply arrives.
                        params.put("year", years.get(which));
                        updateUserInfo(params);
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Fetches the year list with the shared request tag so onDestroyView can cancel it. On failure
     * the cached copy is used.
     */
    private void requestYears() {
        getLoadingLayout().showProgress();
        HttpClient.get(this.getClass().getSimpleName(),
                yearKey,
                new HttpResponseCallback<YearResponse>() {

                    @Override
                    public void onSuccess(int statusCode, YearResponse content) {
                        handleYearResponse(statusCode, content);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!isAdded()) {
                            return;
                        }
                        getLoadingLayout().hideProgress();
                    }

                    public void handleYearResponse(int statusCode, YearResponse response) {
                        if (!isAdded()) {
                            return;
                        }
                        if (response != null) {
                            // The response is turned back into JSON so parseYears can cache the
                            // same string it parses.
                            String content = gson.toJson(response);
                            parseYears(content, true);
                        }
                    }

                    @Override
                    public void onFailure(String error, String content) {
                        if (!isAdded()) {
                            return;
                        }
                        super.onFailure(error, content);
                        loadCachedYears();
                    }
                });
    }

    /**
     * isNew marks network data, which is cached and falls back to the cache on failure. Cached
     * data is passed with isNew false so a bad cache entry ends the chain.
     */
    private void parseYears(String content, boolean isNew) {
        if (TextUtils.isEmpty(content)) {
            if (isNew) {
                loadCachedYears();
            }
            return;
        }

        YearResponse response = null;
        try {
            response = gson.fromJson(content, YearResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(getString(R.string.info_json_error),
                    Toast.LENGTH_SHORT);
        }

        if (response != null && response.res != null && response.res.list != null) {
            // Only a response that parsed into a list replaces the cache entry under yearKey.
            if (isNew) {
                app.getHttpCache().set(yearKey, content);
            }
            years.clear();
            years.addAll(response.res.list);
        } else {
            if (isNew) {
                loadCachedYears();
            }
        }
    }

    /**
     * An empty or missing cache entry reaches parseYears with isNew false and leaves years
     * unchanged.
     */
    private void loadCachedYears() {
        String content = app.getHttpCache().get(yearKey);
        parseYears(content, false);
    }

    /**
     * Rebuilds universities from the given list, with null treated as empty. It adds the "-1"
     * placeholder while fewer than three schools are present and tells the grid whether the last
     * cell is fixed.
     */
    @Override
    public void setEditSchool(LinkedList<UniversityModel> schools) {
        // The list is cleared first, which is why callers pass a copy instead of universities
        // itself.
        universities.clear();
        if (schools == null){
            schools = new LinkedList<>();
        }

        universities.addAll(schools);

        Iterator<UniversityModel> iterator = universities.iterator();
        while (iterator.hasNext()){
            UniversityModel model = iterator.next();
            model.isShowDel = true;
        }

        // One real school gives [school, placeholder], three give no placeholder, and an empty
        // list gives only the placeholder.
        if (universities.size() == 0 ||
                (universities.size() < 3 && !universities.getLast().id.equals("-1"))) {
            UniversityModel model = new UniversityModel();
            model.id = "-1";
            model.name = "添加院校";
            model.isShowDel = false;
            universities.addLast(model);
        }

        // With one real school plus the placeholder, the real school's delete mark is hidden, so
        // the list cannot be emptied by deleting.
        if (universities.size() == 2 && universities.getLast().id.equals("-1")){
            universities.getFirst().isShowDel = false;
        }

        editSchoolAdapter.notifyDataSetChanged();

        // When the placeholder is last, the grid is told to keep the last cell fixed, so it stays
        // at the end during drag sorting.
        if (universities.getLast().id.equals("-1")){
            schoolGridView.setIsFixLast(true);
        }else{
            schoolGridView.setIsFixLast(false);
        }
    }

    /**
     * Sends the given fields to the profile endpoint. Null or empty input sends nothing.
     */
    protected void updateUserInfo(HashMap<String, String> params) {
        if (params == null || params.size() == 0) {
            return;
        }

        String api = new UrlConfig().userInfoAddUrl;
        // Copies the fields into a SimpleArrayMap and adds the app-wide parameters from
        // AppCommonUtil before posting.
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        SimpleArrayMap<String, String> map = new SimpleArrayMap<>();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            map.put(entry.getKey(), entry.getValue());
        }
        AppCommonUtil.putAppParams(KYApplication.getInstance(), map);
        getLoadingLayout().showProgress();
        HttpClient.post(this.getClass().getSimpleName(),
                api,
                map,
                new HttpResponseCallback<LoginResponse>() {
                    @Override
                    public void onSuccess(int statusCode, LoginResponse content) {
                        handleLoginResponse(statusCode, content);
                    }

                    public void handleLoginResponse(int statusCode, LoginResponse response) {
                        if (!isAdded()) {
                            return;
                        }

                        // Only an HTTP 200 with a body is handled. A state above 0 is success; any
                        // other state shows the server's errmsg.
                        if (statusCode == 200 && response != null) {
                            try {
                                int state = Integer.parseInt(response.state);
                                // A non-numeric state throws NumberFormatException, and the catch
                                // shows the JSON error toast instead.
                                if (state > 0) {
                                    setUserInfo(response.res, false);
                                } else {
                                    ToastUtil.show(response.errmsg,
                                            Toast.LENGTH_SHORT);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.show(getString(R.string.info_json_error),
                                        Toast.LENGTH_SHORT);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (!isAdded()){
                            return;
                        }
                        super.onFinish();
                        getLoadingLayout().hideProgress();
                    }
                });
    }

    /*
     * 同步用户信息
     */
    protected void setUserInfo(UserBasicInfoModel userInfo, boolean isChange) {
        // Own-profile replies are saved through UserInfoStore and announced with an
        // OnLoginChangedEvent. For other profiles only the shown data changes.
        if (isSelf){
            UserInfoStore.saveUserInfo(userInfo);
            UserInfoStore.saveUserInfo(userInfo);
            GAHelper.setUserDimension();
            OnLoginChangedEvent event = new OnLoginChangedEvent();
            event.isLoginChanged = true;
            event.isChangeHeader = isChange;
            EventBus.getDefault().post(event);
        }
        // The parameter shadows the field, so this line is what replaces the fragment's copy
        // before refreshUserInfo redraws.
        this.userInfo = userInfo;
        refreshUserInfo();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onDestroyView()
     */
    @Override
    public void onDestroyView() {
        // Cancels the requests tagged with this class's simple name, which covers the city, year
        // and update requests, and stops event delivery once the views are gone.
        HttpClient.cancelRequests(this.getActivity(), this.getClass().getSimpleName());
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * While the school panel is open, it is closed without saving and true is returned instead of
     * the base class result.
     */
    @Override
    public boolean isLazyLoad() {
        if (addSchoolLayout.getVisibility() == View.VISIBLE){
            hideAddSchoolPanel(false);
            return true;
        }

        return super.isLazyLoad();
    }
}
