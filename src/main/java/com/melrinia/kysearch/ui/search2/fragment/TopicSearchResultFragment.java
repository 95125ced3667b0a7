/*
 * Lists topic items for a school and major pair, one page at a time. getTopic stores both ids,
 * clears the view, resets the paging model and requests page 1. Load-more requests the next page
 * while total is greater than page times ten. A response whose ids no longer match the stored pair
 * is ignored. The add-topic button opens a web page whose address depends on ADConfigs.ISTest.
 */
package com.melrinia.kysearch.ui.search2.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs;
import com.example.qzplatformbase.interfaces.MainFLowLoadMordListener;
import com.google.gson.reflect.TypeToken;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.KyBaseApp;
import com.melrinia.kysearch.Constant;
import com.melrinia.kysearch.R;
import com.melrinia.kysearch.model.GlobalSearchTypeEnum;
import com.melrinia.kysearch.model.GlobalTopicSearchListModel;
import com.melrinia.kysearch.ui.search2.bean.TopicBean;
import com.melrinia.kysearch.ui.search2.listener.TopicItemClickListener;
import com.melrinia.kysearch.ui.view.TopicFlowShowView;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.BaseApplication;
import com.daldaza.base.KyBaseFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.qz.network.OkHttpUtils;
import com.garrora.qz.network.interfaces.HttpResponseCallback;
import com.garrora.qz.network.params.HttpResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class TopicSearchResultFragment extends KyBaseFragment implements View.OnClickListener {
    private TopicFlowShowView topicFlowView;
    private StatusLayout mStatusLayout;
    /**
     * Created in initOthers and handed to the view in setListener.
     */
    private ArrayList<TopicBean> topicBeans;
    private LinearLayout tvAddTopic;
    /**
     * Together with majorId, set only by getTopic; the retry check and the stale-response check
     * both compare against them.
     */
    private String schoolId;
    private String majorId;
    private static final String GLOBAL_SEARCH_TYPE = "GLOBAL_SEARCH_TYPE";
    /**
     * Model parsed from the last successful page. It is null before the first success and after
     * getTopic, and load-more does nothing while it is null.
     */
    private GlobalTopicSearchListModel topicSearchListModel;

    /**
     * 获取当前界面的实例
     */
    public static TopicSearchResultFragment getNewFragmentInstance(GlobalSearchTypeEnum typeEnum) {
        TopicSearchResultFragment fragment = new TopicSearchResultFragment();
        if (typeEnum != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(GLOBAL_SEARCH_TYPE, typeEnum.getValue());
            fragment.setArguments(bundle);
        }
        return fragment;
    }
    @Override
    protected View setView(LayoutInflater inflater, FrameLayout container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_topic_search_result, container);
    }

    @Override
    protected void initView() {
        topicFlowView = (TopicFlowShowView) findView(R.id.topic_view);
        mStatusLayout = (StatusLayout)  findView(R.id.status_layout);
        mStatusLayout.setEmptyValue("当前暂无真题，可以去添加真题哦～");
        tvAddTopic = (LinearLayout) findView(R.id.tv_addtopic);
        getStatusTip().setLoadingBackground(R.color.transparent);
    }

    @Override
    protected void initOthers() {
        topicBeans = new ArrayList<>();
    }
    @Override
    protected void setListener() {
        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                if (topicFlowView!=null){
                    topicFlowView.clearDataList();
                }
                // Retry restarts at page 1, and only when both ids are set.
                if (!TextUtils.isEmpty(schoolId)&&!TextUtils.isEmpty(majorId)) {
                    getData(schoolId,majorId,1);
                }
            }
        });
        topicFlowView.setDataList("5",topicBeans,new TopicItemClickListener() {
            @Override
            public void onClick(TopicBean item) {
                ArouterTurn.getAppService().analysisUrl(getActivity(),item.getUrl());
            }
        });

        topicFlowView.setMainFLowLoadMordListener(new MainFLowLoadMordListener() {
            @Override
            public void loadMorListener() {
                if (topicSearchListModel!=null){
                    // Example: total 25 on page 2 gives 25 > 20, so page 3 is requested; on page
                    // 3, 25 > 30 is false and the no-more-data toast appears.
                    if (topicSearchListModel.total > topicSearchListModel.page * 10){
                        getData(schoolId,majorId,topicSearchListModel.page+1);
                    }else{
                        CustomToast.makeText("已经没有更多数据了",Toast.LENGTH_SHORT);
                    }
                }
            }
        });

        tvAddTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url;
                // Picks the test or production address from the ISTest flag, then opens it in the
                // search H5 web activity.
                if (ADConfigs.ISTest) {
                    url = "https://test-static.searchapp.example/material/topic";
                } else {
                    url = "https://static.searchapp.example/material/topic";
                }

                ArouterTurn.goToH5WebViewActivityFromSearch(getActivity(),url);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    /**
     * Entry point for a new school and major. Clearing the model stops load-more from paging from
     * the old results before page 1 of the new pair arrives.
     */
    public void getTopic(String schooId,String magId){
        this.schoolId = schooId;
        this.majorId = magId;
        if (topicFlowView!=null){
            topicFlowView.clearDataList();
        }
        topicSearchListModel = null;
        getData(schooId,magId,1);
    }

    @Override
    public void onClick(View v) {
        // A fast double click is tracked and then returns early; both branches only record the
        // click.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void getData(final String sId, final String mId, final int page){
        // The two ids and the page number fill the request URL in that order.
        String url = String.format(new Constant().GLOBAL_TOPIC_SEARCH, sId, mId , page);
        OkHttpUtils.get("v1", KyBaseApp.getApplication(), url, new HttpResponseCallback() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                // A response for a school/major that is no longer current is ignored.
                if (!TextUtils.equals(sId, schoolId) || !TextUtils.equals(mId, majorId)) {
                    return;
                }
                String oChildStr = response.getResult();
                try {
                    JSONObject topicList = new JSONObject(oChildStr);
                    // Only status 200 is parsed; any other status shows a parse-error toast and
                    // adds nothing.
                    if(topicList.optInt("status") == 200){
                        Type type = new TypeToken<GlobalTopicSearchListModel>(){}.getType();

                        // The model is replaced by each page, so its page and total always
                        // describe the latest page that loaded.
                        topicSearchListModel = (GlobalTopicSearchListModel) BaseApplication.getApplication().getGson().fromJson(topicList.optString("result"), type);
                        if (topicSearchListModel.getList() != null && topicFlowView != null) {
                            topicFlowView.addDataList(topicSearchListModel.getList());
                        }

                    }else{
                        CustomToast.makeText("返回数据解析错误",Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    // A parse exception only prints its stack trace; the status update below still
                    // runs.
                    e.printStackTrace();
                }
                // Even after an error the state is set from the view's item count, so earlier
                // pages stay visible.
                if (topicFlowView.getDataListSize()>0){
                    mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE);
                }else{
                    mStatusLayout.controlDiaplay(StatusLayout.STATUS.NOTHING,"当前暂无真题，可以去添加真题哦～");
                }
            }

            @Override
            public void onRequestFailed(String message) {
                // A failed request only shows a toast; the list and status layout keep their
                // current state.
                CustomToast.makeText(message,Toast.LENGTH_SHORT);
            }

            @Override
            public void networkConnectedStatus(boolean isConnected) {
                // Warns only when the callback reports that the network is disconnected.
                if (!isConnected) {
                    CustomToast.makeText("请连接网络", Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
