/*
 * Loads the forums of the user the screen shows, and turns the result and the user's taps into
 * calls on the view. onStart creates the list that the view's adapter shares, shows progress and
 * starts a reload. Every reload goes through doRefresh, which builds the request URL from the user
 * model and replaces the list on success. Item taps branch on the forum's vip flag and the login
 * state: open the forum, ask the user to log in, or offer the VIP dialog. The isLoading flag keeps
 * a second request from starting while one is pending.
 */
package com.melrinia.kyuserinfo.ui.vipinfo;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kylogin.LoginManager;
import com.melrinia.kylogin.model.ForumModel;
import com.melrinia.kylogin.model.UserBasicInfoModel;
import com.melrinia.kyuserinfo.Constant;
import com.melrinia.kyuserinfo.R;
import com.melrinia.kyuserinfo.model.httpinterface.ForumQueryResponse;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.LinkedList;

public class UserForumPresenter implements UserForumConstract.Presenter {
    private UserForumConstract.View mView;
    private UserBasicInfoModel userInfoEntity;
    private LinkedList<ForumModel> dataList;
    /**
     * True from just before a request is sent until onFinish runs while the view is still valid.
     */
    private boolean isLoading = false;

    UserForumPresenter(UserForumConstract.View view) {
        mView = view;
    }

    @Override
    public void onStart() {
        // A fresh list on each start; the view's adapter receives this same object.
        dataList = new LinkedList<>();
        mView.createDataAdapter(dataList);
        mView.showProgress();
        doRefresh(true);
    }

    @Override
    public void onBackPress() {

    }

    @Override
    public void onViewDestory() {
        // Cancels by the same tag that doRefresh passes to BaseHttpClient.get, the class's simple
        // name.
        BaseHttpClient.cancelRequest(null, getClass().getSimpleName());
    }

    @Override
    public void setInitParams(UserBasicInfoModel infoEntity) {
        userInfoEntity = infoEntity;
    }

    @Override
    public void onListRefresh(boolean isFromTop) {
        doRefresh(isFromTop);
    }

    @Override
    public void onListItemClick(int realPosition) {
        // realPosition must be a valid index into dataList; the fragment has already subtracted
        // the header rows.
        ForumModel forumModel = dataList.get(realPosition);
        if (forumModel != null){
            // Only the string "1" marks a VIP forum; any other value, null included, opens the
            // forum directly.
            if ("1".equals(forumModel.vip)){
                showDialogOrNot(forumModel);
            }else{
                mView.goFroumThreadList(forumModel);
            }
        }
    }

    private void showDialogOrNot(ForumModel forumModel) {
        if(!LoginManager.isUserLogin()) {
            //没有登录显示提示
            mView.showNoLoginTip(BaseApplication.getContext().getString(R.string.user_center_vipnologin_string));
        } else {
            //已经登陆没有VIP
            if (!LoginManager.getUserBasicInfoModel().isVIP()) {
                mView.onShowVipDialog();
            } else {
                //是VIP进入论坛详情
                mView.goFroumThreadList(forumModel);
            }
        }
    }

    @Override
    public void onStatusClick() {
        // A status tap always retries from the start, subject to the isLoading check.
        doRefresh(true);
    }


    @Override
    public void onVipDialogCommit() {
        ArouterTurn.goToMemberCenter();
    }

    private void doRefresh(final boolean isRefreshFromHead) {
        // Reload requests are ignored while one is pending.
        if (isLoading)
            return;
        // The list comes whole (skip=0, psize=10000), so a refresh from the tail has nothing more
        // to load: it ends the pull instead of fetching and appending the same forums again.
        if (!isRefreshFromHead) {
            mView.stopListRefreshStatus();
            return;
        }
        // Without a user model there is nothing to request, so the status layout is hidden and no
        // request goes out.
        if (userInfoEntity == null) {
            mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, null, null);
            return;
        }
        // The three user fields fill the URL template in order, then uid is appended. When the
        // login service reports a nonzero ad setting, closeRecommend=1 is added too; for 0 it is
        // left out.
        String url = String.format(new Constant().INTERFACE_URL_GET_MYFORUM,
                userInfoEntity.schids, userInfoEntity.speid, userInfoEntity.proid);
        StringBuilder stringBuilder = new StringBuilder(url);
        stringBuilder.append("&uid=").append(userInfoEntity.uid);

        int adShowType = ArouterTurn.getLoginService().getADRecommentClose();
        if (adShowType != 0) {
            stringBuilder.append("&closeRecommend=1");
        }

        String finalUrl = stringBuilder.toString();
        // Set before the request goes out, so a tap during the call cannot start a second one.
        isLoading = true;
        BaseHttpClient.get(getClass().getSimpleName(), finalUrl, new HttpLoadListener<ForumQueryResponse>() {

            @Override
            public void onStart() {
                // Callbacks that arrive after the fragment is detached do nothing.
                if (!mView.isViewValid()) {
                    return;
                }
                mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, null, null);
                isLoading = true;
            }

            @Override
            public void onFailure(String errorCode, String reasonStr) {
                if (!mView.isViewValid()) {
                    return;
                }
                // Error state with no tip text.
                mView.showStatusContent(StatusLayout.STATUS.ERROR, null, null);
            }

            @Override
            public void onFinish() {
                if (!mView.isViewValid()) {
                    return;
                }
                mView.hideProgress();
                // Clearing the flag here, after success or failure, lets the next refresh through.
                isLoading = false;
                mView.stopListRefreshStatus();
            }

            @Override
            public void onSuccess(int statusCode, ForumQueryResponse response) {
                if (!mView.isViewValid()) {
                    return;
                }
                // Shown first, so a missing response or body leaves the nothing state; a response
                // with a body switches it off again below.
                mView.showStatusContent(StatusLayout.STATUS.NOTHING, null, null);
                if (response == null || response.res == null)
                    return;
                mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, null, null);
                // A refresh from the head replaces the rows; doRefresh ends a refresh from the
                // tail before it gets here.
                if (isRefreshFromHead) {
                    dataList.clear();
                }
                // A missing or empty list adds nothing, so after a head refresh the rows end up
                // empty.
                if (response.res.list != null && response.res.list.size() > 0) {
                    dataList.addAll(response.res.list);
                }
                mView.notifyDataChange();
            }
        });
    }
}
