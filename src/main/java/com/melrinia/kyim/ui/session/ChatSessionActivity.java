/*
 * Shows the list of recent chat sessions and forwards user actions to a ChatSessionPresenter,
 * which it creates and starts in onCreate. The presenter calls back through the
 * ChatSessionContract.View methods to build the adapter over its own list, refresh it, toggle the
 * notification and connection tips, and open the chat or notification settings screens. Clicks are
 * filtered by TimeUtil.isFastDoubleClick before they reach the presenter and are reported to
 * SensorsDataAutoTrackHelper. The presenter's teardown runs from finish(), or from onDestroy when
 * the activity is destroyed without finishing.
 */
package com.melrinia.kyim.ui.session;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melrinia.kyim.R;
import com.melrinia.kyim.model.ChatSession;
import com.melrinia.kyim.ui.adapter.ChatSessionAdapter;
import com.melrinia.kyim.ui.chat.IMChatActivity;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 会话列表
 */
public class ChatSessionActivity extends KyBaseActivity implements ChatSessionContract.View {

    private ListView mListView;//用来显示最近会话的list；
    private LinearLayout mStatusLayout;//空页面
    private ChatSessionContract.Presenter mPresenter;
    private MyAppTitle myAppTitle;
    private ChatSessionAdapter mAdapter;
    private LinearLayout mNotifyTipLayout;//提示开通知的layout
    private TextView mNotifyTipOpenBtn,mErrorTipView;//提示开通知的开启按钮,连接错误的按钮
    private ImageView mNotifyTipCloseBtn;//提示开通知的关闭按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onStart calls back into this view right away to create the adapter and bind the chat
        // service, so the presenter exists before any click handler uses mPresenter.
        this.mPresenter = new ChatSessionPresenter(this);//传入视图所对应的代理
        mPresenter.onStart();
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.kaoyanim_session_title);
    }

    /**
     * Left empty; the presenter is assigned directly in onCreate.
     */
    @Override
    public void setPresenter(ChatSessionContract.Presenter presenter) {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_chat_session;
    }

    @Override
    protected void initOthers() {

    }

    @Override
    protected void initViews() {
        mListView = (ListView) findViewById(R.id.activity_chatsession_list);
        mStatusLayout = (LinearLayout) findViewById(R.id.activity_chatsession_listempty);
        mNotifyTipLayout = (LinearLayout) findViewById(R.id.activity_chatsession_notify_tiplayout);
        mNotifyTipOpenBtn = (TextView) findViewById(R.id.activity_chatsession_notify_open);
        mNotifyTipCloseBtn = (ImageView) findViewById(R.id.activity_chatsession_notify_close);
        mErrorTipView = (TextView) findViewById(R.id.activity_chatsession_errortip);
        // The ListView shows the empty layout by itself whenever the adapter has no rows.
        mListView.setEmptyView(mStatusLayout);
        initApptitle();
    }

    private void initApptitle() {
        myAppTitle = (MyAppTitle) findViewById(R.id.activity_chatsession_title);
        myAppTitle.initViewsVisible(true, false, true, false, true);
        myAppTitle.setAppTitle(getString(R.string.kaoyanim_session_title));
        myAppTitle.setRightButtonTitleOrImage(false,"", R.drawable.melrinia_apptitle_setting);
        myAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View view) {
                if (TimeUtil.isFastDoubleClick()) {
                    return;
                }
                mPresenter.clickGoSetting();

            }
        });
        myAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                if (TimeUtil.isFastDoubleClick()) {
                    return;
                }
                onBackPressed();
            }
        });
    }

    @Override
    protected void initListener() {
        // Both tip buttons route to onClick below, which tells them apart by view id.
        mNotifyTipCloseBtn.setOnClickListener(this);
        mNotifyTipOpenBtn.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (TimeUtil.isFastDoubleClick()) {
                    // A suppressed fast second tap is still reported for tracking, then ignored.
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                // The position is shifted by the header count so it indexes the presenter's list;
                // with one header, position 3 becomes index 2. The session is passed as null
                // because the presenter looks it up by index.
                mPresenter.clickSesstionItem(null, position - mListView.getHeaderViewsCount());
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.activity_chatsession_notify_close) {
            mPresenter.clickNotifyTipCloseBtn();
        }
        if (v.getId() == R.id.activity_chatsession_notify_open) {
            mPresenter.clickNotifyOpenBtn();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBackPressed() {
        // super is not called here; the presenter logs the event and closes the screen through
        // closeVeiw, which calls finish.
        mPresenter.onBackPress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mPresenter != null) {
            // Lets the presenter recheck the notification tip and reconnect when the screen
            // returns to the foreground.
            mPresenter.onViewResume();
        }
    }

    @Override
    protected void onDestroy() {
        // Skipped when finishing, since finish() has already run the teardown, which keeps it from
        // running twice on a normal exit.
        if (!isFinishing() && mPresenter != null) {
            mPresenter.onViewDestory();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Unbinding the service and unregistering the session listener happen here. A destroy
        // without finish() runs them in onDestroy.
        if (mPresenter != null) {
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    @Override
    public void showConnectErrorTip(boolean isShow, boolean isNetWorkError) {
        mErrorTipView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // The text is set even when the tip is hidden; isNetWorkError picks the network message
        // over the service message.
        mErrorTipView.setText(getString(isNetWorkError ? R.string.session_network_error_tip : R.string.session_service_error_tip));
    }

    @Override
    public void showNotifyOpenTip(boolean isShow) {
        mNotifyTipLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void notifyAdapter() {
        // Posted to the UI thread so callers on any thread can use it; an exception from the
        // refresh is swallowed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void createAdapter(ArrayList<ChatSession> dataList) {
        // The adapter receives the presenter's own list object; the presenter later clears and
        // refills that same list before calling notifyAdapter.
        mAdapter = new ChatSessionAdapter(this, dataList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void closeVeiw() {
        finish();
    }

    @Override
    public void goNotifySetting() {
        Intent intent = new Intent(this, NotifySettingActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean isErrorTipVisiable() {
        // Read by the presenter to keep the notification tip hidden while the connection error is
        // shown.
        return mErrorTipView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void goToChatActivity(ChatSession session) {
        if (session == null ) {
            return;
        }
        // Opens the chat with the session's target type, id, name and icon; a null session does
        // nothing.
        IMChatActivity.startGroupChatActivity(this,session.targetType,session.targetID,session.targetName,session.targetIcon);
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
        // Valid until finishing starts; presenter callbacks check this before touching the view.
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);

    }

    @Override
    public Activity getNowActivity() {
        return this;
    }
}
