/*
 * Shows a list of contributors that can be switched between two ranking types, acting as the view
 * half of a presenter pair. onCreate builds a ContributionPeoplePresenter and starts it. The
 * presenter then hands over a list, fetches data, and drives the progress, status layout and list
 * refresh through the View callbacks. Back, join, radio switches and status retries are all
 * forwarded to the presenter, and finish asks it to cancel its requests.
 */
package com.melrinia.kyucenter.ui.about;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyucenter.R;
import com.melrinia.kyucenter.model.ContributionModel;
import com.melrinia.kyucenter.ui.adapter.ContributionAdapter;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class ContributionPeopleActivity extends KyBaseActivity implements ContributionPeopleConstract.View {
    /**
     * Stays null unless onCreate passes the init check; the listeners below read it only when they
     * fire.
     */
    private ContributionPeopleConstract.Presenter mPresenter;
    private RadioGroup mTypeRadioGroup;
    private ListView mListView;
    private ContributionAdapter mAdapter;

    private MyAppTitle mNewAppTitle;
    private StatusLayout mStatusLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When base initialisation fails, no presenter is created and nothing is fetched; finish
        // copes with the null presenter.
        if (!getIsInitParamsSuccess()) {
            return;
        }


        mPresenter = new ContributionPeoplePresenter(this);
        // onStart calls setDataList before it starts a fetch, so mAdapter exists before any
        // notifiyDataChange reaches it.
        mPresenter.onStart();
    }


    @Override
    public int setLayoutId() {
        return R.layout.activity_contribution_people;
    }


    @Override
    public void setPresenter(ContributionPeopleConstract.Presenter presenter) {

    }

    @Override
    public void initViews() {
        getStatusTip().setLoadingBackground(R.color.transparent);

        mListView = findView(R.id.activity_contribution_people_listview);
        mStatusLayout = findView(R.id.status_layout);
        // Presets the empty-state text, so an empty list shows the contribution tip even before
        // the first response arrives.
        mStatusLayout.controlDiaplay(StatusLayout.STATUS.NOTHING, getString(R.string.activity_contribution_emptytips));
        mTypeRadioGroup = (RadioGroup) findView(R.id.activity_contribution_people_radiogroup);
        // The status layout becomes the list's empty view, so ListView shows it while the adapter
        // has no rows; the presenter also switches it explicitly.
        mListView.setEmptyView(mStatusLayout);
        setMyAppTitle();
    }

    private void setMyAppTitle() {
        mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        // The right button carries the join label; its click asks the presenter for the join
        // address, which comes back through goJoin.
        mNewAppTitle.setRightButtonTitleOrImage(true, getString(R.string.activity_contribution_join), 0);
        mNewAppTitle.setAppTitle(getString(R.string.activity_contribution_title));
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                mPresenter.onBackPress();
            }
        });

        mNewAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View view) {
                mPresenter.onJoinClick();
            }
        });
    }



    @Override
    public String setUmengAnalyze() {
        return getString(R.string.activity_contribution_title);
    }

    @Override
    public void initOthers() {

    }


    @Override
    public void initListener() {
        mTypeRadioGroup.setOnCheckedChangeListener(checkchanged);
        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                // Retrying from the status layout refetches the currently selected type; the
                // presenter ignores the true flag.
                mPresenter.onRefreshNow(true);
            }
        });
    }

    @Override
    public void finish() {
        // mPresenter is null when onCreate returned early, so the cancel step is skipped then.
        if (mPresenter != null) {
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private RadioGroup.OnCheckedChangeListener checkchanged = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            // R.id values are not constants in library modules, so no switch here
            if (checkedId == R.id.activity_contribution_people_radiobtn_this) {
                // Only the two known buttons trigger a fetch: "this" passes true (type "1"), and
                // "total" passes false (type "0").
                mPresenter.onTypeCheckChange(true);
            } else if (checkedId == R.id.activity_contribution_people_radiobtn_total) {
                mPresenter.onTypeCheckChange(false);
            }
            // Analytics tracking runs for every change, including ids not handled above.
            SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, checkedId);
        }
    };

    @Override
    public void onClick(View v) {
        // Clicks are only reported to analytics; no view routes any action through here.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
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
        // The view counts as valid until the activity starts finishing.
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

    @Override
    public void doFinish() {
        this.onBackPressed();
    }


    @Override
    public void setDataList(ArrayList<ContributionModel> dataList) {
        // The presenter passes its own list object and later only mutates it and calls
        // notifiyDataChange, so it calls this once, from its onStart.
        mAdapter = new ContributionAdapter(this, dataList);
        mListView.setAdapter(mAdapter);

    }

    @Override
    public void notifiyDataChange() {
        // mAdapter is null until setDataList has run, so calling this earlier throws a
        // NullPointerException.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void goJoin(String url) {
        // Hands the join address to the app service, which opens it with this activity as the
        // context.
        ArouterTurn.getAppService().analysisUrl(this, url);
    }

    @Override
    public void showStatusNothing(String nothingStr) {
        // A null or empty string falls back to the one-argument overload, so StatusLayout shows
        // its own default text.
        if (TextUtils.isEmpty(nothingStr)) {
            mStatusLayout.controlDiaplay(StatusLayout.STATUS.NOTHING);
        } else {
            mStatusLayout.controlDiaplay(StatusLayout.STATUS.NOTHING, nothingStr);
        }
    }

    @Override
    public void showStatusError(String errorStr) {
        if (TextUtils.isEmpty(errorStr)) {
            // The presenter's failure path passes null, so it always lands in this default-text
            // branch.
            mStatusLayout.controlDiaplay(StatusLayout.STATUS.ERROR);
        } else {
            mStatusLayout.controlDiaplay(StatusLayout.STATUS.ERROR, errorStr);
        }
    }

    @Override
    public void showStatusInvisible() {
        // INVISIBLE hides the status overlay; the presenter uses it while loading and when rows
        // are present.
        mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE);
    }
}
