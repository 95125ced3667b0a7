/*
 * Runs the university selection screen as the View half of a presenter/view pair. It inflates the
 * layout, forwards user events (search text changes, search button, taps on the search list and
 * grouped list, touches, back press) to the presenter, and exposes methods the presenter calls to
 * build adapters, refresh them, toggle the search layout and title, and show status states. The
 * presenter builds the data lists, hands them to the adapters once, and later asks the view to
 * refresh after it changes them. A separate feedback panel, opened from the title's right button,
 * collects a school name and address and posts them to the feedback endpoint together with the
 * login service's major and school values.
 */
package com.melrinia.kyuserinfo.ui.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyuserinfo.Constant;
import com.melrinia.kyuserinfo.R;
import com.melrinia.kyuserinfo.model.UniversityModel;
import com.melrinia.kyuserinfo.ui.adapter.UniversityExpandableAdapter;
import com.melrinia.kyuserinfo.ui.adapter.UniversitySearchAdapter;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.Logger;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.search.CustomSearchView;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.BaseApplication;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.widget.listview.PHeaderExpandableListView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz;
import com.garrora.qz.network.params.BaseResponseResult;
import com.garrora.qz.network.params.RequestParams;
import com.garrora.qz.network.utils.KotlinOkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements the contract's View; clicks registered with this activity are handled in onClick.
 */
public class SearchUniversityActivity extends KyBaseActivity implements  SearchUniversityConstract.View {

    /**
     * Created at the start of onCreate; setPresenter ignores what it is given, so this field is
     * the only presenter reference.
     */
    private SearchUniversityConstract.Presenter mPresenter;

    private MyAppTitle mNewAppTitle;

    private CustomSearchView mSearchView;

    private RelativeLayout mSearchLayout;

    private PullToRefreshListView mListView;

    private PHeaderExpandableListView mPHExpandableListView;

    /**
     * Feedback overlay: the title's right button shows it, and the close icon, the outside area
     * and a successful submit hide it.
     */
    private View feedbackLayout;
    private View schoolCloseLayout;
    private View layout2;
    private ImageView ivFeedBackClose;
    private TextView tvDescribe;
    /**
     * The school name is required before submitting and the address is optional; both are cleared
     * only after a successful upload.
     */
    private EditText etSchoolName, etBottomPublish;

    private TextView tvFeedbackOk;

    private StatusLayout mStatusLayout;

    private UniversitySearchAdapter mAdapter;

    private UniversityExpandableAdapter mPHEAdapter;

    /**
     * Intent extra keys read in checkIntentParams; they are public static but not final.
     */
    public static String SELECT_USERSCHOOLS = "SELECT_USERSCHOOLS";
    public static String SELECT_MAJORTHTREEID = "SELECT_MAJORTHTREEID";
    public static String SELECT_SCHOOL_FLAG = "SELECT_SCHOOL_FLAG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate so that the overridden hooks here, which use mPresenter, can
        // reach it if the base class calls them during its own onCreate.
        mPresenter = new SearchUniversityPresenter(this);
        super.onCreate(savedInstanceState);
        // If the base class reports that initial parameters failed, the presenter is never
        // started.
        if (!getIsInitParamsSuccess()) {
            return;
        }else{
            mPresenter.onStart();
        }
    }

    @Override
    protected boolean checkIntentParams() {
        // A missing major tree id becomes "", while the user schools and school flag extras are
        // passed on as they are and may be null.
        String majorTreeId = getIntent().getStringExtra(SELECT_MAJORTHTREEID);
        mPresenter.setInitParams(getIntent().getStringExtra(SELECT_USERSCHOOLS), majorTreeId == null ? "" : majorTreeId,getIntent().getStringExtra(SELECT_SCHOOL_FLAG));
        // Always reports success, so this override never blocks startup.
        return true;
    }

    @Override
    public int setLayoutId() {
        // Sets the window background as a side effect before returning the layout id.
        getWindow().setBackgroundDrawableResource(R.color.app_common_background_color);

        return R.layout.activity_searchuniversity;
    }

    @Override
    public void initViews() {
        // Keeps the keyboard hidden when the screen opens, even though it has a search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mSearchView = (CustomSearchView) findView(R.id.activity_searchuniversity_searchview);
        mListView = (PullToRefreshListView) findView(R.id.activity_searchuniversity_listview);
        mStatusLayout = (StatusLayout) findView(R.id.status_layout);
        feedbackLayout = findView(R.id.feedbackLayout);
        schoolCloseLayout = findView(R.id.schoolCloseLayout);
        ivFeedBackClose = (ImageView)findView(R.id.ivFeedBackClose);
        layout2 = findView(R.id.layout2);
        tvDescribe = (TextView)findView(R.id.tvDescribe);
        etSchoolName = (EditText)findView(R.id.etSchoolName);
        etBottomPublish = (EditText)findView(R.id.etBottomPublish);
        tvFeedbackOk = (TextView)findView(R.id.tvFeedbackOk);
        // The description line shows only when the logged-in user has a non-empty major name,
        // which is wrapped in corner quotes inside the text.
        if (!TextUtils.isEmpty(ArouterTurn.getLoginService().getSpecName())){
            tvDescribe.setVisibility(View.VISIBLE);
            tvDescribe.setText("包含「"+ArouterTurn.getLoginService().getSpecName()+"」专业的院校");
        }else{
            tvDescribe.setVisibility(View.GONE);
        }
        // These three views route their clicks to onClick.
        ivFeedBackClose.setOnClickListener(this);
        tvFeedbackOk.setOnClickListener(this);
        schoolCloseLayout.setOnClickListener(this);
        mSearchLayout = (RelativeLayout) findView(R.id.activity_searchuniversity_searchlayout);
        mPHExpandableListView = (PHeaderExpandableListView) findView(R.id.activity_searchuniversity_explandablelistview);
        // Inflated with the list as parent so it gets layout params, but not attached; the list
        // takes it through setHeaderView.
        View headerView = LayoutInflater.from(this).inflate(R.layout.kaoyanuserinfo_university_titleview,mPHExpandableListView,false);
        mPHExpandableListView.setHeaderView(headerView);
        mPHExpandableListView.setGroupIndicator(null);

        // The status layout becomes visible when the grouped list has no items.
        mPHExpandableListView.setEmptyView(mStatusLayout);

        mListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);

        mStatusLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);

        mPHExpandableListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Pull-to-refresh is turned off, so this list acts as a plain scrolling list of search
        // results.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);

        // Registered as the search list's empty view, then hidden at once so it does not show
        // before any search.
        mListView.setEmptyView(findViewById(R.id.activity_searchuniversity_searchemptyview));

        findViewById(R.id.activity_searchuniversity_searchemptyview).setVisibility(View.GONE);

        getStatusTip().setLoadingBackground(android.R.color.transparent);

        setMyAppTitle();
    }

    @Override
    public String setUmengAnalyze() {
        return getString(R.string.perfectinfo_universityselect_title_string);
    }

    @Override
    public void initOthers() {

    }

    @Override
    public void initListener() {
        // The search layout starts hidden; the presenter shows it through
        // setIsSearchLayoutVisiable.
        mSearchLayout.setVisibility(View.GONE);
        findView(R.id.show_search_rootlayout).setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int position, long id) {
                // Click positions count header views, so they are subtracted to get the data
                // index: with one header, position 3 maps to index 2.
                int realPosition = position - mListView.getRefreshableView().getHeaderViewsCount();
                mPresenter.onSearchListItemClick(realPosition);
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
            }
        });
        mListView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only a finger landing on the list notifies the presenter; returning false lets
                // scrolling and item clicks still receive the event.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mPresenter.onSearchListTouch();
                }
                return false;
            }
        });
        mSearchView.setContentTextChangeListener(new CustomSearchView.OnSearchContentViewChange() {
            @Override
            public void onContentTextChange(String s) {
                mPresenter.onSearchContentChange(s);
            }
        });
        mSearchView.setSearchClickListener(new CustomSearchView.OnSearchBtnClick() {
            @Override
            public void onSearch(String searchWord) {
                Log.i("问题定位", "onSearch: 点击了搜索按钮"+searchWord);
                mPresenter.onSearchBtnClick(searchWord);
            }
        });
        mPHExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                // A second tap within the debounce window is consumed and tracked without reaching
                // the presenter; both paths return true.
                if (TimeUtil.isFastDoubleClick()){
                    SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(expandableListView, view, groupPosition, childPosition);
                    return true;
                }
                mPresenter.oUniversityListChildClick(groupPosition, childPosition);
                SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(expandableListView, view, groupPosition, childPosition);
                return true;
            }
        });
    }

    /**
     * super is not called, so leaving the screen is up to the presenter, which can call doFinish.
     */
    @Override
    public void onBackPressed() {
        mPresenter.onBackPress();
    }

    private void setMyAppTitle() {
        // Any exception while configuring the title is only printed, which can leave the title
        // partly set up.
        try {
            mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
            mNewAppTitle.initViewsVisible(true, false, true, false,
                    true);
            mNewAppTitle.setLeftButton(0, "");

            mNewAppTitle.setAppTitle(getString(R.string.perfectinfo_universityselect_title_string));

            mNewAppTitle.setRightButtonTitleOrImage(true,getString(R.string.university_feed),0);

            mNewAppTitle
                    .setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

                        @Override
                        public void onLeftButtonClick(View view) {
                            mPresenter.onBackPress();
                        }
                    });

            mNewAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
                @Override
                public void OnRightButtonClick(View view) {
                    // Debounced so a quick double tap does not reopen the panel.
                    if (TimeUtil.isFastDoubleClick()){
                        return;
                    }
                    feedbackLayout.setVisibility(View.VISIBLE);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Debounced taps are still tracked but do nothing else.
        if (TimeUtil.isFastDoubleClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        int vid = v.getId();
        if (vid == R.id.common_load_empty_tipimg ){//空状态
            mPresenter.onEmptyClick();
        } else if (vid == R.id.show_search_rootlayout) {
            mPresenter.onShowSearchClick();
        }else if (vid == R.id.ivFeedBackClose || vid == R.id.schoolCloseLayout) {
            feedbackLayout.setVisibility(View.GONE);
            //隐藏软键盘
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        }else if (vid == R.id.tvFeedbackOk) {
            // With an empty school name the panel stays open and only a toast is shown.
            if (TextUtils.isEmpty(etSchoolName.getText().toString())) {
                CustomToast.makeText("红色*标记的为必填项，请您输入。", Toast.LENGTH_SHORT);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Builds the content as a JSON-shaped string by concatenation: major "A", school "B"
            // and an empty address give {"major_name":"A","school_name":"B","school_addr":""}.
            StringBuffer buffer = new StringBuffer();
            buffer.append("{");
            buffer.append("\"major_name\"");
            buffer.append(":");
            buffer.append("\"" + ArouterTurn.getLoginService().getSpecName() + "\"");
            buffer.append(",");

            buffer.append("\"school_name\"");
            buffer.append(":");
            buffer.append("\"" + etSchoolName.getText().toString() + "\"");
            buffer.append(",");

            buffer.append("\"school_addr\"");
            buffer.append(":");
            buffer.append("\"" + etBottomPublish.getText().toString() + "\"");

            buffer.append("}");
            Logger.e("buffer.toString():"+buffer.toString());
            uploadFeedBackData(buffer.toString());
            // The panel closes without waiting for the upload result; on failure the typed text
            // stays in the fields for another try.
            feedbackLayout.setVisibility(View.GONE);
            //隐藏软键盘
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        // Every path that does not return early is tracked here once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /***
     * 院校反馈接口
     */
    private void uploadFeedBackData(String content) {
        // The JSON string goes in "content"; the remaining fields come from the login service,
        // plus a fixed feed_type.
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("content", content);
        requestParams.addParam("in_major_id", ArouterTurn.getLoginService().getSpecID());
        requestParams.addParam("in_school_id", ArouterTurn.getLoginService().getSchIDs());
        requestParams.addParam("in_major_name", ArouterTurn.getLoginService().getSpecName());
        requestParams.addParam("in_school_name", ArouterTurn.getLoginService().getSchNames());
        requestParams.addParam("feed_type", "2");
        // Posted with the application context rather than the activity, so the request does not
        // hold this activity.
        KotlinOkHttpUtils.getInstance().postRequestSupport(new Constant().KMF_API_HARBOR_APP_COLLEGE_FEEDBACK, BaseApplication.getContext(),
                new HttpResponseCallbackQz<BaseResponseResult<List<String>>>() {
                    @Override
                    public void networkConnectedStatus(boolean isConnected) {

                    }

                    @Override
                    public void onRequestFailed(String failMsg) {
                        // Failure only shows a toast; the fields keep their text.
                        CustomToast.makeText("反馈失败，请重试", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onRequestSuccess(BaseResponseResult<List<String>> responseResult) {
                        // Clearing both fields on success means the next opening of the panel
                        // starts empty.
                        etSchoolName.setText("");
                        etBottomPublish.setText("");
                        CustomToast.makeText("反馈成功", Toast.LENGTH_LONG);

                    }
                },true, "v1",null,requestParams,null);
    }






    @Override
    public void finish() {
        // The presenter is told before the activity finishes; the null check covers a finish call
        // before onCreate has assigned it.
        if(mPresenter != null){
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showProgress() {
        getStatusTip().showProgress();
    }

    @Override
    public void hideProgress() {
        getStatusTip().hideProgress();
    }

    @Override
    public boolean isProgressShow() {
        return getStatusTip().isShowing();
    }

    /**
     * Ignored because the activity creates its own presenter in onCreate.
     */
    @Override
    public void setPresenter(SearchUniversityConstract.Presenter presenter) {
    }

    @Override
    public boolean isViewValid() {
        // The presenter can check this before updating views once the activity is finishing.
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

    @Override
    public void onCreateSearchListAdapter(LinkedList<UniversityModel> dataList) {
        // The adapter is bound to the presenter's own list, so later changes are shown by
        // notifiySearchListDataChange, which must only be called after this has run.
        mAdapter = new UniversitySearchAdapter(this,dataList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void notifiySearchListDataChange() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateExplanListAdapter(LinkedList<String> keys, HashMap<String, ArrayList<UniversityModel>> data) {
        // As with the search list, this must run before notifiyExplanDataChange, which uses the
        // adapter created here.
        mPHEAdapter = new UniversityExpandableAdapter(this,mPHExpandableListView,keys,data);
        mPHExpandableListView.setAdapter(mPHEAdapter);
    }

    @Override
    public void notifiyExplanDataChange() {
        mPHEAdapter.notifyDataSetChanged();
    }

    @Override
    public void setSearchDefaultTipText(String text) {
        mSearchView.setDefaultTipText(text);
    }

    @Override
    public void setSearchBtnText(String text) {
        mSearchView.setDoSearchBtnText(text);
    }

    @Override
    public void hideSoftInput() {
        mSearchView.hideSoftInput();
    }

    @Override
    public void setSearchListSelectedIndex(int pos) {
        mListView.getRefreshableView().setSelection(pos);
    }

    @Override
    public void setIsSearchLayoutVisiable(boolean isSearchLayoutVisiable) {
        // The search text is cleared on both showing and hiding, so a reopened search starts
        // empty.
        mSearchView.setSearchContent("");
        if (isSearchLayoutVisiable) {
            mSearchLayout.setVisibility(View.VISIBLE);
        }else{
            mSearchLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setIsTitleVisiable(boolean isTitleVisiable) {
        if (isTitleVisiable) {
            mNewAppTitle.setVisibility(View.VISIBLE);
        }else{
            mNewAppTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void goBrowser(String url) {
        ArouterTurn.getAppService().analysisUrl(this,url);
    }

    @Override
    public void doFinish() {
        finish();
    }

    @Override
    public void showStatusContent(StatusLayout.STATUS status, String nothingTip, String errorTip) {
        // A null status is ignored; NOTHING shows nothingTip, ERROR shows errorTip, INVISIBLE
        // shows no text, and any other status leaves the layout unchanged.
        if (status == null) {
            return;
        }

        switch (status){
            case NOTHING:
                mStatusLayout.controlDiaplay(status,nothingTip);
                break;
            case INVISIBLE:
                mStatusLayout.controlDiaplay(status);
                break;
            case ERROR:
                mStatusLayout.controlDiaplay(status,errorTip);
                break;
        }

    }

    @Override
    public boolean isSearchLayoutVisiable() {
        // Read from the view itself, so it reflects any visibility change made directly on the
        // layout.
        return mSearchLayout.getVisibility() == View.VISIBLE;
    }
}
