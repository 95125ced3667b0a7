/*
 * Shows a search box whose text is sent as a major-name query; the matching majors come back
 * grouped under their master_type_text in a list whose pull gesture is turned off. The constructor
 * inflates the views, then binds the adapter, then wires the listeners, and the listeners depend
 * on the first two steps. Each non-empty text change and each non-empty search tap stores the word
 * and calls getMajorInfo. On success, that request refills searchDataList in place for the
 * adapter. An empty search tap reports a cancel, and a tapped MajorModel row reports a selection,
 * both through SearchMajorListener when one is set.
 */
package com.melrinia.kyuserinfo.ui.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kyuserinfo.Constant;
import com.melrinia.kyuserinfo.R;
import com.melrinia.kyuserinfo.model.MajorModel;
import com.melrinia.kyuserinfo.model.MajorSearchModel;
import com.melrinia.kyuserinfo.ui.adapter.MajorSearchAdapter;
import com.melrinia.kywidgetlib.search.CustomSearchView;
import com.daldaza.BaseApplication;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz;
import com.garrora.qz.network.params.BaseResponseResult;
import com.garrora.qz.network.utils.KotlinOkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SearchMajorView extends LinearLayout {
    private Activity mActivity;
    private CustomSearchView mSearchView;
    private PullToRefreshListView mSearchListView;
    private MajorSearchAdapter mSearchAdapter;
    /**
     * The same list object is handed to the adapter in initViewsDate, so results must be cleared
     * and refilled in place and notified; assigning a new list would leave the adapter on the old
     * one.
     */
    private LinkedList<MajorSearchModel> searchDataList;
    private SearchMajorListener mListener;
    private String searchWord = "";
    private String nowSchoolIds = "";//当前选择的学校
    /**
     * A result whose id equals this value is flagged isSelected when results arrive; an empty
     * value flags nothing.
     */
    public String nowMajorId = "";//当前选择的专业ID
    private static final String HTTP_TAG = "MAJOR_SEARCH";

    public SearchMajorView(Activity context, SearchMajorListener listener, String nowMajorId, String ids) {
        super(context);
        mActivity = context;
        mListener = listener;
        this.nowMajorId = nowMajorId;
        this.nowSchoolIds = ids;
        initLayout();
        initViewsDate();
        initListener();
    }

    private void initLayout() {

        LayoutInflater.from(mActivity).inflate(R.layout.view_search_major_layout, this, true);

        mSearchListView = (PullToRefreshListView) findViewById(R.id.activity_searchmajor_listview);
        mSearchView = (CustomSearchView) findViewById(R.id.activity_searchmajor_searchview);
        mSearchListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        mSearchListView.setEmptyView(findViewById(R.id.activity_searchmajor_searchemptyview));
        findViewById(R.id.activity_searchmajor_searchemptyview).setVisibility(View.GONE);
        // DISABLED turns off pull-to-refresh gestures, so the widget behaves as a plain list.
        mSearchListView.setMode(PullToRefreshBase.Mode.DISABLED);

    }

    private void initViewsDate() {
        searchDataList = new LinkedList<MajorSearchModel>();
        mSearchAdapter = new MajorSearchAdapter(mActivity, searchDataList);
        mSearchListView.setAdapter(mSearchAdapter);
        // The box starts empty, so the action button starts with cancel text; the text-change
        // listener switches it to search text once something is typed.
        mSearchView.setDoSearchBtnText(mActivity.getString(R.string.searchview_canclesearch_text));
        mSearchView.setDefaultTipText(mActivity.getString(R.string.searchview_searchmajor_tiptext));
    }


    private void initListener() {
        mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a position whose adapter item is a MajorModel reaches the listener; any
                // other item is ignored, although it is still tracked below.
                if (mSearchListView.getRefreshableView().getAdapter().getItem(position) instanceof MajorModel) {
                    MajorModel city = (MajorModel) mSearchListView.getRefreshableView().getAdapter().getItem(position);
                    if (mListener != null) {
                        mListener.onMajorSelect(city);
                    }
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }

        });

        mSearchListView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The keyboard is hidden on the first touch of the list, and returning false
                // leaves scrolling and item clicks to the list itself.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mSearchView.hideSoftInput();
                }
                return false;
            }
        });

        mSearchView.setContentTextChangeListener(new CustomSearchView.OnSearchContentViewChange() {

            @Override
            public void onContentTextChange(String searchWordParam) {
                // Clearing the text only relabels the button; the previous results stay shown
                // until clearContent or a new search.
                if (TextUtils.isEmpty(searchWordParam)) {
                    mSearchView.setDoSearchBtnText(mActivity.getString(R.string.searchview_canclesearch_text));
                } else {
                    mSearchView.setDoSearchBtnText(mActivity.getString(R.string.searchview_search_text));
                    try {
                        searchWord = searchWordParam;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A request goes out on every keystroke. For example, typing "abc" sends
                    // queries for "a", "ab" and "abc", and the URL check in onRequestSuccess drops
                    // answers that arrive after a newer request has started.
                    getMajorInfo();
                }
            }

        });

        mSearchView.setSearchClickListener(new CustomSearchView.OnSearchBtnClick() {

            @Override
            public void onSearch(String searchWordParam) {
                // An empty box turns the button into a cancel action instead of a search.
                if (TextUtils.isEmpty(searchWordParam)) {
                    if (mListener != null) {
                        mListener.onCancleClick();
                    }
                } else {
                    searchWord = searchWordParam;
                    getMajorInfo();
                }
            }

        });
    }

    public void showSoftInput() {
        mSearchView.showSoftInput();
    }

    public void hideSoftInput() {
        mSearchView.hideSoftInput();
    }

    /**
     * Resets the box, empties the shown results and hides the keyboard, for reuse of the view.
     */
    public void clearContent() {
        mSearchView.setSearchContent("");
        searchDataList.clear();
        mSearchAdapter.notifyDataSetChanged();
        mSearchView.hideSoftInput();
    }

    /**
     * Holds the URL of the most recent request and serves as the key that tells which response is
     * still current.
     */
    private String contentURL;

    /**
     * 请求专业列表
     */
    private void getMajorInfo() {

        String where = "";

        // The word is appended unencoded to the base URL, so searching "law" ends the URL in
        // "major_name=law"; an empty word adds nothing.
        if (!TextUtils.isEmpty(searchWord)) {
            where += "major_name=" + searchWord;
        }

        contentURL = new Constant().KMF_API_HARBOR_APP_MAJORS_SEARCH + where;
        // A final copy of this request's URL, compared on arrival with the field, which later
        // calls may have overwritten.
        final String requestURL = contentURL;
        KotlinOkHttpUtils.getInstance().getRequestSupport(contentURL, BaseApplication.getContext(), new HttpResponseCallbackQz<BaseResponseResult<List<MajorModel>>>() {
            // Failures are ignored, so the previously shown results remain.
            @Override
            public void onRequestFailed(String failedInfo) {

            }

            @Override
            public void onRequestSuccess(BaseResponseResult<List<MajorModel>> httpResponse) {
                // A null response, or one whose URL no longer matches the latest request, is
                // discarded, which keeps a slow older answer from replacing newer results.
                if (null == httpResponse || !requestURL.equals(contentURL)) {
                    return;
                }
                if (null != httpResponse.result) {
                    //先说明是否已经被选中了
                    searchDataList.clear();
                    // Only the first result with the matching id is flagged, because the loop
                    // stops there.
                    if (!TextUtils.isEmpty(nowMajorId)) {
                        for (MajorModel m : httpResponse.result) {
                            if (nowMajorId.equals(m.id)) {//说明已经被选中了
                                m.isSelected = true;
                                break;
                            }
                        }
                    }

                    searchDataList.clear();
                    LinkedList<String> classifyList = new LinkedList<String>();
                    HashMap<String, MajorSearchModel> classifyMap = new HashMap<String, MajorSearchModel>();
                    // Copies major_name, parent_id and parent_name into name, pid and pname. Then
                    // groups by master_type_text: the map finds an existing group, and the list
                    // keeps groups in first-seen order. Results typed A, B, A give group A with
                    // the first and third majors, then group B with the second.
                    for (MajorModel m : httpResponse.result) {
                        m.name = m.major_name;
                        m.pid = m.parent_id;
                        m.pname = m.parent_name;
                        if (classifyMap.containsKey(m.master_type_text)) {
                            classifyMap.get(m.master_type_text).majors.add(m);
                        } else {
                            classifyList.addLast(m.master_type_text);
                            MajorSearchModel model = new MajorSearchModel();
                            model.title = m.master_type_text;
                            model.majors = new ArrayList<MajorModel>();
                            model.majors.add(m);
                            classifyMap.put(m.master_type_text, model);
                        }
                    }
                    // Groups are added in the order their types first appeared in the response,
                    // not in the HashMap's iteration order.
                    for (String str : classifyList) {
                        searchDataList.add(classifyMap.get(str));
                    }
                    mSearchAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void networkConnectedStatus(boolean status) {

            }
        }, true, "v1", null, null);

    }

    /**
     * Callbacks to the host: onCancleClick for an empty search tap, onMajorSelect for a tapped
     * major row.
     */
    public interface SearchMajorListener {
        /**
         * 取消搜索
         */
        public void onCancleClick();

        /**
         * 将选中的专业返回
         *
         * @param major
         */
        public void onMajorSelect(MajorModel major);

    }
}
