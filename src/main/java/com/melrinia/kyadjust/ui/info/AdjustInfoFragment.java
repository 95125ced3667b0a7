/*
 * Shows a paged news list in a pull-to-refresh view and loads it from a server endpoint chosen by
 * an info type (0 for all, 1 for subscribed) and an optional search word, both passed in through
 * the fragment arguments. Several things clear the list and restart it from offset 0: the first
 * load, each OnExamInfoSettingFinish event and a tap on the retry status view. Pulling up appends
 * the next page, starting at the current item count. The isLoading flag is set before a request
 * and cleared when it ends, so overlapping pulls are dropped. The subscription flag from the last
 * response decides two things: whether tapping a subscription-only item opens it or prompts the
 * user to subscribe, and whether the settings panel is shown.
 */
package com.melrinia.kyadjust.ui.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kyadjust.Constant;
import com.melrinia.kyadjust.R;
import com.melrinia.kyadjust.model.BaseDataProvider;
import com.melrinia.kyadjust.model.NewsInfo;
import com.melrinia.kyadjust.model.OnExamInfoSettingFinish;
import com.melrinia.kyadjust.model.httpinterface.AdjustInfoListResponse;
import com.melrinia.kyadjust.ui.adapter.AdjustInfoListAdapter;
import com.melrinia.kyadjust.ui.setting.AdjustIntentSettingActivity;
import com.melrinia.kyadjust.util.AdjustUtility;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseFragment;
import com.daldaza.widget.CommonDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 资讯fragment
 */

public class AdjustInfoFragment extends KyBaseFragment implements View.OnClickListener{

    private PullToRefreshListView listView;
    /**
     * Backing list shared with the adapter; each change to it is followed by notifyDataSetChanged
     * so the ListView stays in step.
     */
    private LinkedList<BaseDataProvider> contentDataList;
    private AdjustInfoListAdapter contentAdapter;
    private StatusLayout mStatusLayout;
    /**
     * True from the start of doRefresh until onFinish or the delayed stopListRefreshStatus clears
     * it; both pull callbacks skip new requests while it is set.
     */
    private boolean isLoading = false;
    private static final String INFO_TYPE = "INFO_TYPE";
    private static final String INFO_SEARCH_WORD = "INFO_SEARCH_WORD";
    private int mInfoType = 0;//0 全部 1 订阅
    private String mSearchWord;//搜索关键字
    private LinearLayout mNoSetLayout;
    private TextView mGoSet;
    /**
     * Copied from the dingyue field of the latest successful response (1 means subscribed) and
     * read by the item click handler to gate subscription-only items.
     */
    private boolean isDingyue = false;

    /**
     * isAll true is stored as type 0 and false as type 1; onActivityCreated reads both values back
     * from the arguments.
     */
    public static AdjustInfoFragment getInstance(boolean isAll,String searchWord){
        AdjustInfoFragment fragment = new AdjustInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(INFO_TYPE,isAll ? 0 : 1);
        bundle.putString(INFO_SEARCH_WORD,searchWord);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Delivered on the main thread while registered, and reloads from the first page so the list
     * reflects the changed settings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIntentChangeEvent(OnExamInfoSettingFinish finish){
        if (!isAdded()){
            return;
        }
        if (finish == null){
            return;
        }

        getStatusTip().showProgress();
        autoRefresh();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Without arguments the defaults stay in place: type 0 and a null search word.
        if (getArguments() != null){
            mInfoType = getArguments().getInt(INFO_TYPE);
            mSearchWord = getArguments().getString(INFO_SEARCH_WORD);
        }

        // The progress shown here is hidden again in onFinish of the request that autoRefresh
        // starts.
        getStatusTip().showProgress();
        autoRefresh();
    }

    @Override
    protected View setView(LayoutInflater inflater, FrameLayout container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_adjustinfo, container);
    }

    @Override
    protected void initView() {
        listView = findView(R.id.fragment_adjustinfo_list);
        mStatusLayout = findView(R.id.status_layout);
        mNoSetLayout = findView(R.id.fragment_adjustinfo_nosettinglayout);
        mGoSet = findView(R.id.fragment_adjustinfo_goset);

        mNoSetLayout.setVisibility(View.GONE);
        // BOTH enables pull-down for a fresh first page and pull-up for the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void initOthers() {
        mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE);
        // The status layout serves as the list's empty view, so its states are only visible while
        // the adapter has no items.
        listView.setEmptyView(mStatusLayout);
        contentDataList = new LinkedList<>();
        contentAdapter = new AdjustInfoListAdapter(getActivity(),contentDataList);
        listView.setAdapter(contentAdapter);
    }

    /**
     * Empties the list before setting the refreshing state, which calls the refresh listener and
     * so doRefresh; with no items held, the offset is 0 whichever pull direction the listener
     * reports.
     */
    private void autoRefresh(){
        contentDataList.clear();
        contentAdapter.notifyDataSetChanged();
        listView.setRefreshing(false);
    }

    @Override
    protected void setListener() {
        mGoSet.setOnClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down requests offset 0 and replaces the list; a pull made while a request
                // is still running is ignored.
                if (!isLoading) {
                    doRefresh(refreshView, true);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up appends the next page; the isLoading check keeps it from overlapping a
                // running request.
                if (!isLoading) {
                    doRefresh(refreshView, false);
                }
            }
        });

        listView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (!isAdded()){
                    return;
                }
                // Image loading is paused during a fling and resumed in any other scroll state.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    Glide.with(AdjustInfoFragment.this).pauseRequests();
                } else {
                    Glide.with(AdjustInfoFragment.this).resumeRequests();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (!isAdded()) {
                    // The analytics call comes before every return, so each click is tracked
                    // whichever branch it takes.
                    SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
                    return;
                }
                // ListView positions count header views, so the header count is subtracted to
                // index the data list; with one header, position 1 maps to item 0.
                int mHeaderCount = listView.getRefreshableView().getHeaderViewsCount();
                if (contentDataList.get(position - mHeaderCount) instanceof NewsInfo) {
                    NewsInfo info = (NewsInfo) contentDataList.get(position - mHeaderCount);
                    if (info == null) {
                        SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
                        return;
                    }
                    // A subscription-only item tapped while the user is not subscribed shows the
                    // subscribe prompt instead of the article.
                    if (info.dingyue == 1 && !isDingyue) {//订阅并且未订阅
                        showDingyueNotice();
                        SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
                        return;
                    }
                    // A non-empty url is handed to the app service to resolve; otherwise the
                    // detail page is opened by the article id.
                    if (!TextUtils.isEmpty(info.url)) {
                        ArouterTurn.getAppService().analysisUrl(getActivity(), info.url);

                    } else {
                        try {
                            ArouterTurn.goToNewsDetailActivity(info.id, false);
                        } catch (Exception e) {

                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
            }
        });

        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                if (!isAdded()){
                    return;
                }
                // Fast repeated taps on the status view are ignored, so one tap starts one reload.
                if (TimeUtil.isFastDoubleClick()) {
                    return;
                }
                autoRefresh();
            }
        });
    }

    /**
     * The confirm button opens the intent settings screen, guarded against double taps; cancel
     * does nothing here.
     */
    private void showDingyueNotice(){
        if (!isAdded()){
            return;
        }
        CommonDialog dialog = new CommonDialog(getActivity(), false, new CommonDialog.CommonDialogBtnListener() {
            @Override
            public void onCommitClick() {
                if (TimeUtil.isFastDoubleClick()){
                    return;
                }
                AdjustIntentSettingActivity.startAdjustIntentSettingActivity(getActivity(), false);
            }

            @Override
            public void onCancelClick() {

            }
        }, true);
        dialog.setHideTitleLine();
        dialog.setButtonTextRes(getString(R.string.activity_adjust_helper_dingyue_qd), getString(R.string.info_btn_cancle_string));
        dialog.showMessage(getString(R.string.activity_adjust_helper_dingyuetip));
        dialog.show();
    }


    /**
     * isRefreshHeaderParam true means pull-down. A pull-down always requests offset 0; a pull-up
     * uses the number of items already held, so with 20 items shown the next request starts at 20.
     * The endpoint template is formatted with type, offset and search word in that order.
     */
    private void doRefresh(final PullToRefreshBase refreshView, final boolean isRefreshHeaderParam) {
        isLoading = true;
        int startIndex = 0;
        if (!isRefreshHeaderParam) {
            startIndex = contentDataList.size();
        }
        String urlFormat = new Constant().INTERFACE_URL_GET_ADJUST_LIST;
        String requstUrl = String.format(urlFormat,mInfoType,startIndex,mSearchWord);
        BaseHttpClient.get(getClass().getSimpleName(), requstUrl, new HttpLoadListener<AdjustInfoListResponse>() {

            @Override
            public void onStart() {
                if (!isAdded()){
                    return;
                }
                mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE);
            }

            @Override
            public void onSuccess(int code, AdjustInfoListResponse examIndexResponse) {
                if (!isAdded()){
                    return;
                }
                // A null body leaves the list and the status view as they were.
                if (examIndexResponse == null){
                    return;
                }
                // The status layout is switched to its NOTHING state; because it is the empty
                // view, it only shows if the list stays empty.
                mStatusLayout.controlDiaplay(StatusLayout.STATUS.NOTHING);
                if (examIndexResponse != null && examIndexResponse.res != null) {
                    // Old items are dropped only once a new first page has arrived, so a failed
                    // pull-down keeps the previous list.
                    if (isRefreshHeaderParam) {
                        contentDataList.clear();
                    }
                    contentDataList.addAll(examIndexResponse.res.list);
                    contentAdapter.notifyDataSetChanged();
                    if (!isRefreshHeaderParam){
                        // Only pull-up loads report on the end of the data; a first-page load
                        // never does.
                        AdjustUtility.showRefreshHaveNoMoreDataNew(String.valueOf(examIndexResponse.res.list.size()),examIndexResponse.res.psize);
                    }
                    // The settings panel shows only for type 1 when the user is not subscribed:
                    // type 1 with dingyue 0 shows it, and type 0 never does.
                    isDingyue = examIndexResponse.res.dingyue == 1;
                    if (mInfoType == 1 && !isDingyue){
                        mNoSetLayout.setVisibility(View.VISIBLE);
                    }else{
                        mNoSetLayout.setVisibility(View.GONE);
                    }

                    // The notice value reaches the host only when the host is an
                    // AdjustInfoActivity; other hosts skip it.
                    if (getActivity() instanceof AdjustInfoActivity){
                        ((AdjustInfoActivity)getActivity()).setIsShowRedPoint(examIndexResponse.res.notice);
                    }
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                if (!isAdded()){
                    return;
                }
                // ERROR state lets the status view act as a retry button through the callback set
                // in setListener.
                mStatusLayout.controlDiaplay(StatusLayout.STATUS.ERROR);
                stopListRefreshStatus(refreshView);
            }

            @Override
            public void onFinish() {
                if (!isAdded()){
                    return;
                }
                // Refreshes the adapter, hides the progress and ends the pull state, whether the
                // request succeeded or failed.
                contentAdapter.notifyDataSetChanged();
                getStatusTip().hideProgress();
                isLoading = false;
                stopListRefreshStatus(refreshView);
            }
        });
    }

    /**
     * Completion is posted 200 ms later on the refresh view; the list then leaves its refreshing
     * state and isLoading is cleared again.
     */
    private void stopListRefreshStatus(final PullToRefreshBase refreshView) {
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
                isLoading = false;
            }
        }, 200);
    }

    @Override
    public void onDestroy() {
      super.onDestroy();
        // Exceptions from unregistering are swallowed so onDestroy always completes.
        try{
            EventBus.getDefault().unregister(this);
        }catch (Exception e){

        }
    }

    @Override
    public void onClick(View view) {
        // Clicks inside the fast-double-click window, or after the fragment is detached, do
        // nothing but are still tracked.
        if (!TimeUtil.isFastDoubleClick() && isAdded()){
            if (view.getId() == R.id.fragment_adjustinfo_goset){
                AdjustIntentSettingActivity.startAdjustIntentSettingActivity(getActivity(),false);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }else{
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
