/*
 * Loads majors from the network, sorts them by parent code into two lists, and lets the view
 * switch between those lists, open a search bar, drill into a major, or post a chosen major and
 * close. The request URL is fixed in setTypeInfo, and getMajorInfo fills mXSList and mZYList in
 * its callback. subjectList only points at whichever list is active, and setChecked hands that
 * same object to the view's adapter. mNowMajorId, from setInitParams, is read when the response
 * arrives so the current major can be flagged.
 */
package com.melrinia.kyuserinfo.ui.search;

import android.text.TextUtils;

import com.melrinia.kybaseapp.model.event.OnSelectMajorEvent;
import com.melrinia.kyuserinfo.Constant;
import com.melrinia.kyuserinfo.R;
import com.melrinia.kyuserinfo.model.BaseDataProvider;
import com.melrinia.kyuserinfo.model.MajorModel;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.daldaza.BaseApplication;
import com.daldaza.util.Utility;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz;
import com.garrora.qz.network.params.BaseResponseResult;
import com.garrora.qz.network.utils.KotlinOkHttpUtils;
import com.garrora.qz.network.utils.QZSystemUtil;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchMajorSubjectPresenter implements SearchMajorSubjectConstract.Presenter{
    /**
     * Parent code that routes a major into mXSList, compared against pid after it is copied from
     * parent_id.
     */
    private static final String MAJOR_XS = "1000";// 学硕 code
    /**
     * Parent code that routes a major into mZYList; a major matching neither code lands in no
     * list.
     */
    private static final String MAJOR_ZS = "2000";// 专硕 code

    private SearchMajorSubjectConstract.View mView;

    private LinkedList<BaseDataProvider> mXSList;
    private LinkedList<BaseDataProvider> mZYList;

    /**
     * Alias to one of the two lists, never a list of its own, so clearing mXSList or mZYList
     * empties it too.
     */
    private LinkedList<BaseDataProvider> subjectList;

    private String contentURL;//请求学科信息的url

    /**
     * Defaults to an empty string, so the selection pass in getMajorInfo is skipped when no id was
     * passed in.
     */
    public String mNowMajorId = "";//当前专业的id
    public String mSchid;//学校code
    public int mType;//入口类型
    public boolean isLoading = false;
    private String majorPid = "0";

    SearchMajorSubjectPresenter(SearchMajorSubjectConstract.View view){
        this.mView = view;
    }

    @Override
    public void onStart() {
        mXSList = new LinkedList<>();
        mZYList = new LinkedList<>();
        // The adapter is built on the empty XS list at once, so the view has a list to bind before
        // the response arrives.
        subjectList = mXSList;
        mView.onCreateSubjectAdapter(subjectList);
        // Must run before getMajorInfo, which requests contentURL.
        setTypeInfo();
        getMajorInfo();
    }

    @Override
    public void onViewDestory() {
        BaseHttpClient.cancelRequest(null,getClass().getSimpleName());
    }

    @Override
    public void onBackPress() {
        // Back presses are handled in order: first stop a visible progress and its request, then
        // close the search bar, and only then finish.
        if (mView.isProgressShow()) {
            BaseHttpClient.cancelRequest(null,getClass().getSimpleName());
            mView.hideProgress();
        } else if (mView.getIsSearchLayoutVisiable()){
            setSearchLayoutVisibility(false);
        } else {
            mView.doFinish();
        }
    }

    /**
     * 设置入口参数
     * @param nowMajorid
     * @param schid
     * @param type
     * @return          始终返回 true
     */
    @Override
    public boolean setInitParams(String nowMajorid, String schid, int type) {
        this.mNowMajorId = nowMajorid;
        this.mSchid = schid;
        this.mType = type;

        return true;
    }

    @Override
    public void onSelectMajor(MajorModel selectMajor) {
        com.melrinia.kybaseapp.model.event.OnSelectMajorEvent event = new com.melrinia.kybaseapp.model.event.OnSelectMajorEvent();
        event.majorID = selectMajor.id;
        event.majorName = selectMajor.name;

        EventBus.getDefault().post(event);

        mView.doFinish();
    }


    @Override
    public void onSearchCancleClick() {
        setSearchLayoutVisibility(false);
    }

    @Override
    public void onSubjectListItemClick(int position) {
        // Negative positions and null entries are skipped; the cast holds because only MajorModel
        // objects are ever added to the lists.
        if (position >= 0 && subjectList.get(position) != null) {
            MajorModel selectMajor = (MajorModel) subjectList.get(position);
            mView.goSearchMajor(mNowMajorId, selectMajor.id, mSchid, mType);
        }
    }

    @Override
    public void onReceiveMajorSelectEvent(com.melrinia.kybaseapp.model.event.OnSelectMajorEvent event) {
        // Closes this screen whatever the event carries.
        mView.doFinish();
    }

    @Override
    public void onEmptyClick() {
        getMajorInfo();
    }

    @Override
    public void onShowSearchClick() {
        setSearchLayoutVisibility(true);
    }

    @Override
    public void onMajorCheckZS() {
        setChecked(false);
    }

    @Override
    public void onMajorCheckXS() {
        setChecked(true);
    }

    @Override
    public String getSelectedMajorID() {
        return mNowMajorId;
    }

    @Override
    public String getSelectedShcoolIDs() {
        return mSchid;
    }

    @Override
    public void onFeedbackClick() {
        String result = new Utility().getWifiOr2gOr3G(BaseApplication.getContext());
        String verName = com.melrinia.kylogin.utils.Utility.getVersionName();
        // Fills INTERFACE_URL_GET_MAJORS with the system version, the network type text and the
        // app version name, in that order.
        String url = String.format(new Constant().INTERFACE_URL_GET_MAJORS, QZSystemUtil.getSystemVersion(BaseApplication.getApplication()), result, verName);
        mView.goBrowser(url);
    }

    /**
     * 设置请求专业信息的url
     */
    private void setTypeInfo() {
        // Both branches build the same URL with parent=0, so mSchid does not change the request.
        if (TextUtils.isEmpty(mSchid)) {
            contentURL = new Constant().KMF_API_HARBOR_APP_MAJORS + "&parent=0";
        } else {
            contentURL = new Constant().KMF_API_HARBOR_APP_MAJORS + "&parent=0";
        }
    }

    //显示/隐藏 搜索栏
    private void setSearchLayoutVisibility(boolean searchLayoutVisibility) {
        if (searchLayoutVisibility) {
            mView.setIsShowTitle(false);
            mView.setIsShowSearchLayout(true);
            mView.hideSearchSoftInput();
        } else {
            mView.setIsShowTitle(true);
            mView.setIsShowSearchLayout(false);
            // Hiding also clears the search text, so the bar reopens empty.
            mView.clearSearchContent();
        }
    }

    //请求专业信息，并通知activity显示不同的状态
    private void getMajorInfo() {
        // Drops a pending request first, so a retry from onEmptyClick does not leave two callbacks
        // filling the lists.
        BaseHttpClient.cancelRequest(null, getClass().getSimpleName());
        isLoading = true;

        mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, null, null);

        KotlinOkHttpUtils.getInstance().getRequestSupport(contentURL, BaseApplication.getContext(), new HttpResponseCallbackQz<BaseResponseResult<List<MajorModel>>>() {
            @Override
            public void onRequestSuccess(BaseResponseResult<List<MajorModel>> res) {
                // The empty tip is shown first and replaced only when res and res.result are
                // non-null; otherwise it stays, and isLoading stays true.
                mView.showStatusContent(StatusLayout.STATUS.NOTHING, BaseApplication.getContext().getString(R.string.major_empty_tip), BaseApplication.getContext().getString(R.string.major_empty_tip));

                if (res != null && res.result != null) {
                    //为了网络请求获得的bean结果增加isSelected属性 标示是否选中
                    if (!TextUtils.isEmpty(mNowMajorId)) {
                        for (MajorModel majorModel : res.result) {
                            if (mNowMajorId.equals(majorModel.id)) {
                                majorModel.isSelected = true;
                                break;
                            }
                        }
                    }

                    // Cleared in place rather than replaced, so subjectList and the adapter still
                    // point at these same objects.
                    mXSList.clear();
                    mZYList.clear();

                    for (MajorModel major : res.result) {
                        // 统一字段
                        major.name = major.major_name;

                        major.pid = major.parent_id;

                        major.pname = major.parent_name;

                        // A pid of "1000" goes to mXSList, "2000" to mZYList, and any other value
                        // to neither.
                        if (MAJOR_XS.equals(major.pid)) {
                            mXSList.addLast(major);
                        }
                        if (MAJOR_ZS.equals(major.pid)) {
                            mZYList.addLast(major);
                        }
                    }

                    // A finished load always switches back to the XS list, even if the ZS list was
                    // showing before.
                    setChecked(true);

                    mView.hideProgress();
                    mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, null, null);
                    mView.notifySubjectData();

                    isLoading = false;
                }
            }

            @Override
            public void onRequestFailed(@org.jetbrains.annotations.Nullable String msg) {
                mView.hideProgress();
                // On failure the error status is shown, and both lists keep whatever they held
                // before.
                mView.showStatusContent(StatusLayout.STATUS.ERROR, null, null);
                isLoading = false;
            }

            @Override
            public void networkConnectedStatus(boolean isConnect) {

            }

        }, true, "v1", null,null);

    }

    private void setChecked(boolean isXS) {
        if (isXS) {
            subjectList = mXSList;
        } else {
            subjectList = mZYList;
        }

        // The adapter is rebuilt on the chosen list before the view is notified, so the refresh
        // shows the new list.
        mView.onCreateSubjectAdapter(subjectList);
        mView.notifySubjectData();
    }
}
