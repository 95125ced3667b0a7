/*
 * A base for activities that post changed profile fields to the server. When the server accepts
 * them, it stores the returned user and announces the change on EventBus. updateUserInfo copies
 * the caller's map plus the app-wide parameters into the request and shows progress until the
 * request finishes. The request is tagged with the class's simple name so onDestroy can cancel it.
 */
package com.garrora.melrinia.ui.activity;

import android.support.v4.util.SimpleArrayMap;

import com.daldaza.BaseApplication;
import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.Http;
import com.daldaza.http.callback.ResultCallback;
import com.daldaza.widget.ToastUtils;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.bean.OnLoginChangedEvent;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.bean.httpinterface.LoginResponse;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import com.garrora.melrinia.utils.AnalyticsUtils;
import com.garrora.melrinia.utils.AppUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseUpdateUserInfoActivity extends NewBaseActivity {
	protected void updateUserInfo(HashMap<String, String> userInfo) {
		// A null or empty map sends nothing and leaves the progress indicator untouched.
		if (userInfo == null || userInfo.size() == 0) {
			return;
		}
		String url = new UrlConfig().userInfoAddUrl;
		Iterator<Map.Entry<String, String>> it = userInfo.entrySet().iterator();
		SimpleArrayMap params = new SimpleArrayMap();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			params.put(entry.getKey(), entry.getValue());
		}
		// Adds the shared app parameters to the caller's fields; the caller's entries are copied
		// in first.
		AppUtil.putAppParams((BaseApplication) KYApplication.getInstance(),
				params);
		getLoadingLayout().showProgress();
		Http.post(getClass().getSimpleName(), url, params,
                new ResultCallback<LoginResponse>() {
                    @Override
                    public void onSuccess(int httpStatusCode,LoginResponse response) {
                        handleLoginResponse(httpStatusCode, response);
                    }

                    public void handleLoginResponse(int httpStatusCode, LoginResponse response) {
			// Only a 200 response with a body is handled. state is parsed as an integer: "1" saves
			// res, "0" shows errmsg, and a non-numeric state throws, showing the JSON error toast.
			if (httpStatusCode == 200 && response != null) {
				try {
					if(Integer.parseInt(response.state) > 0){
						saveLoginInfo(response.res, false);
					}else{
						ToastUtils.showToast( response.errmsg,0);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.showToast(
							getString(R.string.info_json_error),0);
				}
			}
                    }


                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Hides the progress shown before the post, whatever the outcome.
                        getLoadingLayout().hideProgress();
                    }


                }
        );
	}

	/**
	 * Persists the user, refreshes the analytics user dimension, then posts OnLoginChangedEvent
	 * with isLoginChanged set to true, so subscribers see the stored user.
	 */
	protected void saveLoginInfo(UserBasicInfoModel userInfo,
			boolean isChangeHeader) {
		UserInfoStore.saveUserInfo(userInfo);
		UserInfoStore.saveUserInfo(userInfo);
		AnalyticsUtils.sendUserDimension();
		OnLoginChangedEvent event = new OnLoginChangedEvent();
		event.isLoginChanged = true;
		event.isChangeHeader = isChangeHeader;
		EventBus.getDefault().post(event);
	}



    @Override
    protected void onDestroy() {
        // Cancels requests carrying this class's tag so no callback touches the layout after the
        // activity is gone.
        Http.cancel(this,this.getClass().getSimpleName());
        super.onDestroy();

    }
}
