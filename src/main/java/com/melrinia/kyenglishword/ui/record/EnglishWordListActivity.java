/*
 * Shows the words learned on one day of one word book, both passed in the launch intent, and
 * offers a re-test and a re-learn of that day. onCreate starts a refresh, and the pull-down
 * listener then loads the words from EnglishWord.getEnglishLeanListByDay. The day's type and its
 * yyyyMMdd date string select which words are read. A non-empty result fills the shared dataList,
 * turns off pulling and reveals the again buttons. Tapping a word opens its detail screen, and
 * re-test opens the test screen for the day's date. Re-learn is started for a result, and the
 * returned position is used to scroll the list in onActivityResult.
 */
package com.melrinia.kyenglishword.ui.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kyenglishword.Constant;
import com.melrinia.kyenglishword.R;
import com.melrinia.kyenglishword.model.EnglishDayModel;
import com.melrinia.kyenglishword.model.EnglishWordBean;
import com.melrinia.kyenglishword.model.EnglishWordBookBean;
import com.melrinia.kyenglishword.ui.EnglishWord;
import com.melrinia.kyenglishword.ui.adapter.EnglishWordAdapter;
import com.melrinia.kyenglishword.ui.learn.EnglishWordTestActivity;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.Date;

public class EnglishWordListActivity extends KyBaseActivity {

    private PullToRefreshListView mListView;
    private MyAppTitle mNewAppTitle;
    private StatusLayout mStatusLayout;
    private String titleStr;
    private EnglishWordAdapter mAdapter;
    private ArrayList<EnglishWordBean> dataList;
    private EnglishWord mEnglishWord;

    private EnglishDayModel mDayModel;
    private EnglishWordBookBean mBook;
    private TextView mTestAgain;
    private TextView mLearnAgain;
    private LinearLayout mAgainLayout;
    /**
     * These extra keys are shared by startEnglishWordListActivity and checkIntentParams; the day
     * model and book are read back with getSerializableExtra.
     */
    private static final String ENGLISH_WORDS_BOOK = "ENGLISH_WORDS_BOOK";
    private static final String ENGLISH_WORD_LIST_DAYMODEL = "ENGLISH_WORD_LIST_DAYMODEL";
    /**
     * Tags the re-learn launch so onActivityResult can tell its result apart from any other.
     */
    private static final int GO_LEARN_AGAIN_REQUEST_CODE = 10086;

    /**
     * All three arguments are required; any null shows a toast and starts nothing, and exceptions
     * from startActivity are swallowed.
     */
    public static void startEnglishWordListActivity(Context context, EnglishDayModel daymodel,EnglishWordBookBean book) {
        if (context == null || book == null || daymodel == null) {
            CustomToast.makeText("参数错误",1000);
            return;
        }

        Intent intent = new Intent(context, EnglishWordListActivity.class);

        intent.putExtra(ENGLISH_WORDS_BOOK, book);
        intent.putExtra(ENGLISH_WORD_LIST_DAYMODEL, daymodel);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    protected boolean checkIntentParams() {
        mDayModel = (EnglishDayModel) getIntent().getSerializableExtra(ENGLISH_WORD_LIST_DAYMODEL);
        mBook = (EnglishWordBookBean) getIntent().getSerializableExtra(ENGLISH_WORDS_BOOK);
        // Both extras are required, because loading, the test and the re-learn all read fields
        // from mDayModel and mBook.
        if (mDayModel == null || mBook == null) {
            CustomToast.makeText("数据错误",1000);
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup stops here when the intent check failed, since that check has already called
        // finish.
        if(!getIsInitParamsSuccess()){
            return;
        }

        setMyAppTitle();
        getStatusTip().setLoadingBackground(android.R.color.transparent);
        // Triggers onPullDownToRefresh through the library, which performs the initial load; false
        // means the list is not scrolled to reveal the header.
        mListView.setRefreshing(false);
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.activity_englishwordlist_review_title_string);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_englishword_list;
    }

    @Override
    protected void initViews() {
        mListView = (PullToRefreshListView) findView(R.id.activity_englishwordlist_listview);
        mStatusLayout = (StatusLayout) findView(R.id.status_layout);
        // A "nothing" state with a blank message, used below as the list's empty view, so it is
        // what shows while no words have loaded.
        mStatusLayout.controlDiaplay(StatusLayout.STATUS.NOTHING, " ");

        // This layout holds the re-test and re-learn actions and is made visible only after a
        // non-empty word list loads.
        mAgainLayout = (LinearLayout) findView(R.id.activity_englishwordlist_againlayout);

        mTestAgain = (TextView) findView(R.id.activity_englishwordlist_testagain);
        mLearnAgain = (TextView) findView(R.id.activity_englishwordlist_learnagain);

        mListView.setEmptyView(mStatusLayout);
        // Only pulling from the top is allowed; onPullUpToRefresh is empty, and loadDataByCache
        // later disables pulling entirely.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mTestAgain.setVisibility(View.VISIBLE);
    }


    @Override
    protected void initOthers() {
        mEnglishWord = new EnglishWord(this);
        titleStr = getString(R.string.activity_englishwordlist_review_title_string);
        dataList = new ArrayList<>();
        mAdapter = new EnglishWordAdapter(this, dataList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                loadData(refreshView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

            }
        });
        // The listener sits on the inner ListView, whose positions can include header rows, so the
        // item is fetched through that view's adapter and anything that is not an EnglishWordBean
        // is rejected.
        mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rapid repeat taps are dropped, but each exit path still reports the tap to
                // analytics.
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                Object obj = mListView.getRefreshableView().getAdapter().getItem(position);
                if (!(obj instanceof EnglishWordBean)) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                EnglishWordBean dayModel = (EnglishWordBean) mListView.getRefreshableView().getAdapter().getItem(position);
                Intent intent = new Intent(EnglishWordListActivity.this, CourseExamPointInfoActivity.class);
                intent.putExtra("COURSE_EXAM_INFO", dayModel);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        mTestAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // The analytics label joins a fixed prefix with the book id; for a book with id 7
                // it becomes "old_test7".
                if (mDayModel != null) {
                    GAHelper.sendEvent(GAHelper.ga_event_category_xue, GAHelper.ga_event_action_enword, "old_test" + mBook.id);
                }
                //发起小测
                EnglishWordTestActivity.startEnglishTestActivity(EnglishWordListActivity.this, mDayModel.date, mBook);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mLearnAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (mDayModel != null) {
                    // Same labelling scheme as the re-test event; a book with id 7 gives
                    // "old_again7".
                    GAHelper.sendEvent(GAHelper.ga_event_category_xue, GAHelper.ga_event_action_enword, "old_again" + mBook.id);
                }
                //发起再学习
                Intent intent = new Intent(EnglishWordListActivity.this, CourseExamPointsShowHActivity.class);
                // The day's date string and the book id travel as extras, and
                // startActivityForResult with GO_LEARN_AGAIN_REQUEST_CODE lets the returned
                // position be applied in onActivityResult.
                intent.putExtra("EXAMPOINTS_INFO_LIST_DAY", mDayModel.date);
                intent.putExtra("EXAMPOINTS_INFO_LIST_TYPE", mBook.id);
                startActivityForResult(intent, GO_LEARN_AGAIN_REQUEST_CODE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                if (TimeUtil.isFastDoubleClick()) {
                    return;
                }
                // Tapping the status view retries through the same refresh path used on first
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
                onBackPressed();
            }
        });
    }

    /**
     * Loading is synchronous from local storage, so the refresh can be ended as soon as the read
     * returns.
     */
    private void loadData(PullToRefreshBase refreshView) {
        loadDataByCache();
        stopRefreshState(refreshView);
    }

    private void loadDataByCache() {
        // The stored date string is parsed with the yyyyMMdd pattern, and the day's type together
        // with that Date chooses which words are read.
        Date date = TimeUtil.StringToDate(mDayModel.date, "yyyyMMdd");
        ArrayList<EnglishWordBean> list = mEnglishWord.getEnglishLeanListByDay(mDayModel.type, date);
        // With a null or empty result the method returns before touching the list, so existing
        // rows, the pull mode and the again layout stay as they were; loadData still ends the
        // refresh afterwards.
        if (list == null || list.size() == 0) {
            return;
        }
        dataList.clear();
        dataList.addAll(list);
        mAdapter.notifyDataSetChanged();
        // After words load, pulling is turned off so the list cannot be reloaded by a pull, and
        // the again actions are revealed.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mAgainLayout.setVisibility(View.VISIBLE);
    }

    private void stopRefreshState(PullToRefreshBase refreshView) {
        // Posted so onRefreshComplete runs after the refresh callback that triggered loadData has
        // returned.
        refreshView.post(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A back press first hides any visible progress tip; only a press with no tip showing
        // finishes the screen.
        if (getStatusTip().isShowing()) {
            getStatusTip().hideProgress();
            return;
        }
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the re-learn result is handled, and it needs RESULT_OK plus a non-null intent; a
        // missing position extra defaults to 0, scrolling to the start.
        if (requestCode == GO_LEARN_AGAIN_REQUEST_CODE) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            if (data == null) {
                return;
            }
            final int nowPositon = data.getIntExtra("EXAMPOINTS_RESULT_POSITION", 0);
            // The selection is posted so it runs on a later pass of the UI thread rather than
            // inside this callback.
            mListView.getRefreshableView().post(new Runnable() {
                @Override
                public void run() {
                    mListView.getRefreshableView().setSelection(nowPositon);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
