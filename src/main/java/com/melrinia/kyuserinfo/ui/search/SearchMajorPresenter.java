/*
 * Loads the majors list for the picker and fills the group list and child map that the view's
 * adapter displays. onStart hands those collections to the view, builds the request URL and starts
 * the load. The success callback marks the already chosen majors, keeps only rank "3" entries,
 * groups them by parent name and refreshes the view. A pick, from the list or from the search
 * overlay, is posted as an OnSelectMajorEvent on the default EventBus before the screen finishes.
 * The back key first cancels a visible load, then closes the search overlay, and only then
 * finishes.
 */
package com.melrinia.kyuserinfo.ui.search;

import android.text.TextUtils;

import com.melrinia.kybaseapp.model.event.OnSelectMajorEvent;
import com.melrinia.kyuserinfo.Constant;
import com.melrinia.kyuserinfo.R;
import com.melrinia.kyuserinfo.model.MajorModel;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz;
import com.garrora.qz.network.params.BaseResponseResult;
import com.garrora.qz.network.utils.KotlinOkHttpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchMajorPresenter implements SearchMajorConstract.Presenter {

    private SearchMajorConstract.View mView;

    /**
     * Set true when a load starts and back to false on failure or on a success that has a result.
     * It is not read in this class.
     */
    public boolean isLoading = false;


    /**
     * May hold one id or a comma-separated list of ids; the success callback handles both forms.
     */
    public String mNowMajorId = "";// 跳转到页面时候传入的自己选中的专业id
    private String mMajorPid = "0";

    public String mSchid;
    public int mType;

    private String contentURL ;

    /**
     * Shared with the view's adapter through onCreateExpanAdapter, so these two collections are
     * cleared and refilled in place rather than replaced.
     */
    private LinkedList<String> groupData;

    private HashMap<String, ArrayList<MajorModel>> childData;
    public String secondMajorId;

    SearchMajorPresenter(SearchMajorConstract.View view) {
        mView = view;
    }

    @Override
    public void onStart() {
        // The collections are created and handed to the view first. setTypeInfo then builds
        // contentURL, which getMajorInfo needs.
        groupData = new LinkedList<>();
        childData = new HashMap<>();
        mView.onCreateExpanAdapter(groupData, childData);
        setTypeInfo();
        getMajorInfo();
    }


    @Override
    public void onViewDestory() {
        // Uses the same BaseHttpClient cancel call, keyed on this class's simple name, as back
        // handling and the start of each load.
        BaseHttpClient.cancelRequest(null, getClass().getSimpleName());
    }

    @Override
    public void onBackPress() {
        // The checks run in priority order. A visible progress indicator is hidden and the load
        // cancelled, else an open search overlay is closed, else the screen finishes.
        if (mView.isProgressShow()) {
            mView.hideProgress();
            BaseHttpClient.cancelRequest(null, getClass().getSimpleName());
            return;
        }
        if (mView.getIsSearchLayoutVisiable()) {
            setSearchLayoutVisibility(false);
            return;
        }
        mView.doFinish();
    }

    @Override
    public boolean setInitParams(String nowMajorid,String majorPid ,String secondMajorId, String schid, int type) {
        mNowMajorId = nowMajorid;
        mMajorPid = majorPid;
        mSchid = schid;
        mType = type;
        this.secondMajorId = secondMajorId;
        return true;
    }

    @Override
    public void onSelectMajor(MajorModel major) {
        selectedFinish(major);
    }

    @Override
    public void onSearchCancleClick() {
        setSearchLayoutVisibility(false);
    }

    @Override
    public void onExpanChildClick(int groupPosition, int childPosition) {
        MajorModel majoData = null;
        try {
            // Resolves the group name at groupPosition, looks up that name's child list, and takes
            // the item at childPosition.
            majoData = childData.get(groupData.get(groupPosition)).get(childPosition);
        } catch (Exception ee) {

        }
        selectedFinish(majoData);
    }


    @Override
    public String getNowMajorID() {
        return mNowMajorId;
    }

    @Override
    public String getNowShcoolIDs() {
        return mSchid;
    }

    @Override
    public void onSearchImgTipClick() {
        setSearchLayoutVisibility(true);
    }

    @Override
    public void onEmptyClick() {
        getMajorInfo();
    }


    /**
     * Posts the major's name and id, and then finishes the screen.
     */
    private void selectedFinish(MajorModel majorModel) {
        OnSelectMajorEvent majorEvent = new OnSelectMajorEvent();
        majorEvent.majorName = majorModel.name;
        majorEvent.majorID = majorModel.id;
        EventBus.getDefault().post(majorEvent);
        mView.doFinish();
    }


    private void setTypeInfo() {
        try {
            if (TextUtils.isEmpty(mSchid)) {
                // Appends the parent filter to the majors endpoint, for example a mMajorPid of
                // "12" gives "…&parent=12".
                contentURL = (new Constant().KMF_API_HARBOR_APP_MAJORS+"&parent="+mMajorPid);
            } else {
                contentURL = (new Constant().KMF_API_HARBOR_APP_MAJORS+"&parent="+mMajorPid);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Passing true shows the overlay. Passing false hides it and clears its content. The soft
     * keyboard is hidden in both cases.
     */
    private void setSearchLayoutVisibility(boolean isgone) {
        if (isgone) {
            mView.setIsShowSearchLayout(true);
            mView.hideSearchSoftInput();
        } else {
            mView.setIsShowSearchLayout(false);
            mView.hideSearchSoftInput();
            mView.clearSearchLayoutContent();
        }
    }

    /**
     * 网络请求访问
     */
    private void getMajorInfo() {
        // Cancels any earlier load before starting a new one, so a slow older response cannot
        // overwrite the list.
        BaseHttpClient.cancelRequest(null, getClass().getSimpleName());
        isLoading = true;
        mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, null, null);
        KotlinOkHttpUtils.getInstance().getRequestSupport(contentURL,BaseApplication.getContext(),new HttpResponseCallbackQz<BaseResponseResult<List<MajorModel>>>(){
            @Override
            public void onRequestSuccess(BaseResponseResult<List<MajorModel>> httpResponse) {
                // The empty tip is shown first. It is replaced by INVISIBLE only when the response
                // and its result are non-null, so a null result leaves the empty state showing.
                mView.showStatusContent(StatusLayout.STATUS.NOTHING, BaseApplication.getContext().getString(R.string.major_empty_tip), BaseApplication.getContext().getString(R.string.major_empty_tip));
                if(httpResponse!=null&& httpResponse.result!=null){
                    if(!TextUtils.isEmpty(mNowMajorId)) {//设置选中
                        // With a single id, the first model with that id is marked and the loop
                        // stops. With a list such as "5,9", the ids go into a set and every model
                        // is set true or false by membership.
                        if(!mNowMajorId.contains(",")){
                            for (MajorModel modelInfo : httpResponse.result){
                                if (mNowMajorId.equals(modelInfo.id)){
                                    modelInfo.isSelected = true;
                                    break;
                                }
                            }
                        }else {
                            String mids[] = mNowMajorId.split(",");
                            HashSet<String> set = new HashSet<>(Arrays.asList(mids));
                            for (MajorModel modelInfo : httpResponse.result) {
                                if (set.contains(modelInfo.id)) {
                                    modelInfo.isSelected = true;
                                } else {
                                    modelInfo.isSelected = false;
                                }
                            }
                        }
                    }
                    // Rebuilt from scratch on each load. Each model's display fields are copied
                    // from major_name, parent_id and parent_name.
                    groupData.clear();
                    childData.clear();
                    for (MajorModel majorModel:httpResponse.result){
                        majorModel.name = majorModel.major_name;
                        majorModel.pid = majorModel.parent_id;
                        majorModel.pname = majorModel.parent_name;
                        // Only rank "3" entries are listed. When secondMajorId is set, they must
                        // also have it as their parent. Groups keep first-seen order, so A(pname
                        // X), B(Y), C(X) give groups [X, Y] with X holding [A, C].
                        if(majorModel.rank.equals("3")){
                            if(TextUtils.isEmpty(secondMajorId)){
                                if (!groupData.contains(majorModel.pname)) {
                                    groupData.add(majorModel.pname);
                                }
                                if(!childData.containsKey(majorModel.pname)){
                                    ArrayList<MajorModel> items = new ArrayList<>();
                                    childData.put(majorModel.pname,items);
                                }
                                childData.get(majorModel.pname).add(majorModel);
                            }else{
                                if (majorModel.pid.equals(secondMajorId)){
                                    if (!groupData.contains(majorModel.pname)) {
                                        groupData.add(majorModel.pname);
                                    }
                                    if(!childData.containsKey(majorModel.pname)){
                                        ArrayList<MajorModel> items = new ArrayList<>();
                                        childData.put(majorModel.pname,items);
                                    }
                                    childData.get(majorModel.pname).add(majorModel);
                                }
                            }
                        }
                    }
                    mView.notifyExpanData();
                    // A lone group is expanded automatically so its majors show without an extra
                    // tap.
                    if (groupData.size() == 1) mView.setExpanListShowIndex(0);
                    mView.hideProgress();
                    mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, null, null);
                    mView.notifyExpanData();
                    isLoading = false;
                }
            }

            @Override
            public void onRequestFailed(String httpResponse) {
                isLoading = false;
                mView.hideProgress();
                // The ERROR status is passed null text.
                mView.showStatusContent(StatusLayout.STATUS.ERROR, null, null);
            }

            @Override
            public void networkConnectedStatus(boolean isConnected) {
            }
        },true,"v1",null,null);
    }
}
