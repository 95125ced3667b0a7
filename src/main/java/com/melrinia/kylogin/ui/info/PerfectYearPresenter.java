/*
 * Holds the year chosen on the selection screen and commits it. A user who is not logged in gets
 * the year written into the locally stored basic info model. A logged-in user's year is posted to
 * the server. On completion it posts a login-changed event and an exit event, then has the view
 * finish. initParams must run before onStart so that the title shows the step.
 */
package com.melrinia.kylogin.ui.info;

import android.text.TextUtils;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kylogin.Constant;
import com.melrinia.kylogin.LoginManager;
import com.melrinia.kylogin.R;
import com.melrinia.kylogin.model.LoginPerfectExitEvent;
import com.melrinia.kylogin.model.httpinterface.LoginResponse;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PerfectYearPresenter implements PerfectYearConstract.Presenter {

    private PerfectYearConstract.View mView;
    private String mStepStr;
    /**
     * Four-digit year as text. It defaults in onStart to next calendar year, which is the value of
     * the wheel's first entry, and onYearSelected replaces it.
     */
    public String mSelectedYear;

    PerfectYearPresenter(PerfectYearConstract.View view) {
        mView = view;
    }

    @Override
    public void onStart() {
        mView.showTitle(mStepStr);
        // With the current year 2024 the default becomes "2025". This equals what the wheel
        // reports for index 0.
        mSelectedYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1);
    }

    @Override
    public boolean initParams(String step) {
        mStepStr = step;
        return true;
    }

    @Override
    public void onYearSelected(String year) {
        this.mSelectedYear = year;
    }

    @Override
    public void onViewDestory() {

    }

    @Override
    public void onCommit() {
        GAHelper.sendEvent(GAHelper.ga_event_category_user,GAHelper.ga_event_action_user_year,"commit");
        // This stops a commit if no year was ever set, for example when onStart has not run.
        if (TextUtils.isEmpty(mSelectedYear)) {
            return;
        }
        if (!LoginManager.isUserLogin(true)) {
            // No request is made here. The year goes into the stored basic info model, which is
            // saved again through doUserLogin, and the flow completes with no server response.
            LoginManager.getUserBasicInfoModel().year = mSelectedYear;
            LoginManager.doUserLogin(LoginManager.getUserBasicInfoModel());
            onCommitFinish(null);
        } else {
            HashMap<String, String> map = new HashMap<>();
            // The server receives the selection under the "year" key.
            map.put("year", "" + mSelectedYear);
            upLoadPerfect(map);
        }
    }

    @Override
    public void onBackPress() {
        // Logs the back action, then leaves closing to the exit dialog instead of finishing the
        // view.
        GAHelper.sendEvent(GAHelper.ga_event_category_user,GAHelper.ga_event_action_user_year,"back");
        mView.showExitTip();
    }

    protected void upLoadPerfect(HashMap<String, String> data) {
        // A null or empty map sends no request, so no progress indicator or callback follows.
        if (data != null && data.size() != 0) {
            String url = new Constant().INTERFACE_URL_POST_UPDATEPERFECTINFO;
            Iterator<Map.Entry<String, String>> iter = data.entrySet().iterator();
            // The entries are copied into a SimpleArrayMap because that is the parameter type
            // BaseHttpClient.post takes.
            SimpleArrayMap<String, Object> hashMap = new SimpleArrayMap<>();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                hashMap.put(entry.getKey(), entry.getValue());
            }
            BaseHttpClient.post(this.getClass().getSimpleName(), url, hashMap, new HttpLoadListener<LoginResponse>() {
                @Override
                public void onStart() {
                    mView.showProgress();
                }

                @Override
                public void onSuccess(int statusCode, LoginResponse upResult) {
                    if (statusCode == 200 && upResult != null) {
                        try {
                            // A state above zero counts as success. A state of zero or below shows
                            // the server's errmsg. A non-numeric or missing state throws while
                            // parsing, and the catch turns that into the generic JSON error toast.
                            if (Integer.parseInt(upResult.state) > 0) {
                                onCommitFinish(upResult);
                            } else {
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
                    // Runs after the request ends either way, so the progress shown in onStart is
                    // always hidden.
                    mView.hideProgress();
                }
            });
        }
    }

    private void onCommitFinish(LoginResponse upResult) {
        // A null upResult comes from the not-logged-in path. In that case the stored user is left
        // as onCommit already saved it, and only a server result with res replaces it.
        if (upResult != null && upResult.res != null) {
            LoginManager.doUserLogin(upResult.res);
        }
        OnLoginChangedEvent event = new OnLoginChangedEvent();
        event.isLoginChanged = true;
        EventBus.getDefault().post(event);
        // Both events are posted before finishView, so subscribers learn of the change before the
        // screen closes.
        EventBus.getDefault().post(new LoginPerfectExitEvent(true));
        mView.finishView();
    }
}
