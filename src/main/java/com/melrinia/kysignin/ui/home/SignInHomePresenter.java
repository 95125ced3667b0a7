/*
 * Presenter for a sign-in home screen that loads a paged sign-in list over HTTP and pushes the
 * results into its view. onStart creates the shared lists, binds one to the adapter, resets the
 * view to a blank state and requests the first page. handleResult then fills the header, the input
 * area, the early list, the room info and the list. The isLoading flag and mLastTime link
 * successive requests: the first keeps loads from overlapping, the second anchors later pages to
 * the first page. The keyboard, emoji, back and scroll callbacks only switch view state.
 */
package com.melrinia.kysignin.ui.home;

import android.text.TextUtils;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.event.SigninSuccessEvent;
import com.melrinia.kysignin.Constant;
import com.melrinia.kysignin.R;
import com.melrinia.kysignin.db.SigninSubjectOperate;
import com.melrinia.kysignin.model.SigninInfo;
import com.melrinia.kysignin.model.SigninSubjectModel;
import com.melrinia.kysignin.model.httpinterface.SigninListResponse;
import com.melrinia.kysignin.util.SigninUtil;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;
import java.util.List;

class SignInHomePresenter implements SignInHomeConstract.Presenter {

    private SignInHomeConstract.View mView;
    /**
     * Same instance handed to the adapter in onStart, so it is only cleared and appended in place
     * and never reassigned.
     */
    private ArrayList<SigninInfo> dataList;
    private ArrayList<SigninInfo> mEarlyList;
    /**
     * Set when a request starts and cleared in onFinish; while it is true, getSigninContent
     * returns without sending anything.
     */
    private boolean isLoading;
    private String mSignCount;
    private String mUserName;
    private String mUserHeader;
    private int mCountNum;
    /**
     * Becomes true once a response has been handled. Until then the record click is ignored and
     * failed loads show the empty view.
     */
    private boolean mIsHaveHandleHeader;
    /**
     * -1 means the limit has not been read yet; it is fetched again from the view while it is not
     * positive.
     */
    private int mScrollLimit = -1;
    private String mCurrentSelectedDay;
    private float mLastAlphaValue = 0;
    /**
     * ctime of the first item of the latest first page, sent with every later page request; reset
     * to 0 for a load from the top.
     */
    private long mLastTime = 0;

    SignInHomePresenter(SignInHomeConstract.View view) {
        mView = view;
    }

    @Override
    public void onStart() {
        // Creates the lists the other methods use, so onStart has to run before any list load or
        // result.
        dataList = new ArrayList<>();
        mEarlyList = new ArrayList<>();
        mView.createAdapter(dataList);
        createCurrentDayStr(System.currentTimeMillis());
        mUserName = ArouterTurn.getLoginService().getUName();
        mUserHeader = ArouterTurn.getUserInfoService().getUserHeaderIamgeUrl(ArouterTurn.getLoginService().getUID());
        setSignCountInfo();
        mView.setIsEight(SigninUtil.getIsSigninEightNow());
        mView.setSigninInfo(null);
        mView.setEarlyList(null);
        mView.showInputView(false, mCurrentSelectedDay, false, SigninUtil.getIsSigninEightNow());
        mView.setLastTitleVisiable(false);
        mView.showEmptyView(false);
        mView.setTitleAlphaValue(0);
        getSigninContent(true);
    }

    @Override
    public void onViewDestory() {
        // Uses the same tag as getSigninContent, so this cancels this presenter's list requests.
        BaseHttpClient.cancelRequest(null, getClass().getSimpleName());
    }

    @Override
    public void onBackPress() {
        // A back press closes the soft keyboard first. A second press hides the keyboard layout if
        // the view reports one was shown; only after that does it finish the screen.
        if (mView.isKeyboardPoped()) {
            mView.initKeyBoradLayout();
            mView.showSoftinput(false);
        } else {
            if (mView.hideKeyboardLayout()) {
                return;
            }
            mView.doFinish();
        }
    }

    @Override
    public void setInitParams(String signCount) {
        // An empty count is ignored, and setSignCountInfo later falls back to the string formatted
        // with "".
        if (TextUtils.isEmpty(signCount)) {
            return;
        }
        mSignCount = mView.getNowActivity().getString(R.string.signin_home_signcount, signCount);
    }

    @Override
    public void onEmptyClick() {
        getSigninContent(true);
    }

    @Override
    public void onSoftinputChange(boolean open) {
        if (open) {
            mView.setKeyboardLayoutInfo(true);
        } else {
            // When the keyboard closes while the show-keyboard image is visible, the layout stays
            // in its keyboard-off state instead of being reset.
            if (mView.isShowkeyboardImgVisiable()) {
                mView.setKeyboardLayoutInfo(false);
            } else {
                mView.initKeyBoradLayout();
            }
        }
    }

    @Override
    public void onShowkeyboardClick() {
        mView.showSoftinput(true);
    }

    @Override
    public void onShowemojiClick() {
        mView.setShowkeyboardImgVisiable();
        mView.setShowEmojiVisiable(false);
        mView.showSoftinput(false);
    }

    @Override
    public void onSubjectClick() {
        mView.addEmptySubject();
    }

    // 签到记录点击
    @Override
    public void onRecordClick() {
        if (!mIsHaveHandleHeader) return;
        mView.goSignRecord();
    }

    @Override
    public void onScrollChanged(int scrollY) {
        // Example: with a limit of 200, scrollY 50 gives alpha 0.25, and scrollY 300 is clamped to
        // 200, giving 1.0. The same alpha twice in a row is not sent again.
        if (mScrollLimit <= 0) {
            mScrollLimit = mView.getTopScrollLimit();
        }
        if (mScrollLimit == 0 || scrollY == 0) {
            mLastAlphaValue = 0;
            mView.setTitleAlphaValue(0);
            return;
        }
        scrollY = scrollY > mScrollLimit ? mScrollLimit : scrollY;
        float alphaValue = (scrollY / (mScrollLimit * 1.0f));
        if (mLastAlphaValue == alphaValue) {
            return;
        }
        mLastAlphaValue = alphaValue;
        mView.setTitleAlphaValue(alphaValue);
    }

    @Override
    public void onSignSuccessEvent(SigninSuccessEvent signinSuccessEvent) {
        if (signinSuccessEvent == null)
            return;
        if (mView == null || !mView.isViewValid())
            return;
        getSigninContent(true);
    }

    // 加载更多
    @Override
    public void onInfoListRequestMore() {
        getSigninContent(false);
    }

    private void getSigninContent(final boolean fromTop) {
        // For more items, skip equals the number already loaded. With 20 items, the URL uses 20
        // and mLastTime; a load from the top uses 0 and 0.
        if (isLoading) return;
        int startCount = dataList.size();
        if (fromTop) {
            startCount = 0;
            mLastTime = 0;
        }
        String url = String.format(new Constant().INTERFACE_URL_GET_SIGNIN_LIST, String.valueOf(startCount), mLastTime);
        BaseHttpClient.get(getClass().getSimpleName(), url, new HttpLoadListener<SigninListResponse>() {
            @Override
            public void onStart() {
                isLoading = true;
                mView.showProgress();
                mView.showEmptyView(false);
            }

            @Override
            public void onSuccess(int code, SigninListResponse data) {
                // A body without res shows the empty view without touching the list or header.
                if (data == null || data.res == null) {
                    mView.showEmptyView(true);
                    return;
                }
                handleResult(data, fromTop);
            }

            @Override
            public void onFailure(String statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);
                // Once content has been handled, a failure leaves the shown content as it is.
                if (!mIsHaveHandleHeader) {
                    mView.showEmptyView(true);
                }
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, so the guard, the progress bar and the
                // refresh state are always reset here.
                isLoading = false;
                mView.hideProgress();
                mView.stopRefreshStatus();
            }
        });
    }

    private void handleResult(SigninListResponse response, boolean fromTop) {
        if (response == null || response.res == null)
            return;
        if (!mView.isViewValid())
            return;
        if (!mIsHaveHandleHeader) {
            mIsHaveHandleHeader = true;
        }
        // 头部信息
        mCountNum = response.res.days;
        mSignCount = mView.getNowActivity().getString(R.string.signin_home_signcount, String.valueOf(response.res.days));
        // currenttime is multiplied by 1000L, so it is treated as seconds. The selected day then
        // follows the server's clock instead of the device's.
        createCurrentDayStr(response.res.currenttime * 1000L);
        setSignCountInfo();
        if (response.res.subjects != null && response.res.subjects.size() > 0) {//插入日历科目History
            // Subjects are seeded into the local store only when it is empty, so repeated
            // refreshes do not insert them again. Each one gets the current uid and the current
            // time in milliseconds.
            List<SigninSubjectModel> list = SigninSubjectOperate.getSubjectList();
            if (list == null || list.size() == 0) {
                String uid = ArouterTurn.getLoginService().getUID();
                int size = response.res.subjects.size();
                SigninSubjectModel model;
                for (int i = 0; i < size; i++) {
                    model = new SigninSubjectModel();
                    model.setUid(uid);
                    model.setCtime(System.currentTimeMillis());
                    model.setSubject(response.res.subjects.get(i));
                    SigninSubjectOperate.insertSigninSubjectModel(model);
                }
            }
        }
        // 是否出现输入区域
        if (response.res.info == null) {
            mView.showInputView(true, mCurrentSelectedDay, false, SigninUtil.getIsSigninEightNow());
            mView.setSigninInfo(null);
        } else {
            mView.setSigninInfo(response.res.info);
            mView.showInputView(false, mCurrentSelectedDay, false, SigninUtil.getIsSigninEightNow());
        }
        // 早起榜数据
        mEarlyList.clear();
        if (response.res.earlylist != null) {
            mEarlyList.addAll(response.res.earlylist);
        }
        mView.setEarlyList(response.res.earlylist);
        // 列表数据
        if ("0".equals(response.res.skip)) {
            dataList.clear();
        }
        if (response.res.newlist != null) {
            dataList.addAll(response.res.newlist);
            mView.notifyOnDatasetChange();
        }
        mView.setLastTitleVisiable(dataList.size() > 0);
        mView.showEmptyView(false);
        // 请求列表的起始时间
        if ("0".equals(response.res.skip) && dataList.size() > 0) {
            mLastTime = dataList.get(0).ctime;
        }
        // 房间信息
        mView.setRoomInfo(response.res.studyroominfo);
        mView.startTopAnim();
    }

    private void createCurrentDayStr(long time) {
        mCurrentSelectedDay = TimeUtil.formateMillis(time, "yyyy-MM-dd");
    }

    /**
     * Does nothing once the view is no longer valid, so late responses cannot touch a closed
     * screen.
     */
    private void setSignCountInfo() {
        if (!mView.isViewValid())
            return;
        if (TextUtils.isEmpty(mSignCount)) {
            mSignCount = mView.getNowActivity().getString(R.string.signin_home_signcount, "");
        }
        mView.setUserInfo(mUserHeader, mUserName, mSignCount);
        mView.setUserPendant(ArouterTurn.getLoginService().getPendant());
    }

}
