/*
 * Shows the per-day learning records of one word book, which arrives as a serializable extra in
 * the launch intent, and opens that day's word list when a row is tapped. onCreate starts a
 * refresh programmatically. The pull-down listener then calls loadData, which refills dataList
 * from EnglishWord.getDaysLearnInfo for the book's id. dataList is the list the adapter also
 * holds, so it is changed in place and the adapter is notified. The refresh indicator is ended on
 * a posted runnable, and the status layout acts as the list's empty view and as a tap-to-retry
 * target.
 */
package com.melrinia.kyenglishword.ui.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kyenglishword.Constant;
import com.melrinia.kyenglishword.R;
import com.melrinia.kyenglishword.model.EnglishDayModel;
import com.melrinia.kyenglishword.model.EnglishWordBookBean;
import com.melrinia.kyenglishword.ui.EnglishWord;
import com.melrinia.kyenglishword.ui.adapter.EnglishWordDayListAdapter;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;

public class EnglishWordDayListActivity extends KyBaseActivity {

    private PullToRefreshListView mListView;
    private EnglishWordDayListAdapter mAdapter;
    private EnglishWord englishWord;
    /**
     * Same instance handed to the adapter in initOthers, so it must be cleared and refilled rather
     * than reassigned, or the adapter would keep showing the old list.
     */
    private ArrayList<EnglishDayModel> dataList;
    /**
     * Extra key written by the static starter and read back in checkIntentParams; both sides must
     * use this constant.
     */
    private static final String ENGLISH_WORD_Book = "ENGLISH_WORD_Book";
    /**
     * loadData does nothing while this is true; onBackPressed sets it to false when it dismisses
     * the progress tip.
     */
    private boolean isLoading = false;
    private MyAppTitle mNewAppTitle;
    private StatusLayout mStatusLayout;
    private String titleStr;

    private EnglishWordBookBean mBook;

    /**
     * A null context or book shows an error toast and starts nothing; any exception from
     * startActivity is swallowed, so the caller gets no sign of failure.
     */
    public static void startEnglishWordDayListActivity(Context context, EnglishWordBookBean book) {
        if (context == null || book == null) {
            CustomToast.makeText("参数错误",1000);
            return;
        }

        Intent intent = new Intent(context, EnglishWordDayListActivity.class);
        intent.putExtra(ENGLISH_WORD_Book, book);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    protected boolean checkIntentParams() {
        // Read with getSerializableExtra, so the book must travel as a Serializable extra; a
        // missing extra toasts, finishes and returns false.
        mBook = (EnglishWordBookBean) getIntent().getSerializableExtra(ENGLISH_WORD_Book);
        if (mBook == null) {
            CustomToast.makeText("参数错误",1000);
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops setup when the intent check failed; finish has already been requested there.
        if(!getIsInitParamsSuccess()){
            return;
        }

        getStatusTip().setLoadingBackground(android.R.color.transparent);
        setMyAppTitle();

        // Starting a refresh from code makes the library call onPullDownToRefresh, which performs
        // the first load; false turns off scrolling to the refresh header.
        mListView.setRefreshing(false);
        //ga埋点
        GAHelper.sendView(GAHelper.ga_view_xuetang + GAHelper.ga_screen_separator + GAHelper.ga_view_word + GAHelper.ga_screen_separator + mBook.name + GAHelper.ga_screen_separator + GAHelper.ga_view_alreadyreadword);
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.activity_englishwordlist_reviewdaylist_title_string);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_englishword_daylist;
    }

    @Override
    protected void initViews() {
        mListView = (PullToRefreshListView) findView(R.id.activity_englishword_daylist_listview);
        mStatusLayout = (StatusLayout) findView(R.id.status_layout);
        // A blank-message "nothing" state on the status layout, which is then the list's empty
        // view, so it shows whenever the adapter has no rows.
        mStatusLayout.controlDiaplay(StatusLayout.STATUS.NOTHING, " ");
        mListView.setEmptyView(mStatusLayout);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }


    @Override
    protected void initOthers() {
        titleStr = getString(R.string.activity_englishwordlist_reviewdaylist_title_string);
        englishWord = new EnglishWord(this);
        dataList = new ArrayList<>();
        mAdapter = new EnglishWordDayListAdapter(this, dataList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                loadData(refreshView, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rapid repeat taps and taps while finishing are ignored; every exit path still
                // reports the tap to analytics.
                if (TimeUtil.isFastDoubleClick() || isFinishing()) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                // The lookup goes through the inner ListView's own adapter because the click
                // position can count the pull-to-refresh header rows; a header row yields a
                // non-EnglishDayModel item and is rejected below.
                Object obj = mListView.getRefreshableView().getAdapter().getItem(position);
                if (!(obj instanceof EnglishDayModel)) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                EnglishDayModel dayModel = (EnglishDayModel) mListView.getRefreshableView().getAdapter().getItem(position);
                EnglishWordListActivity.startEnglishWordListActivity(EnglishWordDayListActivity.this, dayModel, mBook);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                if (TimeUtil.isFastDoubleClick()) {
                    return;
                }
                // Retry from the empty/status view re-enters the same refresh path as the first
                // load.
                mListView.setRefreshing(false);
            }
        });
    }

    private void setMyAppTitle() {
        mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
        mNewAppTitle.setAppTitle(titleStr);
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                if (TimeUtil.isFastDoubleClick()) {
                    return;
                }
                // Routed through onBackPressed so that a visible progress tip is dismissed before
                // the screen can close.
                onBackPressed();
            }
        });
    }

    /**
     * The reload is synchronous: the cache read finishes before the refresh state is ended.
     */
    private void loadData(PullToRefreshBase refreshView, final boolean pullDown) {
        if (isLoading) {
            return;
        }
        if (pullDown) {
            dataList.clear();
        }
        getResponseDataByCache();
        stopRefreshState(refreshView);
    }

    /**
     * Replaces all rows with the day records for the current book id; an empty result leaves the
     * list empty, so the status layout appears.
     */
    private void getResponseDataByCache() {
        dataList.clear();
        dataList.addAll(englishWord.getDaysLearnInfo(mBook.id));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Posting defers onRefreshComplete to a later pass of the UI thread, after the refresh
     * callback that called loadData has returned.
     */
    private void stopRefreshState(PullToRefreshBase refreshView) {
        refreshView.post(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The first back press only hides the progress tip and clears isLoading; the screen
        // finishes on a back press with no tip showing.
        if (getStatusTip().isShowing()) {
            getStatusTip().hideProgress();
            isLoading = false;
            return;
        }
        finish();
    }

    @Override
    public void onClick(View v) {

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
