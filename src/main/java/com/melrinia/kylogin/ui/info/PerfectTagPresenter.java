/*
 * Presenter for the tag-collection contract, doing three independent jobs for its view.
 * autoRefreshUserInfo asks the login service to refresh a logged-in user and stamps the refresh
 * time. onReceiveSelectUniversityEvent sends the university id to the profile-update endpoint, and
 * settingFinish stores the returned user and posts a profile-changed event. onCommit posts all
 * four label values to the collect-label endpoint and calls the view's onCommitSuccess on a
 * positive state. The lifecycle callbacks are empty, and results reach the screen only through
 * mView.
 */
package com.melrinia.kylogin.ui.info;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kybaseapp.model.event.OnSelectUniversityEvent;
import com.melrinia.kylogin.Constant;
import com.melrinia.kylogin.LoginManager;
import com.melrinia.kylogin.R;
import com.melrinia.kylogin.model.UserBasicInfoModel;
import com.melrinia.kylogin.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kylogin.model.httpinterface.LoginResponse;
import com.melrinia.kylogin.utils.Utility;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class PerfectTagPresenter implements PerfectTagConstract.Presenter {

    /**
     * Receives every toast, progress and success callback from the requests below.
     */
    private PerfectTagConstract.View mView;

    PerfectTagPresenter(PerfectTagConstract.View view) {
        mView = view;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onBackPress() {

    }

    @Override
    public void onViewDestory() {

    }


    @Override
    public void onReceiveSelectUniversityEvent(OnSelectUniversityEvent event) {
        // A null event sends nothing.
        if(event==null){
            return;
        }
        HashMap<String, String> paramsDatas = new HashMap<>();
        paramsDatas.put("preschid", event.universityID);
        upLoadPerfect(paramsDatas);

    }


    /**
     * 标签详情修改
     */
    protected void upLoadPerfect(HashMap<String, String> parameters) {

        if (parameters == null || parameters.size() == 0) {
            return;
        }
        String interfaceURL = new Constant().INTERFACE_URL_POST_UPDATEPERFECTINFO;
        String tag = getClass().getSimpleName();

        Set<Map.Entry<String, String>> entries = parameters.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entries.iterator();
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            params.put(next.getKey(), next.getValue());
        }
        // Version and OS fields are added to this request only.
        Utility.addVersionAndOSInfo(params);
        BaseHttpClient.post(tag, interfaceURL, params, new HttpLoadListener<LoginResponse>() {
            @Override
            public void onSuccess(int code, LoginResponse upResult) {
                // HTTP 200 with a body is required; a positive state stores the returned user,
                // other states toast errmsg, and a parse failure toasts the JSON error text.
                if (code == 200 && upResult != null) {
                    try {
                        int state = Integer.parseInt(upResult.state);
                        if (state > 0) {
                            settingFinish(upResult.res);
                        } else {
                            mView.showToastTip(upResult.errmsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mView.showToastTip(BaseApplication.getContext().getString(R.string.info_json_error));
                    }
                }
            }

            // No progress was shown for this request, so nothing is hidden here.
            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 设置部分， 目前用户标签信息
     */
    protected void settingFinish( UserBasicInfoModel userInfo) {
        // Saves the returned user, then posts isChangeProfile rather than isLoginChanged so
        // listeners can tell a profile edit from a login.
        LoginManager.doUserLogin(userInfo);
        OnLoginChangedEvent event = new OnLoginChangedEvent();
        event.isChangeProfile = true;
        EventBus.getDefault().post(event);
    }

    public void autoRefreshUserInfo() {
        // Does nothing for a logged-out user.
        if (!ArouterTurn.getLoginService().isUserLogin()) {
            return;
        }

        ArouterTurn.getLoginService().doRefreshUserInfo();
        // The time recorded is when the refresh was requested, not when it completed.
        ArouterTurn.getUserInfoService().setUserInfoLastRefreshTime(System.currentTimeMillis());


    }

    @Override
    public void onCommit(int schoolTarget, int examedTimes, int workStatus, int schooldegree) {

        String interfaceURL = null;
        interfaceURL = new Constant().INTERFACE_URL_POST_COLLECT_LABEL;


        String tag = getClass().getSimpleName();

        // All four values are always sent, zeros included, unlike the activity's upload, which
        // omits unset fields.
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("uid", ArouterTurn.getLoginService().getUID());
        params.put("school_target", schoolTarget);
        params.put("examed_times", examedTimes);
        params.put("work_status", workStatus);
        params.put("school_degree", schooldegree);
        // Progress is shown before posting and hidden in onFinish below.
        mView.showProgress();
        BaseHttpClient.post(tag, interfaceURL, params, new HttpLoadListener<InterfaceResponseBase>() {
            @Override
            public void onSuccess(int code, InterfaceResponseBase upResult) {
                if(code ==200 && upResult!=null){
                    try {
                        int state = Integer.parseInt(upResult.state);
                        if(state>0){
                            mView.onCommitSuccess();
                        }else{
                            mView.showToastTip(upResult.errmsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mView.showToastTip(BaseApplication.getContext().getString(R.string.info_json_error));
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mView.hideProgress();

            }
        });
    }
}
