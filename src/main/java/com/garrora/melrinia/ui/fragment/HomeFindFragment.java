/*
 * Shows the discovery tab: a title bar, four tappable entries and a schedule count badge. Taps
 * pass a fast-click and attachment guard. Logged-out users are then sent to a tip screen or login
 * prompt, and the other taps launch the matching activity. The badge count comes from the
 * application's notice model and is refreshed only when an OnResetNoticeShowEvent arrives, which
 * the EventBus registration in onActivityCreated makes possible.
 */
package com.garrora.melrinia.ui.fragment;

import com.garrora.melrinia.utils.AnalyticsUtils;

import com.garrora.statistics.GAHelper;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.daldaza.base.NewBaseFragment;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.OnResetNoticeShowEvent;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.ui.activity.school.LearnActivity;
import com.garrora.melrinia.ui.activity.school.LearnNoLoginTipActivity;
import com.garrora.melrinia.ui.activity.ucenter.CaptureActivity;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.TimeUtil;

import de.greenrobot.event.EventBus;

public class HomeFindFragment extends NewBaseFragment implements
        View.OnClickListener {
    /**
     * Badge on the learning entry. It is hidden at start and whenever the notice count is zero or
     * missing.
     */
    private TextView scheduleBadge;

    private MyAppTitle appTitle;

    /**
     * Created in initData, so the adjust-entry branch of onClick needs initData to have run before
     * a tap.
     */
    private AppCommonUtil loginUtil;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTitle();
        GAHelper.sendView(GAHelper.ga_view_find + AnalyticsUtils.keyTab + "");

        // Swallowing exceptions keeps a repeat registration from crashing the tab.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {

        }
    }
    @Override
    protected View createContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_find, null);
    }

    @Override
    protected void initViews() {
        scheduleBadge = (TextView) findView(R.id.find_learn_new);
        scheduleBadge.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        loginUtil = new AppCommonUtil();}

    @Override
    protected void initListeners() {
        findView(R.id.find_adjust_layout).setOnClickListener(this);
        findView(R.id.find_learn_layout).setOnClickListener(this);
        findView(R.id.find_prop_layout).setOnClickListener(this);
        findView(R.id.find_scan_layout).setOnClickListener(this);
    }

    public void onEvent(OnResetNoticeShowEvent e) {
        if (isAdded() && e != null) {
            refreshScheduleBadge();
        }
    }

    /**
     * Hides the badge first, then shows it only for a positive count. A count of 3 displays "3",
     * while a count of 0 or a missing model leaves it hidden.
     */
    private void refreshScheduleBadge() {
        scheduleBadge.setVisibility(View.GONE);
        KYApplication application = KYApplication.getInstance();
        if (application.homeNoticeModel != null && application.homeNoticeModel.schedu > 0) {
            scheduleBadge.setText("" + application.homeNoticeModel.schedu);
            scheduleBadge.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (!isAdded() || TimeUtil.isFastClick()) {
            return;
        }
        // The learning entry is handled before the switch. Logged-out users see a tip screen that
        // is not kept in the back stack, so going back skips it.
        if (v.getId() == R.id.find_learn_layout
                && !AppCommonUtil.isLoggedIn()) {
            Intent intent = new Intent();
            intent.setClass(getActivity(),
                    LearnNoLoginTipActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
        } else {
            switch (v.getId()) {
                case R.id.find_adjust_layout:
                    // This entry acts only for logged-out users, by showing the login prompt with
                    // the adjust message.
                    if (!AppCommonUtil.isLoggedIn()) {
                        loginUtil.checkLoginOrShowDialog(
                                getContext(),
                                getString(R.string.activity_find_adjust_nologin));
                    }
                    break;
                case R.id.find_scan_layout:
                    launchActivity(CaptureActivity.class,
                            null);
                    break;
                case R.id.find_learn_layout:
                    launchActivity(LearnActivity.class, null);
                    break;
                case R.id.find_prop_layout:
                    Bundle b = new Bundle();
                    // The browser screen reads its address from the BROWSER_URL_INFO extra.
                    b.putString("BROWSER_URL_INFO", new UrlConfig().testUrlA);
                    launchActivity(BrowserActivity.class, b);
                    break;
                default:
                    break;
            }
        }
    }

    private void initTitle() {
        appTitle = (MyAppTitle) findView(R.id.myNewAppTitle);
        // 标题
        appTitle.initViewsVisible(false, false, true, false, false);
        appTitle.setAppTitle(getString(R.string.activity_find_title_string));
    }

}
