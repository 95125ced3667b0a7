/*
 * Runs the question-and-suggestion list screen as the passive View of a presenter, and forwards
 * each user action to that presenter. initOthers builds the presenter and calls onStart. From then
 * on the presenter drives the screen through the View methods: onCreateAdapter supplies the list,
 * notifyDataChange refreshes it, showStatusContent sets the empty or error overlay, and the
 * go/turn methods open other screens. The two bottom buttons lead to the new-suggestion and
 * my-suggestions screens, and a row tap ends in the detail screen with that item's id. Finishing
 * the screen tells the presenter through onViewDestory first.
 */
package com.melrinia.kyucenter.ui.qa;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melrinia.kyucenter.Constant;
import com.melrinia.kyucenter.R;
import com.melrinia.kyucenter.model.QaInfo;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 功能
 * 个人中心-问题建议
 */
public class AskedQuestionsActivity extends KyBaseActivity implements AskedQuestionsConstract.View {
    private ListView lvList;
    /**
     * Assigned only in onCreateAdapter, so it is null until the presenter has supplied its list.
     */
    private RequestionAdapter mAdapter;
    private MyAppTitle myNewAppTitle;
    /**
     * Built in initOthers and null before that, which is why finish checks it.
     */
    private AskedQuestionsConstract.Presenter mPresenter;
    private StatusLayout mStatusLayout;

    @Override
    public int setLayoutId() {
        return R.layout.activity_usercenter_problemandsuggestion;

    }

    @Override
    public void initViews() {

        myNewAppTitle = (MyAppTitle) findView(R.id.myNewAppTitle);
        myNewAppTitle.initViewsVisible(true, false, true, false, true);
        myNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
        myNewAppTitle.setAppTitle(getString(R.string.activity_problemandsuggestion));

        lvList = (ListView) findView(R.id.lvList);
        mStatusLayout = (StatusLayout) findView(R.id.status_layout);
        // Makes the loading indicator's background transparent, so the list behind it stays
        // visible while progress shows.
        getStatusTip().setLoadingBackground(android.R.color.transparent);

    }

    @Override
    public String setUmengAnalyze() {
        return getString(R.string.activity_problemandsuggestion);
    }

    @Override
    public void initListener() {
        myNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the raw position is forwarded; the activity does no lookup itself, because
                // the list behind the adapter is the presenter's own list.
                mPresenter.onListItemClick(position);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);

            }
        });
        findViewById(R.id.llRelease).setOnClickListener(this);
        findViewById(R.id.llMyproblem).setOnClickListener(this);
        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                // A tap on the empty or error overlay inside the double-click window is dropped,
                // so one retry is not sent twice.
                if (com.melrinia.kywidgetlib.util.TimeUtil.isFastDoubleClick()) {
                    return;
                }
                mPresenter.onEmptyClick();
            }
        });
    }

    @Override
    public void initOthers() {
        // The presenter gets this view through its constructor, so setPresenter stays empty and
        // this field is the only reference used.
        mPresenter = new AskedQuestionsPresenter(this);
        mPresenter.onStart();

    }

    @Override
    public void onClick(View v) {
        // A second tap inside the double-click window is still reported to analytics but starts no
        // navigation.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.llRelease) {
            mPresenter.onGoSuggestClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        } else if (v.getId() == R.id.llMyproblem) {
            mPresenter.onGoMySuggestClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        } else {
            // Clicks from any other view are only recorded for analytics.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        }
    }

    @Override
    public void finish() {
        // onViewDestory lets the presenter stop its work before the activity goes away. The null
        // check covers a finish that comes before initOthers has run.
        if (mPresenter != null) {
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setPresenter(AskedQuestionsConstract.Presenter presenter) {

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
        // A finishing activity counts as invalid, so callbacks that check this stop touching the
        // screen once finish has been called.
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

    @Override
    public void onCreateAdapter(ArrayList<QaInfo> dataList) {
        // The adapter keeps a reference to this same list, not a copy, so later changes to the
        // list appear after notifyDataChange.
        mAdapter = new RequestionAdapter(this, dataList);
        lvList.setAdapter(mAdapter);
    }

    @Override
    public void notifyDataChange() {
        // onCreateAdapter must have run first; before that mAdapter is null.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showStatusContent(StatusLayout.STATUS status, String nothingTip, String errorTip) {
        // A null status is ignored, and any status other than NOTHING, INVISIBLE or ERROR leaves
        // the overlay as it is. NOTHING shows nothingTip, ERROR shows errorTip, and INVISIBLE
        // hides the overlay with no text.
        if (status == null)
            return;
        switch (status) {
            case NOTHING:
                mStatusLayout.controlDiaplay(status, nothingTip);
                break;
            case INVISIBLE:
                mStatusLayout.controlDiaplay(status);
                break;
            case ERROR:
                mStatusLayout.controlDiaplay(status, errorTip);
                break;
            default:
                break;
        }
    }


    @Override
    public void doFinish() {
        finish();
    }

    @Override
    public void turnGoSuggest() {
        Intent intent = new Intent(AskedQuestionsActivity.this, SuggestionNewActivity.class);
        startActivity(intent);
    }

    @Override
    public void goMySuggest() {
        Intent intent = new Intent(AskedQuestionsActivity.this, SuggestionReplayActivity.class);
        startActivity(intent);
    }

    @Override
    public void goQuestionDetail(QaInfo newsInfo) {
        Intent intent = new Intent(AskedQuestionsActivity.this, AskedQuestionsDetailActivity.class);
        // The detail screen reads this extra with getStringExtra and closes itself when the value
        // is missing or empty, so the id has to arrive as a non-empty String.
        intent.putExtra(AskedQuestionsDetailActivity.ARTICLE_ID, newsInfo.id);
        startActivity(intent);
    }

    /**
     * Renders one title row per QaInfo in the list it was given. The row count follows the list's
     * current size at each layout pass.
     */
    private static class RequestionAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<QaInfo> mDataList;

        RequestionAdapter(Context context, ArrayList<QaInfo> dataList) {
            mContext = context;
            mDataList = dataList;
        }


        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int i) {
            return mDataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A row that scrolled off screen comes back here as view and reuses its holder, so
            // findViewById runs once per inflated row.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.activity_usercenter_problemandsuggestion_item, null);
                holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tvTitle.setText(mDataList.get(i).title);
            return view;
        }
    }

    private static class ViewHolder {
        TextView tvTitle;
    }
}
