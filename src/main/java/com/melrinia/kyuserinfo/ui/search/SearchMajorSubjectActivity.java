/*
 * Runs the major-picking screen as the View side of an MVP pair. Radio-tab switches, list taps,
 * search-overlay callbacks, back presses and EventBus selection events are forwarded to
 * SearchMajorSubjectPresenter. The presenter drives the screen back through the
 * SearchMajorSubjectConstract.View methods: the status layout, the list adapter, the title bar and
 * the full-screen search overlay. A feedback panel, opened from the title's right button, collects
 * major, school and college names and posts them as a JSON string with the logged-in user's stored
 * major and school. The presenter is built before super.onCreate, and onStart runs only when
 * getIsInitParamsSuccess() reports success.
 */
package com.melrinia.kyuserinfo.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.event.OnSelectMajorEvent;
import com.melrinia.kyuserinfo.Constant;
import com.melrinia.kyuserinfo.R;
import com.melrinia.kyuserinfo.model.BaseDataProvider;
import com.melrinia.kyuserinfo.model.MajorModel;
import com.melrinia.kyuserinfo.ui.adapter.MajorSubjectAdapter;
import com.melrinia.kyuserinfo.ui.view.SearchMajorView;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.Logger;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.BaseApplication;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.widget.radiogroup.CustomRadioGroup;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz;
import com.garrora.qz.network.params.BaseResponseResult;
import com.garrora.qz.network.params.RequestParams;
import com.garrora.qz.network.utils.KotlinOkHttpUtils;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 专业选择页面
 */
public class SearchMajorSubjectActivity extends KyBaseActivity
        implements
        CustomRadioGroup.OnCheckedChangeListener,
        SearchMajorSubjectConstract.View {

    private MyAppTitle mNewAppTitle;

    private View layout2;
    private View feedbackLayout;
    private ImageView ivFeedBackClose;
    private View mayjorCloseLayout;
    private TextView tvDescribe;
    private EditText etMajorName;
    private EditText etSchoolName;
    private EditText etBottomPublish;
    private TextView tvFeedbackOk;
    private View major_line1;
    private View major_line2;

    private SearchMajorView mSearchLayout;
    private View mSearchTipLayout;

    /**
     * Intent extra keys read by checkIntentParams: the current major ID, the school string and the
     * school type.
     */
    public static String MAJOR_SCHOOL = "MAJOR_SCHOOL";
    public static String NOW_MAJORID = "NOW_MAJOR_ID";
    public static String MAJOR_SCHOOL_TYPE = "MAJOR_SCHOOL_TYPE";

    private PullToRefreshListView mSubjectListView;
    private CustomRadioGroup mRadioGroup;
    private StatusLayout mStatusLayout;

    private MajorSubjectAdapter mSubjectAdapter;

    private SearchMajorSubjectConstract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so the presenter already exists for the overridden hooks
        // that call into it, such as checkIntentParams and initViews.
        mPresenter = new SearchMajorSubjectPresenter(this);

        super.onCreate(savedInstanceState);

        // If parameter setup failed, the presenter is never started and the screen stays empty.
        if(!getIsInitParamsSuccess()) return;

        mPresenter.onStart();
    }

    @Override
    public boolean checkIntentParams() {
        // A missing MAJOR_SCHOOL_TYPE extra defaults to 1. The presenter's boolean result is
        // discarded because this method returns true unconditionally.
        mPresenter.setInitParams(getIntent().getStringExtra(NOW_MAJORID),
                getIntent().getStringExtra(MAJOR_SCHOOL),
                getIntent().getIntExtra(MAJOR_SCHOOL_TYPE,1));
        return true;
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_search_subject_major;
    }

    @Override
    public void initViews() {
        mRadioGroup = (CustomRadioGroup) findView(R.id.activity_marjorsubject_radiogroup);

        //意见反馈界面
        feedbackLayout = findView(R.id.feedbackLayout);
        ivFeedBackClose = (ImageView) findView(R.id.ivFeedBackClose);
        mayjorCloseLayout = findView(R.id.mayjorCloseLayout);
        layout2 = findView(R.id.layout2);
        tvDescribe = (TextView) findView(R.id.tvDescribe);
        etMajorName = (EditText) findView(R.id.etMajorName);
        etSchoolName = (EditText) findView(R.id.etSchoolName);
        etBottomPublish = (EditText) findView(R.id.etBottomPublish);
        tvFeedbackOk = (TextView) findView(R.id.tvFeedbackOk);
        major_line1 = findView(R.id.major_line1);
        major_line2 = findView(R.id.major_line2);

        // 表示有填院校名称
        if (!TextUtils.isEmpty(ArouterTurn.getLoginService().getSchIDs())) {
            layout2.setVisibility(View.GONE);
            tvDescribe.setVisibility(View.VISIBLE);
            etSchoolName.setText(ArouterTurn.getLoginService().getSchNames());
            tvDescribe.setText("「" + ArouterTurn.getLoginService().getSchNames() + "」的专业");
        } else {
            layout2.setVisibility(View.VISIBLE);
            tvDescribe.setVisibility(View.GONE);
        }

        mStatusLayout = (StatusLayout) findView(R.id.status_layout);
        mSubjectListView = (PullToRefreshListView) findView(R.id.activity_marjorsubject_listview);

        //点击搜索按钮
        mSearchTipLayout = findView(R.id.show_search_rootlayout);

        // The status layout stands in for the list whenever the adapter is empty. Pull-to-refresh
        // is switched off, so the list behaves as a plain ListView.
        mSubjectListView.setEmptyView(mStatusLayout);
        mSubjectListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mStatusLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mSubjectListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);

        mRadioGroup.setOnCheckedChangeListener(this);
        //点击搜索
        mSearchTipLayout.setOnClickListener(this);
        ivFeedBackClose.setOnClickListener(this);
        mayjorCloseLayout.setOnClickListener(this);
        tvFeedbackOk.setOnClickListener(this);

        //搜索界面
        mSearchLayout = new SearchMajorView(this,new SearchMajorView.SearchMajorListener() {
            @Override
            public void onMajorSelect(MajorModel model) {
                mPresenter.onSelectMajor(model);
            }

            @Override
            public void onCancleClick() {
                mPresenter.onSearchCancleClick();
            }
        },mPresenter.getSelectedMajorID(),mPresenter.getSelectedShcoolIDs());
        // The search overlay covers the whole root layout.
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup rootGroup = (ViewGroup) findViewById(R.id.activity_searchmajor_rootlayout);
        rootGroup.addView(mSearchLayout,param);
        // The overlay starts hidden; the presenter shows or hides it later through
        // setIsShowSearchLayout.
        mSearchLayout.setVisibility(View.GONE);

        // 加载框背景设为透明
        getStatusTip().setLoadingBackground(android.R.color.transparent);

        setMyAppTitle();
    }

    @Override
    public String setUmengAnalyze() {
        return getString(R.string.searchmajor_activity_title_string);
    }

    @Override
    public void setPresenter(SearchMajorSubjectConstract.Presenter presenter) {

    }

    @Override
    public void initListener() {
        //点击专业列表项
        mSubjectListView
                .getRefreshableView()
                .setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // ListView positions count header views, so the header count is subtracted
                        // to give the presenter an adapter index. For example, with one header,
                        // tapping position 3 yields index 2.
                        int realI = i - mSubjectListView.getRefreshableView().getHeaderViewsCount();
                        mPresenter.onSubjectListItemClick(realI);
                        SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
                    }
                });
    }

    @Override
    public void initOthers() {

    }

    //EventBus接收数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnSelectMajorEvent event) {
        mPresenter.onReceiveMajorSelectEvent(event);
    }

    @Override
    public void onBackPressed() {
        mPresenter.onBackPress();
    }

    /**
     * 设置自己的Title
     */
    private void setMyAppTitle() {
        // If any title call throws, the exception is only printed and the remaining title setup is
        // skipped.
        try {
            mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
            mNewAppTitle.initViewsVisible(true, false, true, false, true);
            mNewAppTitle.setLeftButton(0, "");
            mNewAppTitle.setAppTitle(getString(R.string.searchmajor_activity_title_string));
            mNewAppTitle.setRightButtonTitleOrImage(true, getString(R.string.major_feed), 0);
            mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View view) {
                    mPresenter.onBackPress();
                }
            });

            //点击意见反馈
            mNewAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
                @Override
                public void OnRightButtonClick(View view) {
                    // Repeated taps inside the double-click window are ignored, so the panel is
                    // shown only once.
                    if (TimeUtil.isFastDoubleClick()) return;

                    //显示意见反馈布局
                    feedbackLayout.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        // A tap inside the double-click window is still reported to analytics but otherwise
        // ignored.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);

            return;
        }
        // Handlers are chosen by view ID. An ID that matches none of the branches only reaches the
        // analytics call at the end.
        if (view.getId() == R.id.common_load_empty_tipimg)
            mPresenter.onEmptyClick();
        else if (view.getId() == R.id.show_search_rootlayout)
            mPresenter.onShowSearchClick();
            //关闭反馈界面
        else if (view.getId() == R.id.ivFeedBackClose || view.getId() == R.id.mayjorCloseLayout) {
            feedbackLayout.setVisibility(View.GONE);
            //隐藏输入软键盘
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

            //点击反馈提交按钮
        } else if (view.getId() == R.id.tvFeedbackOk) {
            // 表示有填院校名称
            if (!TextUtils.isEmpty(ArouterTurn.getLoginService().getSchIDs())) {
                etSchoolName.setText(ArouterTurn.getLoginService().getSchNames());
            }

            // Major and school names are required; the college field may be empty. A failed check
            // shows the toast, tracks the click and stops without sending anything.
            if (TextUtils.isEmpty(etMajorName.getText().toString()) || TextUtils.isEmpty(etSchoolName.getText().toString())) {
                CustomToast.makeText("红色*标记的为必填项，请您输入。", Toast.LENGTH_SHORT);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

                return;
            }


            // The JSON is built by hand, and JSONObject.quote adds surrounding quotes and escapes
            // each value. For example, a major of a"b and a school of X with an empty college give
            // {"major_name":"a\"b","school_name":"X","college_name":""}.
            StringBuffer buffer = new StringBuffer();
            buffer.append("{");

            buffer.append("\"major_name\"");
            buffer.append(":");
            buffer.append(JSONObject.quote(etMajorName.getText().toString()));
            buffer.append(",");

            buffer.append("\"school_name\"");
            buffer.append(":");
            buffer.append(JSONObject.quote(etSchoolName.getText().toString()));
            buffer.append(",");

            buffer.append("\"college_name\"");
            buffer.append(":");
            buffer.append(JSONObject.quote(etBottomPublish.getText().toString()));

            buffer.append("}");

            Logger.e("buffer.toString():" + buffer.toString());

            uploadFeedBackData(buffer.toString());

            // The panel closes as soon as the request is sent, before any response arrives. Only a
            // successful response clears the fields.
            feedbackLayout.setVisibility(View.GONE);

            //隐藏输入软键盘
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        }
        // Every path that does not return early ends here; the early returns make this tracking
        // call themselves before leaving.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    /**
     * 上传意见反馈数据
     */
    private void uploadFeedBackData(String content) {
        // The form JSON goes in "content", alongside the logged-in user's stored major and school
        // IDs and names and a fixed feed_type of "1".
        RequestParams params = new RequestParams();
        params.addParam("content",content);
        params.addParam("in_major_id", ArouterTurn.getLoginService().getSpecID());
        params.addParam("in_school_id", ArouterTurn.getLoginService().getSchIDs());
        params.addParam("in_major_name", ArouterTurn.getLoginService().getSpecName());
        params.addParam("in_school_name", ArouterTurn.getLoginService().getSchNames());
        params.addParam("feed_type", "1");
        // The request is posted with the application context. On failure the typed text is kept,
        // so the user can submit again.
        KotlinOkHttpUtils.getInstance().postRequestSupport(new Constant().KMF_API_HARBOR_APP_COLLEGE_FEEDBACK, BaseApplication.getContext(), new HttpResponseCallbackQz<BaseResponseResult<List<String>>>() {
            @Override
            public void networkConnectedStatus(boolean isConnected) {

            }

            @Override
            public void onRequestSuccess(BaseResponseResult<List<String>> httpResponse) {
                //清空输入数据
                etMajorName.setText("");
                etSchoolName.setText("");
                etBottomPublish.setText("");
                CustomToast.makeText("反馈成功", Toast.LENGTH_LONG);
            }

            @Override
            public void onRequestFailed(String errorMessage) {
                CustomToast.makeText("反馈失败，请重试", Toast.LENGTH_LONG);
            }

        }, true, "v1", null, params,null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity so EventBus stops delivering OnSelectMajorEvent to it once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCheckedChanged(CustomRadioGroup customRadioGroup, int radioId) {
        // Each tab tells the presenter which list to show and moves the underline to its own
        // indicator line. Any other radio ID changes nothing.
        if (radioId == R.id.activity_marjorsubject_xueshu) {
            //学术型
            mPresenter.onMajorCheckXS();
            major_line1.setVisibility(View.VISIBLE);
            major_line2.setVisibility(View.INVISIBLE);
        }

        if (radioId == R.id.activity_marjorsubject_zhuanye) {
            //专业型
            mPresenter.onMajorCheckZS();
            major_line1.setVisibility(View.INVISIBLE);
            major_line2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示加载框
     */
    @Override
    public void showProgress() {
        getStatusTip().showProgress();
    }

    /**
     * 隐藏加载框
     */
    @Override
    public void hideProgress() {
        getStatusTip().hideProgress();
    }

    /**
     * 判断是否显示加载框
     * @return true:显示
     */
    @Override
    public boolean isProgressShow() {
        return getStatusTip().isShowing();
    }

    /**
     * 界面是否存在
     * @return 未在关闭中时为true
     */
    @Override
    public boolean isViewValid() {
        // Returns false once finish() has been called, so callers can skip UI updates on a closing
        // screen.
        return !this.isFinishing();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

    @Override
    public void showStatusContent(StatusLayout.STATUS status, String tipNothing, String tipError) {
        // A null status is ignored. NOTHING and ERROR show their matching tip text, INVISIBLE
        // takes no text, and any other value leaves the layout unchanged.
        if(status==null) return;
        switch (status){
            case NOTHING:
                mStatusLayout.controlDiaplay(status,tipNothing);
                break;
            case INVISIBLE:
                mStatusLayout.controlDiaplay(status);
                break;
            case ERROR:
                mStatusLayout.controlDiaplay(status,tipError);
                break;
        }
    }

    @Override
    public void doFinish() {
        finish();
    }

    @Override
    public void goSearchMajor(String nowMajorID, String nowMajorPID,String schools,int from) {
        Intent intent = new Intent();
        // SearchMajorActivity defines its own extra keys, so the values are copied into its key
        // names rather than this class's.
        intent.setClass(this, SearchMajorActivity.class);
        intent.putExtra(SearchMajorActivity.NOW_MAJORID, nowMajorID);
        intent.putExtra(SearchMajorActivity.NOW_MAJOR_PID, nowMajorPID);
        intent.putExtra(SearchMajorActivity.MAJOR_SCHOOL,schools);
        intent.putExtra(SearchMajorActivity.MAJOR_SCHOOL_TYPE,from);
        startActivity(intent);
    }

    @Override
    public void hideSearchSoftInput() {
        mSearchLayout.hideSoftInput();
    }

    @Override
    public void setIsShowTitle(boolean isShow) {
        mNewAppTitle.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setIsShowSearchLayout(boolean isShow) {
        mSearchLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean getIsSearchLayoutVisiable() {
        // Returns true only while the overlay is VISIBLE; GONE and INVISIBLE both count as hidden.
        return mSearchLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void goBrowser(String url) {
        ArouterTurn.getAppService().analysisUrl(this,url);
    }

    @Override
    public void clearSearchContent() {
        mSearchLayout.clearContent();
    }

    @Override
    public void onCreateSubjectAdapter(LinkedList<BaseDataProvider> dataProviders) {
        // onCreateSubjectAdapter must run before notifySubjectData, which uses mSubjectAdapter
        // without a null check.
        mSubjectAdapter = new MajorSubjectAdapter(this, dataProviders);
        mSubjectListView.setAdapter(mSubjectAdapter);
    }

    @Override
    public void notifySubjectData() {
        mSubjectAdapter.notifyDataSetChanged();
    }

    @Override
    public void setTitleRightContent(String content){
        mNewAppTitle.setRightButtonTitleOrImage(true,content,0);
    }

    @Override
    public void clearTitleRightLisenter() {
        // Clearing the listener stops the right title button from opening the feedback panel,
        // whatever text it shows.
        mNewAppTitle.setOnRightButtonClickListener(null);
    }
}
