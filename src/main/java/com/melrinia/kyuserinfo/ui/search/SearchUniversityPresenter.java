/*
 * Drives a university picker: on start it binds empty lists to the view's two adapters, then loads
 * every school for a third-level major and groups them by region into an expandable list. Typing
 * or submitting search text calls a second endpoint, and its results fill a flat search list. Ids
 * passed to setInitParams are marked selected and can't be picked again; picking any other school
 * posts an OnSelectUniversityEvent on EventBus and closes the view. setInitParams is expected
 * before onStart, since idsSet is only created there and the load callbacks and click handlers
 * read it.
 */
package com.melrinia.kyuserinfo.ui.search;

import android.text.TextUtils;
import android.util.Log;

import com.melrinia.kybaseapp.model.event.OnSelectUniversityEvent;
import com.melrinia.kyuserinfo.Constant;
import com.melrinia.kyuserinfo.R;
import com.melrinia.kyuserinfo.model.UniversityModel;
import com.melrinia.kyuserinfo.model.qzmodel.UniversityQzResult;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.daldaza.BaseApplication;
import com.daldaza.util.Utility;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz;
import com.garrora.qz.network.params.BaseResponseResult;
import com.garrora.qz.network.utils.KotlinOkHttpUtils;
import com.garrora.qz.network.utils.QZSystemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择目标院校页面
 */
public class SearchUniversityPresenter implements SearchUniversityConstract.Presenter {

    private SearchUniversityConstract.View mView;
    /**
     * Flat search results; this same instance is handed to the search adapter, so it is only
     * cleared and refilled in place, never replaced.
     */
    private LinkedList<UniversityModel> dataList;
    /**
     * Region names in the order they are first seen in the load response; each is a key into
     * childData.
     */
    private LinkedList<String> groupData;
    /**
     * Maps a region name to its schools, filled together with groupData and shared with the
     * expandable adapter.
     */
    private HashMap<String, ArrayList<UniversityModel>> childData;
    private String searchWord;
    private boolean isLoading = false;
    /**
     * Comma-separated ids of schools chosen before; split into idsSet.
     */
    private String universityIds;
    private HashSet<String> idsSet;
    private String marjorThreeId;
    /**
     * Either "0" (the default and the fallback for empty input) or the flag given to
     * setInitParams; only onSchoolFeekbackClick reads it.
     */
    private String select_unversity_flag = "0";
    /**
     * Query suffix rebuilt on every fetch, so a search word never carries into a later full load.
     */
    private String url_param = "";
    private String contentURL;

    SearchUniversityPresenter(SearchUniversityConstract.View mView) {
        this.mView = mView;
    }

    @Override
    public void onStart() {
        // The adapters get the live collections before the first request so later in-place updates
        // show through after a notify call.
        dataList = new LinkedList<>();
        mView.onCreateSearchListAdapter(dataList);
        mView.setSearchDefaultTipText(BaseApplication.getContext().getString(R.string.searchview_searchschool_tiptext));

        groupData = new LinkedList<>();
        childData = new HashMap<>();
        mView.onCreateExplanListAdapter(groupData, childData);
        mView.setSearchBtnText(BaseApplication.getContext().getString(R.string.searchview_canclesearch_text));

        mView.showProgress();
        // The first load uses the region endpoint, not the search one.
        getUniversityInfo(false);
    }

    @Override
    public void onViewDestory() {
        BaseHttpClient.cancelRequest(null, getClass().getSimpleName());
    }

    @Override
    public void onBackPress() {
        // Back handling order: a running load is cancelled first, then an open search layout is
        // closed, and only then does the screen finish.
        if (mView.isProgressShow()) {
            mView.hideProgress();
            BaseHttpClient.cancelRequest(null, getClass().getSimpleName());
        } else if (mView.isSearchLayoutVisiable()) {
            setShowSearchLayout(false);
        } else {
            mView.doFinish();
        }
    }

    @Override
    public void setInitParams(String universityIds, String marjorThreeID, String flag) {
        this.universityIds = universityIds;
        this.marjorThreeId = marjorThreeID;
        // For "12,34" the set becomes {"12","34"}; repeated ids collapse and null or empty input
        // leaves the set empty.
        idsSet = new HashSet<>();
        if (!TextUtils.isEmpty(this.universityIds)) {
            String idsStr[] = this.universityIds.split(",");
            for (int i = 0; i < idsStr.length; i++) {
                idsSet.add(idsStr[i]);
            }
        }
        select_unversity_flag = flag;
        if (TextUtils.isEmpty(select_unversity_flag)) {
            select_unversity_flag = "0";
        }
    }

    @Override
    public void onSearchContentChange(String content) {
        // Empty text only resets the button label and clears results; searchWord keeps its old
        // value and no request is sent.
        if (TextUtils.isEmpty(content)) {
            mView.setSearchBtnText(BaseApplication.getContext().getString(R.string.searchview_canclesearch_text));
        } else {
            mView.setSearchBtnText(BaseApplication.getContext().getString(R.string.searchview_search_text));
            try {
                searchWord = content;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The old results are cleared and the view told before the new request, so stale schools
        // are not shown while it loads.
        mView.setSearchListSelectedIndex(0);
        dataList.clear();
        mView.notifiySearchListDataChange();
        if (!TextUtils.isEmpty(content)) {
            getUniversityInfo(true);
        }
    }

    @Override
    public void onSearchListItemClick(int pos) {
        if (dataList != null && pos < dataList.size()) {
            UniversityModel s = dataList.get(pos);
            // A school that was already chosen is ignored: no event is posted and the screen stays
            // open.
            if (idsSet.contains(s.id)) {
                return;
            }
            s.isSelected = true;
            mView.notifiySearchListDataChange();
            selectedFinish(s);
        }
    }

    @Override
    public void onSearchListTouch() {
        mView.hideSoftInput();
    }

    @Override
    public void onSearchBtnClick(String searchWord) {
        Log.i("问题定位", "SearchUniversityPresenter onSearchBtnClick" + searchWord + TextUtils.isEmpty(searchWord));
        // An empty submit closes the search layout, which also clears the result list; otherwise
        // it does the same reset and search as a text change.
        if (TextUtils.isEmpty(searchWord)) {
            setShowSearchLayout(false);
        } else {
            Log.i("问题定位", "SearchUniversityPresenter onSearchBtnClick2");
            try {
                this.searchWord = searchWord;
                mView.setSearchListSelectedIndex(0);
                dataList.clear();
                mView.notifiySearchListDataChange();
                getUniversityInfo(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void oUniversityListChildClick(int groupPos, int childPos) {
        UniversityModel s = null;
        try {
            // A bad group or child position, or a region missing from childData, throws inside the
            // try and leaves s null, so the click is ignored.
            s = childData.get(groupData.get(groupPos)).get(childPos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (s != null) {
            if (idsSet.contains(s.id)) {
                return;
            }
            s.isSelected = true;
            mView.notifiyExplanDataChange();
            selectedFinish(s);
        }
    }

    @Override
    public void onEmptyClick() {
        Log.i("问题定位", "onShowSearchClick");
        // Retries the full region load, not the last search.
        getUniversityInfo(false);
    }

    @Override
    public void onShowSearchClick() {
        Log.i("问题定位", "onShowSearchClick");
        setShowSearchLayout(true);
    }

    @Override
    public void onSchoolFeekbackClick() {
        Utility u = new Utility();
        String wifiType = u.getWifiOr2gOr3G(BaseApplication.getContext());
        String version = com.melrinia.kylogin.utils.Utility.getVersionName();
        String finalURL;
        // The format's first argument is 1 when the flag is "0" and 0 for any other flag, followed
        // by the system version, the network type and the app version name.
        if (TextUtils.equals(select_unversity_flag, "0")) {
            finalURL = String.format(new Constant().INTERFACE_URL_GET_SCHOOLS, 1, QZSystemUtil.getSystemVersion(BaseApplication.getApplication()),
                    wifiType, version);
        } else {
            finalURL = String.format(new Constant().INTERFACE_URL_GET_SCHOOLS, 0, QZSystemUtil.getSystemVersion(BaseApplication.getApplication()),
                    wifiType, version);
        }
        if (TextUtils.isEmpty(finalURL)) {
            return;
        }
        mView.goBrowser(finalURL);
    }

    /**
     * The event carries the chosen school's name and id to subscribers; the view finishes right
     * after posting.
     */
    private void selectedFinish(UniversityModel s) {
        OnSelectUniversityEvent event = new OnSelectUniversityEvent();
        event.universityName = s.school_name;
        event.universityID = s.id;

        EventBus.getDefault().post(event);
        mView.doFinish();
    }

    private void getUniversityInfo(final boolean isSearchCall) {
        Log.i("问题定位", "getUniversityInfo=" + isSearchCall);
        // Any pending request is cancelled before a new one starts, so only the latest search or
        // load sets the lists.
        BaseHttpClient.cancelRequest(null, getClass().getSimpleName());
        url_param = "";
        if (isSearchCall && !TextUtils.isEmpty(searchWord)) {
            // For the search word "abc" the suffix is "&school_name=abc", giving the search
            // endpoint + "?third_major_id=" + the major id + "&school_name=abc".
            url_param = url_param + "&school_name=" + searchWord;
        }
        isLoading = true;
        mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, null, null);

        if (isSearchCall) {
            KotlinOkHttpUtils.getInstance().getRequestSupport(
                    new Constant().KMF_API_HARBOR_APP_REGIONS_SCHOOLS_SEARCH + "?third_major_id=" + marjorThreeId + url_param,
                    BaseApplication.getContext(),
                    new HttpResponseCallbackQz<BaseResponseResult<List<UniversityModel>>>() {
                        @Override
                        public void onRequestSuccess(BaseResponseResult<List<UniversityModel>> arrayListBaseResponseResult) {
                            // The status is first set to the empty tip, so a null body or null
                            // result leaves that tip showing; a good result resets it to hidden
                            // below.
                            mView.showStatusContent(StatusLayout.STATUS.NOTHING,
                                    BaseApplication.getContext().getString(R.string.school_empty_tip),
                                    BaseApplication.getContext().getString(R.string.school_empty_tip));
                            if (arrayListBaseResponseResult == null || arrayListBaseResponseResult.result == null) {
                                return;
                            }
                            ArrayList<UniversityModel> list = new ArrayList<>();
                            for (UniversityModel m : arrayListBaseResponseResult.result) {
                                list.add(m);
                                // Schools chosen before are flagged so the list can show them as
                                // taken.
                                if (idsSet.contains(m.id)) {
                                    m.isSelected = true;
                                }
                            }
                            // Inside this callback isSearchCall is always true, so the search list
                            // is refilled here.
                            if (isSearchCall) {
                                dataList.clear();
                                dataList.addAll(list);
                                mView.notifiySearchListDataChange();
                            }
                            mView.hideProgress();
                            mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, null, null);
                            mView.notifiySearchListDataChange();
                            mView.notifiyExplanDataChange();
                            isLoading = false;


                        }

                        @Override
                        public void onRequestFailed(String s) {
                            // A failed search only shows the error status.
                            mView.showStatusContent(StatusLayout.STATUS.ERROR, null, null);
                        }

                        @Override
                        public void networkConnectedStatus(boolean b) {

                        }
                    }, true, "v1", null, null);

        } else {
            // The full load sends the major id as the "third" query parameter and returns schools
            // nested under regions.
            KotlinOkHttpUtils.getInstance().getRequestSupport(
                    new Constant().KMF_API_HARBOR_APP_REGIONS_SCHOOLS + "?third=" + marjorThreeId,
                    BaseApplication.getContext(),
                    new HttpResponseCallbackQz<BaseResponseResult<List<UniversityQzResult>>>() {
                        @Override
                        public void onRequestSuccess(BaseResponseResult<List<UniversityQzResult>> arrayListBaseResponseResult) {
                            mView.showStatusContent(StatusLayout.STATUS.NOTHING,
                                    BaseApplication.getContext().getString(R.string.school_empty_tip),
                                    BaseApplication.getContext().getString(R.string.school_empty_tip));
                            if (arrayListBaseResponseResult == null || arrayListBaseResponseResult.result == null) {
                                return;
                            }

                            ArrayList<UniversityModel> list = new ArrayList<>();
                            for (UniversityQzResult m_parent : arrayListBaseResponseResult.result) {
                                // Each school is copied out of its region and given that region's
                                // name in pname, which the grouping below keys on.
                                for (UniversityModel m : m_parent.school) {
                                    list.add(m);
                                    m.pname = m_parent.region_name;
                                    if (idsSet.contains(m.id)) {
                                        m.isSelected = true;
                                    }
                                }
                            }
                            if (isSearchCall) {
                                dataList.clear();
                                dataList.addAll(list);
                                mView.notifiySearchListDataChange();
                            } else {
                                // group the schools by region name
                                groupData.clear();
                                childData.clear();
                                // For schools A in r1, B in r2 and C in r1, groupData becomes [r1,
                                // r2] and childData maps r1 to [A, C] and r2 to [B].
                                for (UniversityModel s : list) {
                                    if (!groupData.contains(s.pname)) {
                                        groupData.add(s.pname);
                                    }
                                    if (!childData.containsKey(s.pname)) {
                                        ArrayList<UniversityModel> sublist = new ArrayList<UniversityModel>();
                                        childData.put(s.pname, sublist);
                                    }
                                    childData.get(s.pname).add(s);
                                }
                                mView.notifiyExplanDataChange();
                            }
                            mView.hideProgress();
                            mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, null, null);
                            mView.notifiySearchListDataChange();
                            mView.notifiyExplanDataChange();
                            isLoading = false;

                        }

                        @Override
                        public void onRequestFailed(String s) {
                            // A failed full load hides the progress and shows the error status.
                            mView.hideProgress();
                            isLoading = false;
                            mView.showStatusContent(StatusLayout.STATUS.ERROR, null, null);
                        }

                        @Override
                        public void networkConnectedStatus(boolean b) {

                        }
                    }, true, "v1", null, null);
        }

    }

    /**
     * Showing the search layout hides the title and the keyboard; hiding it brings the title back
     * and clears the search results so a reopened search starts empty.
     */
    private void setShowSearchLayout(boolean isShow) {
        Log.i("问题定位", "setShowSearchLayout=" + isShow);
        if (isShow) {
            mView.setIsTitleVisiable(false);
            mView.setIsSearchLayoutVisiable(true);
            mView.hideSoftInput();
        } else {
            mView.setIsTitleVisiable(true);
            mView.setIsSearchLayoutVisiable(false);
            dataList.clear();
            mView.notifiyExplanDataChange();
            mView.notifiySearchListDataChange();
        }
    }

    @Override
    public void clearDataList() {
        dataList.clear();
    }
}
