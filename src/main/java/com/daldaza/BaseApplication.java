/*
 * Serves as the app-wide Application object. A static block installs the default
 * SmartRefreshLayout header and footer before any refresh layout is built. onCreate publishes the
 * instance through static getters, along with one shared Gson and the activity-name list. Activity
 * launches from the application context are caught and reported with a toast instead of crashing.
 * Account values live in the "account" SharedPreferences, while the download URLs, the hot plate
 * flag and the senior status are kept only in memory. KyBaseActivity reports each resume and stop
 * through the foreground and background hooks, which do nothing here.
 */
package com.daldaza;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorlerio.kmf.kmfUtils.DateUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.KyBaseApp;
import com.melrinia.kywidgetlib.CustomToast;
import com.daldaza.widget.refresh.NewSmartRefreshHeader;
import com.daldaza.widget.refresh.SmartRefreshFooter;
import com.daldaza.cache.HttpCache;
import com.daldaza.util.Utility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

public class BaseApplication extends KyBaseApp {

    static {
        // Runs once when the class loads. From then on, every SmartRefreshLayout without its own
        // header gets NewSmartRefreshHeader, and every one without its own footer gets
        // SmartRefreshFooter.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new NewSmartRefreshHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new SmartRefreshFooter(context);
            }
        });
    }

    /**
     * Set in onCreate. The static getters below return null until then, and getContext throws a
     * NullPointerException.
     */
    private static BaseApplication mBaseApplication;
    private Gson gson;

    @Override
    public void onCreate() {
        super.onCreate();
        mBaseApplication = this;
        com.dorlerio.kmf.assemblylibrary.BaseApplication.setAppContext(this);
        gson = new GsonBuilder()
                .create();
        // Replaced with a fresh empty list on each onCreate. setActivityList fills this list in
        // place, so onCreate must have run before it is called.
        activityList = new ArrayList<>();
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        // A failed launch, such as an intent with no matching activity, is swallowed and shown as
        // a toast instead of reaching the caller. The one-argument overload below behaves the
        // same.
        try {
            super.startActivity(intent, options);
        } catch (Exception ex) {
            CustomToast.makeText(R.string.start_activity_error, 1000);
            ex.printStackTrace();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        try {
            super.startActivity(intent);
        } catch (Exception ex) {
            CustomToast.makeText(R.string.start_activity_error, 1000);
            ex.printStackTrace();
        }
    }

    public static BaseApplication getApplication() {
        return mBaseApplication;
    }

    public static Context getContext() {
        return mBaseApplication.getApplicationContext();
    }

    public static BaseApplication getInstance() {
        return mBaseApplication;
    }

    private HttpCache httpCache;

    /**
     * The response cache of BaseHttpClient, opened on first use.
     */
    public synchronized HttpCache getHttpCache() {
        // Because the method is synchronized, concurrent first calls share one HttpCache rather
        // than each opening its own.
        if (httpCache == null) {
            httpCache = new HttpCache(this);
        }
        return httpCache;
    }

    public boolean isNetworkConnected() {
        return Utility.isNetworkAvailable(this);
    }

    /**
     * Same check as isNetworkConnected; both defer to Utility.
     */
    public boolean isNetworkAvailable() {
        return Utility.isNetworkAvailable(this);
    }

    public boolean isAppOnForeground() {
        return Utility.isAppOnForeground(this);
    }

    /**
     * A page of the app came to the front; the empty name lets the app tell it from a named page.
     */
    public void onActivityResumed() {
        OnAppInForeground("");
    }

    /**
     * The whole app left the foreground.
     */
    public void onAppBackground() {
        OnAppInBackground("");
    }

    /**
     * The user id and the account's creation date kept in the "account" preferences.
     */
    public static class UserDimension {
        public String id;
        public String date;
    }

    /**
     * Reads both keys fresh on each call. A key that was never stored comes back as an empty
     * string rather than null.
     */
    public UserDimension getUserDimension() {
        android.content.SharedPreferences sp = getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        UserDimension ud = new UserDimension();
        ud.id = sp.getString(USER_DIMENSION_ID, "");
        ud.date = sp.getString(USER_DIMENSION_DATE, "");
        return ud;
    }

    public Gson getGson() {
        return gson;
    }

    public static final String SHARED_PREFERENCES_NAME = "account";
    public static final String USER_DIMENSION_DATE = "create_date";
    public static final String USER_DIMENSION_ID = "uid";
    /**
     * 推荐课程：学校专业入口数据记录
     */
    public static final String USER_MAJOR_SHCOOLISOK = "user_major_shcool_isok";
    /**
     * 计划：设置计划模板更新时间标记
     */
    public static final String USER_TASK_TEMPLATE_UPDATE_DATE = "task_template_update_date";

    /**
     * 记录用户推荐课程里的学校选择信息
     */
    public boolean getUsermajorshcoolIsok() {
        // Returns true unless the stored value matches the current login id joined with today's
        // date. For user 42, it is true until setUsermajorshcoolIsok stores "42:" plus today's
        // yyyy-MM-dd date. It is then false for the rest of that day, and true again on the next
        // day or for a different user.
        String mStr = getApplication().getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getString(USER_MAJOR_SHCOOLISOK, "");
        String userisok = ArouterTurn.getLoginService().getDxsUserId() + ":" + DateUtils.getInstance().getNowDateString("yyyy-MM-dd");
        return !mStr.equals(userisok);
    }


    /**
     * 记录用户推荐课程里的学校选择信息
     */
    public void setUsermajorshcoolIsok() {
        String userisok = ArouterTurn.getLoginService().getDxsUserId() + ":" + DateUtils.getInstance().getNowDateString("yyyy-MM-dd");
        // commit writes synchronously, so a get call made right after this sees the new value.
        getApplication().getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(
                USER_MAJOR_SHCOOLISOK, userisok
        ).commit();
    }

    /**
     * Returns false in this class. KyBaseActivity.onLowMemory finishes its activity whenever this
     * is false.
     */
    public boolean getIsAppInForeGround() {
        return false;
    }

    /**
     * These two hooks are empty here. KyBaseActivity calls them with its class name from onResume
     * and onStop.
     */
    public void OnAppInForeground(String fullName) {

    }

    public void OnAppInBackground(String fullName) {

    }

    public static ArrayList<String> activityList;

    public static ArrayList<String> getActivityList() {
        return activityList;
    }

    /**
     * Copies into the existing list rather than replacing it, so references obtained earlier from
     * getActivityList see the new contents.
     */
    public static void setActivityList(ArrayList<String> activityList) {
        BaseApplication.activityList.clear();
        BaseApplication.activityList.addAll(activityList);
    }

    /**
     * 首页底部TAB 选中 位置
     */
    public static int homeTabPosition;

    private boolean openHotPlate = false;


    private String selectUrl = "";

    private String normalUrl = "";

    public boolean isOpenHotPlate() {
        return openHotPlate;
    }

    public void setOpenHotPlate(boolean openHotPlate) {
        this.openHotPlate = openHotPlate;
    }

    /**
     * 未开通VIP文案下载地址
     */
    public String getNormalUrl() {
        return normalUrl;
    }
    public void setNormalUrl(String normalUrl) {
        this.normalUrl = normalUrl;
    }
    /**
     * 选行图下载地址
     */
    public String getSelectUrl() {
        return selectUrl;
    }

    public void setSelectUrl(String selectUrl) {
        this.selectUrl = selectUrl;
    }

    private int seniorStatus = 0;   // 学霸认证状态: 0-未申请，1-学霸预审未通过，2-学霸预审已通过，3-学霸初审未通过，4-学霸初审通过
    /**
     * Stays -1 until setSeniorId is called.
     */
    private int seniorId = -1;

    public int getSeniorStatus() {
        return seniorStatus;
    }

    public void setSeniorStatus(int seniorStatus) {
        this.seniorStatus = seniorStatus;
    }

    public int getSeniorId() {
        return seniorId;
    }

    public void setSeniorId(int seniorId) {
        this.seniorId = seniorId;
    }

    public boolean isSeniorPassed() {
        // Only status 4, the last stage listed above, counts as passed. Status 2, the passed
        // pre-check, does not.
        return seniorStatus == 4;
    }


}
