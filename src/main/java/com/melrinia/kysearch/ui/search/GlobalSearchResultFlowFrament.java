/*
 * Shows feed-style search results for one tab: pages are fetched from a news search endpoint and
 * rendered by MainFlowShowView. setSearchInfo, a word picked in the panel and the picture or video
 * filter each reset the list and request page 1. Reaching the end of the list requests the next
 * page while the last parsed model reports more pages. A requestSeq counter is bumped on every
 * reset and captured by each request, so responses that arrive after a newer reset are dropped. An
 * empty word shows the SearchWordView panel instead of a request.
 */
package com.melrinia.kysearch.ui.search;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.example.qzplatformbase.bean.FlowViewItemBean;
import com.example.qzplatformbase.interfaces.MainFLowItemClickListener;
import com.example.qzplatformbase.interfaces.MainFLowLoadMordListener;
import com.example.qzplatformbase.util.PlatFormBaseArouterTurnKt;
import com.example.qzplatformbase.util.PlatFormSensorUtils;
import com.example.qzplatformbase.view.MainFlowShowView;
import com.google.gson.reflect.TypeToken;
import com.melrinia.kybaseapp.KyBaseApp;
import com.melrinia.kysearch.R;
import com.melrinia.kysearch.model.GlobalSearchPlatFormModel;
import com.melrinia.kysearch.model.GlobalSearchTypeEnum;
import com.melrinia.kysearch.ui.view.SearchWordView;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.daldaza.BaseApplication;
import com.daldaza.base.KyBaseFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.qz.network.OkHttpUtils;
import com.garrora.qz.network.interfaces.HttpResponseCallback;
import com.garrora.qz.network.params.HttpResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

public class GlobalSearchResultFlowFrament extends KyBaseFragment {

    private StatusLayout mStatusLayout;
    private SearchWordView mSearchWordView;

    private static final String GLOBAL_SEARCH_TYPE = "GLOBAL_SEARCH_TYPE";
    private TextView tvPicture;
    private TextView tvVideo;
    private Drawable pictureDrawable;
    private Drawable pictureSelectedDrawable;
    private Drawable videoDrawable;
    private Drawable videoSelectedDrawable;

    private MainFlowShowView mainFlowShowView; // 信息流的展示
    /**
     * This list is handed to MainFlowShowView at setup. After each applied response, its size
     * decides whether the status layout is hidden or shows the empty status.
     */
    private ArrayList<FlowViewItemBean> flowList = new ArrayList<>();
    /**
     * Holds the last parsed page of results. It is null after every reset until a response is
     * applied, so load-more does nothing in between.
     */
    GlobalSearchPlatFormModel globalPlatFormModel;
    String searchWord = "";
    String traceId = ""; // 唯一token，用于日志拼接
    /**
     * Tab value read from the fragment arguments; 0 when none were given.
     */
    int type = 0;
    private int selectedColor = 0;
    private int unselectedColor = 0;

    /**
     * Filter sent as info_type[]: the picture option sets "0", the video option sets "1", and an
     * empty value means no filter parameter is sent.
     */
    private String infoType = "";
    /**
     * Request generation counter, checked on arrival in onRequestSuccess.
     */
    private int requestSeq = 0;


    /**
     * Stores the tab value under GLOBAL_SEARCH_TYPE. A null enum sets no arguments, which
     * initOthers reads as type 0.
     */
    public static GlobalSearchResultFlowFrament getNewFragmentInstance(GlobalSearchTypeEnum typeEnum) {
        GlobalSearchResultFlowFrament frament = new GlobalSearchResultFlowFrament();
        if (typeEnum != null) {
            Bundle b = new Bundle();
            b.putInt(GLOBAL_SEARCH_TYPE, typeEnum.getValue());
            frament.setArguments(b);
        }
        return frament;
    }

    @Override
    protected View setView(LayoutInflater inflater, FrameLayout viewGroup, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_globalsearch_result_flow, viewGroup);
    }

    @Override
    protected void initView() {
        mSearchWordView = (SearchWordView) findView(R.id.globalsearch_result_searchword_layout);
        mStatusLayout = (StatusLayout) findView(R.id.status_layout);
        getStatusTip().setLoadingBackground(R.color.transparent);
        mainFlowShowView = (MainFlowShowView) findView(R.id.mainFlowShowView);
        tvPicture = (TextView) findView(R.id.tvPicture);
        tvVideo = (TextView) findView(R.id.tvVideo);
        // Throws if the fragment has no context; the later calls here use getContext unchecked.
        selectedColor = ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.color_c9000000);
        unselectedColor = ContextCompat.getColor(getContext() , R.color.color_99000000);

        pictureSelectedDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_platform_picture_tip_selected);
        // setCompoundDrawables draws with each drawable's own bounds, so each icon gets its
        // intrinsic size here. Without bounds the icons would draw at zero size.
        pictureSelectedDrawable.setBounds(0, 0, pictureSelectedDrawable.getIntrinsicWidth(), pictureSelectedDrawable.getIntrinsicHeight());
        pictureDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_platform_picture_tip);
        pictureDrawable.setBounds(0, 0, pictureDrawable.getIntrinsicWidth(), pictureDrawable.getIntrinsicHeight());
        videoSelectedDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_platform_video_filter_tip_selected);
        videoSelectedDrawable.setBounds(0, 0, videoSelectedDrawable.getIntrinsicWidth(), videoSelectedDrawable.getIntrinsicHeight());
        videoDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_platform_video_filter_tip);
        videoDrawable.setBounds(0, 0, videoDrawable.getIntrinsicWidth(), videoDrawable.getIntrinsicHeight());

        // Only the detail click is handled, by opening the item's article; ad, tag and tenant
        // clicks do nothing.
        mainFlowShowView.setDataList("5", flowList, new MainFLowItemClickListener() {
            @Override
            public void detailClickListener(int position, FlowViewItemBean flowViewBean) {
                PlatFormBaseArouterTurnKt.goToArticleDetailsActivity(flowViewBean);
            }

            @Override
            public void adClickListener(int position, FlowViewItemBean flowViewBean) {

            }

            @Override
            public void tagDetailClickListener(int position, FlowViewItemBean.Tag tagItem) {

            }

            @Override
            public void tenantClickListener(int position, FlowViewItemBean flowViewBean) {

            }
        });
        mainFlowShowView.setMainFLowLoadMordListener(new MainFLowLoadMordListener() {
            @Override
            public void loadMorListener() {
                // For example, current_page 2 with last_page 5 requests page 3. Once current_page
                // reaches last_page, a no-more-data toast is shown instead.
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
     * 设置搜索词并请求第一页数据，搜索词为空时显示搜索词面板
     */
    public void setSearchInfo(GlobalSearchTypeEnum typeEnum, String searchWord, boolean byClick) {
        // Clears the list and bumps requestSeq so any in-flight response is dropped. It also
        // resets the filter to none and restyles both options as unselected.
        mainFlowShowView.clearDataList();
        requestSeq++;
        globalPlatFormModel = null;
        infoType = "";
        handlePictureAndVideoShow();
        // Only the exact empty string opens the word panel and skips the request.
        if ("".equals(searchWord)) {
            setSearchWordIsVisibale(true);
            return;
        }
        // Kept so that load-more and filter requests reuse the word.
        this.searchWord = searchWord;
        setSearchWordToGlobalSearchView(searchWord);
        getData(searchWord, 1);
    }

    public void setSearchWordToGlobalSearchView(String word) {
        // Skipped when the fragment is not attached; host activities other than
        // GlobalSearchActivity are left alone.
        if (!isAdded()) {
            return;
        }
        if (getActivity() instanceof GlobalSearchActivity) {
            ((GlobalSearchActivity) getActivity()).setSearchContentText(word);
        }
    }

    public void initSearchWordInfo(GlobalSearchTypeEnum typeEnum) {
        mSearchWordView.setSearchTypeEnum(typeEnum);
    }


    public void setSearchWordIsVisibale(boolean visibale) {
        mSearchWordView.setVisibility(visibale ? View.VISIBLE : View.GONE);
        if (visibale) {
            mSearchWordView.resetHisWordInfo();
        }
    }

    @Override
    protected void initOthers() {
        type = getArguments() != null ? getArguments().getInt(GLOBAL_SEARCH_TYPE, 0) : 0;
        initSearchWordInfo(GlobalSearchTypeEnum.getTypeEnum(type));
    }

    @Override
    protected void setListener() {
        mSearchWordView.setOnSearchWordViewWordSelectedListener(new SearchWordView.OnSearchWordViewWordSelectedListener() {
            @Override
            public void onWordSelected(String word, String msg) {
                GlobalSearchResultFlowFrament.this.searchWord = word;
                setSearchInfo(GlobalSearchTypeEnum.getTypeEnum(type), searchWord, false);
                setSearchWordToGlobalSearchView(searchWord);
            }
        });

        tvPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing a filter keeps the current word and refetches from page 1. Choosing the
                // same filter again repeats the request; only setSearchInfo sets it back to none.
                infoType = "0";
                PlatFormSensorUtils.getInstance().handlePlatFormFilterBuriedPoint("5", "1"); // 神策埋点
                handlePictureAndVideoShow(); // 处理ui样式
                getSelectBookCommentList(); // 调用请求接口刷新数据
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoType = "1";
                PlatFormSensorUtils.getInstance().handlePlatFormFilterBuriedPoint("5", "2"); // 神策埋点
                handlePictureAndVideoShow();
                getSelectBookCommentList();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Performs the same reset as setSearchInfo but leaves the filter and the panel alone. It
     * clears the list, invalidates in-flight responses and drops the paging model, then requests
     * page 1 with the stored word.
     */
    private void getSelectBookCommentList() {
        mainFlowShowView.clearDataList();
        requestSeq++;
        globalPlatFormModel = null;
        getData(searchWord, 1);
    }

    /*
    处理筛选选项的处理
     */
    private void handlePictureAndVideoShow() {
        // An option is bold, darker and shows its selected icon only when infoType matches it.
        // With an empty infoType, both options show as unselected.
        if(infoType.equals("0")) {
            tvPicture.getPaint().setFakeBoldText(true);
            tvPicture.setTextColor(selectedColor);
            tvPicture.setCompoundDrawables(null, null, pictureSelectedDrawable, null);
        } else {
            tvPicture.getPaint().setFakeBoldText(false);
            tvPicture.setTextColor(unselectedColor);
            tvPicture.setCompoundDrawables(null, null, pictureDrawable, null);
        }

        if(infoType.equals("1")) {
            tvVideo.getPaint().setFakeBoldText(true);
            tvVideo.setTextColor(selectedColor);
            tvVideo.setCompoundDrawables(null, null, videoSelectedDrawable, null);
        } else {
            tvVideo.getPaint().setFakeBoldText(false);
            tvVideo.setTextColor(unselectedColor);
            tvVideo.setCompoundDrawables(null, null, videoDrawable, null);
        }
    }

    /**
     * 请求数据
     * @param mSearchWord 搜索词
     * @param page 页码
     */
    private void getData(String mSearchWord, final int page) {
        String requestUrl;
        // Percent-encodes the word so spaces and reserved characters stay inside the parameter;
        // for example, "a&b" becomes a%26b.
        String encodedWord = Uri.encode(mSearchWord);
        // For the word java, page 2 and the video filter, the query is
        // search_content=java&page=2&info_type[]=1. With no filter, the last parameter is left
        // off.
        if (infoType.isEmpty()) {
            requestUrl = "https://api.studyapp.example/api-cpp/news/search?search_content=" + encodedWord + "&page=" + page;
        } else {
            requestUrl = "https://api.studyapp.example/api-cpp/news/search?search_content=" + encodedWord + "&page=" + page + "&info_type[]=" + infoType;
        }

        // Captured now and compared when the response arrives. A reset in between raises
        // requestSeq, so this response is then ignored.
        final int seq = requestSeq;
        OkHttpUtils.get("v1", KyBaseApp.getApplication(), requestUrl, new HttpResponseCallback() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                try {
                    // This return leaves the whole callback, so a stale response changes neither
                    // the list nor the status layout.
                    if (httpResponse == null || mainFlowShowView == null || seq != requestSeq) return;

                    String result = httpResponse.getResult();
                    if (page == 1) { // 只获取首次加载时候的统一token
                        traceId = httpResponse.getTraceId(); // 因为下拉加载也需要token相同，故只在第一页取token值
                    }
                    // Keeps request_id non-null when the response carries no trace id.
                    if (traceId == null) {
                        traceId = "";
                    }

                    JSONObject jsonObject = new JSONObject(result);

                    // Only a status of 200 is parsed; the page model is read from the result field
                    // with the app's Gson instance.
                    if(jsonObject.optInt("status") == 200) {
                        Type type = (new TypeToken<GlobalSearchPlatFormModel>() {
                        }).getType();

                        globalPlatFormModel = (GlobalSearchPlatFormModel) BaseApplication.getApplication().getGson().fromJson(jsonObject.optString("result"), type);
                        int position = 0;
                        // Positions are zero-based within each page: the third item of page 2 gets
                        // page number 2 and position 2, along with the trace id taken on page 1.
                        for (FlowViewItemBean b:globalPlatFormModel.getData()) { // 为每一次请求返回的数据的每一项赋值相同的唯一token值，组成日志所需的参数
                            b.setRequest_id(traceId); // model类request_id
                            b.setImps_pageNum(page);
                            b.setImps_position(position);
                            position++;
                        }
                        if(globalPlatFormModel.getData() != null) {
                            mainFlowShowView.addDataList(globalPlatFormModel.getData());
                        }
                    } else {
                        CustomToast.makeText("返回数据解析错误", Toast.LENGTH_SHORT);
                    }

                } catch (org.json.JSONException | com.google.gson.JsonParseException e) {
                    e.printStackTrace();
                    CustomToast.makeText("返回数据解析错误", Toast.LENGTH_SHORT);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The word panel is hidden in both branches. Only the status differs: hidden when
                // the list has items, NOTHING when it is empty.
                if(flowList.size() > 0) {
                    setSearchWordIsVisibale(false);
                    mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE);
                } else {
                    setSearchWordIsVisibale(false);
                    mStatusLayout.controlDiaplay(StatusLayout.STATUS.NOTHING);
                }

            }

            // A failed request only shows the given tip; the list, panel and status layout stay as
            // they were.
            public void onRequestFailed(String errorTip) {
                CustomToast.makeText(errorTip, Toast.LENGTH_SHORT);
            }

            public void networkConnectedStatus(boolean isConnected) {
                // The toast appears only when the connection is reported as down.
                if (!isConnected) {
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
