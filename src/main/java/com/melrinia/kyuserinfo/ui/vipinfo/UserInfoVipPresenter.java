/*
 * Drives the profile screen. It stores the user id and join flag. On onStart it sets the thread
 * tab title, picks day or night by the hour and, for a signed-in viewer, posts one profile
 * request. When the response arrives it keeps the model for later clicks, fills the view and
 * builds the three page fragments. Requests are tagged with the class's simple name, which
 * onViewDestory uses to cancel them, and tab and page changes pass straight through to the view.
 */
package com.melrinia.kyuserinfo.ui.vipinfo;

import android.text.TextUtils;

import androidx.collection.SimpleArrayMap;
import androidx.fragment.app.Fragment;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kylogin.LoginManager;
import com.melrinia.kylogin.model.UserBasicInfoModel;
import com.melrinia.kylogin.model.httpinterface.LoginResponse;
import com.melrinia.kyuserinfo.Constant;
import com.melrinia.kyuserinfo.R;
import com.melrinia.kyuserinfo.util.Utility;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.Calendar;

public class UserInfoVipPresenter implements UserInfoVipConstract.Presenter {
    private UserInfoVipConstract.View mView;
    /**
     * Null until the profile response arrives; both click handlers do nothing while it is null.
     */
    private UserBasicInfoModel mUserBasicInfoModel;
    private ArrayList<Fragment> fragments;
    private String mUserID;
    /**
     * Whether the join button may show; setUserInfo combines it with the studying flag.
     */
    private boolean isShowJoin;

    UserInfoVipPresenter(UserInfoVipConstract.View view) {
        this.mView = view;
    }


    @Override
    public void onStart() {
        UserBasicInfoModel model = LoginManager.getUserBasicInfoModel();
        // The title reads "my posts" only when a non-empty id equals the signed-in uid; otherwise
        // it uses the other-user title.
        if(!TextUtils.isEmpty(mUserID) && TextUtils.equals(mUserID,model.uid)) {
            mView.setThreadTitle("我的帖子");
        } else {
            mView.setThreadTitle("TA的帖子");
        }
        requestUserInfo(mUserID);
        Calendar rightNow = Calendar.getInstance();
        // Hours 7 through 17 count as day: at 6:30 HOUR_OF_DAY is 6, which gives night; 17:59
        // gives day; 18:00 gives night.
        if (rightNow.get(Calendar.HOUR_OF_DAY) > 6
                && rightNow.get(Calendar.HOUR_OF_DAY) < 18){
            mView.setIsDayOrNight(true);
        }else {
            mView.setIsDayOrNight(false);
        }
    }

    @Override
    public void onViewDestory() {
        // Cancels by the same tag that requestUserInfo posts with, the class's simple name.
        BaseHttpClient.cancelRequest(null, this.getClass().getSimpleName());
    }

    @Override
    public void onBackPress() {
        mView.doFinish();
    }

    @Override
    public void onRadioCheckChange(int position) {
        mView.setPagerSelectIndex(position);
    }

    @Override
    public void onPagerSelectedChange(int position) {
        mView.setRadioCheckPositon(position);
    }

    @Override
    public boolean setInitParams(String uid,boolean isShowJoin) {
        mUserID = uid;
        this.isShowJoin = isShowJoin;
        return true;
    }

    @Override
    public void onJoinRoomClick() {
        //一起学习
        if(mUserBasicInfoModel != null && !TextUtils.isEmpty(mUserBasicInfoModel.roomid)) {
            GAHelper.sendEvent(GAHelper.ga_event_category_homepage,"index_click","jion");
            ArouterTurn.gotoStudyRoomMainActivity(mUserBasicInfoModel.roomid);
        }
    }

    @Override
    public void onReportClick() {
        //学习报告
        if(mUserBasicInfoModel == null) return;
        ArouterTurn.gotoStudyReportAcitivity(mUserBasicInfoModel.uid);
        GAHelper.sendEvent(GAHelper.ga_event_category_homepage,"index_click","report");
    }

    private void setUserInfo(UserBasicInfoModel mUserInfoEntity) {
        // Drops a response that arrives after the screen began finishing.
        if(!mView.isViewValid()) return;
        this.mUserBasicInfoModel = mUserInfoEntity;
        String pointsStr = String.format(BaseApplication.getContext().getString(R.string.userinfo_vip_jifen_string), mUserInfoEntity.credit);
        mView.setPointsInfo(pointsStr);
        mView.setUserName(mUserInfoEntity.uname);
        loadHeader(mUserInfoEntity.uid);
        mView.setUserPendant(mUserInfoEntity.pendant);
        mView.setStudyingFlagVisiable(mUserBasicInfoModel.isstudying == 1);
        // The join button needs both an active study session and the caller's flag.
        mView.setJoinRoomVisiable(mUserBasicInfoModel.isstudying == 1 && isShowJoin);
        // A null or empty study time shows as "0h"; "12" shows as "12h".
        mView.setStudyTimeInfo((TextUtils.isEmpty(mUserBasicInfoModel.studytimes)?"0":mUserBasicInfoModel.studytimes)+"h");
        mView.setIpInfo(mUserBasicInfoModel.last_login_location);
        UserVipFragment mUserVipFragment = UserVipFragment.getInstance(mUserInfoEntity);
        UserForumFragment mUserForumFragment = UserForumFragment.newInstance(mUserInfoEntity);
        Fragment mUserMythreadFragment = ArouterTurn.getMythreadFragment(mUserInfoEntity.uid);
        // The order must stay vip, forum, thread to match tab positions 0, 1 and 2 in the
        // activity.
        fragments = new ArrayList<>();
        fragments.add(mUserVipFragment);
        fragments.add(mUserForumFragment);
        fragments.add(mUserMythreadFragment);
        mView.onCreateAdapters(fragments);
    }

    private void requestUserInfo(final String uid){
        // Skipped for a signed-out viewer, so no adapter is ever installed and the pager stays
        // empty.
        if (!LoginManager.isUserLogin()) return;
        SimpleArrayMap<String, Object> parmas = new SimpleArrayMap<>();
        parmas.put("uid", uid);
        BaseHttpClient.post(this.getClass().getSimpleName(), new Constant().INTERFACE_URL_POST_OTHERUSERINFO, parmas,
                new HttpLoadListener<LoginResponse>() {
                    @Override
                    public void onSuccess(int key, LoginResponse response) {
                        // A null response or payload is ignored without telling the view.
                        if (response == null || response.res == null){
                            return;
                        }
                        setUserInfo(response.res);

                    }
                });
    }



    private void loadHeader(String uid) {
        mView.setUserHeader(Utility.getUserHeaderIamgeUrl(uid));
    }
}
