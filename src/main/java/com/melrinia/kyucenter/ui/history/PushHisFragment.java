/*
 * Hosts the push-history list with the same pull-to-refresh, status-layout and presenter wiring as
 * the browse-history fragment, plus a notification-settings bar. A PushHisPresenter is created in
 * initOthers and receives pull-down, item, status-layout and settings-bar taps. onResume tells the
 * presenter that the view is visible again. isHaveNotificationPermission answers through the
 * platform notification APIs and a reflective app-ops check, and setShowSettingView shows or hides
 * the bar.
 */
package com.melrinia.kyucenter.ui.history;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kyucenter.R;
import com.melrinia.kyucenter.model.PushListModel;
import com.melrinia.kyucenter.ui.adapter.PushHisAdapter;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.daldaza.base.KyBaseFragment;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 推送历史
 */
public class PushHisFragment extends KyBaseFragment implements PushHisConstract.View {

    private PullToRefreshListView mListView;
    private PushHisAdapter mAdapter;
    private PushHisConstract.Presenter mPresenter;
    private LinearLayout mSettingLayout;//推送设置view
    private ImageView mGoSetting;//跳转到设置
    private StatusLayout mStatusLayout;//状态管理

    @Override
    protected View setView(LayoutInflater inflater, FrameLayout root, Bundle bundle) {
        // attachToRoot is true, so inflate attaches the layout to root and returns root.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_pushhis, root, true);
    }

    @Override
    protected void initView() {
        mListView = (PullToRefreshListView) findView(R.id.pushhis_listview);
        mStatusLayout = (StatusLayout) findView(R.id.status_layout);
        // The list shows the status layout in place of rows only while the adapter is empty.
        mListView.getRefreshableView().setEmptyView(mStatusLayout);
        // Pull-down only, so pull-up never fires in this mode.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mSettingLayout = (LinearLayout) findView(R.id.pushis_setting_layout);
        mGoSetting = (ImageView) findView(R.id.pushhis_go_setting);
        getStatusTip().setLoadingBackground(android.R.color.transparent);
    }

    @Override
    protected void initOthers() {
        // onStart calls back into createListAdapter, which uses mListView, so initView must
        // already have run.
        mPresenter = new PushHisPresenter(this);
        mPresenter.onStart();
    }

    @Override
    protected void setListener() {
        mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, android.view.View v, int position, long id) {
                if (!isAdded()) {
                    SensorsDataAutoTrackHelper.trackListView(adapterView , v , position);
                    return;
                }
                // The item is read through the list view's own adapter with the raw tap position
                // and handed to the presenter along with the host activity.
                mPresenter.onListItemClick(getActivity(), mListView.getRefreshableView().getAdapter().getItem(position));
                SensorsDataAutoTrackHelper.trackListView(adapterView , v , position);
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.onListPullDown();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {}
        });
        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                mPresenter.onEmptyClick();
            }
        });
        mGoSetting.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // A detached fragment has no activity or context to open settings from, so the tap
                // is only tracked.
                if (!isAdded()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                mPresenter.onGoSettingClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // mPresenter is set only in initOthers, so a resume that happens before then has nothing
        // to notify.
        if(mPresenter == null)
            return;
        mPresenter.onViewResume();
    }

    @Override
    public void setPresenter(PushHisConstract.Presenter presenter) {

    }

    @Override
    public void showProgress() {
        getStatusTip().showProgress();
    }

    @Override
    public void hideProgress() {
        getStatusTip().hideProgress();
    }

    @Override
    public boolean isProgressShow() {
        return getStatusTip().isShowing();
    }

    @Override
    public boolean isViewValid() {
        // The presenter can use this to skip view updates once the fragment is detached.
        return isAdded();
    }


    @Override
    public void showToastTip(String tip) {
        toast(tip);
    }

    @Override
    public void disableListRefresh() {
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void createListAdapter(ArrayList<String> mGroupList, HashMap<String, ArrayList<PushListModel>> mDataList) {
        mAdapter = new PushHisAdapter(getActivity(), mGroupList, mDataList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void notifyAdapter() {
        // The adapter holds the presenter's list and map directly, so a redraw picks up whatever
        // they currently contain.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showStatusContent(StatusLayout.STATUS status, String nothingTip, String errorTip) {
        // Null is ignored, and STATUS values other than the three cases below leave the layout as
        // it is.
        if (status == null) {
            return;
        }
        switch (status) {
            case INVISIBLE:
                mStatusLayout.controlDiaplay(status);
                break;
            case NOTHING:
                mStatusLayout.controlDiaplay(status, nothingTip);
                break;
            case ERROR:
                mStatusLayout.controlDiaplay(status, errorTip);
                break;
        }
    }

    @Override
    public void makeListRefresh() {
        mListView.setRefreshing(false);
    }

    @Override
    public void stopListRefreshStatus() {
        // onRefreshComplete is deferred to the view's queue, so the pull header resets after the
        // current pass.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void setShowSettingView(boolean isShow) {
        // Uses GONE rather than INVISIBLE, so the hidden bar takes up no space in the layout.
        mSettingLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void goSetting() {
        // getContext is null once the fragment is detached, so the jump is skipped.
        if(!isAdded())
            return;
        Utility.goAppingSettingView(getContext());
    }

    @Override
    public boolean isHaveNotificationPermission() {
        // AppOpsManager exists only from KITKAT onward, so older releases are treated as allowed
        // without any check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(
                    Context.NOTIFICATION_SERVICE);
            // From O onward, the app's notifications can be blocked outright. IMPORTANCE_NONE is
            // reported as no permission before the app-ops check is reached.
            if (notificationManager.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                return false;
            }
        }

        AppOpsManager mAppOps = (AppOpsManager) getContext().getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = getContext().getApplicationInfo();
        String pkg = getContext().getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class<?> appOpsClass = null;
        try {
            // 通过反射调用隐藏的 checkOpNoThrow 检查通知权限
            appOpsClass = Class.forName(AppOpsManager.class.getName());

            // checkOpNoThrow takes the op code, uid and package name and returns a mode instead of
            // throwing. Zero is MODE_ALLOWED, so any other mode counts as denied.
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE,
                    String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            // OP_POST_NOTIFICATION is a static field, so the object passed to get is ignored and
            // the constant's value is read.
            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any reflection failure, such as the method or field being absent, ends up here and
        // reports no permission.
        return false;
    }
}
