/*
 * Shows search results for a word as a paged content feed and passes a clicked item to
 * goToArticleDetailsActivity. setSearchInfo starts a search: it bumps searchGeneration, clears the
 * feed and the saved page model, then asks getData for page 1. getData sends an HTTP GET, parses
 * the reply into a GlobalSearchPlatFormModel, stamps each item with the trace id, page and
 * position, and appends the items. Scrolling to the end requests the next page while the saved
 * model says one remains. initView must run before any search, because setSearchInfo uses the feed
 * view it sets up.
 */
package com.melrinia.kysearch.ui.search2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.example.qzplatformbase.bean.FlowViewItemBean;
import com.example.qzplatformbase.interfaces.MainFLowItemClickListener;
import com.example.qzplatformbase.interfaces.MainFLowLoadMordListener;
import com.example.qzplatformbase.util.PlatFormBaseArouterTurnKt;
import com.google.gson.reflect.TypeToken;
import com.melrinia.kybaseapp.KyBaseApp;
import com.melrinia.kysearch.R;
import com.melrinia.kysearch.model.GlobalSearchPlatFormModel;
import com.melrinia.kysearch.model.GlobalSearchTypeEnum;
import com.melrinia.kysearch.ui.search2.GlobalNewSearchActivity;
import com.melrinia.kysearch.ui.view.ContentFlowShowView;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.daldaza.BaseApplication;
import com.daldaza.base.KyBaseFragment;
import com.garrora.qz.network.OkHttpUtils;
import com.garrora.qz.network.interfaces.HttpResponseCallback;
import com.garrora.qz.network.params.HttpResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class ContentSearchResultFragment extends KyBaseFragment {
    private ContentFlowShowView mainFlowShowView;
    private ArrayList<FlowViewItemBean> flowList = new ArrayList<>();
    String searchWord = "";
    private StatusLayout mStatusLayout;
    /**
     * Model of the most recent page; it is null before the first reply and after each new search,
     * and while it is null load-more does nothing.
     */
    GlobalSearchPlatFormModel globalPlatFormModel;

    private static final String GLOBAL_SEARCH_TYPE = "GLOBAL_SEARCH_TYPE";

    int type = 0;

    /**
     * A null type stores no arguments, so initOthers falls back to type 0.
     */
    public static ContentSearchResultFragment getNewFragmentInstance(GlobalSearchTypeEnum type) {
        ContentSearchResultFragment fragment = new ContentSearchResultFragment();
        if (type != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(GLOBAL_SEARCH_TYPE, type.getValue());
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected View setView(LayoutInflater inflater, FrameLayout container, Bundle savedInstanceState) {
        // With a non-null root, this inflate call attaches the layout to container and returns
        // container, not the inflated layout.
        return inflater.inflate(R.layout.fragment_content_search_result, container);
    }


    String traceId = "";

    @Override
    protected void initView() {
        mStatusLayout = (StatusLayout) findView(R.id.status_layout);//加载弹框
        mStatusLayout.setEmptyValue("暂时没有内容，搜索其他内容试试～");
        getStatusTip().setLoadingBackground(R.color.transparent);

        mainFlowShowView = (ContentFlowShowView) findView(R.id.mainFlowShowView);
        mainFlowShowView.setDataList("5", flowList, new MainFLowItemClickListener() {
            @Override
            public void detailClickListener(int position, FlowViewItemBean flowViewItemBean) {
                PlatFormBaseArouterTurnKt.goToArticleDetailsActivity(flowViewItemBean);
            }

            @Override
            public void adClickListener(int position, FlowViewItemBean flowViewItemBean) {

            }

            @Override
            public void tagDetailClickListener(int position, FlowViewItemBean.Tag flowViewItemBean) {

            }

            @Override
            public void tenantClickListener(int position, FlowViewItemBean flowViewItemBean) {

            }

        });
        mainFlowShowView.setMainFLowLoadMordListener(new MainFLowLoadMordListener() {
            @Override
            public void loadMorListener() {

                // Pages advance only while last_page exceeds current_page: with current 2 and last
                // 3 it asks for page 3; with current 3 and last 3 it shows the no-more toast.
                if (globalPlatFormModel != null) {
                    if (globalPlatFormModel.last_page > globalPlatFormModel.current_page) {
                        getData(searchWord, globalPlatFormModel.current_page + 1);
                    } else {
                        CustomToast.makeText("已经没有更多数据了", Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    /**
     * The generation bump comes before getData so the new request captures the new value and any
     * reply still in flight for the old word is dropped. Clearing the model keeps load-more from
     * asking for an old page, and resetting infoType means page 1 is sent without an info_type[]
     * filter.
     */
    public void setSearchInfo(GlobalSearchTypeEnum typeEnum, String searchWord, boolean isByClick) {
        searchGeneration++;
        mainFlowShowView.clearDataList();
        globalPlatFormModel = null;
        infoType = "";
        this.searchWord = searchWord;
        getData(searchWord, 1);
    }

    /**
     * Needs a GlobalNewSearchActivity host; the cast throws for any other activity, and a detached
     * fragment gets null and does nothing.
     */
    public void setSearchWordIsVisibale(boolean isVisibale){
        GlobalNewSearchActivity activity = (GlobalNewSearchActivity) getActivity();
        if (activity != null) {
            activity.setSearchWordIsVisible(isVisibale);
        }
    }
    @Override
    protected void initOthers() {
        Bundle args = getArguments();
        type = args != null ? args.getInt(GLOBAL_SEARCH_TYPE, 0) : 0;

    }

    /**
     * Empty means no info_type[] parameter is sent; otherwise its value is appended to every page
     * request.
     */
    private String infoType = "";

    /**
     * Bumped on every new search so that responses from an earlier search are ignored.
     */
    private int searchGeneration = 0;

    @Override
    protected void setListener() {

    }

    private void getSelectBookCommentList() {
        mainFlowShowView.clearDataList();
        getData(searchWord, 1);
    }

    private void getData(final String mSearchWord, final int page) {
        String s = "";
        // Captured now and compared when the reply arrives; a later setSearchInfo makes the two
        // values differ.
        final int generation = searchGeneration;
        // The word goes in as it is: OkHttpUtils.get encodes each query value (encoding it here
        // too sent "%E6..." as the word). String.valueOf turns a null word into the text "null".
        String encodedWord = String.valueOf(mSearchWord);
        if (infoType.isEmpty()) {
            s = "https://api.search-service.example/api-cpp/news/search?search_content=" + encodedWord + "&page=" + page;
        } else {
            s = "https://api.search-service.example/api-cpp/news/search?search_content=" + encodedWord + "&page=" + page + "&info_type[]=" + infoType;
        }

        OkHttpUtils.get("v1", KyBaseApp.getApplication(), s, new HttpResponseCallback() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                try {
                    // The return leaves the whole method, so stale replies also skip the status
                    // update below.
                    if (httpResponse == null || mainFlowShowView == null || generation != searchGeneration) {
                        return;
                    }
                    String result = httpResponse.getResult();
                    if (page == 1) {
                        //第一页记录 traceId
                        traceId = httpResponse.getTraceId();
                    }
                    // Later pages reuse the page-1 trace id, and a null id becomes an empty string
                    // so items are never stamped with null.
                    if (traceId == null) {
                        traceId = "";
                    }

                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("status");
                    if (status == 200) {
                        Type type = new TypeToken<GlobalSearchPlatFormModel>() {
                        }.getType();
                        // Each successful page replaces the saved model, so its current_page and
                        // last_page drive the next load-more.
                        globalPlatFormModel = BaseApplication.getApplication().getGson().fromJson(jsonObject.optString("result"), type);

                        if (globalPlatFormModel != null) {
                            // Positions restart at 0 on every page: a page 2 reply with three
                            // items stamps them 0, 1 and 2, each with pageNum 2.
                            int imps_position = 0;
                            for (FlowViewItemBean flowViewItemBean : globalPlatFormModel.getData()) {
                                flowViewItemBean.setRequest_id(traceId);
                                flowViewItemBean.setImps_pageNum(page);
                                flowViewItemBean.setImps_position(imps_position);
                                imps_position++;
                            }
                            if (globalPlatFormModel.getData() != null) {
                                mainFlowShowView.addDataList(globalPlatFormModel.getData());
                            }
                        }
                    } else {
                        // On a non-200 status the saved model is left as it was, so paging stays
                        // on the last good page.
                        CustomToast.makeText("返回数据解析错误", Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    // Parse errors are only printed, and control still reaches the status update
                    // below.
                    e.printStackTrace();
                }

                // In both branches the search word is hidden; the empty message appears only when
                // the feed holds no items at all, counting earlier pages.
                if (mainFlowShowView.getDataListSize() > 0) {
                    setSearchWordIsVisibale(false);
                    mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE);
                } else {
                    setSearchWordIsVisibale(false);
                    mStatusLayout.controlDiaplay(StatusLayout.STATUS.NOTHING,"暂时没有内容，搜索其他内容试试～");
                }
            }

            @Override
            public void onRequestFailed(String s) {
                // Only a toast is shown: the saved model is unchanged, so the next load-more
                // requests the same page again.
                CustomToast.makeText(s, Toast.LENGTH_SHORT);
            }

            @Override
            public void networkConnectedStatus(boolean b) {
                if (!b) {
                    CustomToast.makeText("请连接网络", Toast.LENGTH_SHORT);
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
