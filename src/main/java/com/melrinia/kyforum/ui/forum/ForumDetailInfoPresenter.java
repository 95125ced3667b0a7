/*
 * Loads one forum's details and applies them to the detail screen, and follows or unfollows that
 * forum. initParams keeps the intent's ForumModel. onStart creates the moderator list, gives it to
 * the view's adapter, and requests the details by forum id. A successful response is stored in
 * forumInfoModel, and setInfo pushes its fields to the view. Until that response arrives, both
 * click handlers do nothing. Every request is tagged with this class's simple name, and
 * onViewDestory cancels by that tag.
 */
package com.melrinia.kyforum.ui.forum;

import android.text.TextUtils;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyforum.Constant;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.model.ForumDetailInfoModel;
import com.melrinia.kyforum.model.ForumMasterModel;
import com.melrinia.kyforum.model.ForumModel;
import com.melrinia.kyforum.model.httpinterface.ForumDetailInfoResponse;
import com.melrinia.kyforum.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kywidgetlib.CustomToast;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;

/**
 * 论坛详情Presenter
 */
class ForumDetailInfoPresenter implements ForumDetailInfoConstract.Presenter {
    private ForumDetailInfoConstract.View mView;
    /**
     * Model passed in the intent. It supplies the id used in the detail URL and the icon shown on
     * screen.
     */
    private ForumModel forumModel;
    /**
     * Null until the first successful detail response; it gates the click handlers and supplies
     * the fid for follow requests.
     */
    private ForumDetailInfoModel forumInfoModel;
    /**
     * Current follow state. It decides whether doFollow calls the add or the delete endpoint, and
     * flips after each successful change.
     */
    private boolean isFollowed;
    private boolean isLoading=false;
    /**
     * Shared with the view's adapter; it is cleared and refilled in place, never replaced.
     */
    private ArrayList<ForumMasterModel> mFMDataList;
    ForumDetailInfoPresenter(ForumDetailInfoConstract.View view) {
        mView = view;
    }

    @Override
    public void onStart() {
        // Must exist before createListAdapter, because the adapter holds this same list.
        mFMDataList=new ArrayList<>();
        mView.createListAdapter(mFMDataList);
        //请求论坛详情
        doRequestForumInfo();
    }

    @Override
    public void onViewDestory() {
        // Cancels every request tagged with this presenter's class name.
        BaseHttpClient.cancelRequest(null,getClass().getSimpleName());
    }

    @Override
    public boolean initParams(ForumModel forumModel) {
        this.forumModel=forumModel;
        // The model is stored even when invalid. The result is true only if it is non-null with a
        // non-empty id.
        return forumModel!=null && !TextUtils.isEmpty(forumModel.id);
    }

    @Override
    public void onNoBMClick() {
        if(forumInfoModel==null){
            return;
        }
        Constant constant=new Constant();
        mView.goBrowserUrl(constant.FORUM_DETAIL_NO_BM_TURM_URL);
    }

    @Override
    public void onFollowClick() {
        if(forumInfoModel==null){
            return;
        }
        // A logged-out user gets the login dialog instead of a follow request.
        if(ArouterTurn.getLoginService().isUserLogin()){
            //关注
            doFollow();
        }else {
            //没登录
            mView.showFollowNoLoginTip(BaseApplication.getApplication().getString(R.string.forum_dialog_follow_string));
        }
    }

    /**
     * 设置详情
     */
    private void setInfo(){
        if(forumInfoModel==null){
            return;
        }
        // The icon comes from the intent model, while every other field comes from the response.
        mView.setForumIcon(forumModel.icon);
        mView.setForumName(forumInfoModel.name);
        mView.setForumIntro(forumInfoModel.intro);
        mView.setForumType(forumInfoModel.pname);
        mView.setForumThreads(forumInfoModel.threads);
        mView.setForumFollows(forumInfoModel.favno);
        mView.setForumFollowRules(forumInfoModel.forum_rules);
        // When vip is "0", the button state follows follow_state: for example, "1" sets isFollowed
        // true and shows the remove image. When vip is "1", the button is hidden. Any other vip
        // value leaves the button unchanged.
        if("0".equals(forumInfoModel.vip)) {
            if ("1".equals(forumInfoModel.follow_state)) {
                isFollowed = true;
            } else {
                isFollowed = false;
            }
            mView.setFollowState(isFollowed);
        }else if("1".equals(forumInfoModel.vip)){
            mView.setFollowVisiable(false);
        }
        // Cleared before refilling so that a repeated response does not duplicate moderators; a
        // null bm leaves the list empty.
        mFMDataList.clear();
        if(forumInfoModel.bm!=null) {
            mFMDataList.addAll(forumInfoModel.bm);
        }
        mView.notifyDatasetChange();
        // An empty moderator list hides the list and shows the "no moderator" text in its place.
        if(mFMDataList.size()<1){
            mView.setBMListVisiable(false);
            mView.setNoBMTextVisiable(true);
        }else{
            mView.setBMListVisiable(true);
            mView.setNoBMTextVisiable(false);
        }
    }

    /**
     * 请求论坛详情
     */
    private void doRequestForumInfo(){
        // A second call while a request is in flight is ignored.
        if(isLoading){
            return;
        }
        Constant constant=new Constant();
        // The forum id fills the placeholder in the detail URL format.
        String mURL=String.format(constant.INTERFACE_URL_GET_FORUMDETAIL_INFO,forumModel.id);
        BaseHttpClient.get(getClass().getSimpleName(), mURL, new HttpLoadListener<ForumDetailInfoResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                isLoading=true;
                mView.showProgress();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                isLoading=false;
                mView.hideProgress();
            }

            @Override
            public void onSuccess(int code, ForumDetailInfoResponse response) {
                // A null response or null res is dropped; onFinish still hides the progress
                // indicator.
                if(response==null || response.res==null){
                    return;
                }
                if(!mView.isViewValid()){
                    return;
                }
                forumInfoModel=response.res;
                setInfo();
            }
        });
    }

    /**
     * 关注 取消关注
     */
    private void doFollow(){
        // The delete endpoint is used when the forum is already followed, and the add endpoint
        // otherwise.
        String mURL=isFollowed? new Constant().INTERFACE_URL_POST_DELFLOWMYFORUM:new Constant().INTERFACE_URL_POST_ADDFLOWFORUM;
        SimpleArrayMap<String,Object> map=new SimpleArrayMap<>();
        map.put("fid",forumInfoModel.id);
        mView.showProgress();
        BaseHttpClient.post(getClass().getSimpleName(), mURL, map, new HttpLoadListener<InterfaceResponseBase>() {
            @Override
            public void onFinish() {
                super.onFinish();
                mView.hideProgress();
            }

            @Override
            public void onSuccess(int code, InterfaceResponseBase response) {
                if(response==null){
                    return;
                }
                // An unparsable or non-positive state counts as failure, and the server's errmsg
                // is shown instead.
                int state = 0;
                try {
                    state = Integer.parseInt(response.state);
                } catch (Exception e) {

                }
                // On success, follow_state is set to the new state and isFollowed flips. For
                // example, with isFollowed false, follow_state becomes "1" and the button shows
                // remove.
                if (state > 0) {
                    forumInfoModel.follow_state="0";
                    if(!isFollowed){
                        forumInfoModel.follow_state="1";
                    }
                    isFollowed = !isFollowed;
                    mView.setFollowState(isFollowed);
                }else{
                    CustomToast.makeText(response.errmsg, 1000);
                }
            }
        });
    }

    @Override
    public void onBackPress() {

    }
}
